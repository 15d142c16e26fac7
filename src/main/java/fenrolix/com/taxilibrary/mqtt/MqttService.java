/*
 * Keeps one shared MQTT connection for the taxi passenger, taxi driver and bus passenger clients.
 * It turns each app action into a JSON message published on a server topic keyed by
 * AppConfig.phone, and turns server messages into named EventNotifier events. Most senders follow
 * one path: if the client is not connected, they call connect with a ConnectCallback that repeats
 * the same call once connect succeeds; otherwise they check their arguments, build the JSON, and
 * hand it to sendMessage, which publishes on a new thread and reports back through SendCallback on
 * the main thread. connect builds the client on first use from HostManager and AppConfig,
 * connects, then runs subscribeTopics to subscribe and cache the outbound topics; disconnect
 * clears the client so the next connect builds a new one. Incoming traffic reaches messageArrived,
 * which picks a handler first by topic and then by the op field, so AppConfig.phone and
 * AppConfig.clientType must be set before connecting.
 */
package fenrolix.com.taxilibrary.mqtt;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.bean.FenrolixClient;
import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;
import fenrolix.com.taxilibrary.event.EventNotifier;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

import java.io.UnsupportedEncodingException;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MqttCallbackExtended so that Paho calls connectComplete, connectionLost,
 * messageArrived and deliveryComplete on this singleton, which connect registers as the client
 * callback when it builds the client.
 */
public class MqttService implements MqttCallbackExtended  {
    /**
     * Null until the first connect thread builds it, and null again after disconnect finishes;
     * isConnected and isConnecting both treat a null client as not connected.
     */
    private MqttClient client;
    /**
     * Outbound topic handles, filled by subscribeTopics after each successful connect and all
     * keyed by AppConfig.phone; they stay null before the first connect, and sendMessage then
     * looks the topic up again from the client.
     */
    private MqttTopic  passengerTopic, driverTopic, testTopic, busTopic;
    private MqttConnectOptions connectOptions;
    /**
     * Set while a connect thread holds the lock on this object and cleared when that thread
     * finishes its attempt, whether it succeeded or caught an MqttException.
     */
    private boolean connecting = false;
    private boolean needReconnect = false;
    private static MqttService instance;
    /**
     * Bound to the main looper; every ConnectCallback and SendCallback result goes through it, so
     * callers get results on the main thread even though connecting and publishing run on worker
     * threads.
     */
    private Handler mainHandler;
    private Application application;

