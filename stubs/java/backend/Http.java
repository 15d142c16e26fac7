/*
 * Stand-in for the taxi backend (not the real server): the one HTTP/HTTPS handler of the small
 * working replacement. It answers {host}/httpdriver/api.do and /httppassenger/api.do by op (signed
 * query, session in the phone/deviceid headers), and the outside services the app reaches: the
 * static pages, avatar and uploaded images, the bank-card lookup, the static map image, the
 * network time (every answer carries a Date header) and the SMS gateway's stand-in: GET /sms?phone=
 * shows the last code text "sent" to a phone (each is also printed to the log).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import javax.imageio.ImageIO;

/**
 * Routes each exchange by its path. An api.do request must pass a double MD5 of the vts header,
 * the verify value and the sign key, and on /httppassenger its op must be on the passenger list.
 * It is then handled while holding the lock on the shared State: by open(), or, once the phone and
 * deviceid headers find a session driver, by bank() or driver(). Answers are built with state()
 * and ok(), then logged and gzipped if the client accepts gzip. Other paths serve config pages,
 * uploads, avatar PNGs, card-prefix lookups, the SMS outbox and a route map, and any exception
 * becomes a 500.
 */
public class Http implements HttpHandler {
    static final int PAGE = 10;
    static final int MIN_WITHDRAW = 1000;      // fen; less answers -64
    static final int WITHDRAWS_PER_DAY = 3;    // one more answers -65
    static final List<Integer> OPEN = Arrays.asList(1001, 2000, 2001, 2009, 9998, 11000, 11001, 11002, 11003, 11004, 11005, 11006);
    static final List<Integer> PASSENGER = Arrays.asList(1900, 5000, 10006, 10010, 11000, 11001, 11002, 11003, 11004, 11005, 11006);

    final State st;
    final String host;
    final File uploads;
    final String signKey = System.getProperty("backend.signKey", "YOUR_SIGN_KEY");

