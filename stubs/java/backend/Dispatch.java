/*
 * Stand-in for the taxi backend (not the real server): the MQTT side of the small working
 * replacement, doing the dispatch server's work. A Paho client of its own takes the passenger ops
 * on fenrolix/pserver/{phone} (100001 order, 100002 cancel, 100003 pay, 100004 status) and the
 * driver ops on fenrolix/dserver/{phone} (110001-110011), offers each order to the nearest fitting
 * on-duty driver and answers on fenrolix/driver/{phone} and fenrolix/passenger/{phone}. The older
 * protocol of the demo MqttActivity2, fenrolix/dserver/{status|lbs|receive|cancel}/{phone}, goes
 * through the same driver rules and is answered with its older op (28, 21, 22, 23).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class Dispatch implements MqttCallbackExtended {
    static final int OFFER_SECONDS = 45;    // an offer neither grabbed nor declined by then is made again
    static final int WAIT_SECONDS = 300;    // an order nobody took by then ends as -10 (无司机)
    static final int SEEN_SECONDS = 60;     // a driver silent for longer gets no offers (Work reports every 10 s)
    static final int MAX_FARE = 100000;     // fen; a larger fare answers -24
    static final int START_FARE = 1500, START_KM = 3, PER_KM = 300, PER_MINUTE = 50;   // special-car fare, fen

    final State st;
    final String uri;
    MqttAsyncClient client;
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-dispatch-timer");
        t.setDaemon(true);
        return t;
    });

    Dispatch(State st, String uri) {
        this.st = st;
        this.uri = uri;
    }

    /** Connects in the background, retrying until the broker is up; Paho reconnects after that. */
    void start() {
        Thread t = new Thread(() -> {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            options.setMaxInflight(1000);
            options.setKeepAliveInterval(0);   // local broker; no pings (Robolectric fakes the clock Paho reads)
            for (int attempt = 0; ; attempt++) {
                try {
                    client = new MqttAsyncClient(uri, "fenrolix-dispatch-" + ProcessHandle.current().pid(), new MemoryPersistence());
                    client.setCallback(this);
                    client.connect(options).waitForCompletion(10000);
                    return;
                } catch (Exception e) {
                    if (attempt == 0) {
                        Backend.log("MQTT broker " + uri + " not reachable (" + e.getMessage() + "), retrying");
                    }
                    try {
                        client.close();
                        Thread.sleep(2000);
                    } catch (Exception ignored) {
                    }
                }
            }
        }, "backend-mqtt-connect");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        try {
            client.subscribe(new String[]{"fenrolix/dserver/+", "fenrolix/pserver/+", "fenrolix/dserver/+/+"}, new int[]{1, 1, 1});
            Backend.log("MQTT dispatch connected to " + serverURI);
        } catch (Exception e) {
            Backend.log("MQTT subscribe failed: " + e);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        Backend.log("MQTT connection lost: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        try {
            String text = new String(message.getPayload(), StandardCharsets.UTF_8);
            Backend.log("MQTT " + topic + " <- " + text);
            JSONObject j = JSON.parseObject(text);
            String phone = topic.substring(topic.lastIndexOf('/') + 1);
            synchronized (st) {
                String[] levels = topic.split("/");
                if (levels.length == 4) {
                    older(levels[2], phone, j);
                } else if (topic.startsWith("fenrolix/dserver/")) {
                    driver(phone, j, j.getIntValue("op"));
                } else {
                    passenger(phone, j);
                }
            }
        } catch (Exception e) {
            Backend.log("MQTT message on " + topic + " not handled: " + e);
        }
    }

    /** An older-protocol message: {status, lon, lat}, {location[], time}, {loc, phone, minute, order} or {phone, order}. */
    void older(String action, String phone, JSONObject j) {
        int i = java.util.Arrays.asList("status", "lbs", "receive", "cancel").indexOf(action);
        if (i < 0) {
            Backend.log("older action " + action + " has no answer");
            return;
        }
        j.put("op", new int[]{110007, 110001, 110002, 110008}[i]);
        j.put("orderid", j.getString("order"));
        driver(phone, j, new int[]{28, 21, 22, 23}[i]);
    }

    /** A driver op; the answer carries replyOp (the op itself, or the older protocol's). */
    void driver(String phone, JSONObject j, int replyOp) {
        int op = j.getIntValue("op");
        JSONObject r = answer(replyOp, 1, j.getString("orderid"));
        State.Driver d = st.drivers.get(phone);
        State.Order o = j.getString("orderid") == null ? null : st.orders.get(j.getString("orderid"));
        boolean mine = o != null && o.driver == d;
        long now = State.now();
        if (d == null || d.status != 1) {
            send("fenrolix/driver/" + phone, answer(replyOp, -1, null));
            return;
        }
        d.seen = now;
        if (j.getString("citycode") != null && !j.getString("citycode").isEmpty()) {
            d.city = j.getString("citycode");
        }
        switch (op) {
            case 110001: {
                JSONArray points = j.getJSONArray("location");
                State.Order busy = st.busy(d);
                for (int i = 0; points != null && i < points.size(); i++) {
                    locate(d, points.getString(i));
                    if (busy != null && busy.status == 23) {
                        busy.track.add(d.lon + "," + d.lat);
                    }
                }
                if (busy != null) {
                    JSONObject p = answer(110001, 1, busy.id);
                    p.put("location", d.lon + "," + d.lat);
                    p.put("remainingdistance", j.get("remainingdistance"));
                    p.put("remainingtime", j.get("remainingtime"));
                    toPassenger(busy, p);
                }
                r.put("code", d.online || busy != null ? 1 : -1);
                break;
            }
            case 110007: {
                int status = j.getIntValue("status");
                locate(d, j.getString("lon") + "," + j.getString("lat"));
                r.put("status", status);
                if (status == 1 && st.busy(d) != null) {
                    r.put("code", -19);
                } else {
                    d.online = status == 1;
                    for (State.Order held : st.orders.values()) {
                        if (!d.online && held.status == 20 && held.offered == d) {
                            held.offered = null;
                            offer(held);
                        }
                    }
                }
                break;
            }
            case 110002:
                if (o != null && o.status == 20 && o.offered == d) {
                    o.status = 21;
                    o.driver = d;
                    o.offered = null;
                    o.received = now;
                    r.put("order", st.orderJson(o));
                    JSONObject p = answer(110002, 1, o.id);
                    p.put("driver", st.driverJson(d));
                    p.put("location", d.lon + "," + d.lat);
                    toPassenger(o, p);
                } else {
                    r.put("code", -1);
                }
                break;
            case 110003:
            case 110004:
                if (mine && (o.status == 21 || (op == 110004 && o.status == 22))) {
                    o.status = op == 110003 ? 22 : 23;
                    r.put("status", o.status);
                    if (op == 110004) {
                        o.started = now;
                        r.put("starttime", State.time(o.started));
                    }
                    toPassenger(o, answer(op, 1, o.id));
                } else {
                    r.put("code", -1);
                }
                break;
            case 110005:
            case 110011:
                if (mine && o.status == 23) {
                    o.ended = now;
                    o.distance = j.getDoubleValue("distance");
                    if (j.containsKey("lat") && j.containsKey("lon")) {
                        o.place.put("endlat", j.getDoubleValue("lat"));
                        o.place.put("endlon", j.getDoubleValue("lon"));
                    }
                    o.status = 24;
                    if (op == 110011) {
                        d.online = false;
                        long minutes = (o.ended - o.started) / 60000;
                        double extraKm = Math.max(0, o.distance / 1000.0 - START_KM);
                        o.price = o.realmoney = START_FARE + (int) Math.ceil(extraKm) * PER_KM + (int) minutes * PER_MINUTE;
                        o.paytype = 1;
                        o.status = 30;
                        r.put("price", o.price);
                        r.put("realmoney", o.realmoney);
                    }
                    r.put("status", o.status);
                    JSONObject p = answer(op, 1, o.id);
                    p.put("price", o.price);
                    toPassenger(o, p);
                } else {
                    r.put("code", -1);
                }
                break;
            case 110006: {
                boolean cash = "CASH".equals(j.getString("paytype"));
                int price = j.getIntValue("price");
                if (!mine || !(o.status == 24 || (o.status == 30 && cash)) || price <= 0) {
                    r.put("code", -1);
                } else if (price > MAX_FARE) {
                    r.put("code", -24);
                } else {
                    o.price = o.realmoney = o.status == 30 ? o.price : price;   // a change to cash keeps the fare
                    d.online = false;
                    o.paytype = cash ? 0 : 1;
                    o.status = cash ? 40 : 30;
                    o.paid = cash ? now : 0;
                    r.put("price", o.price);
                    r.put("realmoney", o.realmoney);
                    r.put("paytype", j.getString("paytype"));
                    r.put("status", o.status);
                    JSONObject p = answer(110006, 1, o.id);
                    p.put("price", o.price);
                    p.put("paytype", j.getString("paytype"));
                    toPassenger(o, p);
                }
                break;
            }
            case 110008:
                if (o != null && o.status == 20 && o.offered == d && "0".equals(j.getString("type"))) {
                    o.declined.add(d.phone);
                    o.offered = null;
                    offer(o);
                } else if (mine && (o.status == 21 || o.status == 22)) {
                    o.status = -30;
                    JSONObject p = answer(110008, 1, o.id);
                    p.put("reason", j.getString("type"));
                    toPassenger(o, p);
                } else {
                    r.put("code", -1);
                }
                break;
            case 110009:
                if (o == null) {
                    r.put("code", -6);
                } else if (!mine && o.offered != d) {
                    r.put("code", -1);
                } else {
                    r.put("status", o.status);
                }
                break;
            default:
                r.put("code", -1);
        }
        send("fenrolix/driver/" + phone, r);
        if (op == 110007 && d.online) {
            offerPending();
        }
    }

    void passenger(String phone, JSONObject j) {
        int op = j.getIntValue("op");
        String id = j.getString("orderid");
        State.Order o = id == null || id.isEmpty() ? null : st.orders.get(id);
        boolean mine = o != null && phone.equals(o.passenger);
        JSONObject r = answer(op, 1, id);
        switch (op) {
            case 100001:
                if (o != null || !j.containsKey("startlat") || !j.containsKey("startlon") || !j.containsKey("endlat") || !j.containsKey("endlon")) {
                    r.put("code", -1);
                    break;
                }
                o = st.newOrder(id);
                o.passenger = phone;
                o.passenid = j.getIntValue("passenid");
                o.type = j.containsKey("ordertype") ? j.getIntValue("ordertype") : 10;
                for (String k : new String[]{"startlat", "startlon", "startroad", "startbuild", "endlat", "endlon", "endroad", "endbuild",
                        "citycode", "category", "tip", "distance", "boardingtime"}) {
                    o.place.put(k, j.get(k));
                }
                r.put("orderid", o.id);
                r.put("status", o.status);
                send("fenrolix/passenger/" + phone, r);
                final State.Order placed = o;
                timer.schedule(() -> expire(placed), WAIT_SECONDS, TimeUnit.SECONDS);
                offer(o);
                return;
            case 100002:
                if (mine && o.status >= 20 && o.status <= 22) {
                    State.Driver told = o.driver != null ? o.driver : o.offered;
                    o.status = -20;
                    o.offered = null;
                    if (told != null) {
                        send("fenrolix/driver/" + told.phone, answer(100002, 1, o.id));
                    }
                } else {
                    r.put("code", -1);
                }
                break;
            case 100003:
                if (mine && o.status == 30) {
                    o.status = 40;
                    o.paytype = 1;
                    o.paid = State.now();
                    JSONObject m = answer(100003, 1, o.id);
                    m.put("price", o.price);
                    m.put("realmoney", o.realmoney);
                    send("fenrolix/driver/" + o.driver.phone, m);
                    r.put("realmoney", o.realmoney);
                } else {
                    r.put("code", -1);
                }
                break;
            case 100004:
                if (mine) {
                    r.put("status", o.status);
                } else {
                    r.put("code", -6);
                }
                break;
            default:
                r.put("code", -1);
        }
        send("fenrolix/passenger/" + phone, r);
    }

    /** Offers a new order to the nearest on-duty, free driver of its service, city and car type. */
    void offer(State.Order o) {
        if (o.status != 20 || o.offered != null) {
            return;
        }
        State.Driver best = null;
        double bestDistance = Double.MAX_VALUE;
        for (State.Driver d : st.drivers.values()) {
            String service = o.type >= 30 ? "2" : "1";
            String city = o.place.getString("citycode");
            boolean fits = d.online && d.status == 1 && State.now() - d.seen < SEEN_SECONDS * 1000L && !o.declined.contains(d.phone) && st.busy(d) == null && !holdsOffer(d)
                    && service.equals(d.data.getString("servicetype"))
                    && (city == null || city.isEmpty() || d.city == null || city.equals(d.city))
                    && (st.categories(o).isEmpty() || st.categories(o).contains("0") || st.categories(o).contains(d.data.getString("category")));
            double distance = Math.hypot(d.lon - o.place.getDoubleValue("startlon"), d.lat - o.place.getDoubleValue("startlat"));
            if (fits && distance < bestDistance) {
                best = d;
                bestDistance = distance;
            }
        }
        if (best == null) {
            Backend.log("order " + o.id + " waits for a driver");
            return;
        }
        o.offered = best;
        JSONObject order = st.orderJson(o);
        order.put("city", o.place.getString("citycode"));
        order.put("category", new JSONArray(new java.util.ArrayList<Object>(st.categories(o))));
        order.put("phone", o.passenger);
        order.put("distance", o.place.getDoubleValue("distance"));
        order.put("boardingtime", o.place.get("boardingtime"));
        JSONObject m = answer(100001, 1, o.id);
        m.put("order", order);
        send("fenrolix/driver/" + best.phone, m);
        final State.Driver offered = best;
        timer.schedule(() -> {
            synchronized (st) {
                if (o.status == 20 && o.offered == offered) {
                    o.offered = null;
                    offer(o);
                }
            }
        }, OFFER_SECONDS, TimeUnit.SECONDS);
    }

    void offerPending() {
        for (State.Order o : st.orders.values()) {
            offer(o);
        }
    }

    void expire(State.Order o) {
        synchronized (st) {
            if (o.status == 20) {
                if (o.offered != null) {
                    send("fenrolix/driver/" + o.offered.phone, answer(100002, 1, o.id));
                }
                o.status = -10;
                o.offered = null;
                JSONObject p = answer(100004, 1, o.id);
                p.put("status", o.status);
                toPassenger(o, p);
            }
        }
    }

    boolean holdsOffer(State.Driver d) {
        for (State.Order o : st.orders.values()) {
            if (o.status == 20 && o.offered == d) {
                return true;
            }
        }
        return false;
    }

    static void locate(State.Driver d, String lonLat) {
        String[] xy = lonLat == null ? new String[0] : lonLat.split("[,;]");
        try {
            double lon = Double.parseDouble(xy[0]), lat = Double.parseDouble(xy[1]);
            d.lon = lon;
            d.lat = lat;
        } catch (Exception ignored) {
        }
    }

    static JSONObject answer(int op, int code, String orderid) {
        JSONObject r = new JSONObject(true);
        r.put("op", op);
        r.put("code", code);
        if (orderid != null) {
            r.put("orderid", orderid);
        }
        return r;
    }

    void toPassenger(State.Order o, JSONObject m) {
        send("fenrolix/passenger/" + o.passenger, m);
    }

    void send(String topic, JSONObject m) {
        try {
            client.publish(topic, m.toJSONString().getBytes(StandardCharsets.UTF_8), 1, false);
            Backend.log("MQTT " + topic + " -> " + m.toJSONString());
        } catch (Exception e) {
            Backend.log("MQTT publish to " + topic + " failed: " + e);
        }
    }
}
