/*
 * Runs the screen where a driver resets their password with a phone number, a verification code
 * sent by text or voice, and a new password. onCreate fills the views, attaches one shared text
 * watcher to the three input fields and creates a LoginPresenter, which calls back into this
 * activity through the LoginView methods. Taps on the send-code button, the no-code text and the
 * start button call ApiService directly. Each reply handler switches on the integer "state" in the
 * JSON response. The watcher enables the send button at an 11-character phone number, and enables
 * the start button only when the code has 4 characters and the new password has at least 6.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.login.LoginPresenter;
import fenrolix.com.taxiui.view.LoginView;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.inject.ViewId;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.utils.basic.TipUtils;
import fenrolix.com.taxiui.view.TimeButton;

import org.json.JSONObject;

/**
 * 更改密码
 */
@PageTrack(R.layout.activity_resetcode)
public class ResetCodeActivity extends BaseActivity implements View.OnClickListener, LoginView {
    @ViewId(R.id.tv_login_phone)
    private TextView phoneLabel;
    @ViewId(R.id.et_login_phone)
    private EditText phoneEdit;
    @ViewId(R.id.et_login_testnumber)
    private EditText testNumberEdit;
    @ViewId(R.id.btn_login_test)
    private TimeButton sendCodeButton;
    @ViewId(R.id.tv_login_noget)
    private TextView noReceiveText;
    @ViewId(R.id.btn_login_start)
    private Button startButton;

    @ViewId(R.id.et_new_code)
    private EditText newCodeEdit;

    private LoginPresenter presenter;
    /**
     * A single watcher instance serves the phone, code and new-password fields; it tells them
     * apart by which view has focus, not by the Editable it receives.
     */
    private PhoneTextWatcher textWatcher;

    /**
     * Holds this activity as a Context so the anonymous ApiService callbacks can pass it to toasts
     * and intents.
     */
    private Context activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        initView();
        bindListeners();

