/*
 * Collects an SMS verification code to complete a bank-card recharge. onCreate reads the trade
 * details from the launching intent and requests a code right away; a successful request starts a
 * 60-second lockout on the resend button, driven by a Timer whose ticks reach the main thread
 * through countdownHandler. Confirming, by the button or the keyboard's done action, submits the
 * code. If the server accepts it and the result activity class can be loaded, queryRunnable polls
 * the payment result on handler with growing delays. Outcomes that leave the page hand pay type 2
 * and a pay code to that activity and finish, and an MQTT recharge-success message also finishes
 * the page.
 */
package fenrolix.com.taxilibrary.activitys.bank;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.activitys.BaseObserverActivity;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

@PageTrack
public class ShortMessageActivity extends BaseObserverActivity {
    private Button testButton;
    private Button sendButton;
    private EditText codeEdit;
    /**
     * Trade details are filled from the intent extras in onCreate and passed unchanged to each
     * payment request.
     */
    private String tradeNo;
    private String bankCard;
    /**
     * Amount sent with each request; stays 1 when the intent or its money extra is missing.
     */
    private long money = 1;
    private String txnTime;
    private String cardType;
    /**
     * Main-thread handler for the result polls; onDestroy clears everything queued on it.
     */
    private Handler handler = new Handler();
    /**
     * Kept in a field so both the retry dialog and the delayed reposts can post the same poll
     * again.
     */
    private Runnable queryRunnable;
    /**
     * Counts delayed repolls for pending result codes; it is reset to 0 on each confirmation, so
     * every attempt gets the full budget of seven.
     */
    private int retryCount = 0;
    private long countdownMillis = 60 * 1000; //倒计时的总时间
    private long remainingMillis; //倒计时剩余的时间
    private String suffixText = "秒~";
    private String resendText = "重新发送";
    /**
     * Created by initTimer and discarded by stopCountdown, so each countdown runs on a fresh Timer
     * and task.
     */
    private Timer timer;
    private TimerTask timerTask;


    /**
     * Must run before sendSmsCode, whose success callback writes to testButton.
     */
    private void initViews() {
        actionBar.setTitle("短信验证");
        testButton = (Button) findViewById(AppResources.Id.btn_shortmessage_test);
        sendButton = (Button) findViewById(AppResources.Id.btn_shortmessage);
        codeEdit = (EditText) findViewById(AppResources.Id.et_shortmessage_test);
    }