    private MqttService() {
        connectOptions = new MqttConnectOptions();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily creates the single instance; connect later registers this same object as the Paho
     * callback, so events and sends all go through one shared object.
     */
    public static MqttService getInstance() {
        if (instance == null) {
            instance = new MqttService();
        }
        return instance;
    }

    public void initContext(Application application) {
        this.application = application;
    }

    /**
     * 连接MQTT,连接初始化完成后会收到MQTT_CONNECTED通知
     */
    public void connect(@Nullable final ConnectCallback callback) {
        // When already connected, success is still delivered through the main-thread handler
        // rather than called inline, so the callback always runs after connect returns.
        if (isConnected()) {
            Logger.d("MqttService", "mqtt is connect");
            notifyConnectResult(callback, true);
        } else {
            // The phone number is the client id for both taxi client types and part of every topic
            // name, so without it connect reports failure at once and starts no thread.
            if(TextUtils.isEmpty(AppConfig.phone)){
                Logger.d("MqttService", "乘客手机号码未知");
                notifyConnectResult(callback, false);
                return;
            }
            // Paho's blocking connect cannot run on the caller's thread, so the whole attempt runs
            // on a fresh thread and the result comes back through notifyConnectResult.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Locking on the service makes overlapping connect calls run one after the
                    // other; a later one finds the client already built and, if the earlier
                    // attempt connected, skips client.connect but still subscribes again and
                    // reports success.
                    synchronized (MqttService.this) {
                    connecting = true;
                    try {
                        // The client is built only when none exists, so the credentials, client id
                        // and host chosen here stay in effect for every later connect until
                        // disconnect sets the client back to null.
                        if (client == null)
                        {
                            //将client初始化
                            connectOptions.setUserName(HostManager.getInstance().getMqttName());//名字
                            connectOptions.setPassword(HostManager.getInstance().getMqttPassword().toCharArray());
                            // Both taxi client types use the passenger or driver phone as client
                            // id, while bus passengers use HostManager's client id;
                            // MemoryPersistence keeps in-flight message state in memory only, so
                            // it does not survive a process restart.
                            if(AppConfig.clientType == FenrolixClient.TAXI_DRIVER) {
                                client = new MqttClient("tcp://" + HostManager.getInstance().getMqttHost(), AppConfig.phone, new MemoryPersistence());
                            }
                            else if(AppConfig.clientType == FenrolixClient.TAXI_PASSENGER){
                                client = new MqttClient("tcp://" + HostManager.getInstance().getMqttHost(), AppConfig.phone, new MemoryPersistence());
                            }
                            else if(AppConfig.clientType == FenrolixClient.BUS_PASSENGER){
                                client = new MqttClient("tcp://" + HostManager.getInstance().getMqttHost(), HostManager.getInstance().getMqttClientid(), new MemoryPersistence());
                            }
                            Logger.sd("MqttService","MQTT HOST: " + HostManager.getInstance().getMqttHost() + " name=" + HostManager.getInstance().getMqttName() + " pwd=" + "***" + " clinetId=" + AppConfig.phone);
                            // With a clean session the broker keeps no subscriptions between
                            // connections, which is why subscribeTopics runs after every connect,
                            // including the ones started from connectionLost; keepalive is 30
                            // seconds.
                            connectOptions.setCleanSession(true);
                            connectOptions.setKeepAliveInterval(30);
                            // getInstance returns this same singleton here, so the registered
                            // callback is the object running this code.
                            client.setCallback(MqttService.this.getInstance());
                        }
                        // client.connect blocks until the broker answers; a refusal or timeout
                        // arrives as MqttException and ends in the catch below, which reports
                        // failure.
                        if (!isConnected()) {
                            client.connect(connectOptions);
                        }
                        // Topics are subscribed and cached before success is reported, because the
                        // usual ConnectCallback retries a send right away, and that send needs
                        // passengerTopic, driverTopic or busTopic to be set.
                        if (isConnected()) {
                            subscribeTopics();
                            notifyConnectResult(callback, true);
                        }
                    } catch (MqttException e) {
                        e.printStackTrace();
                        notifyConnectResult(callback, false);
                    }
                    connecting = false;
                    }
                }
            }.start();
        }
    }

    /**
     * Paho calls this after every successful connection, so MQTT_CONNECTED is also raised after
     * each reconnect started from connectionLost, not only after the first connect.
     */
    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        EventNotifier.getInstance().notifyChange("MQTT_CONNECTED");
        Logger.sd("MqttService", "===============mqtt connectComplete=============");
    }

    @Override
    public void connectionLost(Throwable cause) {
        // The cause is cast to MqttException here and in the switch below, so the logging and the
        // reason-code dispatch both assume Paho hands over that type.
        Logger.sd("MqttService","Connection lost with cause \"" + cause.getMessage() + "\" Reason code " + ((MqttException) cause).getReasonCode() + "\" Cause \"" + ((MqttException) cause).getCause() + "\"");
        cause.printStackTrace();
        //mqtt 连接断开
        switch (((MqttException) cause).getReasonCode()) {
            // Reason code 32000 raises SYSTEM_NETWORK_ERROR and then falls through into default,
            // so it also raises MQTT_CONNECT_LOST and reconnects; the position of the default
            // label does not matter, because Java matches the cases by value.
            case 32000:
                EventNotifier.getInstance().notifyChange("SYSTEM_NETWORK_ERROR");
                // 继续按连接断开处理
            default:
                // connect(null) starts a reconnect with no callback; success is then seen only
                // through the MQTT_CONNECTED event raised by connectComplete, and failure only in
                // the log.
                EventNotifier.getInstance().notifyChange("MQTT_CONNECT_LOST");
                connect(null);
                break;
            // Reason codes 32109 and 32110 raise MQTT_LOGOUT only and start no reconnect, unlike
            // every other code.
            case 32109:
            case 32110:
                EventNotifier.getInstance().notifyChange("MQTT_LOGOUT");
                break;
        }
    }

    /**
     * Called when delivery for a message has been completed, and all
     * acknowledgments have been received.
     *
     * @param token the delivery token associated with the message.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    public boolean isNeedReconnect() {
        return needReconnect;
    }

    public void setNeedReconnect(boolean needReconnect) {
        this.needReconnect = needReconnect;
    }

    //---------------------------------------bus--------------------------------------

    /**
     * 订阅 线路
     * @param lineId
     */
    public void subscribeLine(final String lineId, final MqttService.SendCallback callback) {
        // When not connected, the request is parked in a ConnectCallback: on success the same
        // method runs again with the same arguments, and on failure the caller gets error code 1;
        // this pattern repeats in the senders below.
        if (!isConnected()) {
            connect(new MqttService.ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "registerListenerBusLocations reconnect ok!");
                    // The retry runs on the main thread, because connect posts onSuccess through
                    // mainHandler; it checks isConnected again before building the message.
                    subscribeLine(lineId, callback);
                }

                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (TextUtils.isEmpty(lineId)) {
            // An empty line id fails with code 3 before anything is sent; the retry above does not
            // reach this point until a connection exists.
            notifySendResult(callback, false, 3);
        } else {
            // Bus messages share one envelope: op is a path string, token comes from the logged-in
            // account, version is "0", and data carries the payload as a serialized JSON string
            // rather than a nested object, for example "{\"lineId\":\"12\"}".
            JSONObject object = new JSONObject();
            // Any exception while building the envelope is only printed, and the message is still
            // sent with whatever fields were added before it.
            try {
                object.put("op", "/app/subscribe/line");
                object.put("token", AppConfig.account.token);
                object.put("version", "0");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lineId", lineId);
                object.put("data", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String msg = object.toString();
            Logger.d("MqttService", "订阅路线→" + msg);
            // Bus requests go out on busTopic at QoS 2.
            sendMessage(busTopic, 2, msg, callback);
        }
    }

    /**
     * Uses the same op string as subscribeLine, so the two messages differ only in data; the
     * emptiness check uses the non-short-circuit operator, so all four fields are tested, and any
     * one empty field gives code 3.
     */
    public void subscribeDriverLocation(final String busId, final String lat, final String lon, final String lineId, final MqttService.SendCallback callback){
        if (!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "registerListenerBusLocations reconnect ok!");
                    subscribeDriverLocation(busId, lat, lon, lineId, callback);
                }

                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (TextUtils.isEmpty(busId) | TextUtils.isEmpty(lon) | TextUtils.isEmpty(lat) |TextUtils.isEmpty(lineId)) {
            notifySendResult(callback, false, 3);
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("op", "/app/subscribe/line");
                object.put("token", AppConfig.account.token);
                object.put("version", "0");
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("busId", busId);
                jsonObject2.put("lat", lat);
                jsonObject2.put("lon", lon);
                // busLocationList holds a single location object serialized to a string, which is
                // then serialized again as part of data, so the receiver sees two layers of
                // encoding.
                jsonObject.put("busLocationList", jsonObject2.toString());
                jsonObject.put("lineId", lineId);
                object.put("data", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String msg = object.toString();
            Logger.d("MqttService", "订阅司机位置信息→" + msg);
            sendMessage(busTopic, 2, msg, callback);
        }
    }

    /**
     * Sends the same request as unsubscribeLines for this one line id.
     */
    public void unsubscribeLine(String lineId,final MqttService.SendCallback callback){
        ArrayList<String> lineIds = new ArrayList<>();
        lineIds.add(lineId);
        unsubscribeLines( lineId, callback);
    }

    /**
     * Sends op /app/notsubscribe/line for one line id per call; an empty id fails with code 3.
     */
    public void unsubscribeLines(final String lineId,final MqttService.SendCallback callback) { //取消订阅也只需要单个的，根据lineId取消订阅对应的线路
        if (!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "registerListenerBusLocations reconnect ok!");
                    unsubscribeLines(lineId, callback);
                }

                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (TextUtils.isEmpty(lineId)) {
            notifySendResult(callback, false, 3);
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("token", AppConfig.account.token);//token
                object.put("op", "/app/notsubscribe/line");
                object.put("version", "0");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lineId", lineId);
                object.put("data", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String msg = object.toString();
            Logger.d("MqttService", "取消订阅路线→" + msg);
            sendMessage(busTopic, 2, msg, callback);
        }
    }

    //----------------------------------------------下行------------------------------------------------
//    OP码
//    100001:发送订单
//    100002:发送取消订单
//    100003:发送支付结果
//    100004:获取订单状态
//    110001:司机位置信息
//    110002:司机接单
//    110003:司机到达
//    110004:开始行程
//    110005:行程结束
//    110006:请求支付
//    110007:司机状态改变
//    110008:取消接单
//    110009:司机获取订单状态
//    110010:预约单列表
//    110011:司机专车行程结束

    /**
     * 给叫车服务器发送订单信息
     * @param orderid
     * @param driverphone
     * @param costdistance
     * @param tip
     * @param boardingtime      //用车时间
     * @param ordertype
     * @param startlocation
     * @param endlocation
     */
    public void sendPassengerOrder(final String orderid, final String driverphone, final double costdistance, final double tip, final String boardingtime,final int ordertype, final MyLocation startlocation, final MyLocation endlocation,  final String category, final SendCallback callback) {
        // Builds an op 100001 order; it reconnects first if needed, and the retry re-enters with
        // the same arguments.
        if (!isConnected()) {
            final String finalDriverphone = driverphone;
            final String finalCategory = category;
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendPassengerOrder reconnect ok!");
                    sendPassengerOrder(orderid, finalDriverphone, costdistance, tip, boardingtime,ordertype, startlocation, endlocation, finalCategory, callback);
                }

                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (startlocation == null || endlocation == null || TextUtils.isEmpty(AppConfig.cityCode)) {
            // The order needs both endpoints and AppConfig.cityCode; if any is missing, the result
            // is code 3 and nothing is published.
            notifySendResult(callback, false, 3);
        } else {
            JSONObject jsonObject = new JSONObject();
            // Coordinates, startdistrict, enddistrict, street and street number come from each
            // point's gcjLocation(), while road, building, province, city and district come from
            // the location objects as passed in, so district and startdistrict may differ.
            MyLocation startGcjLocation = startlocation.gcjLocation();
            MyLocation endGcjLocation = endlocation.gcjLocation();
            try {
                jsonObject.put("op", 100001);
                jsonObject.put("startlat", startGcjLocation.getLat());
                jsonObject.put("startlon", startGcjLocation.getLon());

                jsonObject.put("endlat", endGcjLocation.getLat());
                jsonObject.put("endlon", endGcjLocation.getLon());

                jsonObject.put("startroad", startlocation.getRoad());
                jsonObject.put("startbuild", startlocation.getBuild());
                jsonObject.put("endroad", endlocation.getRoad());
                jsonObject.put("endbuild", endlocation.getBuild());

                // An empty or null category goes out as "0", so the key is always present.
                jsonObject.put("category", TextUtils.isEmpty(category) ? "0" : category);
                jsonObject.put("province", startlocation.getProvince());
                jsonObject.put("city", startlocation.getCity());
                jsonObject.put("district", startlocation.getDistrict());

                jsonObject.put("startdistrict", startGcjLocation.getDistrict());
                jsonObject.put("enddistrict", endGcjLocation.getDistrict());
                jsonObject.put("street", startGcjLocation.getStreet());
                jsonObject.put("streetnum", startGcjLocation.getStreetNumber());

                jsonObject.put("citycode", AppConfig.cityCode);
                jsonObject.put("passenid", AppConfig.userId);
                jsonObject.put("orderid", orderid);
                // A null driver phone becomes an empty string, so the driverphone key is always in
                // the message.
                jsonObject.put("driverphone", driverphone == null ? "" : driverphone);
                jsonObject.put("distance", costdistance);
                jsonObject.put("tip", tip);
                // The boarding time is added only when it is non-empty and not "0"; for example,
                // "0" leaves the key out entirely rather than sending it.
                if(!TextUtils.isEmpty(boardingtime) && !"0".equals(boardingtime)) {
                    jsonObject.put("boardingtime", boardingtime);
                }
                jsonObject.put("ordertype", ordertype);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            NetworkUtils.encodeContentForUrl(msg);
            Logger.sd("MqttService", "乘客下单→" + msg);
            // Passenger requests go to passengerTopic; new orders and cancellations use QoS 0,
            // while payments and status queries use QoS 2.
            sendMessage(passengerTopic, 0, msg, callback);
        }
    }

    /**
     *  乘客取消订单
     * @param orderid
     * @param driverphone   司机手机号
     * @param ordertype
     * @param callback
     */
    public void sendPassengerCancelOrder(final String orderid, final int ordertype,final String driverphone, final SendCallback callback){
        if (!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendPassengerCancelOrder reconnect ok!");
                    sendPassengerCancelOrder(orderid,ordertype,driverphone, callback);
                }
                @Override
                public void onFailed() {
                    // This method calls the callback directly instead of using notifySendResult,
                    // so callback must not be null, and the failure runs on whichever thread
                    // reaches this branch.
                    callback.onFailed(1);
                    Logger.e("MqttService", "sendPassengerCancelOrder reconnect error!");
                }
            });
        }else if(TextUtils.isEmpty(orderid)){
            // An empty order id gives code 3, passed straight to the callback on the calling
            // thread.
            callback.onFailed(3);
        }else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("op", 100002);
                jsonObject.put("orderid", orderid);
                jsonObject.put("ordertype",ordertype);
                jsonObject.put("driverphone", driverphone);
                jsonObject.put("passenid", AppConfig.userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.sd("MqttService", "乘客取消订单→"+msg);
            sendMessage(passengerTopic, 0, msg, callback);
        }
    }

    /**
     * 乘客向服务器发送支付信息
     * @param orderid
     * @param ordertype
     * @param driverphone   司机手机号
     * @param price   支付金额
     * @param paytype   支付方式
     * @param couponid  优惠券id
     * @param callback
     */
    public void sendPassengerPay(final String orderid, final int ordertype,final String driverphone,final String price, final String paytype,final String couponid, final SendCallback callback) {
        if (!isConnected()) {
            final String finalDriverphone = driverphone;
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendPassengerPay reconnect ok!");
                    sendPassengerPay(orderid, ordertype, finalDriverphone, price, paytype, couponid, callback);
                }
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (TextUtils.isEmpty(orderid) || TextUtils.isEmpty(driverphone) || TextUtils.isEmpty(paytype)) {
            // Only order id, driver phone and pay type are required; price and couponid go out as
            // given, and a null value makes put drop that key.
            notifySendResult(callback, false, 3);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("op", 100003);
                jsonObject.put("orderid", orderid);
                jsonObject.put("ordertype", ordertype);
                jsonObject.put("driverphone", driverphone == null ? "" : driverphone);
                jsonObject.put("price", price);
                jsonObject.put("paytype", paytype);
                jsonObject.put("passenid", AppConfig.userId);
                jsonObject.put("couponid", couponid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.sd("MqttService", "乘客请求扣款→" + msg);
            // Payment requests are sent at QoS 2 on passengerTopic.
            sendMessage(passengerTopic, 2, msg, callback);
        }
    }

    /**
     * 司机向服务器发送到达消息
     * @param phone 乘客手机号
     * @param orderid
     * @param ordertype
     * @param callback
     */
    public void sendDriverArrive(final MqttService.SendCallback callback,final  String phone,final  String orderid,final  int ordertype){
        if (!isConnected()) {
            connect(new MqttService.ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendDriverArrive reconnect ok!");
                    sendDriverArrive(callback,phone, orderid, ordertype);
                }
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (TextUtils.isEmpty(phone)) {
            // Only the passenger phone is checked; an empty order id is still sent.
            notifySendResult(callback, false, 3);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("op", 110003);
                jsonObject.put("phone", phone);
                jsonObject.put("driverid", AppConfig.userId);
                jsonObject.put("orderid",orderid);
                jsonObject.put("ordertype",ordertype);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.sd("MqttService", "司机到达→" + msg);
            // Driver requests go to driverTopic; most use QoS 0, while order-status queries and
            // driver cancellations use QoS 2.
            sendMessage(driverTopic, 0, msg, callback);
        }
    }

    /**
     * 司机接单
     * @param ordertype
     * @param phone
     * @param orderid 订单id
     * @param time
     * @param callback
     */
    public void sendDriverReceive(final int ordertype, final String phone, final String orderid, final String time, final SendCallback callback) {
        if (!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendDriverReceive reconnect ok!");
                    sendDriverReceive(ordertype, phone, orderid, time, callback);
                }
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(orderid)) {
            // Both the passenger phone and the order id must be non-empty, or the result is code
            // 3.
            notifySendResult(callback, false, 3);
        } else {
            // Because the map is HashMap<String,String>, every value, including op and ordertype,
            // is serialized as a JSON string, for example "op":"110002", whereas most other
            // senders put op as a number.
            HashMap<String, String> map = new HashMap<>();
            map.put("op", String.valueOf(110002));
            map.put("driverid", AppConfig.userId);
            map.put("phone", phone);
            map.put("orderid", orderid);
            map.put("time", time);
            map.put("ordertype", "" + ordertype);
            String msg = new JSONObject(map).toString();
            Logger.sd("MqttService", "司机接单→" + msg);
            sendMessage(driverTopic, 0, msg, callback);
        }
    }

    /**
     * 司机向服务器发送开始行程
     * @param callback
     * @param phone 乘客手机号
     * @param orderid 订单id
     * @param ordertype
     */
    public void sendDriverStart(final MqttService.SendCallback callback, final String phone, final String orderid, final int ordertype ) {
        if (!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendDriverStart reconnect ok!");
                    sendDriverStart(callback, phone, orderid, ordertype);
                }
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (TextUtils.isEmpty(phone)) {
            // The empty-phone failure calls onFailed directly when a callback exists, instead of
            // posting it through mainHandler.
            if (callback != null) {
                callback.onFailed(3);
            }
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("op", 110004);
                jsonObject.put("driverid", AppConfig.userId);
                jsonObject.put("phone", phone);
                jsonObject.put("orderid", orderid);
                jsonObject.put("ordertype",ordertype);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.sd("MqttService", "司机开始行程→" + msg);
            sendMessage(driverTopic, 0, msg, callback);
        }
    }

    /**
     *
     * @param location 司机当前的位置点
     * @param passengerPhone 乘客手机号
     * @param status
     * @param remainingDistance
     * @param remainingTime
     * @param callback
     */
    public void sendDriverLocation(SendCallback callback, String location, @Nullable String passengerPhone, int status, int remainingDistance, int remainingTime) {
        // Wraps the single location in a one-element list and sends distance "0" and an empty
        // boarding time along with the given remaining distance and time.
        List<String> locations = new ArrayList<>();
        locations.add(location);
        sendDriverLocations(callback, locations, passengerPhone, status, "0", "", remainingDistance, remainingTime);
    }

    /**
     *  司机上传当前位置（不带乘客手机号）
     * @param callback
     * @param location
     * @param status
     */
    public void sendDriverLocation(MqttService.SendCallback callback, String location, int status) {
        // Like the overload above, but also sends an empty passenger phone and zeros for remaining
        // distance and time.
        List<String> locations = new ArrayList<>();
        locations.add(location);
        sendDriverLocations(callback, locations, "", status, "0", "", 0, 0);
    }

    /**
     * 司机向服务器上传自己的位置。
     *
     * @param callback
     * @param locations
     * @param passengerPhone
     * @param status
     * @param distance
     * @param boardingtime
     * @param remainingDistance
     * @param remainingTime
     */
    public void sendDriverLocations(final SendCallback callback, final List<String> locations, @Nullable final String passengerPhone, final int status, final String distance, final String boardingtime, final int remainingDistance, final int remainingTime) {
        if (!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendDriverLocationToServer reconnect ok!");
                    sendDriverLocations(callback, locations, passengerPhone, status, distance, boardingtime, remainingDistance, remainingTime);
                }
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (locations == null || locations.size() == 0) {
            // A null or empty location list gives code 3; an empty list is not sent as an empty
            // array.
            notifySendResult(callback, false, 3);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // Each string in the list becomes one element of the location array, in list
                // order.
                JSONArray array = new JSONArray(locations);
                jsonObject.put("op", 110001);
                // A null passengerPhone makes JSONObject.put remove the key, so it is absent from
                // the message, while an empty string is sent as "".
                jsonObject.put("passengerphone", passengerPhone);
                jsonObject.put("location", array);
                jsonObject.put("status", status);
                // time is the moment the message is built, in milliseconds since the epoch, not
                // the time of the location fix.
                jsonObject.put("time", System.currentTimeMillis());
                jsonObject.put("driverid", AppConfig.userId);
                jsonObject.put("citycode", AppConfig.cityCode);
                // Service type and car category come from AppConfig.ModeHolder, so they reflect
                // the mode active when the message is built.
                jsonObject.put("servicetype", AppConfig.ModeHolder.serviceType);
                jsonObject.put("distance", distance);
                jsonObject.put("boardingtime", boardingtime);
                jsonObject.put("remainingdistance", remainingDistance);
                jsonObject.put("remainingtime", remainingTime);
                jsonObject.put("category", AppConfig.ModeHolder.carType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.sd("MqttService", "司机位置信息↓");
            sendMessage(driverTopic, 0, msg, callback);
        }
    }

    /**
     * 司机完成行程
     * @param callback
     * @param passengerEntity
     * @param orderEntity
     */
    public void sendDriverEnd(final SendCallback callback, @NonNull PassengerEntity passengerEntity, @NonNull OrderEntity orderEntity) {
        if (!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendDriverEnd reconnect ok!");
                    sendDriverEnd(callback, passengerEntity, orderEntity);
                }
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (passengerEntity == null || orderEntity == null || TextUtils.isEmpty(passengerEntity.getPhone())) {
            // The entities are checked for null despite @NonNull, and the passenger phone must be
            // non-empty; otherwise the result is code 3.
            notifySendResult(callback, false, 3);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("op", 110005);
                jsonObject.put("driverid", AppConfig.userId);
                jsonObject.put("phone", passengerEntity.getPhone());
                jsonObject.put("orderid", orderEntity.getOrderid());
                jsonObject.put("ordertype", orderEntity.getOrdertype());
                jsonObject.put("distance", orderEntity.getDistance());
                // The reported end point is the order's stored end latitude and longitude, not a
                // live position.
                jsonObject.put("lat", orderEntity.getEndlat());
                jsonObject.put("lon", orderEntity.getEndlon());
                jsonObject.put("citycode", AppConfig.cityCode);
                jsonObject.put("servicetype", AppConfig.ModeHolder.serviceType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.d("MqttService", "司机完成行程→" + msg);
            sendMessage(driverTopic, 0, msg, callback);
        }
    }
    /**
     * Builds the same op 110005 message from plain values; unlike the entity version, it omits
     * citycode and servicetype.
     */
    public void sendDriverEnd(final SendCallback callback, final String phone, final String orderid, final int ordertype, String distance, double lon, double lat) {
        if (!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendDriverEnd reconnect ok!");
                    sendDriverEnd(callback, phone, orderid, ordertype, distance, lon, lat);
                }
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (TextUtils.isEmpty(phone)) {
            // Only the phone is checked here; lat and lon are written under their own keys
            // whatever order the caller passes them in.
            notifySendResult(callback, false, 3);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("op", 110005);
                jsonObject.put("driverid", AppConfig.userId);
                jsonObject.put("phone", phone);
                jsonObject.put("orderid", orderid);
                jsonObject.put("ordertype", ordertype);
                jsonObject.put("distance", distance);
                jsonObject.put("lat", lat);
                jsonObject.put("lon", lon);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.d("MqttService", "司机完成行程→" + msg);
            sendMessage(driverTopic, 0, msg, callback);
        }
    }

    /**
     * 专车行程结束
     */
    public void sendDriverEndSpecial(final SendCallback callback,
                                     @NonNull PassengerEntity passengerEntity,
                                     @NonNull OrderEntity orderEntity,
                                     @NonNull String paytype) {
        if (!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendDriverEnd reconnect ok!");
                    sendDriverEndSpecial(callback, passengerEntity, orderEntity, paytype);
                }
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (passengerEntity == null || orderEntity == null || TextUtils.isEmpty(passengerEntity.getPhone())) {
            notifySendResult(callback, false, 3);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // op 110011 ends a special-car trip; it carries the same fields as op 110005 plus
                // boardingtime and paytype.
                jsonObject.put("op", 110011);
                jsonObject.put("driverid", AppConfig.userId);
                jsonObject.put("phone", passengerEntity.getPhone());
                jsonObject.put("orderid", orderEntity.getOrderid());
                jsonObject.put("ordertype", orderEntity.getOrdertype());
                jsonObject.put("distance", orderEntity.getDistance());
                jsonObject.put("citycode", AppConfig.cityCode);
                jsonObject.put("servicetype", AppConfig.ModeHolder.serviceType);


                jsonObject.put("lat", orderEntity.getEndlat());
                jsonObject.put("lon", orderEntity.getEndlon());
                // boardingtime is filled from the order's start time.
                jsonObject.put("boardingtime", orderEntity.getStarttime());
                jsonObject.put("paytype", paytype);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.d("MqttService", "专车司机完成行程→" + msg);
            sendMessage(driverTopic, 0, msg, callback);
        }
    }

    /**
     * 司机请求付款
     * @param callback
     * @param passengerEntity
     * @param orderEntity
     */
    public void sendDriverPay(final SendCallback callback, @NonNull PassengerEntity passengerEntity, @NonNull OrderEntity orderEntity) {
        if (!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendDriverPay reconnect ok!");
                    sendDriverPay(callback, passengerEntity, orderEntity);
                }
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else{
            // The pay string is scaled by 100 and rounded rather than truncated: "19.99" gives
            // 1998.99999… after multiplying, which rounds to 1999; a null or non-numeric pay
            // throws on the calling thread before anything is sent, and the callback is not
            // called.
            long payNum = Math.round(Double.valueOf(orderEntity.getPay()) * 100);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("op", 110006);
                jsonObject.put("driverid", AppConfig.userId);
                jsonObject.put("orderid", orderEntity.getOrderid());
                jsonObject.put("ordertype", orderEntity.getOrdertype());
                jsonObject.put("price", payNum);
                jsonObject.put("phone", passengerEntity.getPhone());
                // A pay type of 1 is sent as "PAYONLINE", and every other value, such as 0 or 2,
                // as "CASH".
                if(orderEntity.getPaytype() == 1){
                    jsonObject.put("paytype", "PAYONLINE");//在线支付
                }else{
                    jsonObject.put("paytype", "CASH");//现金
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.d("MqttService", "司机请求付款→" + msg);
            sendMessage(driverTopic, 0, msg, callback);
        }
    }
    public void sendDriverPay(final SendCallback callback, @NonNull final String phone, @NonNull final String orderid,final int ordertype, String money, String paytype) {
        if (!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendDriverPay reconnect ok!");
                    sendDriverPay(callback, phone, orderid, ordertype, money, paytype);
                }

                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        }else{
            // Uses the same hundredths conversion as the entity version, for example "8.5" becomes
            // 850; paytype is passed through unchanged instead of being mapped.
            long payNum = Math.round(Double.valueOf(money) * 100);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("op", 110006);
                jsonObject.put("driverid", AppConfig.userId);
                jsonObject.put("orderid", orderid);
                jsonObject.put("ordertype", ordertype);
                jsonObject.put("price", payNum);
                jsonObject.put("phone", phone);
                jsonObject.put("paytype", paytype);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.d("MqttService", "司机请求付款→" + msg);
            sendMessage(driverTopic, 0, msg, callback);
        }
    }

    /**
     * 发送司机自己的状态给后台服务器，上线为1，下线为-1
     * @param mylocation 司机当前位置
     * @param callback
     */
    public void sendDriverOnline(MyLocation mylocation, MqttService.SendCallback callback) {
        // Online is sent as status 1 and offline as status -1, both through sendDriverStatus.
        sendDriverStatus(mylocation, 1, callback);
    }

    public void sendDriverOffline(MyLocation mylocation, MqttService.SendCallback callback) {
        sendDriverStatus(mylocation, -1, callback);
    }

    private void sendDriverStatus(final MyLocation myLocation, final int status, final SendCallback callback) {
        if (!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendState reconnect ok!");
                    sendDriverStatus(myLocation, status, callback);
                }
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (myLocation == null) {
            // A null location gives code 3 before any message is built.
            notifySendResult(callback, false, 3);
        } else {
            // HashMap<String,Object> keeps op, status and the coordinates as JSON numbers, unlike
            // the all-string map in sendDriverReceive.
            HashMap<String, Object> map = new HashMap<>();
            map.put("op", 110007);
            map.put("status", status);
            map.put("lon", myLocation.getLon());
            map.put("lat", myLocation.getLat());
            map.put("driverid", AppConfig.userId);
            map.put("citycode", AppConfig.cityCode);
            map.put("category", AppConfig.ModeHolder.carType);
            map.put("servicetype", AppConfig.ModeHolder.serviceType);
            String msg = new JSONObject(map).toString();
            Logger.sd("MqttService", "司机上班或者下班→" + msg);
            sendMessage(driverTopic, 0, msg, callback);
        }
    }

    /**
     * 司机获取订单状态
     * @param orderId
     * @param ordertype
     * @param callback
     */
    public void getDriverOrderStatus(final String orderId,final int ordertype, MqttService.SendCallback callback) {
        if (!isConnected()) {
            connect(new MqttService.ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "getOrderStatus reconnect ok!");
                    getDriverOrderStatus(orderId,ordertype, callback);
                }
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (TextUtils.isEmpty(orderId)) {
            notifySendResult(callback, false, 3);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("op", 110009);
                jsonObject.put("orderid", orderId);
                jsonObject.put("ordertype",ordertype);
                jsonObject.put("driverid", AppConfig.userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.d("MqttService", "司机获取订单状态→"+msg);
            // Status queries are sent at QoS 2.
            sendMessage(driverTopic, 2, msg, callback);
        }
    }

    /**
     * 获取司机端预约订单
     * @param callback
     * @param boardingtime
     */
    public void getDriverReservationOrder(final SendCallback callback, final String boardingtime, final String startLon, final String startLat) {
        if (!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "getDriverReservationOrder reconnect ok!");
                    getDriverReservationOrder(callback, boardingtime, startLon, startLat);
                }
            });
        } else {
            // No argument is checked here; null values are simply left out by put, and cartype
            // falls back to "" when the preference is unset.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("op", 110010);
                jsonObject.put("driverid", AppConfig.userId);
                jsonObject.put("boardingtime", boardingtime);
                jsonObject.put("cartype", PreferencesUtils.getString("driver_cartype", ""));
                jsonObject.put("startLon", startLon);
                jsonObject.put("startLat", startLat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.d("MqttService", "获取司机端预约订单→" + msg);
            sendMessage(driverTopic, 0, msg, callback);
        }
    }

    public void sendDriverCancelOrder(PassengerEntity passengerEntity, OrderEntity orderEntity, String status, SendCallback callback) {
        // Null entities give code 3 before any connection check; otherwise the plain-value
        // overload handles reconnecting and validation.
        if(null == passengerEntity || null == orderEntity) {
            notifySendResult(callback, false, 3);
        }else {
            sendDriverCancelOrder(passengerEntity.getPhone(),orderEntity.getOrderid(),orderEntity.getOrdertype(),status,callback);
        }
    }
    public void sendDriverCancelOrder(String phone,String orderId, int orderType, String status, SendCallback callback) {
        if (!isConnected()) {
            connect(new MqttService.ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendDriverCancelOrder reconnect ok!");
                    sendDriverCancelOrder(phone,orderId,orderType,status,callback);
                }
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (TextUtils.isEmpty(orderId)) {
            notifySendResult(callback, false, 3);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("op", 110008);
                jsonObject.put("driverid", AppConfig.userId);
                jsonObject.put("phone", phone);
                jsonObject.put("orderid", orderId);
                jsonObject.put("ordertype",orderType);
                // The status argument goes out under the key "type".
                jsonObject.put("type", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.sd("MqttService", "司机取消订单或者未接单→" + msg);
            sendMessage(driverTopic, 2, msg, callback);
        }
    }

    public void sendHeartbeat(final SendCallback callback) {

        if(!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }

                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendHeartbeat reconnect ok!");
                    sendHeartbeat(callback);
                }
            });
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("token", AppConfig.account.token);
                object.put("op", "/app/heartbeat");
                object.put("version","0");
                // The heartbeat carries an empty object serialized as the string "{}" in data,
                // inside the usual bus envelope.
                object.put("data", new JSONObject().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String msg = object.toString();
            Logger.d("MqttService", "  →  " + msg);
            sendMessage(busTopic, 2, msg, callback);
        }
    }

    /**
     * 拉取大巴位置信息
     * @param lineid
     * @param callback
     */
    public void manualRefresh(final String lineid, final SendCallback callback) {

        if(!isConnected()) {
            connect(new ConnectCallback() {
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }

                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "getPositionline reconnect ok!");
                    manualRefresh(lineid, callback);
                }
            });
        } else if(TextUtils.isEmpty(lineid))  {
            notifySendResult(callback, false, 3);
        } else {
            // Produces the same op, token, version and data fields as manualFlash, so the two
            // methods send the same request for the same line id.
            JSONObject object = new JSONObject();
            try {
                object.put("token", AppConfig.account.token);//token
                object.put("op", "/app/manualflash/line/position");
                object.put("version", "0");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lineId", lineid);
                object.put("data", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String msg = object.toString();
            // The log label matches subscribeLine's, although the op sent here is the manual
            // refresh path.
            Logger.d("MqttService", "订阅路线→" + msg);
            sendMessage(busTopic, 2, msg, callback);
        }
    }

    public void manualFlash(final String lineId,final MqttService.SendCallback callback) {

        if (!isConnected()) {
            connect(new MqttService.ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "registerListenerBusLocations reconnect ok!");
                    manualFlash(lineId, callback);
                }

                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if(TextUtils.isEmpty(lineId))  {
            notifySendResult(callback, false, 3);
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("op", "/app/manualflash/line/position");
                object.put("token", AppConfig.account.token);
                object.put("version", "0");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lineId", lineId);
                object.put("data", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String msg = object.toString();
            Logger.d("MqttService", "订阅路线→" + msg);
            sendMessage(busTopic, 2, msg, callback);
        }
    }

    public void getOrderStatus(final String orderId,final int ordertype,MqttService.SendCallback callback) {
        if (!isConnected()) {
            connect(new MqttService.ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "getOrderStatus reconnect ok!");
                    getOrderStatus(orderId,ordertype, callback);
                }
                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        } else if (TextUtils.isEmpty(orderId)) {
            notifySendResult(callback, false, 3);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // op 100004 asks for the passenger's order status at QoS 2 on passengerTopic.
                jsonObject.put("op", 100004);
                jsonObject.put("orderid", orderId);
                jsonObject.put("ordertype",ordertype);
                jsonObject.put("passenid", AppConfig.userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = jsonObject.toString();
            Logger.sd("MqttService", "乘客获取订单状态"+msg);
            sendMessage(passengerTopic, 2, msg, callback);
        }
    }

    /**
     * 发送测试消息
     * @param message content by user
     */
    public void sendTest(final String message, final SendCallback callback) {
        if(!isConnected()){
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendTestMessage reconnect ok!");
                    sendTest(message,callback);
                }

                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        }else if(!TextUtils.isEmpty(message)){
            // Reached only with a non-empty message; an empty message sends nothing and calls no
            // callback.
            Logger.d("MqttService", "sendtestmessage: " + message);
            sendMessage(testTopic,0,message,callback);
        }
    }

    /**
     * Publishes raw text on a topic the caller chooses; a null topic falls back in sendMessage to
     * the topic for the current client type.
     */
    public void sendTest(final String message, final MqttTopic topic, final SendCallback callback) {
        if(!isConnected()){
            connect(new ConnectCallback() {
                @Override
                public void onSuccess() {
                    Logger.d("MqttService", "sendTestMessage reconnect ok!");
                    sendTest(message, topic, callback);
                }

                @Override
                public void onFailed() {
                    notifySendResult(callback, false, 1);
                }
            });
        }else if(!TextUtils.isEmpty(message)){
            Logger.d("MqttService", "sendtestmessage: " + message);
            sendMessage(topic,0,message,callback);
        }
    }

    public boolean isConnected() {
        // Counts as connected only when a client exists and Paho reports it connected.
        return client != null ? client.isConnected():false;
    }

    public boolean isConnecting() {
        // Reports false whenever the client is null, including the moment before the first connect
        // thread has built it.
        return client != null ? connecting:false;
    }

    /**
     * Must run after the client exists and is connected; it is called only from connect, after
     * client.connect, so it runs again after every reconnect.
     */
    private void subscribeTopics() throws MqttException {
        Logger.d("MqttService", "phone: " + AppConfig.phone);
        // Each client type subscribes to exactly one incoming topic ending in its phone number;
        // messageArrived compares incoming topics against these same strings.
        if (AppConfig.clientType == FenrolixClient.TAXI_PASSENGER) {
            client.subscribe(new String[]{"fenrolix/passenger/" + AppConfig.phone});
        }
        else if (AppConfig.clientType == FenrolixClient.TAXI_DRIVER) {
            client.subscribe("fenrolix/driver/" + AppConfig.phone);
        }
        else if(AppConfig.clientType == FenrolixClient.BUS_PASSENGER) {
            client.subscribe("bus/user/servertouser/" + AppConfig.phone);
        }
        // All four outbound topic handles are built regardless of client type, so a method meant
        // for another client type still finds a non-null topic.
        testTopic = client.getTopic("fenrolix/topic/test");
        passengerTopic = client.getTopic("fenrolix/pserver/" + AppConfig.phone);
        driverTopic = client.getTopic("fenrolix/dserver/" + AppConfig.phone);
        busTopic = client.getTopic("bus/user/usertoserver/" + AppConfig.phone);

    }

    /**
     * Runs on its own thread: it unsubscribes the incoming topic for the current client type,
     * disconnects, and then sets the client to null, so the next connect builds a new client from
     * current settings; if unsubscribe or disconnect throws, the client stays set.
     */
    public void disconnect() {
        if(client != null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // Checked again inside the thread, because the field may have changed
                        // between scheduling and running.
                        if (client != null) {
                            if (AppConfig.clientType == FenrolixClient.TAXI_PASSENGER) {
                                client.unsubscribe(new String[]{"fenrolix/passenger/" + AppConfig.phone});
                            } else if (AppConfig.clientType == FenrolixClient.TAXI_DRIVER) {
                                client.unsubscribe("fenrolix/driver/" + AppConfig.phone);
                            } else if (AppConfig.clientType == FenrolixClient.BUS_PASSENGER) {
                                client.unsubscribe("bus/user/servertouser/" + AppConfig.phone);
                            }
                            client.disconnect();
                            Logger.sd("MqttService", "====================mqtt disconnect()=" + client.isConnected());
                            client = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * A null callback means nobody is told; otherwise the result is posted to the main thread, so
     * it always runs after the caller's current main-thread work.
     */
    private void notifyConnectResult(final ConnectCallback callback, boolean result) {
        if (callback != null) {
            if (result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed();
                    }
                });
            }
        }
    }

    /**
     * On success the error code is ignored, and callers pass 0; on failure it goes to onFailed,
     * and this class passes 1 or 3.
     */
    private void notifySendResult(final SendCallback callback, boolean result, final int errCode) {
        if (callback != null) {
            if (result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(errCode);
                    }
                });
            }
        }
    }
    private void notifyStateLost(String msg) {
        // Raises the given event with a fixed state payload; only the deprecated sendMessage uses
        // it, on publish failure.
        EventNotifier.getInstance().notifyChange(msg,"{\"state\":-999}".getBytes());
    }

    @Override
    public void messageArrived(String topic,MqttMessage message) {
        // Every exception is caught inside this method, so a malformed message does not reach
        // Paho, which shuts the client down when this callback throws.
        try {
            // The payload is decoded with the platform default charset, while sendMessage encodes
            // outgoing text as UTF-8 explicitly.
            String json = new String(message.getPayload());
            Logger.sd("MqttService","Mqtt receive topic: " + topic + ",with message: " + json);
            if (TextUtils.isEmpty(json)) {
                Logger.e("MqttService","receive message is null; return");
                return;
            }
//=========================================测试==========================================
            if(TextUtils.equals(topic,"fenrolix/subscribe/test")){ //测试消息 的 Topic
                // Test-topic messages are passed on whole as MQTT_PASSENGER_TEST and go no
                // further.
                EventNotifier.getInstance().notifyChange("MQTT_PASSENGER_TEST",json.getBytes());
                return;
            }
//        ------------------------------------------公交-----------------------------------------//
            if(TextUtils.equals(topic, "bus/user/servertouser/" + AppConfig.phone)) {//公交系统的推流
                // Handles the bus topic keyed by this phone and returns afterwards, so bus
                // messages never reach the order handling below.
                Logger.d("MqttService", "=======================================================================");
                try {
                    Logger.sd("MqttService", json);//推流消息打印
                    JSONObject object = new JSONObject(json);
                    int checkCode = object.optInt("code");//状态码
                    String op = object.optString("op");//op--操作
                    // Dispatches on the op path string; optString gives "" for a missing op, and
                    // any op with no case here is ignored without an event.
                    switch (op) {
                        case "/app/subscribe/line":
                            Logger.sd("MqttService", "↑订阅线路");
                            EventNotifier.getInstance().notifyChange("MQTT_BUS_PASSENGER_SUBSCRIBE_LINES", json.getBytes());
                            break;
                        case "/app/line/position":
                            Logger.sd("MqttService", "↑大巴位置");
                            EventNotifier.getInstance().notifyChange("MQTT_BUS_PASSENGER_BUS_LOCATION", json.getBytes());
                            break;
                        case "/app/notsubscribe/line":
                            Logger.sd("MqttService", "↑取消订阅线路");
                            EventNotifier.getInstance().notifyChange("MQTT_BUS_PASSENGER_UNSUBSCRIBE_LINES", json.getBytes());
                            break;
                        case "/app/heartbeat":
                            Logger.sd("MqttService", "↑发送心跳包");
                            EventNotifier.getInstance().notifyChange("MQTT_BUS_PASSENGER_HEARTBEAT_PACKET", json.getBytes());
                            break;
                        case "/app/manualflash/line/position":
                            Logger.sd("MqttService", "↑手动刷新线路");
                            EventNotifier.getInstance().notifyChange("MQTT_BUS_PASSENGER_MANUAL_REFRASH", json.getBytes());
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            }

// -------------------------------------------------订单---------------------------------------------
            if(TextUtils.equals(topic, "fenrolix/passenger/" + AppConfig.phone) || TextUtils.equals(topic, "fenrolix/driver/" + AppConfig.phone)) {
                // Both the passenger and driver topics are accepted, because one handler serves
                // both apps; each event name is then read only by the app that listens for it.
                try {

                    JSONObject object = new JSONObject(json);
                    int checkCode = object.optInt("code");//code
                    // optInt gives 0 for a missing or non-numeric op, which matches no case, so
                    // such messages raise no event.
                    switch (object.optInt("op")) {//op
                        case 100001:
                            Logger.sd("MqttService", "↑订单");
                            // Most ops raise two events with the same payload, one for the
                            // passenger side and one for the driver side, for example 100001
                            // raises MQTT_SUMBIT_ORDER_RESULT and MQTT_DRIVER_ORDER.
                            EventNotifier.getInstance().notifyChange("MQTT_SUMBIT_ORDER_RESULT", json.getBytes());
                            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_ORDER", json.getBytes());
                            break;
                        case 100002:
                            Logger.sd("MqttService", "↑乘客取消订单");
                            EventNotifier.getInstance().notifyChange("MQTT_CANCEL_ORDER_RESULT", json.getBytes());
                            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_PASSENGER_CANCEL", json.getBytes());
                            break;
                        case 100003:
                            Logger.sd("MqttService", "↑支付结果");
                            EventNotifier.getInstance().notifyChange("MQTT_PASSENGER_PAYRESULT", json.getBytes());
                            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_PAYRESULT", json.getBytes());
                            break;
                        case 100004:
                            Logger.sd("MqttService", "↑乘客获取订单状态");
                            EventNotifier.getInstance().notifyChange("MQTT_PASSENGER_ORDER_STATUS", json.getBytes());
                            break;

                        case 110001:
                            Logger.sd("MqttService", "↑司机位置信息");
                            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_LOCATION_RESULT", json.getBytes());
                            EventNotifier.getInstance().notifyChange("MQTT_PASSENGER_DRIVER_LOCATION", json.getBytes());
                            break;

                        case 110002:
                            Logger.sd("MqttService", "↑司机接单");
                            EventNotifier.getInstance().notifyChange("MQTT_PASSENGER_DRIVER_INFO", json.getBytes());
                            EventNotifier.getInstance().notifyChange("", json.getBytes());

                            break;
                        case 110003:
                            Logger.sd("MqttService", "↑司机已到达");
                            EventNotifier.getInstance().notifyChange("MQTT_PASSENGER_DRIVER_ARRIVE", json.getBytes());
                            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_ARRIVE", json.getBytes());
                            break;
                        case 110004:
                            Logger.sd("MqttService", "↑开始行程");
                            EventNotifier.getInstance().notifyChange("MQTT_PASSENGER_START", json.getBytes());
                            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_START", json.getBytes());
                            break;
                        case 110005:
                            Logger.sd("MqttService", "↑行程结束");
                            EventNotifier.getInstance().notifyChange("MQTT_PASSENGER_END", json.getBytes());
                            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_END", json.getBytes());
                            break;
                        case 110006:
                            Logger.sd("MqttService", "↑请求支付");
                            EventNotifier.getInstance().notifyChange("MQTT_PASSENGER_PAY", json.getBytes());
                            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_PAY", json.getBytes());
                            break;
                        case 110011:
                            Logger.sd("MqttService", "↑专车司机完成行程,请求支付");
                            // op 110011 reuses MQTT_PASSENGER_PAY for passengers, so they handle a
                            // special-car end like an ordinary pay request, while drivers get a
                            // separate MQTT_DRIVER_PAY_SPECIAL event.
                            EventNotifier.getInstance().notifyChange("MQTT_PASSENGER_PAY", json.getBytes());
                            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_PAY_SPECIAL", json.getBytes());
                            break;
                        case 110007:
                            Logger.sd("MqttService", "↑司机状态改变");
                            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_STATUS_RESULT", json.getBytes());
                            break;
                        case 110008:
                            Logger.sd("MqttService", "↑司机取消接单");
                            EventNotifier.getInstance().notifyChange("MQTT_PASSENGER_DRIVER_CANCEL", json.getBytes());
                            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_CANCEL_ORDER_RESULT", json.getBytes());

                            break;
                        case 110010:
                            Logger.sd("MqttService", "↑司机预约订单列表");
                            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_RESERVATION", json.getBytes());
                            break;
                        case 110009:
                            Logger.sd("MqttService", "↑司机获取订单状态");
                            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_ORDER_STATUS", json.getBytes());
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            // Catches anything thrown before the topic checks, such as a failure in logging or
            // decoding.
            e.printStackTrace();
        }
    }

    /**
     * 发送消息
     * @param topic 解析后的topic
     * @param qos QOS
     * @param msg 内容
     */
    public void sendMessage(MqttTopic topic, int qos, String msg) {
        // Convenience form: not retained and no callback, so the outcome shows only in the log.
        sendMessage(topic, qos, false, msg, (SendCallback) null);
    }
    /**
     * The form used by every sender in this class: not retained, with the result delivered through
     * callback.
     */
    public void sendMessage(MqttTopic topic, int qos, String msg, SendCallback callback) {
        sendMessage(topic, qos, false, msg, callback);
    }
    @Deprecated
    public void sendMessage(MqttTopic topic, int qos, String msg, String notifyEventName) {
        sendMessage(topic, qos, false, msg, notifyEventName);
    }

    public void sendMessage(final MqttTopic topic,final int qos,final boolean retained,final String msg, final SendCallback callback) {
        // Each send gets its own thread, because waiting for completion below blocks until the
        // publish finishes.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    MqttTopic finalTopic = topic;
                    // A null topic happens when subscribeTopics has not yet run, or when a caller
                    // passes null; the topic is then looked up again for the current client type.
                    if (finalTopic == null) {
                        // With no client at all, a background connect is started and code 1 is
                        // reported by calling onFailed directly on this worker thread, so callback
                        // must be non-null on this path.
                        if(client==null){
                            connect(null);
                            callback.onFailed(1);
                            return;
                        }
                        if (FenrolixClient.TAXI_PASSENGER == AppConfig.clientType) {
                            passengerTopic = client.getTopic("fenrolix/pserver/" + AppConfig.phone);
                            finalTopic = passengerTopic;
                        } else if (FenrolixClient.TAXI_DRIVER == AppConfig.clientType) {
                            driverTopic = client.getTopic("fenrolix/dserver/" + AppConfig.phone);
                            finalTopic = driverTopic;
                        } else if (FenrolixClient.BUS_PASSENGER == AppConfig.clientType) {
                            busTopic = client.getTopic("fenrolix/dserver/" + AppConfig.phone);
                            finalTopic = busTopic;
                        }
                    }
                    Logger.sd("MqttService", "Mqtt Topic=" + finalTopic.getName() + " send message: " + msg);
                    // Outgoing text is encoded as UTF-8 regardless of platform default.
                    byte[] payload = msg.getBytes("utf-8");
                    // Waits for the send on this thread: a QoS 0 token can be complete before a
                    // listener is set on it, and such a listener is never called.
                    finalTopic.publish(payload, qos, retained).waitForCompletion();
                    Logger.sd("MqttService", "Mqtt send ok with callback: " + msg);
                    // Success is reported only after the publish token has completed, and callers
                    // get code 0.
                    notifySendResult(callback, true, 0);
                } catch (MqttException e) {
                    e.printStackTrace();
                    Logger.sd("MqttService", "Mqtt send error with MqttException: " + e.getMessage());
                    // A publish that Paho rejects or that fails while waiting reports code 3, the
                    // same code used for bad arguments.
                    notifySendResult(callback, false, 3);
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Logger.sd("MqttService", "Mqtt send error with UnsupportedEncodingException: " + e.getMessage());
                    notifySendResult(callback, false, 3);
                }
            }
        }.start();
    }

    @Deprecated
    public void sendMessage(final MqttTopic topic,final int qos,final boolean retained,final String msg,final String notifyEventName) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    MqttTopic mqttTopic = topic;
                    if (mqttTopic == null) {
                        // If there is no client, connect(null) only starts a background thread, so
                        // the client may still be null when it is used on the next line.
                        if(client==null){
                            connect(null);
                        }
                        if (FenrolixClient.TAXI_PASSENGER == AppConfig.clientType) {
                            passengerTopic = client.getTopic("fenrolix/pserver/" + AppConfig.phone);
                            mqttTopic = passengerTopic;
                        } else if (FenrolixClient.TAXI_DRIVER == AppConfig.clientType) {
                            driverTopic = client.getTopic("fenrolix/dserver/" + AppConfig.phone);
                            mqttTopic = driverTopic;
                        } else if (FenrolixClient.BUS_PASSENGER == AppConfig.clientType) {
                            busTopic = client.getTopic("fenrolix/dserver/" + AppConfig.phone);
                            mqttTopic = busTopic;
                        }
                    }
                    Logger.sd("MqttService", "Mqtt send message: " + msg);
                    byte[] payload = msg.getBytes("utf-8");
                    // This older path does not wait for completion: success is only logged, and
                    // failure raises notifyEventName through notifyStateLost instead of calling
                    // any SendCallback.
                    mqttTopic.publish(payload, qos, retained).setActionCallback(new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            Logger.sd("MqttService", "Mqtt send ok with callback: " + msg);
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            Logger.sd("MqttService", "Mqtt send failure with callback: " + msg);
                            notifyStateLost(notifyEventName);
                        }
                    });
                } catch (MqttException e) {
                    e.printStackTrace();
                    notifyStateLost(notifyEventName);
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * Results are delivered on the main thread when sent through notifySendResult; this class
     * passes code 1 when not connected and code 3 for bad arguments or a failed send.
     */
    public interface SendCallback {
        //errCode 错误代码，1未连接，2发送失败，3参数错误或发送异常
        void onFailed(int errCode);
        void onSuccess();
    }
    /**
     * Used by connect; both methods are posted to the main thread, and onFailed carries no reason,
     * whether the phone was missing or the broker refused the connection.
     */
    public interface ConnectCallback {
        void onFailed();
        void onSuccess();
    }
}