    Http(State st, String host, File dir) {
        this.st = st;
        this.host = host;
        this.uploads = new File(dir, "uploads");
        uploads.mkdirs();
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.endsWith("/api.do")) {
                JSONObject answer = api(ex.getRequestHeaders(), path.startsWith("/httppassenger/"), q, body);
                Backend.log(ex.getRequestMethod() + " " + path + " op=" + q.get("op") + " -> " + answer.toJSONString());
                byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
                String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
                if (accept != null && accept.toLowerCase().contains("gzip")) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                        gz.write(bytes);
                    }
                    ex.getResponseHeaders().set("Content-Encoding", "gzip");
                    bytes = zipped.toByteArray();
                }
                send(ex, 200, "application/json;charset=UTF-8", bytes);
            } else if (path.matches("/httppassenger/page/\\w+\\.html") && config("pages").containsKey(name(path, ".html"))) {
                JSONObject page = config("pages").getJSONObject(name(path, ".html"));
                send(ex, 200, "text/html;charset=UTF-8", html(page.getString("title"), "<p>" + page.getString("text") + "</p>"));
            } else if (path.matches("/(avatar|upload)/[\\w.-]+")) {
                File f = new File(uploads, path.substring(path.lastIndexOf('/') + 1));
                if (f.isFile()) {
                    send(ex, 200, "image/jpeg", Files.readAllBytes(f.toPath()));
                } else if (path.startsWith("/avatar/")) {
                    send(ex, 200, "image/png", png(96, 96, new Color(0xFF000000 | (path.hashCode() & 0x7F7F7F)), null));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes());
                }
            } else if (path.equals("/datatiny/cardinfo/cardinfo")) {
                send(ex, 200, "application/json;charset=UTF-8", cardInfo(ex.getRequestHeaders().getFirst("apikey"), q.get("cardnum")));
            } else if (path.equals("/sms")) {
                String text;
                synchronized (st) {
                    text = st.outbox.get(q.get("phone"));
                }
                send(ex, text == null ? 404 : 200, "text/plain;charset=UTF-8", (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/staticimage")) {
                send(ex, 200, "image/png", png(size(q.get("width"), 600), size(q.get("height"), 400), new Color(0xEEF2E6), q.get("paths")));
            } else {
                send(ex, path.equals("/") ? 200 : 404, "text/plain", (path.equals("/") ? "ok" : "not found").getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes());
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    JSONObject api(Headers h, boolean passengerPath, Map<String, String> q, byte[] body) throws Exception {
        String vts = h.getFirst("vts");
        if (vts == null || !State.md5(State.md5(vts + q.get("verify")) + signKey).equals(q.get("sign"))) {
            return state(-2, "签名错误");
        }
        int op = number(q.get("op"), 0);
        if (passengerPath && !PASSENGER.contains(op)) {
            return state(-1, "未知操作");
        }
        synchronized (st) {
            if (OPEN.contains(op)) {
                return open(op, h, q, body);
            }
            State.Driver d = st.session(h.getFirst("phone"), h.getFirst("deviceid"));
            return d == null ? state(-10, "请重新登录") : passengerPath ? bank(op, d, q) : driver(op, d, q);
        }
    }

    /** Ops that need no session: codes, login, password reset, update check and registration. */
    JSONObject open(int op, Headers h, Map<String, String> q, byte[] body) throws Exception {
        String phone = q.get("phone");
        State.Driver d = phone == null ? null : st.drivers.get(phone);
        switch (op) {
            case 2000:
            case 2001:
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return state(-7, "非法手机号");
                }
                return d == null ? state(-1, "手机号未注册") : state(st.sendCode("login", phone, op == 2001), null);
            case 1001: {
                if (d == null || !d.data.getString("password").equalsIgnoreCase(q.get("pwd"))) {
                    return state(-1, "手机号或密码错误");
                }
                if (d.status != 1) {
                    return state(d.status == -88 ? -42 : d.status, "账号不可用");
                }
                if (!"1".equals(q.get("type"))) {
                    int c = st.checkCode("login", phone, q.get("code"));
                    if (c != 1) {
                        return state(c, c == -12 ? "验证码超时" : "验证码错误");
                    }
                }
                String device = h.getFirst("deviceid");
                d.session = device == null ? "" : device;
                Backend.log("login " + phone + " deviceid=" + d.session);
                JSONObject item = st.driverJson(d);
                item.put("servicetype", d.data.getString("servicetype"));
                return ok(item);
            }
            case 2009: {
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return state(-7, "非法手机号");
                }
                if (d == null) {
                    return state(-1, "账号不存在");
                }
                if (d.status == -88) {
                    return state(-42, "账号审核中");
                }
                int c = st.checkCode("login", phone, q.get("code"));
                if (c != 1) {
                    return state(c, null);
                }
                d.data.put("password", q.get("pwd"));
                d.session = null;
                return state(1, "密码已重置");
            }
            case 9998: {
                JSONObject latest = config("version");
                int app = number(q.get("vcode"), Integer.MAX_VALUE);
                return app < latest.getIntValue("vcode") ? ok(latest) : state(-9, "已是最新版本");
            }
            case 11003:
            case 11004:
                return state(st.sendCode("regist", phone, op == 11004), null);
            case 11002: {
                int c = st.checkCode("regist", phone, q.get("code"));
                if (c != 1) {
                    return state(c, null);
                }
                if (d != null) {
                    return state(d.status == 1 ? 100 : d.status, "账号已存在");
                }
                st.registerVerified.add(phone);
                return state(1, null);
            }
            case 11005:
                // CompanyList takes them through setItem: fastjson reads "item"
                return ok(st.config.getJSONArray("companies"));
            case 11006:
                return ok(st.config.getJSONArray("carTypes"));
            case 11001: {
                byte[] image = part(h.getFirst("Content-Type"), body, "image");
                if (phone == null || !phone.matches("1\\d{10}") || image == null) {
                    return state(-1, "上传失败");
                }
                String type = q.getOrDefault("imgType", "image").replaceAll("\\W", "");
                String file = phone + "_" + type + "_" + State.now() + ".jpg";
                Files.write(new File(uploads, file).toPath(), image);
                return ok("http://" + host + ":8887/upload/" + file);
            }
            case 11000: {
                if (d != null) {
                    return state(100, "账号已存在");
                }
                if (!st.registerVerified.remove(phone)) {
                    return state(-11, "请先验证手机号");
                }
                JSONObject data = new JSONObject(true);
                boolean special = "2".equals(q.get("servicetype"));
                data.put("phone", phone);
                data.put("password", q.get("pwd"));
                data.put("name", q.get("name"));
                data.put("sex", 1);
                data.put("code", "");
                data.put("carid", q.get("carnumber"));
                data.put("carcolor", q.get("carcolor"));
                data.put("idnumber", q.get("idnumber"));
                data.put("servicetype", special ? "2" : "1");
                data.put("category", special ? q.getOrDefault("carid", "1") : "6");
                data.put("citycode", q.getOrDefault("carcitycode", "0755"));
                data.put("company", q.get("taxicompany"));
                data.put("score", 5.0);
                data.put("avatar", q.get("avatar"));
                State.Driver added = st.addDriver(data);
                if (q.get("bankcard") != null && !q.get("bankcard").isEmpty()) {
                    added.cards.add(card(q.get("bankcard"), q.get("bankname"), q.get("bankcity"), "借记卡"));
                }
                Backend.log("registered driver " + phone + " id=" + added.id);
                return state(1, "已提交");
            }
            default:
                return state(-1, "未知操作");
        }
    }

    /** Driver ops on /httpdriver that need the session. */
    JSONObject driver(int op, State.Driver d, Map<String, String> q) {
        switch (op) {
            case 10005: {
                JSONObject item = new JSONObject(true);
                item.put("http", address(1, host + ":8887"));
                item.put("https", address(2, host + ":9997"));
                JSONObject mqtt = address(3, Backend.mqttAddress());
                mqtt.putAll(config("mqtt"));
                item.put("mqtt", mqtt);
                return ok(item);
            }
            case 10004: {
                JSONObject item = new JSONObject(true);
                String[] lists = {"taxiinstant", "taxiserve", "specialcarinstant", "specialcarreserve"};
                for (String list : lists) {
                    item.put(list, new JSONArray());
                }
                for (State.Order o : st.ordersOf(d)) {
                    if (o.status >= 20 && o.status <= 30) {
                        JSONObject entry = new JSONObject(true);
                        entry.put("order", st.orderJson(o));
                        entry.put("passenger", st.passengerJson(o));
                        item.getJSONArray(lists[(o.type >= 30 ? 2 : 0) + o.type % 2]).add(entry);
                    }
                }
                return ok(item);
            }
            case 2002: {
                JSONObject item = st.driverJson(d);
                String avatar = item.getString("avatar");
                if (avatar != null && !avatar.startsWith("http")) {
                    item.put("avatar", "http://" + host + ":8090/avatar" + avatar);
                }
                item.put("score", String.valueOf(item.get("score")));
                item.put("sex", String.valueOf(item.get("sex")));
                return ok(item);
            }
            case 10000: {
                int cash = 0, online = 0, cashCount = 0, onlineCount = 0;
                for (JSONObject day : st.daySums(d)) {
                    cash += day.getIntValue("cash");
                    cashCount += day.getIntValue("cashnum");
                    online += day.getIntValue("payonline");
                    onlineCount += day.getIntValue("payonlinenum");
                }
                JSONObject sum = new JSONObject(true);
                sum.put("balance", st.balance(d));
                sum.put("cashsum", cash);
                sum.put("payonlinesum", online);
                sum.put("cashcount", cashCount);
                sum.put("payonlinecount", onlineCount);
                JSONObject item = new JSONObject(true);
                item.put("suminfo", sum);
                item.put("daysum", page(st.daySums(d), q.get("currentPage")));
                item.put("cashPay", String.valueOf(cash));
                item.put("cashNetwork", String.valueOf(online));
                item.put("bankcardlist", JSON.toJSONString(d.cards));
                return ok(item);
            }
            case 10029: {
                JSONObject item = new JSONObject(true);
                item.put("daysum", page(st.daySums(d), q.get("currentPage")));
                return ok(item);
            }
            case 10028: {
                List<JSONObject> rewards = new ArrayList<>(d.rewards);
                rewards.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
                JSONObject item = new JSONObject(true);
                item.put("driverReward", page(rewards, q.get("currentPage")));
                return ok(item);
            }
            case 10021: {
                JSONObject card = null;
                for (JSONObject c : d.cards) {
                    card = c.getString("accNo").equals(q.get("bankcard")) ? c : card;
                }
                int money = number(q.get("money"), 0);
                String today = LocalDateTime.now().format(State.DAY);
                int todayCount = 0;
                for (JSONObject w : d.withdrawals) {
                    todayCount += w.getString("createtime").startsWith(today) ? 1 : 0;
                }
                if (card == null) {
                    return state(-1, "银行卡未绑定");
                } else if (money < MIN_WITHDRAW) {
                    return state(-64, "提现金额过低");
                } else if (todayCount >= WITHDRAWS_PER_DAY) {
                    return state(-65, "已达每日提现次数上限");
                } else if (money > st.balance(d)) {
                    return state(-63, "余额不足");
                }
                JSONObject w = new JSONObject(true);
                w.put("createtime", State.time(State.now()));
                w.put("money", money);
                w.put("bankcard", card.getString("accNo"));
                w.put("bankname", card.getString("bankname"));
                w.put("bankcity", q.get("bankcity"));
                w.put("status", 0);
                d.withdrawals.add(w);
                return state(1, "提现申请已提交");
            }
            case 10022: {
                List<JSONObject> list = new ArrayList<>(d.withdrawals);
                java.util.Collections.reverse(list);
                return ok(list);
            }
            case 2100: {
                List<JSONObject> trips = new ArrayList<>();
                for (State.Order o : st.ordersOf(d)) {
                    if (o.status >= 30 || o.status < 0 || o.status == 21 || o.status == 22 || o.status == 24) {   // the statuses the list's rows open
                        trips.add(0, st.orderJson(o));
                    }
                }
                trips.sort((a, b) -> b.getString("createtime").compareTo(a.getString("createtime")));
                JSONObject item = new JSONObject(true);
                item.put("pagesize", PAGE);
                item.put("orderlist", page(trips, q.get("pi")));
                return ok(item);
            }
            case 2101: {
                State.Order o = st.orders.get(q.get("od"));
                if (o == null || o.driver != d) {
                    return state(-1, "行程不存在");
                }
                List<String> loc = new ArrayList<>(o.track);
                if (loc.isEmpty()) {
                    loc.add(o.place.get("startlon") + "," + o.place.get("startlat"));
                    loc.add(o.place.get("endlon") + "," + o.place.get("endlat"));
                }
                JSONObject driver = st.driverJson(d);
                driver.remove("code");   // DriverEntity (the app's reading of this driver) holds a numeric code, not the job number
                JSONObject item = new JSONObject(true);
                item.put("loc", loc);
                item.put("driver", driver);
                return ok(item);
            }
            case 10020: {
                JSONArray list = new JSONArray();
                String now = State.time(State.now());
                for (JSONObject m : State.objects(st.config.getJSONArray("messages"))) {
                    if (m.getString("startTime").compareTo(now) <= 0 && m.getString("endTime").compareTo(now) >= 0) {
                        JSONObject copy = new JSONObject(true);
                        copy.putAll(m);
                        copy.put("isRead", !d.readMessages.add(m.getIntValue("id")));
                        list.add(copy);
                    }
                }
                JSONObject item = new JSONObject(true);
                item.put("messageList", list);
                return ok(item);
            }
            case 1900:
                return feedback(d, q);
            case 10026: {
                int minutes = number(q.get("inctime"), 0);
                if (minutes <= 0 || minutes > 60) {
                    return state(-1, "时长有误");
                }
                d.onlineMinutes.merge(LocalDateTime.now().format(State.DAY), minutes, Integer::sum);
                return state(1, null);
            }
            case 10027: {
                String today = LocalDateTime.now().format(State.DAY);
                int routes = 0, income = 0;
                for (State.Order o : st.paidTrips(d)) {
                    if (State.day(o.paid).equals(today)) {
                        routes++;
                        income += o.realmoney;
                    }
                }
                JSONObject item = new JSONObject(true);
                item.put("onlinetime", String.valueOf(d.onlineMinutes.getOrDefault(today, 0)));
                item.put("activityinfo", st.config.getString("activityinfo"));
                item.put("todayRoutes", String.valueOf(routes));
                item.put("todayIncome", String.valueOf(income));
                return ok(item);
            }
            default:
                return state(-1, "未知操作");
        }
    }

    /** The ops the driver app sends on /httppassenger: UnionPay card binding, unbinding, trip help. */
    JSONObject bank(int op, State.Driver d, Map<String, String> q) {
        switch (op) {
            case 5000: {
                if (!"unionpay".equals(q.get("paytype"))) {
                    return state(-1, "不支持的支付方式");
                }
                String txnTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                String tradeno = "B" + txnTime + String.format("%04d", st.random.nextInt(10000));
                st.bindOrders.put(tradeno, new String[]{d.phone, txnTime, "0"});
                JSONObject item = new JSONObject(true);
                item.put("tradeno", tradeno);
                item.put("txnTime", txnTime);
                item.put("amount", q.get("amount"));
                return ok(item);
            }
            case 10006: {
                String[] bind = st.bindOrders.get(q.get("orderid"));
                String number = q.getOrDefault("bankcardno", "");
                if (bind == null || !bind[0].equals(d.phone) || !"0".equals(bind[2])) {
                    return state(-1, "订单无效");
                }
                if (!number.matches("\\d{12,19}")) {
                    return state(-1, "卡号有误");
                }
                for (JSONObject c : d.cards) {
                    if (c.getString("accNo").equals(number)) {
                        return state(-1, "该卡已绑定");
                    }
                }
                bind[2] = "1";
                d.cards.add(card(number, q.get("bankname"), "", q.get("cardtype")));
                String body = "<p>" + q.get("bankname") + " " + q.get("cardtype") + "，尾号" + number.substring(number.length() - 4)
                        + "</p><p>订单号 " + q.get("orderid") + "，验证金额 " + String.format("%.2f", Long.parseLong(q.get("amount")) / 100.0) + " 元</p>"
                        + "<button style=\"width:100%;height:48px\" onclick=\"login.paySuccess()\">完成绑定</button>";
                JSONObject item = new JSONObject(true);
                item.put("html", new String(html("银联绑卡", body), StandardCharsets.UTF_8));
                return ok(item);
            }
            case 10010:
                for (JSONObject c : d.cards) {
                    if (c.getString("accNo").equals(q.get("bankcardno"))) {
                        d.cards.remove(c);
                        return state(1, "解绑成功");
                    }
                }
                return state(-1, "银行卡未绑定");
            case 1900:
                return feedback(d, q);
            default:
                return state(-1, "未知操作");
        }
    }

    JSONObject feedback(State.Driver d, Map<String, String> q) {
        String content = q.get("content");
        if (content == null || content.trim().isEmpty()) {
            return state(-1, "内容为空");
        }
        JSONObject f = new JSONObject(true);
        f.put("phone", d.phone);
        f.put("orderid", q.get("orderid"));
        f.put("advicetype", q.get("advicetype"));
        f.put("content", content);
        f.put("time", State.time(State.now()));
        st.feedback.add(f);
        Backend.log("feedback " + f.toJSONString());
        return state(1, "感谢反馈");
    }

    /** Bank-card lookup by the number's prefix in backend.json's "cardBins". */
    byte[] cardInfo(String apikey, String number) {
        JSONObject r = new JSONObject(true);
        JSONObject best = null;
        for (JSONObject bin : State.objects(st.config.getJSONArray("cardBins"))) {
            String prefix = bin.getString("cardPrefixNum");
            if (number != null && number.startsWith(prefix)
                    && (best == null || prefix.length() > best.getString("cardPrefixNum").length())) {
                best = bin;
            }
        }
        r.put("status", apikey == null || apikey.isEmpty() ? -2 : best == null ? -1 : 1);
        r.put("data", apikey == null || apikey.isEmpty() ? null : best);
        return r.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    JSONObject config(String key) {
        return st.config.getJSONObject(key);
    }

    JSONObject card(String number, String bankname, String bankcity, String cardtype) {
        JSONObject c = new JSONObject(true);
        c.put("accNo", number);
        c.put("bankname", bankname);
        c.put("bankcity", bankcity);
        c.put("cardtype", cardtype);
        c.put("registerTime", State.time(State.now()));
        return c;
    }

    static JSONObject address(int type, String address) {
        JSONObject a = new JSONObject(true);
        a.put("type", type);
        a.put("address", address);
        return a;
    }

    static <T> List<T> page(List<T> all, String page) {
        int from = (Math.max(number(page, 1), 1) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static JSONObject state(int state, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("state", state);
        if (msg != null) {
            r.put("msg", msg);
        }
        return r;
    }

    static JSONObject ok(Object item) {
        JSONObject r = state(1, null);
        r.put("item", item);
        return r;
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    static int size(String s, int otherwise) {
        return Math.max(16, Math.min(1024, number(s, otherwise)));
    }

    static String name(String path, String suffix) {
        return path.substring(path.lastIndexOf('/') + 1, path.length() - suffix.length());
    }

    /** Query values arrive URL-encoded twice (NetworkUtils.encodeContentForUrl), so decode twice. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String v = pair.substring(eq + 1);
                for (int i = 0; i < 2; i++) {
                    try {
                        v = URLDecoder.decode(v, "UTF-8");
                    } catch (Exception e) {
                        break;
                    }
                }
                q.put(pair.substring(0, eq), v);
            }
        }
        return q;
    }

    /** The bytes of one part of a multipart/form-data body, or null. */
    static byte[] part(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = section.indexOf("\r\n\r\n");
            if (split > 0 && section.substring(0, split).contains("name=\"" + name + "\"")) {
                String data = section.substring(split + 4);
                return data.substring(0, data.endsWith("\r\n") ? data.length() - 2 : data.length()).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A PNG of one colour; with paths ("lon,lat;lon,lat…") the route is drawn across it in red. */
    static byte[] png(int width, int height, Color background, String paths) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        List<double[]> points = new ArrayList<>();
        for (String p : paths == null ? new String[0] : paths.split(";")) {
            String[] xy = p.split(",");
            if (xy.length == 2) {
                points.add(new double[]{Double.parseDouble(xy[0]), Double.parseDouble(xy[1])});
            }
        }
        if (points.size() > 1) {
            double minX = 180, maxX = -180, minY = 90, maxY = -90;
            for (double[] p : points) {
                minX = Math.min(minX, p[0]);
                maxX = Math.max(maxX, p[0]);
                minY = Math.min(minY, p[1]);
                maxY = Math.max(maxY, p[1]);
            }
            double scale = Math.min((width - 40) / Math.max(maxX - minX, 1e-6), (height - 40) / Math.max(maxY - minY, 1e-6));
            g.setColor(Color.RED);
            g.setStroke(new BasicStroke(4));
            for (int i = 1; i < points.size(); i++) {
                double[] a = points.get(i - 1), b = points.get(i);
                g.drawLine((int) (20 + (a[0] - minX) * scale), (int) (height - 20 - (a[1] - minY) * scale),
                        (int) (20 + (b[0] - minX) * scale), (int) (height - 20 - (b[1] - minY) * scale));
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
