/*
 * Stand-in for the taxi backend (not the real server): the in-memory state of the small working
 * replacement in stubs/java/backend. Drivers with their cards, rewards and past trips (paid, or
 * with "status": 30 when the fare is set but unpaid; optionally the "track" sent on the trip) come
 * from stubs/drivers.json; companies, car types, messages, card BINs, pages and the latest version
 * from stubs/backend.json. Sessions, codes, orders, withdrawals and feedback live in memory.
 * Http and Dispatch change it only while holding its lock (synchronized on this object).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final long CODE_MILLIS = 5 * 60 * 1000L;   // a code answers -12 after five minutes
    static final int SMS_PER_DAY = 50;                 // the 51st SMS of a day answers -3

    static class Driver {
        JSONObject data;                 // the entry in drivers.json (profile fields)
        String phone;
        int id, status;                  // status 1 active, -88 under review, -89 rejected, -90 disabled
        String session;                  // deviceid of the login that holds the session
        boolean online;                  // on duty (110007); after a fare it waits for the next 110007
        long seen;                       // last MQTT message from the driver
        double lon, lat;
        String city;
        List<JSONObject> cards = new ArrayList<>(), rewards = new ArrayList<>(), withdrawals = new ArrayList<>();
        Map<String, Integer> onlineMinutes = new HashMap<>();
        Set<Integer> readMessages = new HashSet<>();
    }

    static class Order {
        String id, passenger;
        int passenid, type = 10, status = 20, strategy, price, realmoney, paytype = -1;
        JSONObject place = new JSONObject(true);   // start/end points, city, category, tip as the passenger sent them
        Driver driver, offered;
        Set<String> declined = new HashSet<>();
        long created, received, started, ended, paid;
        double distance;
        List<String> track = new ArrayList<>();
    }

    final Map<String, Driver> drivers = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, String[]> codes = new HashMap<>();        // scope:phone -> {code, expiry millis}
    final Map<String, Integer> smsSent = new HashMap<>();       // day:phone -> count
    final Map<String, String> outbox = new HashMap<>();         // phone -> last SMS text (gateway stand-in)
    final Set<String> registerVerified = new HashSet<>();       // phones that passed 11002
    final Map<String, String[]> bindOrders = new HashMap<>();   // tradeno -> {phone, txnTime, used}
    final List<JSONObject> feedback = new ArrayList<>();
    JSONObject config;
    final SecureRandom random = new SecureRandom();
    int nextOrder = 1, nextDriverId = 1;

    State(File dataDir) throws Exception {
        config = JSON.parseObject(read(new File(dataDir, "backend.json")));
        JSONArray list = JSON.parseObject(read(new File(dataDir, "drivers.json"))).getJSONArray("drivers");
        for (int i = 0; i < list.size(); i++) {
            JSONObject data = list.getJSONObject(i);
            Driver d = addDriver(data);
            d.cards.addAll(objects(data.getJSONArray("cards")));
            d.rewards.addAll(objects(data.getJSONArray("rewards")));
            for (JSONObject trip : objects(data.getJSONArray("trips"))) {
                Order o = new Order();
                o.id = trip.getString("orderid");
                o.passenger = trip.getString("passengerphone");
                o.passenid = trip.getIntValue("passenid");
                o.place.putAll(trip.getJSONObject("place"));
                o.driver = d;
                o.created = millis(trip.getString("createtime"));
                o.received = o.created + 60000;
                o.started = o.created + 6 * 60000;
                o.ended = millis(trip.getString("endtime"));
                o.status = trip.containsKey("status") ? trip.getIntValue("status") : 40;   // 30: fare set, not paid yet
                o.paid = o.status >= 40 ? o.ended + 60000 : 0;
                o.distance = trip.getDoubleValue("distance");
                o.price = o.realmoney = trip.getIntValue("price");
                o.paytype = trip.getIntValue("paytype");
                if (trip.containsKey("track")) {
                    o.track.addAll(trip.getJSONArray("track").toJavaList(String.class));   // "lon,lat" points sent while on trip
                }
                orders.put(o.id, o);
            }
        }
    }

    Driver addDriver(JSONObject data) {
        Driver d = new Driver();
        d.data = data;
        d.phone = data.getString("phone");
        d.id = data.containsKey("id") ? data.getIntValue("id") : nextDriverId;
        nextDriverId = Math.max(nextDriverId, d.id + 1);
        data.put("id", d.id);
        d.status = data.containsKey("status") ? data.getIntValue("status") : 1;
        d.city = data.getString("citycode");
        drivers.put(d.phone, d);
        return d;
    }

    /** The driver whose request headers carry the session of its last login, or null (state -10). */
    Driver session(String phone, String deviceid) {
        Driver d = phone == null ? null : drivers.get(phone);
        if (d == null || d.session == null || !d.session.equals(deviceid == null ? "" : deviceid)) {
            return null;
        }
        return d;
    }

    /** Makes a 4-digit code, "sends" it (prints it: the SMS gateway's stand-in) and answers a state. */
    int sendCode(String scope, String phone, boolean voice) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return -7;
        }
        String key = LocalDateTime.now().format(DAY) + ":" + phone;
        if (!voice) {
            int sent = smsSent.getOrDefault(key, 0);
            if (sent >= SMS_PER_DAY) {
                return -3;
            }
            smsSent.put(key, sent + 1);
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(scope + ":" + phone, new String[]{code, String.valueOf(now() + CODE_MILLIS)});
        String text = (voice ? "[语音] " : "[短信] ") + "您的验证码是" + code + "，5分钟内有效。";
        outbox.put(phone, text);
        Backend.log("SMS to " + phone + ": " + text);
        return 1;
    }

    /** 1 when the code matches (it is then used up), -11 wrong, -12 expired. */
    int checkCode(String scope, String phone, String code) {
        String[] sent = codes.get(scope + ":" + phone);
        if (sent == null || code == null || !sent[0].equals(code)) {
            return -11;
        }
        if (now() > Long.parseLong(sent[1])) {
            return -12;
        }
        codes.remove(scope + ":" + phone);
        return 1;
    }

    /** The order the driver is busy with (taken, arrived, on trip, ended without fare), or null. */
    Order busy(Driver d) {
        for (Order o : orders.values()) {
            if (o.driver == d && o.status >= 21 && o.status <= 24) {
                return o;
            }
        }
        return null;
    }

    List<Order> ordersOf(Driver d) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.driver == d || (o.offered == d && o.status == 20)) {
                list.add(o);
            }
        }
        return list;
    }

    /** Paid trips (40 paid, 50 rated), newest first. */
    List<Order> paidTrips(Driver d) {
        List<Order> list = new ArrayList<>();
        for (Order o : ordersOf(d)) {
            if (o.status >= 40) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(b.paid, a.paid));
        return list;
    }

    /** Withdrawable money in fen: online fares and rewards, less withdrawals not refunded. */
    int balance(Driver d) {
        int sum = 0;
        for (Order o : paidTrips(d)) {
            sum += o.paytype == 1 ? o.realmoney : 0;
        }
        for (JSONObject r : d.rewards) {
            sum += r.getIntValue("cash");
        }
        for (JSONObject w : d.withdrawals) {
            sum -= w.getIntValue("status") == 3 ? 0 : w.getIntValue("money");
        }
        return sum;
    }

    /** One entry a day with paid trips, newest first: {date, cash, cashnum, payonline, payonlinenum}. */
    List<JSONObject> daySums(Driver d) {
        Map<String, JSONObject> days = new LinkedHashMap<>();
        for (Order o : paidTrips(d)) {
            String day = day(o.paid);
            JSONObject s = days.get(day);
            if (s == null) {
                s = new JSONObject(true);
                s.put("date", day);
                s.put("cash", 0);
                s.put("cashnum", 0);
                s.put("payonline", 0);
                s.put("payonlinenum", 0);
                days.put(day, s);
            }
            String kind = o.paytype == 1 ? "payonline" : "cash";
            s.put(kind, s.getIntValue(kind) + o.realmoney);
            s.put(kind + "num", s.getIntValue(kind + "num") + 1);
        }
        return new ArrayList<>(days.values());
    }

    Order newOrder(String id) {
        Order o = new Order();
        o.id = id == null || id.isEmpty() || orders.containsKey(id)
                ? LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", nextOrder++)
                : id;
        o.created = now();
        orders.put(o.id, o);
        return o;
    }

    /** An order as OrderEntity reads it (fastjson names come from its setters, hence "moneny"). */
    JSONObject orderJson(Order o) {
        JSONObject j = new JSONObject(true);
        j.put("orderid", o.id);
        j.put("ordertype", o.type);
        j.put("status", o.status);
        for (String k : new String[]{"startlat", "startlon", "startroad", "startbuild", "endlat", "endlon", "endroad", "endbuild", "tip"}) {
            j.put(k, o.place.get(k));
        }
        j.put("citycode", o.place.getString("citycode"));
        j.put("category", String.join(",", categories(o)));
        j.put("strategy", o.strategy);
        j.put("passenid", o.passenid);
        j.put("driverid", o.driver == null ? 0 : o.driver.id);
        j.put("createtime", time(o.created));
        j.put("receivetime", time(o.received));
        j.put("starttime", time(o.started));
        j.put("endtime", time(o.ended));
        j.put("distance", o.distance);
        j.put("pay", o.price);
        j.put("moneny", o.price);
        j.put("realmoney", o.realmoney);
        j.put("paytype", o.paytype);
        return j;
    }

    JSONObject passengerJson(Order o) {
        JSONObject p = new JSONObject(true);
        p.put("id", o.passenid);
        p.put("phone", o.passenger);
        return p;
    }

    /** The driver as DriverEntity/InformationBean read it; avatar stays the relative path. */
    JSONObject driverJson(Driver d) {
        JSONObject j = new JSONObject(true);
        for (String k : new String[]{"id", "name", "sex", "phone", "code", "carid", "score", "avatar", "brand", "model",
                "carcolor", "category", "company", "companyid", "citycode"}) {
            j.put(k, d.data.get(k));
        }
        j.put("license", d.data.get("carid"));
        j.put("orders", paidTrips(d).size());
        return j;
    }

    List<String> categories(Order o) {
        List<String> list = new ArrayList<>();
        for (String c : String.valueOf(o.place.getOrDefault("category", "0")).replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!c.isEmpty()) {
                list.add(c);
            }
        }
        return list;
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.size(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    /** Wall-clock millis through java.time: Robolectric rewrites System.currentTimeMillis() in the classes it loads. */
    static long now() {
        return Instant.now().toEpochMilli();
    }

    static String time(long millis) {
        return millis == 0 ? "" : LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    static String day(long millis) {
        return time(millis).substring(0, 10);
    }

    static long millis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
