/*
 * Robolectric tests of library rules that run without AppDriver. They cover request URLs and
 * signing, event delivery by name, host replies and the expired-session logout, order state and
 * reply codes, time formats and an MQTT driver op. The md5 and query helpers recompute what a
 * request should carry, so the checks compare against values built independently. Several tests
 * change singleton or static state in AppConfig, HostManager, ObserverRegistry and MqttService.
 * They undo it with finally blocks or trailing resets so later tests see the defaults.
 */
package fenrolix.com.taxilibrary;

import android.os.Looper;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import fenrolix.com.taxilibrary.event.EventNotifier;
import fenrolix.com.taxilibrary.event.observer.ChangeObserver;
import fenrolix.com.taxilibrary.event.observer.ObserverRegistry;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.request.ApiRequestFactory;
import fenrolix.com.taxilibrary.request.RequestConfig;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.basic.TimeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the library core that the jobs rest on: request signing, event delivery, host
 * replies, order states and the MQTT op JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryCoreTest {

    /**
     * Uses signum 1 to keep the digest positive, and %032x keeps leading zeros. A digest starting
     * with byte 0x0a prints as "0a…", which is 32 characters, not 31.
     */
    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * Parses everything after the first '?' into a map, splitting each pair at its first '=' so a
     * value may itself contain '='. Values stay URL-encoded, a repeated key keeps its last value,
     * and a pair without '=' throws StringIndexOutOfBoundsException.
     */
    private static Map<String, String> query(String url) {
        Map<String, String> params = new HashMap<>();
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return params;
    }

    @Test
    public void driverRequestCarriesHeadersParamsAndSign() throws Exception {
        // The phone header is taken from this static, so it is set to match before the request is
        // built.
        AppConfig.phone = "13800138000";
        RequestConfig request = new ApiRequestFactory(RuntimeEnvironment.getApplication())
                .driverLoginWithMessage("13800138000", "123456", "4321");

        String url = request.getHost();
        assertTrue(url, url.startsWith("https://" + HostManager.getInstance().getHttpsHost() + "/httpdriver/api.do?"));
        Map<String, String> params = query(url);
        assertEquals("1001", params.get("op"));
        // The password travels as the MD5 of its plain text, not as the text itself.
        assertEquals(md5("123456"), params.get("pwd"));
        assertEquals("4321", params.get("code"));
        assertEquals("2", params.get("type"));

        Map<String, String> headers = request.getHeaderMap();
        assertEquals("13800138000", headers.get("phone"));
        assertEquals(AppConfig.deviceId, headers.get("deviceid"));
        String vts = headers.get("vts");
        assertEquals(4, vts.length());
        // verify is URL-encoded twice in the query, so it is decoded twice before being used in
        // the sign.
        String verify = URLDecoder.decode(URLDecoder.decode(params.get("verify"), "UTF-8"), "UTF-8");
        assertEquals(6, verify.length());
        // Recomputes the sign as md5(md5(vts + verify) + signKey). With the 4-character vts and
        // the 6-character verify, the inner input is 10 characters. The result is then encoded
        // twice, as the URL carries it.
        String sign = md5(md5(vts + verify) + ApiRequestFactory.signKey);
        assertEquals(URLEncoder.encode(URLEncoder.encode(sign, "UTF-8"), "UTF-8"), params.get("sign"));
    }

    @Test
    public void eventReachesOnlyObserversOfItsName() {
        final List<String> orders = new ArrayList<>();
        final List<String> ends = new ArrayList<>();
        ChangeObserver orderObserver = new ChangeObserver() {
            @Override
            public void onChange(String event, byte[] data) {
                orders.add(new String(data));
            }
        };
        ChangeObserver endObserver = new ChangeObserver() {
            @Override
            public void onChange(String event, byte[] data) {
                ends.add(new String(data));
            }
        };
        ObserverRegistry.getInstance().registerObserver(orderObserver, "MQTT_DRIVER_ORDER");
        ObserverRegistry.getInstance().registerObserver(endObserver, "MQTT_DRIVER_END");
        try {
            EventNotifier.getInstance().notifyChange("MQTT_DRIVER_ORDER", "o1".getBytes());
            EventNotifier.getInstance().notifyChange("NOT_A_KNOWN_EVENT", "x".getBytes());
            // Runs the main looper's queued work, which is where the notifications are delivered
            // before the counts are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, orders.size());
            assertEquals("o1", orders.get(0));
            assertTrue(ends.isEmpty());
        } finally {
            // Removing both observers in finally keeps the registry singleton free of them for
            // other tests, even when an assertion fails.
            ObserverRegistry.getInstance().removeObserver(orderObserver);
            ObserverRegistry.getInstance().removeObserver(endObserver);
        }
    }

    @Test
    public void hostReplyReplacesHostsAndExpiredSessionLogsOut() throws Exception {
        HostManager hosts = HostManager.getInstance();
        hosts.onResponse(new JSONObject("{\"state\":1,\"item\":{\"http\":{\"address\":\"10.1.1.1:8887\"},"
                + "\"https\":{\"address\":\"10.1.1.1:9997\"},\"mqtt\":{\"address\":\"10.1.1.1:1883\","
                + "\"username\":\"driver7\",\"passwd\":\"secret7\"}}}"));
        assertTrue(hosts.isGetHost());
        // The expected values go through HostManager.local, so the test compares against the same
        // mapping the manager applies to each address.
        assertEquals(HostManager.local("10.1.1.1:8887"), hosts.getHttpHost());
        assertEquals(HostManager.local("10.1.1.1:9997"), hosts.getHttpsHost());
        assertEquals(HostManager.local("10.1.1.1:1883"), hosts.getMqttHost());
        assertEquals("driver7", hosts.getMqttName());
        assertEquals("secret7", hosts.getMqttPassword());

        AppConfig.getInstance().setIsLogin(true);
        // A state of -10 clears the login flag that was just set.
        hosts.onResponse(new JSONObject("{\"state\":-10}"));
        assertFalse(AppConfig.isLogin);
        // Resets the singleton, so later tests do not inherit the hosts from this reply.
        hosts.setGetHost(false);
        hosts.setDefault(false);
    }

    @Test
    public void orderStatesAndReplyCodes() throws Exception {
        assertTrue(OrderStateUtils.checkState(new JSONObject("{\"state\":1}")));
        assertFalse(OrderStateUtils.checkState(new JSONObject("{\"state\":-11}")));
        assertTrue(OrderStateUtils.checkNeedLogin(new JSONObject("{\"state\":-10}")));
        assertTrue(OrderStateUtils.checkNeedLogin(new JSONObject("{\"state\":-43}")));
        assertFalse(OrderStateUtils.checkNeedLogin(new JSONObject("{}")));
        // checkCode parses the bytes as JSON. The unparseable input below gives false rather than
        // an exception.
        assertTrue(OrderStateUtils.checkCode("{\"code\":1}".getBytes()));
        assertFalse(OrderStateUtils.checkCode("{\"code\":-24}".getBytes()));
        assertFalse(OrderStateUtils.checkCode("not json".getBytes()));
        assertEquals("无效订单", OrderStateUtils.checkOrderState(12345));
    }

    /**
     * 16:30:05 must come out as 163005, which holds only when the compact format uses the 24-hour
     * hour field.
     */
    @Test
    public void compactTimeKeepsTheAfternoon() throws Exception {
        // the trip list's cursor and a trip's track query send times in this form
        assertEquals("20261214163005", TimeUtils.compactDateFormat.format(TimeUtils.dateTimeFormat.parse("2026-12-14 16:30:05")));
    }

    /**
     * An empty or unparseable time returns 0 instead of throwing.
     */
    @Test
    public void aTimeThatDoesNotParseGivesZero() {
        // a trip's end time as the fare screen reads it, when the server sent none
        assertEquals(0, TimeUtils.getTime(""));
    }

    @Test
    public void driverOpIsPublishedAsJsonOnTheDriverTopic() throws Exception {
        // The phone number names the topic the op is published on, fenrolix/dserver/<phone>. The
        // uid comes back as driverid in the payload.
        AppConfig.getInstance().setPhoneNumber("13800138099");
        AppConfig.getInstance().setUid("77");
        final BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        // A separate Paho client, with in-memory persistence, listens on the same broker host that
        // MqttService uses.
        MqttClient listener = new MqttClient("tcp://" + HostManager.getInstance().getMqttHost(), "test-listener", new MemoryPersistence());
        listener.connect();
        // The message callback runs on Paho's thread, so a blocking queue hands the payload to the
        // test thread; add throws once the queue's four slots are full.
        listener.subscribe("fenrolix/dserver/13800138099", (topic, message) -> received.add(new String(message.getPayload(), "UTF-8")));
        try {
            MqttService.getInstance().sendDriverArrive(null, "13900000001", "order-5", 10);
            String sent = null;
            // Polls up to 200 times at 100 ms each, which is about 20 seconds. The main looper is
            // idled every round so the service's reconnect can finish.
            for (int i = 0; i < 200 && sent == null; i++) {
                // the reconnect callback runs on the main looper
                shadowOf(Looper.getMainLooper()).idle();
                sent = received.poll(100, TimeUnit.MILLISECONDS);
            }
            assertNotNull("nothing was published", sent);
            JSONObject json = new JSONObject(sent);
            assertEquals(110003, json.getInt("op"));
            assertEquals("13900000001", json.getString("phone"));
            assertEquals("order-5", json.getString("orderid"));
            assertEquals("77", json.getString("driverid"));
            assertEquals(10, json.getInt("ordertype"));
        } finally {
            // Disconnects both clients, so no broker connection carries over into later tests.
            listener.disconnect();
            MqttService.getInstance().disconnect();
        }
    }
}
