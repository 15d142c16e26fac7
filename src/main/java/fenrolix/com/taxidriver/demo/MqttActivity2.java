/*
 * Runs a test console for one driver's MQTT session. onCreate starts a background connect that
 * builds the client, connects and subscribes to the driver's inbound topic. It also resolves the
 * outbound topic handles that the buttons publish to. toClick turns each button into a JSON
 * payload and publishes it on the matching topic. Each payload is built from the last known
 * coordinates and the order taken from incoming messages. Incoming messages reach messageArrived,
 * which adds them to the on-screen log and keeps any new order. Location updates overwrite the
 * shared latitude, longitude and locationString fields that the payloads read.
 */
package fenrolix.com.taxidriver.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.event.observer.ChangeObserver;
import fenrolix.com.taxilibrary.event.observer.ObserverRegistry;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.ParcelUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client delivers connection, delivery and message events through the MqttCallbackExtended
 * methods below. These run on the client's own thread, so any view change in them goes through
 * runOnUiThread.
 */
public class MqttActivity2 extends Activity implements MqttCallbackExtended {

    /**
     * Source of the free-text send button. deliveryComplete clears it after any acknowledged
     * publish.
     */
    private EditText messageInput;
    /**
     * Holds the running log, with the newest entry on the first line.
     */
    private TextView logView;
    private ProgressDialog progressDialog;

    /**
     * Stays null until connectMqtt constructs it on a background thread.
     */
    private MqttClient mqttClient;
    /**
     * Shared by the first connect and by reconnectTask, so a reconnect reuses the same credentials
     * and session settings.
     */
    private MqttConnectOptions connectOptions = new MqttConnectOptions();

    /**
     * Publish targets filled in by subscribeTopics. Each topic ends with the same number that is
     * used as the client id.
     */
    private MqttTopic lbsTopic;
    private MqttTopic statusTopic;
    private MqttTopic receiveTopic;
    private MqttTopic cancelTopic;
    private MqttTopic arriveTopic;
    private MqttTopic startTopic;
    private MqttTopic endTopic;
    private MqttTopic payTopic;