    /**
     * Called from onCreate and by the resend button; a successful response starts the resend
     * countdown, and any failure only shows a toast.
     */
    private void sendSmsCode() {
        showProgressDialog();
        ApiService.getInstance().unionPayMessage(tradeNo, money, bankCard, txnTime,
                new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onErrorResponse(String msg) {
                        dismissProgressDialog();
                        ToastUtils.show("网络连接不可用，请稍后重试。");
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        dismissProgressDialog();
                        // checkState decides success; only then is the resend button locked, so a
                        // failed request leaves it usable at once.
                        if(OrderStateUtils.checkState(response)) {
                            ShortMessageActivity.this.startCountdown();
                        }else {
                            ToastUtils.showLong("未知错误，请稍后重试。");
                        }
                    }
                });
    }

    private void bindListeners() {
        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action confirms; returning false leaves the event unconsumed so
                // the editor's default handling still runs.
                switch(actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        confirmPayment();
                        break;
                }
                return false;
            }
        });

        // Tapping this button requests a new code from the server; the countdown restarts once the
        // request succeeds.
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSmsCode();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmPayment();
            }
        });
    }

    /**
     * 确认支付
     */
    private void confirmPayment() {
        String verifyCode = codeEdit.getText().toString();
        // An empty code never reaches the server; only a toast is shown.
        if(!TextUtils.isEmpty(verifyCode)) {
            showProgressDialog();
            retryCount = 0;
            ApiService.getInstance().unionPaySpend(tradeNo, money, bankCard, verifyCode, txnTime,
                    cardType, new ApiService.Callback<JSONObject>() {

                        @Override
                        public void onErrorResponse(String msg) {
                            dismissProgressDialog();
                            ToastUtils.show("充值失败");
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            dismissProgressDialog();
                            Class wxpayCls = null;
                            try {
                                // The result page is looked up by name at run time; when it cannot
                                // be loaded, wxpayCls stays null and this callback neither polls
                                // nor navigates.
                                wxpayCls = Class.forName("fenrolix.com.taxipassenger.wxapi.WXPayEntryActivity");
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }

                            // Acceptance of the spend request is not the final outcome, so the
                            // result is fetched by polling.
                            if (OrderStateUtils.checkState(response)) {
                                if (wxpayCls != null) {
                                    startPollingResult();
                                }
                            } else {
                                ToastUtils.showLong("未知错误，请稍后重试。");
                                // A rejected spend reaches the result page as pay code -1, but
                                // only when that page class exists.
                                if (wxpayCls != null) {
                                    Intent intent = new Intent(context, wxpayCls);
                                    intent.putExtra("EXTRAS_PAYTYPE", 2);
                                    intent.putExtra("EXTRAS_PAYCODE", -1);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    });
        }else {
            ToastUtils.show("验证码不能为空！");
        }
    }

    /**
     * 轮询交易结果
     */
    private void startPollingResult() {
        // Each run sends one query, and its response handler decides whether to post queryRunnable
        // again.
        showMessageDialog("正在查询支付结果~~");
        queryRunnable = new Runnable() {
            @Override
            public void run() {
                ApiService.getInstance().unionPayResultQuery(tradeNo, txnTime,
                        new ApiService.Callback<JSONObject>() {
                            @Override
                            public void onErrorResponse(String msg) {
                                // A network error halts polling until the user confirms, which
                                // posts the same runnable again without changing retryCount.
                                alertBuilder.setMessage("网络开了个小差，是否重试？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                handler.post(queryRunnable);
                                            }
                                        });
                                showAlertDialog();
                            }

                            @Override
                            public void onResponse(JSONObject response) {
                                // If the state check fails or there is no "item", nothing is
                                // posted again, so polling stops and the message dialog is closed.
                                if (OrderStateUtils.checkState(response) && response.optJSONObject("item") != null) {
                                        JSONObject item = response.optJSONObject("item");
                                        String respCode = item.optString("respCode");
                                        String origRespCode = item.optString("origRespCode");
                                        String msg = item.optString("msg");

                                        Class wxpayCls = null;
                                        try {
                                            wxpayCls = Class.forName("fenrolix.com.taxipassenger.wxapi.WXPayEntryActivity");
                                        } catch (ClassNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // Only a respCode of "00" goes on to inspect origRespCode;
                                        // any other value, empty included, goes to the result page
                                        // with pay code -1.
                                        if (!TextUtils.isEmpty(respCode) && respCode.equals("00")) {
                                            // An empty origRespCode is treated as failure: pay
                                            // code -1 with no message.
                                            if (TextUtils.isEmpty(origRespCode)) {
                                                dismissAlertDialog();
                                                Intent intent = new Intent(context, wxpayCls);
                                                intent.putExtra("EXTRAS_PAYTYPE", 2);
                                                intent.putExtra("EXTRAS_PAYCODE", -1);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                // origRespCode "00" is the only outcome that sends
                                                // pay code 1.
                                                if (origRespCode.equals("00")) { //充值成功
                                                    dismissAlertDialog();
                                                    Intent intent = new Intent(context, wxpayCls);
                                                    intent.putExtra("EXTRAS_PAYTYPE", 2);
                                                    intent.putExtra("EXTRAS_PAYCODE", 1);
                                                    startActivity(intent);
                                                    finish();
                                                } else if (!origRespCode.equals("01") && !origRespCode.equals("03") && !origRespCode.equals("04")
                                                        && !origRespCode.equals("05") && !origRespCode.equals("12") && !origRespCode.equals("34")
                                                        && !origRespCode.equals("60")) { //充值失败仍然需要跳转
                                                    // Codes outside the seven listed ones end polling as
                                                    // a failure, and the server's msg is forwarded as
                                                    // EXTRAS_PAYMESSAGE.
                                                    Intent intent = new Intent(context, wxpayCls);
                                                    intent.putExtra("EXTRAS_PAYTYPE", 2);
                                                    intent.putExtra("EXTRAS_PAYCODE", -1);
                                                    intent.putExtra("EXTRAS_PAYMESSAGE", msg);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    // Codes in the listed set lead to another query.
                                                    // Delays grow by 2 s per retry, 2, 4, up to 14 s, so
                                                    // seven repolls span 56 s before retryCount reaches
                                                    // 7 and pay code -1 is sent.
                                                    if (retryCount == 7) {
                                                        Intent intent = new Intent(context, wxpayCls);
                                                        intent.putExtra("EXTRAS_PAYTYPE", 2);
                                                        intent.putExtra("EXTRAS_PAYCODE", -1);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        // The delay uses the count before the increment, so
                                                        // retryCount 0 waits 2000 ms.
                                                        handler.postDelayed(queryRunnable, (retryCount + 1) * 2 * 1000);
                                                        retryCount++;
                                                    }
                                                }
                                            }
                                        } else {
                                            dismissAlertDialog();
                                            Intent intent = new Intent(context, wxpayCls);
                                            intent.putExtra("EXTRAS_PAYTYPE", 2);
                                            intent.putExtra("EXTRAS_PAYCODE", -1);
                                            startActivity(intent);
                                            finish();
                                        }
                                } else {
                                    dismissAlertDialog();
                                    ToastUtils.showLong("未知错误，请稍后重试。");
                                }
                            }
                        });
            }
        };
        // The first query is posted rather than run directly, so it executes on handler's looper
        // after this method returns.
        handler.post(queryRunnable);
    }

    //倒计时
    @SuppressLint("HandlerLeak")
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The label shows the value before decrementing, so from 60000 it reads 60, 59, down
            // to 0; the tick that shows 0 also drops remainingMillis to -1000, which restores the
            // resend text and enables the button at about 60 s.
            testButton.setText(remainingMillis / 1000 + suffixText);
            remainingMillis -= 1000;
            if (testButton.isEnabled())
                testButton.setEnabled(false);
            if (remainingMillis < 0) {
                testButton.setEnabled(true);
                testButton.setText(resendText);
                stopCountdown();
            }
        }
    };

    private void initTimer() {//初识化定时任务
        if (timer == null)
            timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread; sending a message moves the UI update
                // onto countdownHandler, which was created on the main thread.
                countdownHandler.sendEmptyMessage(0x1);
            }
        };
    }

    private void startCountdown() {
        // After stopCountdown both fields are null, so a new Timer and task are made; a cancelled
        // java.util.Timer cannot schedule again.
        if (timer == null || timerTask == null)
            initTimer();
        remainingMillis = countdownMillis;
        testButton.setText(remainingMillis / 1000 + suffixText);
        testButton.setEnabled(false);
        // Delay 0 makes the first tick immediate, then it repeats every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    private void stopCountdown() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Cancelling the Timer ends its thread; nulling the fields lets startCountdown rebuild
        // them.
        if (timer != null)
            timer.cancel();
        timer = null;
    }

    @Override
    protected void onMqttMessage(String action, byte[] data) {
        // The recharge was confirmed through the topic returned by getTopics, so this page is
        // closed.
        if(action.equals("REFRESH_UI_MONEY_RECHARGE_CALLBACK_SUCCESS")) {
            finish();
        }
    }

    @Override
    protected String[] getTopics() {
        return new String[] { "REFRESH_UI_MONEY_RECHARGE_CALLBACK_SUCCESS" };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        // Without an intent the fields keep their defaults, including money of 1.
        if(intent != null) {
            tradeNo = intent.getStringExtra("tradeno");
            bankCard = intent.getStringExtra("bankcard");
            money = intent.getLongExtra("money", 1);
            txnTime = intent.getStringExtra("txntime");
            cardType = intent.getStringExtra("cardtype");
        }
        initViews();
        // A code is requested as soon as the page opens, before the listeners are bound.
        sendSmsCode();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the Timer thread from posting ticks, and queued result polls from
        // running, after the activity is gone.
        super.onDestroy();
        stopCountdown();
        handler.removeCallbacksAndMessages(null);
    }
}
