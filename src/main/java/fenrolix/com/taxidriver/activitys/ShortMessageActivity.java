/*
 * Runs the SMS-code step of driver login, using the phone number and password handed over in the
 * launching intent. onCreate requests a code right away, and each successful request starts a
 * 60-second countdown on the resend button. A Timer thread ticks the countdown and a Handler
 * updates the button. Typing exactly four characters enables login. A successful login stores the
 * driver's uid, car type and service type, connects MQTT, and after one second fetches any ongoing
 * trip. That trip's order and passenger are then passed to HomeActivity. A failed trip query
 * offers a retry dialog that repeats the query.
 */
package fenrolix.com.taxidriver.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.DriverApplication;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.bean.OngoingTravelBean;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.event.EventNotifier;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.basic.TipUtils;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@PageTrack(R.layout.activity_shortmessage)
public class ShortMessageActivity extends BaseActivity {
    private Button resendButton;//重新发送按钮
    private Button loginButton;//登录按钮
    private TextView voiceCodeText;//发送语音验证码点击文本
    private EditText codeInput;//验证码输入框
    /**
     * Made visible once a code request succeeds, so the driver can then ask for a voice code
     * instead.
     */
    private LinearLayout voiceCodeLayout;




    /**
     * A cancelled Timer cannot be reused, so stopCountdown sets this to null and initTimer creates
     * a new one when the next countdown starts.
     */
    private Timer timer;
    /**
     * Each TimerTask can be scheduled only once, so initTimer builds a new one for every
     * countdown.
     */
    private TimerTask timerTask;
    /**
     * Countdown length in milliseconds. Trace: 60000 shows "60秒~" and drops by 1000 per tick, so
     * the tick at 0 shows "0秒~" and then the button resets.
     */
    private long totalTime = 60 * 1000;//初始化为60s
    private String tvTime = "秒~";
    private String tvInitText = "重新发送";
    private String phoneNumber;//手机号，从上个页面传过来的
    private String password;//密码，从上个页面传过来的
    /**
     * Milliseconds still left in the current countdown. startCountdown sets it and each handler
     * tick lowers it.
     */
    private long nowTime;
    /**
     * The next three fields are filled by loadOngoingTravel. order and passenger stay null when
     * the driver has no trip, and are then passed to HomeActivity as null.
     */
    private OngoingTravelBean ongoingTravel;
    private OrderEntity order;
    private PassengerEntity passenger;
    /**
     * Holds this activity so the anonymous callbacks below can pass it as the context for tips and
     * intents.
     */
    private Activity activity;