    /**
     * The "order" object from the latest op 11 message. The accept, cancel, arrive, start and end
     * buttons do nothing while it is null.
     */
    private JSONObject currentOrder;
    /**
     * Created during field initialisation on the main thread, so it posts to the main looper, and
     * reconnectTask.run executes on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Used only as a Runnable posted to handler. While the client is missing or disconnected, it
     * reschedules itself and hands the blocking connect to a fresh worker thread. Once isConnected
     * is true it stops rescheduling, which ends the loop.
     */
    Thread reconnectTask = new Thread() {
        @Override
        public void run() {
            super.run();
            if (mqttClient == null || !mqttClient.isConnected()) {
                Log.e("MainActivity", "未连接！正在重连。。。。");
                // Scheduled before the attempt, so a failed attempt still leads to another check.
                // A press at 0 s gives checks at 31 s, 62 s and so on until connected.
                handler.postDelayed(this, 31000L);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // connectOptions is assigned at declaration, so in practice only a client
                        // that was never built takes the full connectMqtt path. Otherwise the
                        // existing client reconnects with the saved options.
                        if (mqttClient == null || connectOptions == null) {
                            connectMqtt();
                        } else {
                            try {
                                mqttClient.connect(connectOptions);
                                Log.i("MainActivity", "connect success!");
                                // Runs after every successful reconnect, which resubscribes,
                                // rebuilds the topic handles and registers another location
                                // observer.
                                subscribeTopics();
                            } catch (MqttException e) {
                                e.printStackTrace();
                                Log.e("MainActivity", "error from reconnect");
                            }
                        }
                    }
                }.start();
            }
        }
    };

    /**
     * Default coordinates used until the first location update arrives.
     */
    private Double latitude = 22.542594;
    private Double longitude = 113.948590;
    /**
     * Kept in "longitude,latitude" order, matching the defaults above. The lbs, accept and other
     * payloads send this string as-is.
     */
    private String locationString = "113.94859,22.542594";
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mqtt);
        messageInput = (EditText) findViewById(R.id.editText);
        logView = (TextView) findViewById(R.id.tv);

        // connectMqtt rejects the main thread, so the first connect runs on its own thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                connectMqtt();
            }
        }.start();

        progressDialog = new ProgressDialog(this);
    }

    private void connectMqtt() {
        // A synchronous connect would block the UI, so calling this on the main looper throws
        // instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("do not run this method on main thread!");
        }

        try {
            mqttClient = new MqttClient("tcp://" + HostManager.local("mqtt.example:1883"), "10000000000", new MemoryPersistence());
            // 配置MQTT
            connectOptions.setUserName("driver");
            connectOptions.setPassword("MQTT_PASSWORD_PLACEHOLDER".toCharArray());
            // A non-clean session asks the broker to keep this client id's subscriptions and
            // queued messages across disconnects.
            connectOptions.setCleanSession(false);
            connectOptions.setCleanSession(false);
            mqttClient.setCallback(this);
            // connectWithResult blocks until connected or throws MqttException. Reaching the
            // following lines therefore means the connection is up.
            IMqttToken token = mqttClient.connectWithResult(connectOptions);
            token.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    Logger.e("MainActivity", "connectWithResult  onSuccess");
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    Logger.e("MainActivity", "connectWithResult  onFailure");
                }
            });

            Logger.i("MainActivity", "connect success!");
            // Subscribing requires a connected client, so it comes after the connect.
            subscribeTopics();
        } catch (MqttException e) {
            e.printStackTrace();
            Logger.e("MainActivity", "error from init, " + e.toString());
        }
    }

    /**
     * Adds the text above the existing log text. It posts to the UI thread because callers include
     * the MQTT callback thread and worker threads.
     */
    private void appendLog(String log){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String history = logView.getText().toString();
                logView.setText(log+"\n"+history);
            }
        });
    }

    /**
     * 发布消息
     */
    private void publishMessage(String message, int qos, boolean retained) {
        // Returns silently when disconnected or when the message is null or empty, so nothing is
        // published or logged as an error.
        if (!mqttClient.isConnected() || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            // Free-text messages go out on startTopic, the same topic the start button uses.
            startTopic.publish(message.getBytes(), qos, retained);
        } catch (MqttException e) {
            e.printStackTrace();
            Log.e("MainActivity", "error from publish message");
        }
    }

    /**
     * 订阅主题
     */
    private void subscribeTopics() throws MqttException {
        // 订阅主题
        mqttClient.subscribe("fenrolix/driver/10000000000");
        // getTopic only creates local publish handles and subscribes to nothing. Server replies
        // arrive through the single subscription above.
        statusTopic = mqttClient.getTopic("fenrolix/dserver/status/10000000000");
        lbsTopic = mqttClient.getTopic("fenrolix/dserver/lbs/10000000000");
        receiveTopic = mqttClient.getTopic("fenrolix/dserver/receive/10000000000");
        cancelTopic = mqttClient.getTopic("fenrolix/dserver/cancel/10000000000");
        arriveTopic = mqttClient.getTopic("fenrolix/dserver/arrive/10000000000");
        startTopic = mqttClient.getTopic("fenrolix/dserver/start/10000000000");
        endTopic = mqttClient.getTopic("fenrolix/dserver/end/10000000000");
        payTopic = mqttClient.getTopic("fenrolix/dserver/pay/10000000000");

        // 注册位置监听
        registerLocationObserver();
    }

    /**
     * Listens for "LBS_GAODE_LOCATION_CHANGE" events, whose data is a parcelled MyLocation. If
     * unmarshalling yields null, the previous coordinates stay.
     */
    private void registerLocationObserver(){

        ObserverRegistry.getInstance()
                .registerObserver(new ChangeObserver() {
                    @Override
                    public void onChange(String observer, byte[] data) {
                        final MyLocation location = ParcelUtil.unmarshall(data, MyLocation.CREATOR);
                        if (location != null) {
                            latitude = location.getLat();
                            longitude = location.getLon();
                            // For lat 22.5 and lon 113.9 this gives "113.9,22.5", matching the
                            // default string's order.
                            locationString = String.valueOf(longitude) + "," + String.valueOf(latitude);
                        }
                    }
                }, new String[]{"LBS_GAODE_LOCATION_CHANGE"});
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        Logger.d("MainActivity", "============connectComplete======================");
    }

    @Override
    public void connectionLost(Throwable throwable) {
        // Logs the message, reason code and cause. The cast assumes the lost-connection cause is
        // an MqttException.
        Logger.e("MainActivity", "Connection lost with cause \"" + throwable.getMessage() + "\" Reason code "
                + ((MqttException) throwable).getReasonCode() + "\" Cause \"" + ((MqttException) throwable).getCause() + "\"");
        throwable.printStackTrace();
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        try {
            // Fires once the broker acknowledges a publish at its QoS. The input is cleared for
            // every acknowledged publish, not only for the send button.
            Log.e("MainActivity", "message send ok!" + "  token：" + token.hashCode() + "  MessageId：" + token.getMessageId());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messageInput.setText("");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("MainActivity", "error from deliveryComplete");
        }
    }

    /**
     * Returns false when there is no active network. Otherwise it reports whether that network is
     * available.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Blocks until ping exits, so it must not run on the main thread. A null host falls back to a
     * fixed default host, and "-c 3" sends three echo requests. Only an exit status of 0 makes the
     * result true. An IOException or an interrupt leaves it false.
     */
    public boolean isNetworkReachable(String ip) {

        boolean result = false;
        try {
            if (ip == null) {
                ip = "www.baidu.com";
            }
            // the host is passed as a single argument so it cannot add options
            Process p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "3", "-w", "100", ip});
            int status = p.waitFor();
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            if (status == 0) {
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void messageArrived(String topic, MqttMessage msg) {
        // subscribe后得到的消息会执行到这里面
        String body = new String(msg.getPayload());
        appendLog("receive("+topic+")：" + body);
        Logger.e("MainActivity", "receive("+topic+")：" + body);

        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject object = new JSONObject(body);
                // optInt returns 0 for a missing or non-numeric field, so only messages with code
                // 1 are acted on. {"code":1,"op":11,"order":{...}} stores the order, while
                // {"code":0,"op":11} is only logged.
                int code = object.optInt("code");
                int op = object.optInt("op");
                if (code == 1) {
                    switch (op) {
                        case 11:
                            Logger.d("MainActivity","来订单了");
                            // optJSONObject returns null when "order" is absent, which clears
                            // currentOrder and disables the order buttons.
                            currentOrder = object.optJSONObject("order");
                            break;
                        case 22:
                            Logger.d("MainActivity","接单成功");
                            break;
                        case 21:
                            Logger.d("MainActivity","司机位置上传成功");
                            break;
                        case 23:
                            Logger.d("MainActivity","取消订单成功");
                            break;
                        case 28:
                            Logger.d("MainActivity","司机状态改变");
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending reconnect checks so the retry loop does not outlive the activity. A
        // worker thread that has already started still runs to its end.
        handler.removeCallbacks(reconnectTask);
        if (mqttClient != null) {
            try {
                mqttClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击事件
     */
    public void toClick(View view) {
        // Every case first checks the connection and writes "--未连接--" to the log instead of
        // publishing.
        switch (view.getId()) {
            case R.id.btn_mqtt_test_connect:
                handler.post(reconnectTask);
                break;
            case R.id.btn_mqtt_test_online:
                if (!mqttClient.isConnected()) {
                    appendLog("--未连接--");
                    return;
                }
                // The online payload carries status 1 with the current coordinates. The offline
                // button sends the same shape with status -1.
                final HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("status", 1);
                hashMap.put("lon", longitude);
                hashMap.put("lat", latitude);
                final String text = new JSONObject(hashMap).toString();
                Logger.d("MainActivity", "send: " + text);
                // Publishing runs on a worker thread. The log line below is written immediately,
                // before delivery is known.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        try {
                            // QoS 2 requests exactly-once delivery. The listener only logs whether
                            // the delivery succeeded.
                            IMqttDeliveryToken token = statusTopic.publish(text.getBytes(), 2, false);
                            token.setActionCallback(new IMqttActionListener() {
                                @Override
                                public void onSuccess(IMqttToken asyncActionToken) {
                                    Logger.i("MainActivity", "send message onSuccess");
                                }

                                @Override
                                public void onFailure(IMqttToken asyncActionToken,
                                                      Throwable exception) {
                                    Logger.i("MainActivity", "send message onFailure");
                                }
                            });
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                appendLog("send: "+text);
                break;
            case R.id.btn_mqtt_test_offline:
                if (!mqttClient.isConnected()) {
                    appendLog("--未连接--");
                    return;
                }
                final HashMap<String, Object> hashMap2 = new HashMap<>();
                hashMap2.put("status", -1);
                hashMap2.put("lon", longitude);
                hashMap2.put("lat", latitude);
                final String text2 = new JSONObject(hashMap2).toString();
                Logger.d("MainActivity", "send: " + text2);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        try {
                            statusTopic.publish(text2.getBytes(), 2, false);
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                appendLog("send: "+text2);
                break;
            case R.id.btn_mqtt_test_lbs:
                if (!mqttClient.isConnected()) {
                    appendLog("--未连接--");
                    return;
                }
                // Sends a one-element list holding the "longitude,latitude" string plus the
                // current time in milliseconds. It uses QoS 0 and is published directly on the UI
                // thread.
                List<String> locations = new ArrayList<>();
                locations.add(locationString);
                HashMap<String, Object> map = new HashMap<>();
                map.put("location", locations);
                map.put("time", System.currentTimeMillis());

                String body = new JSONObject(map).toString();
                try {
                    lbsTopic.publish(body.getBytes(), 0, false);
                    appendLog("lbs: "+body);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_mqtt_test_accept:
                if (!mqttClient.isConnected()) {
                    appendLog("--未连接--");
                    return;
                }
                // Order actions need an order from an op 11 message. Without one, the click only
                // writes a debug line.
                if (currentOrder == null) {
                    Logger.d("MainActivity", "--------------------");
                    return;
                }

                JSONObject acceptObject = new JSONObject();
                try {
                    acceptObject.put("loc", locationString);
                    acceptObject.put("phone", currentOrder.optString("phone"));
                    // The wait time is a fixed 5. optString yields "" for a missing phone or id,
                    // and that empty string is still sent.
                    acceptObject.put("minute", 5);
                    acceptObject.put("order", currentOrder.optString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String acceptString = acceptObject.toString();
                try {
                    receiveTopic.publish(acceptString.getBytes(), 2, false);
                    appendLog("receive: "+acceptString);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_mqtt_test_cancel:
                if (!mqttClient.isConnected()) {
                    appendLog("--未连接--");
                    return;
                }
                if (currentOrder == null) {
                    Logger.d("MainActivity", "--------------------");
                    return;
                }
                JSONObject cancelObject = new JSONObject();
                try {
                    cancelObject.put("phone", currentOrder.optString("phone"));
                    cancelObject.put("order", currentOrder.optString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String cancelString = cancelObject.toString();
                try {
                    Logger.d("MainActivity", "cancel: " + cancelString);
                    cancelTopic.publish(cancelString.getBytes(), 2, false);
                    appendLog("cancel: "+cancelString);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_mqtt_test_arrive:
                if (!mqttClient.isConnected()) {
                    appendLog("--未连接--");
                    return;
                }
                if (currentOrder == null) {
                    Logger.d("MainActivity", "--------------------");
                    return;
                }
                JSONObject arriveObject = new JSONObject();
                try {
                    arriveObject.put("phone", currentOrder.optString("phone"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String arriveString = arriveObject.toString();
                try {
                    arriveTopic.publish(arriveString.getBytes(), 2, false);
                    appendLog("cancel: "+arriveString);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_mqtt_test_start:
                if (!mqttClient.isConnected()) {
                    appendLog("--未连接--");
                    return;
                }
                if (currentOrder == null) {
                    Logger.d("MainActivity", "--------------------");
                    return;
                }
                JSONObject startObject = new JSONObject();
                try {
                    startObject.put("phone", currentOrder.optString("phone"));
                    startObject.put("order", currentOrder.optString("id"));
                    startObject.put("lon", longitude);
                    startObject.put("lat", latitude);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String startString = startObject.toString();
                try {
                    startTopic.publish(startString.getBytes(), 2, false);
                    appendLog("start: "+startString);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_mqtt_test_end:
                if (!mqttClient.isConnected()) {
                    appendLog("--未连接--");
                    return;
                }
                if (currentOrder == null) {
                    Logger.d("MainActivity", "--------------------");
                    return;
                }
                JSONObject endObject = new JSONObject();
                try {
                    endObject.put("phone", currentOrder.optString("phone"));
                    endObject.put("order", currentOrder.optString("id"));
                    endObject.put("lon", longitude);
                    endObject.put("lat", latitude);
                    // The trip distance is a fixed 50.
                    endObject.put("distance", 50);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String endString = endObject.toString();
                try {
                    endTopic.publish(endString.getBytes(), 2, false);
                    appendLog("end: "+endString);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_mqtt_test_pay:
                if (!mqttClient.isConnected()) {
                    appendLog("--未连接--");
                    return;
                }
                // Only the connection check runs for the pay button.
                break;
            case R.id.btn_mqtt_test_send:
                if (!mqttClient.isConnected()) {
                    appendLog("--未连接--");
                    return;
                }
                // Empty input is ignored. Otherwise the message is published off the UI thread and
                // the input is cleared later by deliveryComplete.
                final String message = messageInput.getText().toString();
                if (!message.isEmpty()) {
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            publishMessage(message, 2, false);
                        }
                    }.start();
                    appendLog("send: "+message);
                }
                break;
        }
    }
}
