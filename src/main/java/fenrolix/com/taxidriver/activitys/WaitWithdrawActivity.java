/*
 * Shows the fare for a finished trip and waits until the passenger has paid, either in cash or
 * online. onCreate loads the order and passenger from the intent extras, or from persisted JSON
 * when an extra is missing. showPayState then fills the screen, speaks the amount, and for online
 * payment starts statusQuery, which asks for the order status every 3 seconds. onMqttMessage turns
 * an order-status reply meaning "paid" into a synthetic pay-result event, and handles that event
 * like a real one: it marks the order as status 40 and stops polling. Buttons let the driver go
 * back online, go home, call the passenger, or switch an online order to cash.
 */
package fenrolix.com.taxidriver.activitys;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import fenrolix.com.taxidriver.DriverApplication;
import fenrolix.com.taxidriver.OrderService;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.view.floatwindow.FloatWindowService;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.activitys.BaseObserverActivity;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;
import fenrolix.com.taxilibrary.event.EventNotifier;
import fenrolix.com.taxilibrary.event.observer.ChangeObserver;
import fenrolix.com.taxilibrary.event.observer.ObserverRegistry;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

@PageTrack(value = R.layout.activity_waitwithdraw)
public class WaitWithdrawActivity extends
        BaseObserverActivity {

    /**
     * Starts at "1". Only the online branch of showPayState overwrites it, with the current
     * service type.
     */
    private String payMode = "1";
    private TextView statusText, tipsText, restText, startAddressText, endAddressText, changePayText, moneyText;
    private Button goOnButton;
    private ImageView phoneImage, paySuccessImage;
    private LinearLayout bottomBtnLayout, priceLayout;
    /**
     * Static, so each new instance of this screen sees the value the last one stored. onCreate
     * reassigns it before anything reads it.
     */
    private static OrderEntity order;
    private static PassengerEntity passenger;
    private SpeechSynthesizer speechSynthesizer;
    private Activity activity;
    private ChangeObserver observer;
    private Handler handler = new Handler();
    boolean onlineRequested;
    /**
     * Countdown shared by every run of statusQuery and never reset. Starting from 10, the checks
     * give 9, 8, …, 0, so at most 10 queries are sent: the first at once, then one every 3 s, the
     * last about 27 s later.
     */
    private int maxRetries = 10;
    /**
     * Asks the order's status (op 110009, reconnecting when the connection is down) while the
     * screen waits for the online payment, until a result clears the handler or the retries run out.
     */
    private Runnable statusQuery = new Runnable() {
        @Override
        public void run() {
            // The reply comes back on MQTT_DRIVER_ORDER_STATUS and is handled in onMqttMessage.
            MqttService.getInstance().getDriverOrderStatus(order.getOrderid(), order.getOrdertype(), null);
            if (--maxRetries > 0) {
                handler.postDelayed(this, 3000);
            }
        }
    };
    AudioManager audioManager;


    /**
     * Every callback is empty. Speech is started and never tracked; nothing on this screen waits
     * for a phrase to finish.
     */
    private SynthesizerListener speakListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }
    };

    /**
     * Uses the default-locale NumberFormat with grouping turned off, so 1234.5 becomes "1234.5",
     * not "1,234.5". That format keeps at most three fraction digits.
     */
    private String formatMoney(Double money) {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        return format.format(money);
    }

    /**
     * Needs initViews to have run first, because it uses the views and the speech synthesizer.
     */
    private void showPayState() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        AudioManager stm = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Sets the system stream volume to the level stored under "current", or to 0 when nothing
        // is stored.
        stm.setStreamVolume(AudioManager.STREAM_SYSTEM, PreferencesUtils.getInt("current", 0), AudioManager.FLAG_PLAY_SOUND);
        startAddressText.setText(order.getStartbuild());
        endAddressText.setText(order.getEndbuild());
        PreferencesUtils.putBoolean("onLineStatusSuccess",false);
        // realmoney is in cents. For example, 2550 gives 25.5, which is shown as "25.5".
        moneyText.setText(formatMoney(order.getRealmoney() / 100.0));
        // Paytype 0 is treated as cash. The order is set to status 40 at once and no polling
        // starts. Any other paytype waits at status 30 and polls.
        if (order.getPaytype() == 0) {
            bottomBtnLayout.setVisibility(View.VISIBLE);
            statusText.setText("等待乘客现金支付");
            changePayText.setVisibility(View.GONE);
            order.setStatus(40);
            speechSynthesizer.startSpeaking("您已选择现金支付，支付金额为" + order.getRealmoney() / 100.0 + "元", speakListener);
        } else {
            bottomBtnLayout.setVisibility(View.VISIBLE);
            statusText.setText("等待乘客在线支付");
            payMode = AppConfig.ModeHolder.serviceType;
            // Only service type "1" shows the switch-to-cash option and speaks the online amount.
            if (payMode.equals("1")) {
                changePayText.setVisibility(View.VISIBLE);
                speechSynthesizer.startSpeaking("您已选择在线支付，支付金额为" + order.getRealmoney() / 100.0 + "元", speakListener);
            }
            order.setStatus(30);
            // Uses post rather than postDelayed, so the first status query goes out immediately.
            handler.post(statusQuery);
        }
        // Runs after either branch. For service type "2" it overrides both: even a cash order gets
        // the online wording and has the switch-to-cash option hidden.
        if (("2").equals(AppConfig.ModeHolder.serviceType)) {
            statusText.setText("等待乘客在线支付");
            changePayText.setVisibility(View.GONE);
            tipsText.setText("*以上金额为您这单实际收入金额!");
        }
    }

    private void stopSpeech() {
        if (speechSynthesizer.isSpeaking()) {
            speechSynthesizer.stopSpeaking();
        }
    }

    /**
     * Dispatches the subscribed topics. PAYRESULT can come from the broker or be re-posted below
     * from ORDER_STATUS with a synthetic {"code":1} that carries the order's realmoney.
     */
    @Override
    protected void onMqttMessage(String topic, byte[] payload) {
        // A code of 1 marks the order paid. Any other code only shows a retry toast.
        if (topic.equals("MQTT_DRIVER_PAYRESULT")) {
            JSONObject jobj = null;
            try {
                jobj = new JSONObject(new String(payload));
                Log.e("PAYRESULT", new String(payload));
                if (jobj.optInt("code") == 1) {
                    if (("1").equals(AppConfig.ModeHolder.serviceType)) {
                        // realmoney here is in cents. When this event was synthesized from an
                        // order-status reply, the amount is the order's own realmoney, not a value
                        // from the server.
                        double price = jobj.optLong("realmoney") / 100.00;
                        speechSynthesizer.startSpeaking("乘客已成功支付" + price + "元", speakListener);
                    } else if (("2").equals(AppConfig.ModeHolder.serviceType)) {
                        double price = jobj.optLong("realmoney") / 100.00;
                        Logger.e(TAG, "-----price----" + price);
                        speechSynthesizer.startSpeaking("乘客已完成支付", speakListener);
                        // Shows the plain double rather than formatMoney, so 2500 cents is shown
                        // as "25.0".
                        moneyText.setText(price+"");
                        priceLayout.setVisibility(View.VISIBLE);
                        tipsText.setText("*以上金额为您这单实际收入金额!");
                    }
                    changePayText.setVisibility(View.GONE);
                    paySuccessImage.setVisibility(View.VISIBLE);
                    statusText.setText("乘客已完成付款");
                    bottomBtnLayout.setVisibility(View.VISIBLE);
                    order.setStatus(40);
                    if (observer != null) {
                        ObserverRegistry.getInstance().removeObserver(observer);
                    }
                } else {
                    ToastUtils.showLong("网络问题，请点击重试");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Clears every pending handler callback, statusQuery included. This happens for any
            // code and also after a JSON parse error.
            handler.removeCallbacksAndMessages(null);
        } else if (topic.equals("MQTT_DRIVER_STATUS_RESULT")) {
            // The only effect of this topic is to reset the isAtHome flag.
            PreferencesUtils.putBoolean("isAtHome",false);
        } else if (topic.equals("MQTT_DRIVER_ORDER_STATUS")) {
            try {
                JSONObject jobj = new JSONObject(new String(payload));
                int code = jobj.optInt("code");
                // The synthetic pay result is built before the code is checked. It always carries
                // code 1 and the locally known realmoney.
                JSONObject resJson = new JSONObject();
                resJson.put("code", 1);
                resJson.put("realmoney", order.getRealmoney());
                if (code == 1) {
                    int status = jobj.optInt("status");
                    resJson.put("log", "code = 1, orderstatus = " + status);
                    // Only statuses 40 and 50 count as paid. Any other status leaves the polling
                    // running.
                    switch (status) {
                        case 40:
                        case 50:
                            EventNotifier.getInstance().notifyChange(
                                    "MQTT_DRIVER_PAYRESULT", resJson.toString().getBytes());
                            handler.removeCallbacksAndMessages(null);
                    }
                } else if (code == -6) {
                    // With code -6, the pay result is re-posted only while the order is still
                    // waiting online (status 30); cash orders, already at 40, are ignored. This
                    // branch does not clear the handler itself.
                    if (order.getStatus() == 30) {
                        EventNotifier.getInstance().notifyChange(
                                "MQTT_DRIVER_PAYRESULT", resJson.toString().getBytes());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        } else if (topic.equals("MQTT_DRIVER_ORDER_CONTIUNE")) {
            // Closes the screen on this topic unless it is already finishing.
            if (!isFinishing()) {
                finish();
            }
        }
    }

    private void bindListeners() {
        restText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSpeech();
                // Opens HomeActivity with workStatus false and sets autoStart. It then finishes
                // this screen and calls the application's exit.
                Intent intent = new Intent(WaitWithdrawActivity.this, HomeActivity.class);
                intent.putExtra("workStatus", false);
                startActivity(intent);
                DriverApplication.autoStart = true;
                finish();
                DriverApplication.getInstance().exit();
                PreferencesUtils.putBoolean("onLineStatusSuccess",false);
            }
        });
        goOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onlineRequested = true;
                // Speech is stopped only when the online request succeeds; a failure only logs and
                // shows a toast. The screen stays open in both cases.
                MqttService.getInstance().sendDriverOnline(DriverApplication.lastLocation, new MqttService.SendCallback() {
                    @Override
                    public void onSuccess() {
                        stopSpeech();
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.e(TAG, "online failed ,code=" + code);
                        ToastUtils.show("网络异常，请稍后重试");
                    }
                });
            }
        });
        phoneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speechSynthesizer.isSpeaking()) {
                    speechSynthesizer.stopSpeaking();
                }
                // Uses the DIAL action, so the dialer opens with the number filled in and no call
                // is placed.
                Intent mIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + passenger.getPhone()));
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }
        });
        changePayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount sent is getMoneny() in cents divided by 100 and turned into a string,
                // so 2550 gives "25.5".
                MqttService.getInstance().sendDriverPay(new MqttService.SendCallback() {
                    @Override
                    public void onSuccess() {
                        // Stops polling and sets paytype 0, but leaves the order status unchanged.
                        handler.removeCallbacksAndMessages(null);
                        statusText.setText("等待乘客现金支付");
                        if (speechSynthesizer.isSpeaking()) {
                            speechSynthesizer.stopSpeaking();
                        }
                        speechSynthesizer.startSpeaking("已变更为现金支付", speakListener);
                        changePayText.setVisibility(View.GONE);
                        bottomBtnLayout.setVisibility(View.VISIBLE);
                        order.setPaytype(0);
                        // Persists both entities, so that if the screen is rebuilt without extras,
                        // the fallback in onCreate loads the cash paytype.
                        PreferencesUtils.putString("travel_orderentity", JSON.toJSONString(order));
                        PreferencesUtils.putString("travel_passengerentity", JSON.toJSONString(passenger));
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.showLong("网络问题，请点击重试");
                    }
                }, passenger.getPhone(),
                        order.getOrderid(), order.getOrdertype(),
                        order.getMoneny() / 100.00 + "",
                        "CASH");
            }
        });
    }

    /**
     * Creates the synthesizer first, because showPayState and every click handler call it.
     */
    private void initViews() {
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, null);
        speechSynthesizer.setParameter("voice_name", "xiaoyan");
        speechSynthesizer.setParameter("speed", "50");
        speechSynthesizer.setParameter("volume", "100");
        // Uses the cloud engine, so synthesis depends on network access.
        speechSynthesizer.setParameter("engine_type", "cloud");

        restText = (TextView) findViewById(R.id.rest);
        goOnButton = (Button) findViewById(R.id.goon);
        changePayText = (TextView) findViewById(R.id.waitact_change);
        endAddressText = (TextView) findViewById(R.id.tv_end);
        startAddressText = (TextView) findViewById(R.id.tv_start);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        phoneImage = (ImageView) findViewById(R.id.iv_phone);
        bottomBtnLayout = (LinearLayout) findViewById(R.id.waitwithdrawactivity_bottom_btn);
        priceLayout = (LinearLayout) findViewById(R.id.ll_show_pirce);
        moneyText = (TextView) findViewById(R.id.waitwithdraw_money);
        statusText = (TextView) findViewById(R.id.tv_waitwithdrawactivity_waitpay);
        paySuccessImage = (ImageView) findViewById(R.id.iv_waitwithdraw_paysuccess);
    }

    private void initActionBar() {
        actionBar.setTitle("等待乘客支付");
        actionBar.setDisplayHomeAsUpEnabled(false);
        // Connects with a null callback when the service is not connected; this call does not wait
        // for the connection to finish.
        if (!MqttService.getInstance().isConnected()) {
            MqttService.getInstance().connect(null);
        }
    }

    /**
     * onMqttMessage compares incoming topics against exactly these strings.
     */
    @Override
    protected String[] getTopics() {
        return new String[]{
                "MQTT_DRIVER_PAYRESULT",
                "MQTT_DRIVER_STATUS_RESULT",
                "MQTT_DRIVER_ORDER_STATUS",
                "MQTT_DRIVER_ORDER_CONTIUNE"
        };
    }

    /**
     * The order of steps matters: order and passenger must be set before showPayState reads them,
     * and initViews must run before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // getParcelableExtra returns null for a missing key, which triggers the fallback below.
        if (getIntent() != null) {
            passenger = getIntent().getParcelableExtra("ONGOING_PASSENGER_ENTITY");
            order = getIntent().getParcelableExtra("ONGOING_ORDER_ENTITY");
        }
        // Falls back to the persisted JSON only when an intent extra is missing.
        if (passenger == null||order == null) {
            String orderentity = PreferencesUtils.getString("travel_orderentity");
            String passagentity = PreferencesUtils.getString("travel_passengerentity");
            if (!TextUtils.isEmpty(orderentity)) {
                order = JSON.parseObject(orderentity, OrderEntity.class);
            }
            if (!TextUtils.isEmpty(passagentity)) {
                passenger = JSON.parseObject(passagentity, PassengerEntity.class);
            }
        }
        DriverApplication.getInstance().addActivity(this);
        initActionBar();
        initViews();
        showPayState();
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        // Clears pending callbacks so statusQuery cannot run after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the driver cannot leave this screen with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating-window service is stopped in both onStart and onResume; onStart also stops
        // OrderService.
        stopService(new Intent(activity, FloatWindowService.class));

    }

    @Override
    protected void onStart() {

        super.onStart();
        stopService(new Intent(activity, FloatWindowService.class));
        stopService(new Intent(activity, OrderService.class));

    }
}