        // The activity is passed both as the Context and as the LoginView the presenter reports
        // back to.
        presenter = new LoginPresenter(this, this);
    }

    private void initView() {
        actionBar.setTitle("重置密码");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        startButton.setTextColor(Color.WHITE);
        // Prefills the phone with the saved "driverphone" value, or an empty string when none is
        // stored.
        String phone = PreferencesUtils.getString("driverphone", "");
        phoneEdit.setText(phone);
        if (getIntent() != null) {
            // When the "isLoginValue" extra is true, the phone field is hidden and the label shows
            // the "name" extra instead. The hidden field still holds the prefilled number, and
            // getPhone and every request below read it.
            boolean islogin = getIntent().getBooleanExtra("isLoginValue", false);
            if (islogin) {

                Logger.e("ResetCodeActivity", getIntent().getStringExtra("name"));
                phoneLabel.setVisibility(View.VISIBLE);
                phoneEdit.setVisibility(View.GONE);
                phoneLabel.setText(getIntent().getStringExtra("name"));
            }
        }
    }

    private void bindListeners() {
        textWatcher = new PhoneTextWatcher();
        phoneEdit.addTextChangedListener(textWatcher);
        testNumberEdit.addTextChangedListener(textWatcher);
        newCodeEdit.addTextChangedListener(textWatcher);

        sendCodeButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        noReceiveText.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestory();
    }

    //验证码
    @Override
    public String getNumber() {
        return testNumberEdit.getText().toString();
    }

    //司机手机
    @Override
    public String getPhone() {
        return phoneEdit.getEditableText().toString();
    }

    @Override
    public void setPhone(String phone) {
        phoneEdit.setText(phone);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showLoginSuccess() {
        // Reports result code 166 to the calling activity before closing.
        setResult(166);
        finish();
    }

    @Override
    public void showFailedError(String error) {

    }

    @Override
    public void setTestBtnEnable(boolean isEnable) {
        // Enabling clears any running countdown and restores the "验证" label. Disabling only turns
        // the button off and leaves the timer alone.
        if (isEnable) {
            sendCodeButton.clearTimer();
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("验证");
        } else {
            sendCodeButton.setEnabled(false);
        }
    }

    @Override
    public void showNoReceiverBtn() {
        noReceiveText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoReceiverBtn() {
        // INVISIBLE keeps the text's space in the layout, so the surrounding views do not shift
        // when it is shown again.
        noReceiveText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void toInfomation() {
        // Opens the information detail screen and closes this one, so Back does not return here.
        startActivity(new Intent(this, InformationDetailActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_login_test://倒计时
                String phoneNumber = phoneEdit.getText().toString();
                // matches() needs the whole string to fit, so "[0-9]*$" accepts only digits. An
                // empty string also matches, which is why it is rejected separately. For example,
                // "138a" and "" both give the toast, and the button label and timer are reset.
                if (!phoneNumber.matches("[0-9]*$") || phoneNumber.equals("")) {
                    sendCodeButton.setText("验证");
                    sendCodeButton.clearTimer();
                    ToastUtils.showImage("请输入正确的手机号码", R.drawable.common_toast_icon_info);
                    return;
                }
                // Moves focus to the code field, tells the presenter a code was requested, then
                // sends the text-code request from here.
                testNumberEdit.requestFocus();
                presenter.getMessageCode();

                ApiService.getInstance().driverLoginMessageCode(phoneEdit.getText().toString(), new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        Log.e("driverLoginMessageCode", "driverLoginMessageCode:" + object);
                        // A missing "state" reads as 0 and lands in the default branch.
                        switch (object.optInt("state", 0)) {
                            case 1:
                                TipUtils.showTip(ResetCodeActivity.this, R.string.remind, R.string.verify_code_going);
                                break;
                            case -12://验证码过期
                                Toast.makeText(ResetCodeActivity.this, "验证码已过期", Toast.LENGTH_SHORT).show();
                                presenter.notifiState();
                                break;
                            case -3://短信验证码已超上限,请通过语言获取
                                showNoReceiverBtn();
                                presenter.notifiState();
                                Toast.makeText(activity, "短信验证码已超上限,请通过语言获取", Toast.LENGTH_SHORT).show();
                                break;
                            case -43:
                            case -10:
                                // States -43 and -10 both log the driver out. They clear the login
                                // flag, blank the cached profile strings, open the login screen
                                // and close this one.
                                AppConfig.getInstance().setIsLogin(false);
                                PreferencesUtils.putString("name", "");
                                PreferencesUtils.putString("code", "");
                                PreferencesUtils.putString("score", "");
                                PreferencesUtils.putString("avatar", "");
                                startActivity(new Intent(activity, LoginActivity.class));
                                Toast.makeText(ResetCodeActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                finish();
                                break;
                            default:
                                Toast.makeText(ResetCodeActivity.this, "获取验证码失败,错误未知", Toast.LENGTH_SHORT).show();
                                presenter.notifiState();
                                showNoReceiverBtn();
                                break;
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        Toast.makeText(activity, "获取验证码失败，请检查网络", Toast.LENGTH_SHORT).show();
                        presenter.notifiState();
                    }
                });
                break;
            case R.id.tv_login_noget:
                // The voice-code request only shows toasts; unlike the text-code path, it never
                // calls the presenter or changes the buttons.
                ApiService.getInstance().driverLoginVoiceCode(phoneEdit.getText().toString(), new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        Logger.d("ResetCodeActivity", "getMessageCode onResponse: " + object.toString());
                        switch (object.optInt("state", 0)) {
                            case 1:
                                TipUtils.showTip(ResetCodeActivity.this, R.string.remind, R.string.voice_code_going);
                                break;
                            case -12://验证码已过期
                                Toast.makeText(getApplicationContext(), "验证码已过期", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.btn_login_start: {
                // A new password under 6 characters is rejected with a toast and no request is
                // sent. The watcher already keeps the start button disabled in that case unless it
                // was enabled earlier.
                if (newCodeEdit.getText().length() < 6) {
                    newCodeEdit.setClickable(false);
                    ToastUtils.showImage("请输入6位以上的新密碼", R.drawable.common_toast_icon_info);
                } else {
                    // Read into locals so the reply callback can later store the number it
                    // actually sent.
                    String phoneNumber1 = phoneEdit.getText().toString();
                    String testNumber = testNumberEdit.getText().toString();
                    String newCode = newCodeEdit.getText().toString();
                    ApiService.getInstance().driverRestartCode(phoneNumber1, testNumber, newCode, new ApiService.Callback<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject object) {
                            Logger.e("ResetCodeActivity", "object:" + object.toString());
                            switch (object.optInt("state", 0)) {
                                // States 1 and 9 both count as success. The handler opens the
                                // login screen, saves the phone number in AppConfig, signs the
                                // analytics profile off and finishes.
                                case 1:
                                case 9:
                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                    Toast.makeText(getApplicationContext(), "密码重置成功，请登录", Toast.LENGTH_SHORT).show();
                                    AppConfig.getInstance().setPhoneNumber(phoneNumber1);
                                    MobclickAgent.onProfileSignOff();
                                    finish();
                                    break;
                                case -11:
                                    Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
                                    break;
                                case -42:
                                    ToastUtils.show("账号审核中，请留意审核短信");
                                    break;
                                case -7:
                                    ToastUtils.show("非法手机号，请确认再输入");
                                    break;
                                case -12:
                                    Toast.makeText(activity, "验证码已过期", Toast.LENGTH_SHORT).show();
                                    presenter.notifiState();
                                    break;
                                // Any other state, including a missing one read as 0, shows the
                                // account-not-found message and notifies the presenter.
                                default:
                                    Toast.makeText(activity, "重置密码失败,账号不存在", Toast.LENGTH_SHORT).show();
                                    presenter.notifiState();
                                    break;
                            }
                        }

                        @Override
                        public void onErrorResponse(String error) {
                            // A network failure only shows a toast; the presenter is not notified
                            // here, unlike the -12 and default branches.
                            Toast.makeText(activity, "重置密码失败,请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            break;
        }
    }




    /**
     * Keeps the send and start buttons in step with the three inputs. Only afterTextChanged does
     * work.
     */
    class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Branches on the focused view, so a change made in code to a field without focus is
            // judged as whichever field has focus. With no focused view, nothing changes.
            View view = getCurrentFocus();
            if (view != null) {
                switch (view.getId()) {
                    case R.id.et_login_phone:
                        // Text with a non-digit shows a toast and returns early, so both buttons
                        // keep their previous state.
                        if (!s.toString().matches("[0-9]*$")) {
                            ToastUtils.showImage("请输入11位手机号码", R.drawable.common_toast_icon_info);
                            return;
                        }
                        // Exactly 11 characters enables sending and clears any countdown. For
                        // example, "13800000000" starts with "1" and sets the init-timer flag to
                        // true, while "23800000000" sets it to false.
                        if (s.length() == 11) {
                            setTestBtnEnable(true);
                            // This branch can enable the start button but never disables it; the
                            // other two cases handle that.
                            if (testNumberEdit.getText().toString().length() == 4 && newCodeEdit.getText().toString().length() >= 6) {
                                startButton.setEnabled(true);
                            }

                            if (!s.toString().startsWith("1")) {
                                sendCodeButton.setIsInitTimer(false);
                            } else {
                                sendCodeButton.setIsInitTimer(true);
                            }

                        } else {
                            // Any length other than 11 disables only the send button; the start
                            // button keeps its state.
                            sendCodeButton.setEnabled(false);
                        }
                        break;
                    case R.id.et_login_testnumber:
                        // For example, code "1234" with password "abcdef" enables the start
                        // button, while "123" disables it.
                        if (s.length() == 4 && newCodeEdit.getText().toString().length() >= 6) {
                            startButton.setEnabled(true);
                        } else {
                            startButton.setEnabled(false);
                        }
                        break;

                    case R.id.et_new_code:
                        // Mirrors the code-field check from the password side, so editing either
                        // field re-checks both conditions.
                        if (s.length() >= 6 && testNumberEdit.getText().length() == 4) {
                            startButton.setEnabled(true);
                        } else {
                            startButton.setEnabled(false);
                        }
                        break;
                }
            }
        }
    }
}
