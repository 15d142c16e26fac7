/*
 * Shows the finished trip's distance, duration and start and end places, and collects the fare as
 * cash or online, speaking prompts through the speech synthesizer. onCreate takes the order and
 * passenger from the intent extras, or from JSON saved in preferences, then calls loadTripData,
 * showTripSummary and bindListeners in that order. A pay button checks the typed amount and passes
 * it to showPayConfirm. That method converts it to fen on the order and, once confirmed, calls
 * sendPayment, which publishes it over MQTT. onMqttMessage handles the MQTT_DRIVER_PAY reply,
 * saving state and moving to WaitWithdrawActivity on success. The order and passenger are static,
 * so every instance of this activity shares them.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.DriverApplication;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.utils.basic.JsonFileUtils;
import fenrolix.com.taxidriver.view.dialog.CustomDialog.ConfirmDialog;
import fenrolix.com.taxilibrary.activitys.BaseObserverActivity;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.inject.ViewId;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.TimeUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

@PageTrack(R.layout.activity_complete_travel)
public class CompleteTravelActivity extends BaseObserverActivity {


    /**
     * Static, so shared by every instance. onCreate replaces it, showPayConfirm and onMqttMessage
     * change it, and it is saved to preferences and passed to the next screen.
     */
    private static OrderEntity order;
    private static PassengerEntity passenger;
    @ViewId(R.id.rl_complete_travel_online)
    private  RelativeLayout         onlineLayout;
    @ViewId(R.id.rl_complete_travel_cash)
    private  RelativeLayout         cashLayout;
    @ViewId(R.id.cb_complete_travel_cash)
    private  CheckBox               cashCheck;
    @ViewId(R.id.cb_complete_travel_online)
    private  CheckBox               onlineCheck;
    @ViewId(R.id.btn_complete_travel_pay)
    private  LinearLayout           payLayout;
    @ViewId(R.id.ll_complete_travel_money)
    private  LinearLayout           moneyLayout;
     /**
      * Not injected: this and onlineAmountInput are found with findViewById in loadTripData, so
      * they are null until it runs.
      */
     private  EditText               cashAmountInput;
     private EditText               onlineAmountInput;
    /**
     * Trip start in epoch milliseconds, parsed from the "starttime" field of the saved trip file.
     * It stays 0 if that file does not hold valid JSON.
     */
    private long startTime;
    /**
     * Metres, taken from the order, not from the file's own "distance" field, which is only
     * logged. showTripSummary divides it by 1000 for kilometres.
     */
    private double distance;
    /**
     * Starts as the time the instance was built. loadTripData replaces it with the order's end
     * time when there is one, and uses it as the trip end.
     */
    private long travelTime = System.currentTimeMillis();
    /**
     * travelTime minus startTime, in milliseconds.
     */
    private long travelDuration;

    private TextView               mileageView;
    private TextView startView;
    private TextView endView;
    private TextView timeView;

    private Button                  editButton;
    private Button                  payButton;
    private SpeechSynthesizer       speechSynthesizer;
    /**
     * Set by sendPayment to the type string it sends, "CASH" or "PAYONLINE".
     */
    private String                  payType;

    private int retryLimit = 10;


    /**
     * Looked up in onCreate: getResources() works only once the activity is attached.
     */
    private String      arrivalPaymentTip;
    /**
     * Spoken prefix. sendPayment appends the amount and the yuan unit string to it.
     */
    private String      onlinePayTip;
    private String      cashPayTip;

    /**
     * paytype 0 means cash and any other value means online. The amount must already parse as a
     * double, since callers check isNumeric first. Paytype, moneny and pay are written to the
     * static order before the dialog appears, so they stay changed even if the driver cancels.
     */
    private void showPayConfirm(final String amount, final int paytype) {

        if (TextUtils.isEmpty(amount) || Double.parseDouble(amount)<=0) {
            ToastUtils.showLong(getResources().getString(R.string.please_enter_it_correctly));
            return;
        }

        String msg="";
        final  String orderpaytype;
        if (paytype == 0) {
            orderpaytype = "CASH";
            msg = getResources().getString(R.string.sure_cash_payment);
            order.setPaytype(0);
        } else {
            orderpaytype = "PAYONLINE";
            msg = getResources().getString(R.string.sure_online_payment);
            order.setPaytype(1);
        }
        // Converted to fen (hundredths), rounded to the nearest. For example, "33.3" becomes 3330
        // and "0.004" becomes 0, which still passes the check above.
        final int m = (int) Math.round(Double.parseDouble(amount) * 100);
        order.setMoneny(m);
        order.setPay(m);
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage(msg);
        // The button set as positive carries the cancel label and only closes the dialog. The one
        // set as negative carries the confirm label and sends the payment.
        confirmDialog.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

            }
        });
        confirmDialog.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                            // Re-derived from the rounded integer, so what is sent can differ
                            // from what was typed. For example, "12.344" is sent as "12.34".
                            sendPayment(m / 100.0 + "", orderpaytype);


            }
        });

        confirmDialog.create().show();

    }

    /**
     * The amount is a yuan string such as "33.3". On failure the progress dialog is dismissed
     * here. On success only the spoken confirmation happens, and the dialog stays up until
     * onMqttMessage receives the MQTT_DRIVER_PAY reply.
     */
    private void sendPayment(final String amount, final String orderpaytype) {

        payType=orderpaytype;
        showProgressDialog();

        MqttService.getInstance().sendDriverPay(new MqttService.SendCallback() {
            @Override
            public void onFailed(int statuCode) {
                dismissProgressDialog();
                Logger.e("CompleteTravelActivity", "sendDriverPay-----" + statuCode);
                ToastUtils.showLong("网络连接不可用，请稍后重试。");
            }

            @Override
            public void onSuccess() {

                // Cuts off any prompt still playing so the payment confirmation is heard right
                // away.
                if (speechSynthesizer.isSpeaking()) {
                    speechSynthesizer.stopSpeaking();
                }

                if (orderpaytype.equals("PAYONLINE")) {
                    speechSynthesizer.startSpeaking(
                            onlinePayTip + amount + getResources().getString(R.string.Yuan), synthListener);
                } else {
                    speechSynthesizer.startSpeaking(
                            cashPayTip + amount + getResources().getString(R.string.Yuan), synthListener);

                }
            }
        }, passenger.getPhone(), order.getOrderid(), order.getOrdertype(), amount, orderpaytype);
    }

    @Override
    protected void onMqttMessage(String topic, byte[] msg) {
        // Handles the server's answer to sendDriverPay. The topic must match the one returned by
        // getTopics.
        if (topic.equals("MQTT_DRIVER_PAY")) {
            dismissProgressDialog();
            byte[] body = msg;
            Logger.e("CompleteTravelActivity", "receive pay result: " + new String(msg));
            // On success, realmoney from the reply is stored on the order. Order and passenger are
            // then saved under the preference keys onCreate falls back on, and the next screen is
            // opened with both as extras.
            if (OrderStateUtils.checkCode(body)) {
                Logger.e("CompleteTravelActivity", "sendDriverOffline-----successful");
                try {
                    // optInt gives 0 when the reply has no realmoney field.
                    order.setRealmoney(new JSONObject(new String(msg)).optInt("realmoney"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PreferencesUtils.putString("travel_orderentity", JSON.toJSONString(order));
                PreferencesUtils.putString("travel_passengerentity", JSON.toJSONString(passenger));
                startActivity(new Intent(getApplicationContext(), WaitWithdrawActivity.class)
                        .putExtra("ONGOING_PASSENGER_ENTITY", passenger)
                        .putExtra("ONGOING_ORDER_ENTITY", order));
                finish();
                DriverApplication.getInstance().exit();
            } else {
                JSONObject object = null;
                try {
                    object = new JSONObject(new String(msg));
                    int code = object.optInt("code");
                    // Code -24 shows the amount-too-large message. Any other failure code, or a
                    // body that is not JSON, falls through to the generic error toast.
                    if (code == -24) {
                        ToastUtils.showLong(getResources().getString(R.string.amount_too_large_please_enter_it_correctly));// 填写的订单金额不对
                        return;
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtils.showLong("未知错误，请稍后重试。");
            }
        }
    }


    @Override
    protected String[] getTopics() {
        return new String[]{ "MQTT_DRIVER_PAY" };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrivalPaymentTip = getResources().getString(R.string.arrival_terminal_payment);
        onlinePayTip = getResources().getString(R.string.choose_Online_Pay_amount);
        cashPayTip = getResources().getString(R.string.choose_ready_up_amount);

        // Extras come first. If either one is missing, both stored JSON strings are read, and each
        // non-empty one replaces its object. So an order taken from the extras can still be
        // overwritten by a stored one.
        if (getIntent() != null) {
            passenger = getIntent().getParcelableExtra("ONGOING_PASSENGER_ENTITY");
            order = getIntent().getParcelableExtra("ONGOING_ORDER_ENTITY");
        }

        if (passenger == null || order == null) {
            String josn = PreferencesUtils.getString("travel_orderentity");
            String pname = PreferencesUtils.getString("travel_passengerentity");
            if (!TextUtils.isEmpty(josn)) {
                order = JSON.parseObject(josn, OrderEntity.class);
            }
            if (!TextUtils.isEmpty(pname)) {
                passenger = JSON.parseObject(pname, PassengerEntity.class);
            }

        }
        DriverApplication.getInstance().addActivity(this);
        // Order matters: loadTripData creates the synthesizer and finds the views that
        // showTripSummary and bindListeners use. It also needs a non-null order.
        loadTripData();
        showTripSummary();
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PreferencesUtils.putInt("driver_order_state", 5);
    }

    private void loadTripData() {

        // Cloud engine. Speed and volume are passed as strings.
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, null);
        speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        speechSynthesizer.setParameter(SpeechConstant.SPEED, "50");
        speechSynthesizer.setParameter(SpeechConstant.VOLUME, "100");
        speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // Sets the system stream volume to the saved "current" preference, or 0 when none is
        // stored.
        final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,PreferencesUtils.getInt("current", 0),
              AudioManager.FLAG_PLAY_SOUND);
        JSONObject completeobject = null;
        try {
            // If the file is not JSON, the catch leaves startTime at 0 and distance at 0, because
            // the distance assignment comes after the parse.
            completeobject = new JSONObject(JsonFileUtils.ReadTxtFile());
            Logger.e("complete", completeobject.toString() + "");
            startTime = Long.parseLong(completeobject.optString("starttime"));
            distance=order.getDistance();
            Logger.e("baidudisatance","============="+Float.parseFloat(completeobject.optString("distance")));
    } catch (JSONException e) {
        e.printStackTrace();
    }
    // Rewrites the trip file with the current travelTime, the order's distance and startTime.
    JSONObject obj = new JSONObject();

    if (travelTime != 0) {
        try {
            obj.put("traveltime", travelTime);
            obj.put("distance", distance);
            obj.put("starttime", startTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonFileUtils jt = new JsonFileUtils();
        jt.WriteJson(obj);
    } else {
        try {
            travelTime = System.currentTimeMillis();
            obj.put("traveltime", travelTime);
            obj.put("distance", distance);
            obj.put("starttime", startTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonFileUtils jt = new JsonFileUtils();
        jt.WriteJson(obj);
    }

    //计算得到路程时间
    if (order.getEndtime() != null) {
        travelTime = TimeUtils.getTime(order.getEndtime());
    }
    travelDuration = travelTime - startTime;
    Log.e("time", startTime + "---");
    Log.e("time", travelTime + "");
    Log.e("diance", distance + "");

    mileageView = (TextView) findViewById(R.id.tv_complete_travel_mile);
    startView = (TextView) findViewById(R.id.tv_complete_travel_start);
    endView = (TextView) findViewById(R.id.tv_complete_travel_end);
    timeView = (TextView) findViewById(R.id.tv_complete_travel_time);
    editButton = (Button) findViewById(R.id.btn_edit_blue);
    payButton = (Button) findViewById(R.id.btn_pay_money);


    onlineAmountInput = (EditText) findViewById(R.id.et_pay_online);
    cashAmountInput = (EditText) findViewById(R.id.et_pay);

}

private void showTripSummary() {
    actionBar.setTitle(getResources().getString(R.string.the_trip_ended));
    actionBar.setDisplayHomeAsUpEnabled(false);
    speechSynthesizer.startSpeaking(arrivalPaymentTip, synthListener);
    cashCheck.setChecked(true);
    payLayout.setVisibility(View.VISIBLE);
    // For example, 2350 m gives mile 2.35 and the text "2" KM "350" metres, while 800 m gives
    // "800" metres. The cast applies before %, so the remainder is taken on an int.
    double mile = Double.valueOf(distance) / 1000;

    if (mile >= 1) {
        mileageView.setText((int) mile + getResources().getString(R.string.KM) + (int) distance % 1000 + getResources().getString(R.string.meter));
    } else {
        mileageView.setText((int) distance + getResources().getString(R.string.meter));
    }

    // For example, 5,400,000 ms gives minute 90 and hour 1, shown as 1 hour 30 minutes, while
    // 2,700,000 ms gives 45 minutes. Division truncates toward zero, so the unknown text appears
    // only for durations of -3,600,000 ms or less.
    long minute = travelDuration / 60000;
    long hour = travelDuration / 3600000;
    if (hour >= 1) {
        timeView.setText(((int) hour + getResources().getString(R.string.hour) + (int) minute % 60 + getResources().getString(R.string.minute)));
    } else {
        if (hour == 0) {
            timeView.setText(((int) minute + getResources().getString(R.string.minute)));

        } else {
            timeView.setText(getResources().getString(R.string.Time_unknown));
        }
    }
    startView.setText(order.getStartbuild());
    endView.setText(order.getEndbuild());
}

    /**
     * Accepts anything Double.parseDouble accepts, including exponent forms: "1e3" passes and then
     * counts as 1000.
     */
    private static boolean isNumeric(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void bindListeners() {
        // The two rows switch modes. Online shows moneyLayout and hides payLayout, and cash does
        // the reverse. showTripSummary starts in cash mode.
        onlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineCheck.setChecked(true);
                cashCheck.setChecked(false);
                moneyLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
            }
        });

        cashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineCheck.setChecked(false);
                cashCheck.setChecked(true);
                moneyLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
            }
        });
        // Online payment reads onlineAmountInput, and payButton below does the same for cash with
        // cashAmountInput. Checks run in order: empty, then non-numeric, then over 10000, which is
        // also spoken. Exactly 10000 passes, and zero or negative amounts are caught in
        // showPayConfirm.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String amounttextString = onlineAmountInput.getText().toString();
                if (amounttextString.equals("")) {
                    ToastUtils.show(getResources().getString(R.string.Input_amount_empty_please_input_right_amount));
                } else if (!isNumeric(amounttextString)) {
                    ToastUtils.show(getResources().getString(R.string.please_enter_it_correctly));
                } else if (Double.parseDouble(amounttextString) > 10000) {
                    ToastUtils.show(getResources().getString(R.string.amount_too_large_please_enter_it_correctly));
                    speechSynthesizer.startSpeaking(
                            getResources().getString(R.string.amount_too_large_please_enter_it_correctly), synthListener);
                } else {
                    showPayConfirm(amounttextString, 1);
                }

            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String amounttextString = cashAmountInput.getText().toString();
                if (amounttextString.equals("")) {
                    ToastUtils.show(getResources().getString(R.string.Input_amount_empty_please_input_right_amount));
                } else if (!isNumeric(amounttextString)) {
                    ToastUtils.show(getResources().getString(R.string.please_enter_it_correctly));
                } else if (Double.parseDouble(amounttextString) > 10000) {
                    ToastUtils.show(getResources().getString(R.string.amount_too_large_please_enter_it_correctly));
                    speechSynthesizer.startSpeaking(
                            getResources().getString(R.string.amount_too_large_please_enter_it_correctly), synthListener);
                } else {

                    showPayConfirm(amounttextString, 0);
                }
            }
        });
    }

    /**
     * Every callback is empty. It is passed to each startSpeaking call, and nothing here reacts to
     * speech progress or errors.
     */
    private SynthesizerListener synthListener = new SynthesizerListener() {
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
        public void onBufferProgress(int i, int i1, int i2, String s) {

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


    };

}
