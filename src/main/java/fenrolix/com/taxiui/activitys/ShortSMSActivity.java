/*
 * Runs the driver-registration screen, where a phone number is checked with an SMS or voice code
 * before the user moves on to the password step. onCreate wires the views, one shared text watcher
 * and the click handlers. The watcher turns on the code button once the phone has 11 characters,
 * and turns on the submit button once a 4-character code is also present. Asking for a code calls
 * both the LoginPresenter and ApiService, and failure states reveal the voice-code option. On a
 * successful submit, the car type from the launching intent, now holding the phone number, is
 * passed on to PassWodActivity. The activity also implements LoginView, so the presenter can read
 * the inputs and control the loading dialog and buttons.
 */
package fenrolix.com.taxiui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.activitys.WebClientActivity;
import fenrolix.com.taxilibrary.bean.CarTypeEntity;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.TipUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxiui.AppResource;
import fenrolix.com.taxidriver.login.LoginPresenter;
import fenrolix.com.taxiui.view.TimeButton;
import fenrolix.com.taxiui.view.LoginView;

import org.json.JSONObject;

public class ShortSMSActivity extends BaseActivity implements LoginView {
    private Context context;
    private PhoneTextWatcher textWatcher;
    private EditText phoneInput;
    private TimeButton codeButton;
    private EditText codeInput;
    private TextView noReceiveView;
    private TextView statementView;
    private Button submitButton;
    /**
     * carType comes from the launching intent, and submitRegistration assumes it is present.
     * savedCarType is the entry stored in preferences under the phone number being submitted.
     */
    private CarTypeEntity carType, savedCarType;

    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initInputs and bindClickListeners, because both use the view
        // fields it fills. The presenter must exist before any click handler that calls it can
        // fire.
        super.onCreate(savedInstanceState);
        setContentView(AppResource.layout.activity_short_sms);
        initData();
        context = this;
        presenter = new LoginPresenter(this, this);
        initViews();
        initInputs();
        bindClickListeners();
    }

    /**
     * Registers the watcher before pre-filling the phone saved by the last submit. The watcher
     * returns early when no view has focus, so the length check at the end makes sure a pre-filled
     * 11-character number still enables the code button.
     */
    private void initInputs() {
        textWatcher = new PhoneTextWatcher();
        phoneInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        phoneInput.setText(PreferencesUtils.getString("driverphone"));
        codeInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        if (phoneInput.getText().length() == 11) codeButton.setEnabled(true);
    }

    private void initViews() {
        actionBar.setTitle("招募司机");
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);

        phoneInput = (EditText) findViewById(AppResource.id.et_regist_phone);
        codeButton = (TimeButton) findViewById(AppResource.id.btn_regist_test);
        codeInput = (EditText) findViewById(AppResource.id.et_regist_testnumber);
        noReceiveView = (TextView) findViewById(AppResource.id.tv_regist_noget);
        statementView = (TextView) findViewById(AppResource.id.tv_regist_statement);
        submitButton = (Button) findViewById(AppResource.id.btn_regist_start);
        // A missing extra leaves carType null.
        if (getIntent() != null)
            carType = (CarTypeEntity) getIntent().getSerializableExtra("CAR_TYPE_ENTITY");
    }

    /**
     * Sets up the handlers for the terms link, the voice-code link, the code button, the submit
     * button and the keyboard GO action.
     */
    private void bindClickListeners() {
        statementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent statement = new Intent(ShortSMSActivity.this, WebClientActivity.class);
                statement.putExtra("URL", HostManager.agreementPageUrl);
                statement.putExtra("title", "使用条款");
                startActivity(statement);
            }
        });
        noReceiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Requests a voice code for whatever is in the phone field, without checking its
                // format. A state missing from the response counts as 0 and falls to the failure
                // toast.
                ApiService.getInstance().driverRegistVoiceCode(phoneInput.getText().toString(), new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject json) {
                        Logger.d(TAG, "getMessageCode onResponse: " + json.toString());
                        int state = json.optInt("state", 0);
                        switch (state) {
                            case 1:
                                TipUtils.showTip(ShortSMSActivity.this, AppResource.string.remind, AppResource.string.voice_code_going);
                                break;
                            case -12:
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
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = phoneInput.getText().toString();
                // String.matches needs the whole string to be digits, and an empty string also
                // matches "[0-9]*$". That is why the empty check is added. For example, "138a"
                // fails the pattern, and "" passes it but is then rejected by the equals check.
                if (!phoneNumber.matches("[0-9]*$") || phoneNumber.equals("")) {
                    codeButton.setText("获取验证码");
                    codeButton.clearTimer();
                    ToastUtils.showImage("请输入正确的手机号码", AppResource.drawable.common_toast_icon_info);
                } else {
                    codeInput.requestFocus();
                    //发送验证码
                    presenter.getMessageCode();
                    ApiService.getInstance().driverRegistMessageCode(phoneInput.getText().toString(), new ApiService.Callback<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject json) {
                            Log.e("driverLoginMessageCode", "driverLoginMessageCode:" + json);
                            int state = json.optInt("state", 0);
                            switch (state) {
                                case 1://成功
                                    TipUtils.showTip(ShortSMSActivity.this, AppResource.string.remind, AppResource.string.verify_code_going);
                                    break;
                                case -12://验证码过期
                                    Toast.makeText(ShortSMSActivity.this, "验证码已过期", Toast.LENGTH_SHORT).show();
                                    // In every failure branch except the re-login case,
                                    // presenter.notifiState is called, and the -3, default and
                                    // network-error paths also show the voice-code link.
                                    presenter.notifiState();
                                    break;
                                case -3://短信验证码超上限
                                    noReceiveView.setVisibility(View.VISIBLE);
                                    presenter.notifiState();
                                    Toast.makeText(ShortSMSActivity.this, "短信验证码已超上限,请通过语言获取", Toast.LENGTH_SHORT).show();
                                    break;
                                case -10:
                                // States -10 and -43 share one branch. It marks the app as logged
                                // out, blanks the stored name, code, score and avatar, and closes
                                // this screen.
                                case -43:
                                    AppConfig.getInstance().setIsLogin(false);
                                    PreferencesUtils.putString("name", "");
                                    PreferencesUtils.putString("code", "");
                                    PreferencesUtils.putString("score", "");
                                    PreferencesUtils.putString("avatar", "");
                                    Toast.makeText(ShortSMSActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                    finish();
                                    break;
                                default:
                                    Toast.makeText(ShortSMSActivity.this, "获取验证码失败,请通过语言获取", Toast.LENGTH_SHORT).show();
                                    noReceiveView.setVisibility(View.VISIBLE);
                                    presenter.notifiState();
                                    break;
                            }
                        }

                        @Override
                        public void onErrorResponse(String error) {
                            Toast.makeText(ShortSMSActivity.this, "获取验证码失败，请检查网络", Toast.LENGTH_SHORT).show();
                            presenter.notifiState();
                            noReceiveView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRegistration();
            }
        });
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent keyEvent) {
                // Both the submit button and the keyboard GO action lead to submitRegistration.
                // Returning false leaves the action unconsumed, so the framework's default
                // handling still runs.
                if (keyCode == EditorInfo.IME_ACTION_GO) {
                    submitRegistration();
                }
                return false;
            }
        });
    }

    /**
     * Saves the phone number before the request, so the next launch pre-fills it even if
     * registration fails.
     */
    private void submitRegistration() {
        final String phoneNum = phoneInput.getText().toString();
        String shortInfo = codeInput.getText().toString();
        PreferencesUtils.putString("driverphone", phoneNum);
        showProgressDialog();
        savedCarType = (CarTypeEntity) PreferencesUtils.getObject(phoneNum);
        // The stored car type is overwritten only when one already exists for this phone and its
        // service type differs from carType. With no stored entry, nothing is written.
        if (savedCarType != null) {
            if (!TextUtils.equals(savedCarType.getServiceType(), carType.getServiceType())) {
                PreferencesUtils.putObject(phoneNum, carType, false);
            }
        }
        ApiService.getInstance().driverRegistWithMessage(phoneNum, shortInfo, new ApiService.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                Logger.e(TAG, " shortMsn   " + json.toString());
                // Every path dismisses the progress dialog shown above. States not listed here,
                // and network errors, show no message to the user.
                int state = json.optInt("state", 0);
                dismissProgressDialog();
                switch (state) {
                    case 100://账号已存在
                        Toast.makeText(ShortSMSActivity.this, "账号已存在，请直接登陆", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case -90://账号被禁用
                        Toast.makeText(ShortSMSActivity.this, "您的账号被平台禁用, 请联系客服", Toast.LENGTH_SHORT).show();
                        break;
                    case -89://账号审核不通过
                        Toast.makeText(ShortSMSActivity.this, "账号异常,审核失败，请联系客服", Toast.LENGTH_SHORT).show();
                        break;
                    case -88://待审核
                        Toast.makeText(ShortSMSActivity.this, "账号审核中，请留意信息", Toast.LENGTH_SHORT).show();
                        break;
                    case 1://成功
                        // On success the phone number is attached to the car type, which is handed
                        // to PassWodActivity, and this screen closes.
                        carType.setPhone(phoneNum);
                        Intent userInfoEdit = new Intent(ShortSMSActivity.this, PassWodActivity.class);
                        userInfoEdit.putExtra("CAR_TYPE_ENTITY", carType);
                        startActivity(userInfoEdit);
                        finish();
                        break;
                    case -12://验证码过期
                        Toast.makeText(ShortSMSActivity.this, "验证码已过期", Toast.LENGTH_SHORT).show();
                        break;
                    case -11://验证码错误
                        Toast.makeText(ShortSMSActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onErrorResponse(String error) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public String getNumber() {
        return codeInput.getText().toString();
    }

    @Override
    public String getPhone() {
        // Supplies the presenter with the typed phone number.
        return phoneInput.getEditableText().toString();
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
        // The launching activity receives this result code through its activity-result callback.
        setResult(0xa6);
        finish();
    }

    @Override
    public void showFailedError(String failed) {

    }

    @Override
    public void toInfomation() {
        finish();
    }

    @Override
    public void setPhone(String phoneNumber) {
        phoneInput.setText(phoneNumber);
    }

    @Override
    public void showNoReceiverBtn() {
        noReceiveView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoReceiverBtn() {
        // INVISIBLE hides the voice-code link but keeps its space in the layout.
        noReceiveView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setTestBtnEnable(boolean isEnable) {
        if (isEnable) {
            codeButton.clearTimer();
            codeButton.setEnabled(true);
            codeButton.setText("获取验证码");
        } else {
            codeButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources after the activity's own teardown.
        presenter.onDestory();
    }

    /**
     * One instance watches both the phone and code fields. afterTextChanged works out which field
     * changed from the currently focused view, so a change made while neither field has focus is
     * ignored.
     */
    class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            View focusView = getCurrentFocus();
            if (focusView == null) return;
            int id = focusView.getId();
            String value = editable.toString();
            if (id == AppResource.id.et_regist_phone) {
                // A non-digit entry only shows a hint. The length check below still runs, so 11
                // characters that include letters still enable the code button.
                if (!value.matches("[0-9]*$")) {
                    ToastUtils.showImage("请输入11位手机号码", AppResource.drawable.common_toast_icon_info);
                }
                // For example, "13800000000" (11 characters) enables the code button. Any other
                // length disables both the code button and the submit button.
                if (value.length() == 11) {
                    codeButton.setEnabled(true);
                } else {
                    codeButton.setEnabled(false);
                    submitButton.setEnabled(false);
                }
            } else if (id == AppResource.id.et_regist_testnumber) {
                // Submit is enabled only when the code has exactly 4 characters and the phone has
                // 11. For example, code "1234" with an 11-digit phone enables it, while "123" or a
                // 10-digit phone disables it.
                if (value.length() == 4 && phoneInput.getText().toString().length() == 11) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        }
    }
}
