/*
 * Logs a driver in and puts it on duty, so that the app's MQTT connection comes up. It then makes
 * a second login for the same phone over plain HTTP with another device id, and connects a second
 * MQTT client whose client id is the phone number. The test then waits for the login screen and
 * checks the toast, that the work screen finished, and that the login flag is cleared. close()
 * shuts the driver first, then disconnects the second client only if it was created and is still
 * connected.
 */
package fenrolix.com.taxidriver;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import fenrolix.com.taxidriver.activitys.LoginActivity;
import fenrolix.com.taxidriver.activitys.WorkActivity;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.request.ApiRequestFactory;
import fenrolix.com.taxilibrary.request.RequestConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Forced logout: the same driver logs in on another phone (a new session for another device id)
 * and that phone's MQTT client takes the client id, so the broker drops the app's connection;
 * the app asks for the driver's info (2002), gets -10 and returns to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForcedLogoutTest {
    /**
     * The second MQTT client connects with this number as its client id.
     */
    private static final String PHONE = "13800138102";
    private final AppDriver driver = new AppDriver();
    /**
     * Null until the test creates it, which is why close() checks it before disconnecting.
     */
    private MqttClient otherPhone;

    @BeforeClass
    public static void servers() {
        AppDriver.servers();
    }

    @After
    public void close() throws Exception {
        driver.close();
        if (otherPhone != null && otherPhone.isConnected()) {
            otherPhone.disconnect();
        }
    }

    /** Sends one of the app's requests from another device: its own device id in the headers. */
    private static JSONObject fromOtherPhone(RequestConfig request) throws Exception {
        // The request's host string is used as the whole URL. Each header the app would send is
        // copied, then deviceid is set again so that this value replaces the app's own.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getHost()).openConnection();
        for (Map.Entry<String, String> header : request.getHeaderMap().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        connection.setRequestProperty("deviceid", "other-phone-0002");
        InputStream in = connection.getInputStream();
        // A gzip-encoded answer is unwrapped before reading; any other encoding is read as it is.
        if ("gzip".equals(connection.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        // The body is copied in 4 KB chunks until the stream ends, then parsed as UTF-8 JSON.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new JSONObject(out.toString("UTF-8"));
    }

    @Test
    public void loginOnAnotherPhoneReturnsToLogin() throws Exception {
        driver.login(PHONE, "102102");
        driver.click(R.id.btn_home_workable);
        WorkActivity work = driver.next(WorkActivity.class);
        // Waits for the app's own connection first, so the broker has one to drop when the second
        // client arrives.
        driver.waitFor("the app's MQTT connection", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return MqttService.getInstance().isConnected();
            }
        });

        // The app's own request factory builds both login requests, so they carry the app's fields
        // and headers.
        ApiRequestFactory requests = new ApiRequestFactory(RuntimeEnvironment.getApplication());
        // state 1 marks success for each step: first ask for the code for this phone, then log in
        // with the code read through driver.smsCode.
        assertEquals(1, fromOtherPhone(requests.driverLoginMessageCode(PHONE)).getInt("state"));
        assertEquals(1, fromOtherPhone(requests.driverLoginWithMessage(PHONE, "102102", driver.smsCode(PHONE))).getInt("state"));
        // Uses the broker address and credentials the app itself uses.
        otherPhone = new MqttClient("tcp://" + HostManager.getInstance().getMqttHost(), PHONE, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(HostManager.getInstance().getMqttName());
        options.setPassword(HostManager.getInstance().getMqttPassword().toCharArray());
        otherPhone.connect(options);

        // Blocks until the app has come back to the login screen.
        driver.next(LoginActivity.class);
        assertEquals("账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertTrue(work.isFinishing());
        assertFalse(AppConfig.isLogin);
    }
}