    /**
     * Both buttons start disabled. Resend waits for the countdown to end or a request error, and
     * login waits for a four-character code.
     */
    private void initViews() {
        try {
            phoneNumber = getIntent().getStringExtra("phone");
            password = getIntent().getStringExtra("pwd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        actionBar.setTitle("短信验证");
        resendButton = (Button) findViewById(R.id.btn_shortmessage_test);
        resendButton.setEnabled(false);
        loginButton = (Button) findViewById(R.id.btn_shortmessage);
        loginButton.setEnabled(false);
        codeInput = (EditText) findViewById(R.id.et_shortmessage_test);
        voiceCodeText = (TextView) findViewById(R.id.tv_login_noget);
        voiceCodeLayout = (LinearLayout) findViewById(R.id.ll_login_noget);
    }

    /**
     * Shows the progress dialog until the server answers. An error re-enables resend so the driver
     * can try again at once.
     */
    private void requestMessageCode() {
        showProgressDialog();
        ApiService.getInstance().driverLoginMessageCode(phoneNumber, new ApiService.Callback<JSONObject>() {
            @Override
            public void onErrorResponse(String errorMsg) {
                TipUtils.showTip(activity, R.string.remind, R.string.verify_code_fail);
                resendButton.setEnabled(true);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(JSONObject result) {
                // Starts the countdown on any successful response, including state -3, so the
                // driver must wait before resending.
                startCountdown();
                voiceCodeLayout.setVisibility(View.VISIBLE);
                // A missing "state" reads as 0 and falls to the default "code on its way" toast.
                // Only -3 gets the "SMS limit reached, use voice code" toast.
                int state = result.optInt("state", 0);
                switch (state) {
                    case -3:
                        ToastUtils.show("短信验证已超上限，请选择语音获取验证码");
                        break;
                    default:
                        ToastUtils.show("稍等片刻,短信验证码已经在路上~");
                        break;
                }
                dismissProgressDialog();
            }
        });
    }

    private void bindListeners() {
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        verifyAndLogin();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String message = s.toString();
                // Enables login only at exactly four characters, so 3 or 5 characters disable it
                // again.
                if (message.length() == 4) {
                    loginButton.setEnabled(true);
                } else loginButton.setEnabled(false);
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMessageCode();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAndLogin();
            }
        });

        voiceCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice-code request leaves the countdown and resend button untouched, and
                // only reports the result in a tip.
                showProgressDialog();
                ApiService.getInstance().driverLoginVoiceCode(phoneNumber, new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onErrorResponse(String errorMsg) {
                        TipUtils.showTip(activity, R.string.remind, R.string.voice_code_fail);
                        dismissProgressDialog();

                    }

                    @Override
                    public void onResponse(JSONObject result) {
                        dismissProgressDialog();
                        TipUtils.showTip(activity, R.string.remind, R.string.voice_code_going);
                    }
                });
            }
        });
    }

    /**
     * Checks only that the code is non-empty, so a code of any length reaches the server when sent
     * from the Done key.
     */
    private void verifyAndLogin() {
        String verifyCode = codeInput.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show("验证码不能为空！");
        } else {
            showProgressDialog();
            ApiService.getInstance().driverLoginWithMessage(phoneNumber, password, verifyCode, new ApiService.Callback<JSONObject>() {
                @Override
                public void onErrorResponse(String errorMsg) {
                    dismissProgressDialog();
                    TipUtils.showTip(activity, R.string.remind, R.string.login_fail);
                }

                @Override
                public void onResponse(JSONObject result) {
                    Logger.sd("ShortMessageActivity", "login onResponse: " + result);
                    dismissProgressDialog();
                    // The state is read before checkState but is used only in the failure branch,
                    // where -11 shows a wrong-code toast, -12 shows a timed-out toast, and
                    // anything else shows a general error.
                    int state = result.optInt("state", 0);
                    JSONObject item = result.optJSONObject("item");
                    if (OrderStateUtils.checkState(result) && item != null) {
                        String uid = item.optString("id");
                        String cartype = item.optString("category");
                        // Car type and service type go to both preferences and the static
                        // ModeHolder only when non-empty. An empty value keeps whatever was stored
                        // before.
                        if (!TextUtils.isEmpty(cartype)) {
                            PreferencesUtils.putString("driver_cartype", cartype);
                            AppConfig.ModeHolder.carType = cartype;
                        }
                        String servicetype = item.optString("servicetype");
                        if (!TextUtils.isEmpty(servicetype)) {
                            PreferencesUtils.putString("driver_servicetype", servicetype);
                            AppConfig.ModeHolder.serviceType = servicetype;
                        }

                        // uid and the login flag are set before the login event is broadcast, so
                        // listeners reacting to it can already read them.
                        AppConfig.getInstance().setUid(uid);
                        AppConfig.getInstance().setIsLogin(true);
                        EventNotifier.getInstance().notifyChange("SYSTEM_LOGING_SUCCESS");
                        AppConfig.getInstance().setPhoneNumber(phoneNumber);
                        MqttService.getInstance().connect(null);
                        HostManager.getInstance().getHost();
                        //登录成功后 查询是否有订单状态
                        showProgressDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadOngoingTravel();
                            }
                        }, 1000);
                        MobclickAgent.onProfileSignIn(phoneNumber);
                    } else {
                        Logger.e("ShortMessageActivity", "state----->" + state);
                        switch (state) {
                            case -11:
                                ToastUtils.show("验证码错误！");
                                break;
                            case -12:
                                ToastUtils.show("验证码超时！");
                                break;
                            default:
                                ToastUtils.show("登录错误！稍后再试！");
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Success sets the login flag again and parses the whole response into OngoingTravelBean with
     * fastjson. A call error, or a state that fails checkState, shows the retry dialog, which
     * calls this method again.
     */
    private void loadOngoingTravel() {
        ApiService.getInstance().driverOngoingTravelList(new ApiService.Callback<JSONObject>() {
            @Override
            public void onErrorResponse(String errorMsg) {
                dismissProgressDialog();
                showRetryDialog();
            }

            @Override
            public void onResponse(JSONObject result) {
                dismissProgressDialog();
                Logger.sd("ShortMessageActivity", "driverOngoingTravelList: " + result.toString());
                if (OrderStateUtils.checkState(result)) {
                    AppConfig.getInstance().setIsLogin(true);
                    HostManager.getInstance().getHost();
                    ongoingTravel = JSON.parseObject(result.toString(), OngoingTravelBean.class);
                    if (ongoingTravel == null || ongoingTravel.getItem() == null)
                        return;

                    List<OngoingTravelBean.ItemEntity.TaxiinstantEntity> taxiinstant = ongoingTravel.getItem().getTaxiinstant();
                    List<OngoingTravelBean.ItemEntity.SpecialcarinstantEntity> specialcarinstant = ongoingTravel.getItem().getSpecialcarinstant();
                    // Takes the last entry of each list. The special-car list is checked second,
                    // so it wins when both lists are filled. Example: taxi [A, B] and special [C]
                    // yield C's order and passenger.
                    if (taxiinstant != null && taxiinstant.size() > 0) {
                        order = taxiinstant.get(taxiinstant.size() - 1).getOrder();
                        passenger = taxiinstant.get(taxiinstant.size() - 1).getPassenger();
                    }
                    if (specialcarinstant != null && specialcarinstant.size() > 0) {
                        order = specialcarinstant.get(specialcarinstant.size() - 1).getOrder();
                        passenger = specialcarinstant.get(specialcarinstant.size() - 1).getPassenger();
                    }
                    goToHome();
                } else
                    showRetryDialog();
            }
        });
    }

    /**
     * Uses the builder shared from BaseActivity. Confirm repeats the trip query, and cancel leaves
     * the driver on this screen with the progress dialog already dismissed.
     */
    private void showRetryDialog() {
        alertBuilder.setMessage("网络开了个小差，是否重试？").setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadOngoingTravel();
            }
        });
        showAlertDialog();
    }

    /**
     * Clears the rest flag before opening the home screen. finish() removes this screen, so back
     * does not return to code entry.
     */
    private void goToHome() {
        DriverApplication.setRest(false);
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("ONGOING_PASSENGER_ENTITY", passenger);
        intent.putExtra("ONGOING_ORDER_ENTITY", order);
        startActivity(intent);
        finish();
    }

    /**
     * Keeps an existing Timer but always replaces the task, since a task cannot be scheduled
     * twice.
     */
    private void initTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(1);
            }
        };
    }


    /**
     * Rebuilds the timer or task if either is null, as after stopCountdown. It shows the full time
     * at once, and the first tick runs with no delay, then once per second.
     */
    private void startCountdown() {
        if (timer == null || timerTask == null) {
            initTimer();
        }
        nowTime = totalTime;
        resendButton.setText(nowTime / 1000 + tvTime);
        resendButton.setEnabled(false);
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancels both the task and the Timer thread, then nulls them so the next startCountdown
     * starts fresh.
     */
    private void stopCountdown() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * Created as a field while the activity is built, so its messages run on the main thread.
     * TimerTask runs on the Timer's own thread and cannot touch views, so each tick is posted
     * here.
     */
    @SuppressLint("HandlerLeak")
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            resendButton.setText(nowTime / 1000 + tvTime);
            nowTime = nowTime - 1000;
            // Disables resend again on every tick, so a request error that enabled it
            // mid-countdown is undone within a second.
            if (resendButton.isEnabled()) {
                resendButton.setEnabled(false);
            }
            // After the tick that shows 0, nowTime becomes -1000, so the button gets its original
            // text back, is enabled, and the timer stops.
            if (nowTime < 0) {
                resendButton.setEnabled(true);
                resendButton.setText(tvInitText);
                stopCountdown();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        initViews();
        requestMessageCode();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
    }
}
