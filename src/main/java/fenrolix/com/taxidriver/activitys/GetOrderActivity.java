/*
 * Shows the pickup screen for an ongoing order and moves it through arrival and trip start over
 * MQTT. The order and passenger come from the intent extras, or from JSON saved in preferences if
 * either extra is missing. Each change is written back by saveOrder so the page can be rebuilt the
 * same way. Button clicks only send requests through MqttService. The screen changes only when the
 * matching confirmation reaches onMqttMessage: arrival sets status 22 and swaps the buttons, start
 * sets 23 and opens OnRoadActivity, and either cancel event returns to WorkActivity.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxidriver.DriverApplication;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.activitys.BaseObserverActivity;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接乘客：到达上车点（110003）、开始行程（110004）后进入行程页，也可以取消订单
 */
@PageTrack(R.layout.activity_get_order)
public class GetOrderActivity extends BaseObserverActivity {
    private PassengerEntity passenger;
    /**
     * Both entities are handed on as parcelable extras to CancelOrderActivity and OnRoadActivity,
     * and mirrored to preferences by saveOrder.
     */
    private OrderEntity order;
    private Button arriveButton;
    private Button startButton;

    /**
     * Shared by the arrive and start buttons. Only failure is shown here, because success is
     * handled when the confirming MQTT event arrives.
     */
    private MqttService.SendCallback sendCallback = new MqttService.SendCallback() {
        @Override
        public void onFailed(int errCode) {
            ToastUtils.show("网络异常，请稍后重试");
        }

        @Override
        public void onSuccess() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passenger = getIntent().getParcelableExtra("ONGOING_PASSENGER_ENTITY");
        order = getIntent().getParcelableExtra("ONGOING_ORDER_ENTITY");
        // 从通知栏或悬浮窗回到本页时没有 extras，取保存的订单
        if (passenger == null || order == null) {
            // Both are replaced together even if only one extra was missing, so the pair always
            // comes from the same saved order.
            order = JSON.parseObject(PreferencesUtils.getString("travel_orderentity"), OrderEntity.class);
            passenger = JSON.parseObject(PreferencesUtils.getString("travel_passengerentity"), PassengerEntity.class);
        }
        // Saving at once means a later return without extras finds this same order, even when it
        // arrived fresh in the intent.
        saveOrder();
        actionBar.setTitle("去接乘客");
        // 从通知栏或悬浮窗回到本页时，先前打开的接乘客页面关掉，只留这一个
        DriverApplication.getInstance().exit();
        DriverApplication.getInstance().addActivity(this);
        // Writes 3 under driver_order_state each time this page is created.
        PreferencesUtils.putInt("driver_order_state", 3);
        ((TextView) findViewById(R.id.get_order_passenger)).setText(passenger.getPhone());
        ((TextView) findViewById(R.id.get_order_start)).setText(order.getStartbuild());
        ((TextView) findViewById(R.id.get_order_end)).setText(order.getEndbuild());
        arriveButton = (Button) findViewById(R.id.get_order_arrive);
        startButton = (Button) findViewById(R.id.get_order_start_trip);
        // Status 22 is the value onMqttMessage sets when arrival is confirmed, so a reopened page
        // for an order that has already arrived shows only the start button.
        showArrived(order.getStatus() == 22);
        arriveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the arrival request only; the buttons switch after MQTT_DRIVER_ARRIVE
                // arrives and passes OrderStateUtils.checkCode.
                MqttService.getInstance().sendDriverArrive(sendCallback, passenger.getPhone(), order.getOrderid(), order.getOrdertype());
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MqttService.getInstance().sendDriverStart(sendCallback, passenger.getPhone(), order.getOrderid(), order.getOrdertype());
            }
        });
        findViewById(R.id.get_order_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call, so it needs no call permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + passenger.getPhone())));
            }
        });
        findViewById(R.id.get_order_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancellation is carried out in CancelOrderActivity. This page stays
                // subscribed while it is in the back stack and closes itself when a cancel event
                // reaches onMqttMessage.
                Intent intent = new Intent(GetOrderActivity.this, CancelOrderActivity.class);
                intent.putExtra("ONGOING_PASSENGER_ENTITY", passenger);
                intent.putExtra("ONGOING_ORDER_ENTITY", order);
                startActivity(intent);
            }
        });
    }

    /**
     * Stores both entities as JSON under the same keys that onCreate reads back when the extras
     * are missing.
     */
    private void saveOrder() {
        PreferencesUtils.putString("travel_orderentity", JSON.toJSONString(order));
        PreferencesUtils.putString("travel_passengerentity", JSON.toJSONString(passenger));
    }

    /**
     * Exactly one of the two buttons is visible: arrive before confirmation, start after it.
     */
    private void showArrived(boolean arrived) {
        arriveButton.setVisibility(arrived ? View.GONE : View.VISIBLE);
        startButton.setVisibility(arrived ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onMqttMessage(String event, byte[] data) {
        // Both the event name and the payload check must pass. If the check fails, the status and
        // buttons stay unchanged and the driver can press again.
        if (event.equals("MQTT_DRIVER_ARRIVE") && OrderStateUtils.checkCode(data)) {
            order.setStatus(22);
            saveOrder();
            showArrived(true);
        } else if (event.equals("MQTT_DRIVER_START") && OrderStateUtils.checkCode(data)) {
            order.setStatus(23);
            try {
                // The start time comes from the event's JSON payload, and optString gives an empty
                // string if the key is absent. A payload that is not JSON only skips the start
                // time; the move to the trip page still happens.
                order.setStarttime(new JSONObject(new String(data)).optString("starttime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Saved before leaving, so the stored copy holds status 23 and the start time, the
            // same as the copy passed to OnRoadActivity.
            saveOrder();
            Intent intent = new Intent(this, OnRoadActivity.class);
            intent.putExtra("ONGOING_PASSENGER_ENTITY", passenger);
            intent.putExtra("ONGOING_ORDER_ENTITY", order);
            startActivity(intent);
            // Finishing here keeps back on the trip page from returning to pickup.
            finish();
        } else if (event.equals("MQTT_DRIVER_CANCEL_ORDER_RESULT") || event.equals("MQTT_DRIVER_PASSENGER_CANCEL")) {
            // The toast tells the two cases apart: the passenger's cancel versus the result of the
            // driver's own cancel request.
            ToastUtils.show(event.equals("MQTT_DRIVER_PASSENGER_CANCEL") ? "乘客已取消订单" : "订单已取消");
            startActivity(new Intent(this, WorkActivity.class));
            finish();
        }
    }

    @Override
    protected String[] getTopics() {
        // Only these four events reach onMqttMessage; any new event handled there must also be
        // listed here.
        return new String[]{"MQTT_DRIVER_ARRIVE", "MQTT_DRIVER_START", "MQTT_DRIVER_CANCEL_ORDER_RESULT", "MQTT_DRIVER_PASSENGER_CANCEL"};
    }

    /**
     * Returning true for KEYCODE_BACK consumes the key before the default handling sees it; every
     * other key goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 接乘客途中不能返回
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
