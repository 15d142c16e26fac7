package fenrolix.com.taxidriver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.GridView;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import fenrolix.com.taxidriver.activitys.GetOrderActivity;
import fenrolix.com.taxidriver.activitys.HomeActivity;
import fenrolix.com.taxidriver.activitys.OnRoadActivity;
import fenrolix.com.taxidriver.activitys.WaitWithdrawActivity;
import fenrolix.com.taxidriver.activitys.WorkActivity;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.mqtt.MqttService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The order flow's surroundings for the tests: the device (GPS fixes, the alarm sound, the
 * services the system runs, the speech engine's output), a passenger who places, cancels and
 * pays orders with a Paho client of its own on fenrolix/pserver/{phone}, and the steps of the
 * flow as the driver takes them on the screens.
 */
public class OrderFlow {
    public final AppDriver driver;
    public final String passengerPhone;
    /**
     * passenger sends as the passenger; wire listens on the driver's topics and can publish server
     * answers to the driver.
     */
    private final MqttClient passenger, wire;
    /** What the passenger got back and what crossed the driver's topics, in order. */
    public final List<JSONObject> toPassenger = new ArrayList<>(), toDriver = new ArrayList<>(), fromDriver = new ArrayList<>();
    /**
     * Keyed by service class name; the map keeps the order services were started in.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    public String orderId;
    /** 10 a taxi order, 30 a special car's. */
    public int orderType = 10;
    public HomeActivity home;

    /** The driver's device stands at lat, lon (GPS); the passenger waits a few metres away. */
    public OrderFlow(AppDriver driver, String driverPhone, String passengerPhone, double lat, double lon) throws Exception {
        this.driver = driver;
        this.passengerPhone = passengerPhone;
        fix(lat, lon);
        device();
        // ShadowMediaPlayer must know a source before it can be prepared; this sound is registered
        // as 2000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + R.raw.facebook_tip), new ShadowMediaPlayer.MediaInfo(2000, 0));
        String broker = "tcp://" + HostManager.local("mqtt:1883");
        // The client ids carry the phones, so flows for different phones do not take each other's
        // connections.
        passenger = new MqttClient(broker, "test-passenger-" + passengerPhone, new MemoryPersistence());
        passenger.connect();
        // Subscribed before any order is placed, so no answer can arrive unseen.
        passenger.subscribe("fenrolix/passenger/" + passengerPhone, collect(toPassenger));
        wire = new MqttClient(broker, "test-wire-" + driverPhone, new MemoryPersistence());
        wire.connect();
        wire.subscribe("fenrolix/driver/" + driverPhone, collect(toDriver));
        wire.subscribe("fenrolix/dserver/" + driverPhone, collect(fromDriver));
    }

    private static IMqttMessageListener collect(final List<JSONObject> into) {
        return new IMqttMessageListener() {
            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // The payload must be a UTF-8 JSON object; anything else throws in Paho's callback
                // and is not collected.
                JSONObject json = new JSONObject(new String(message.getPayload(), "UTF-8"));
                synchronized (into) {
                    into.add(json);
                }
            }
        };
    }

    /**
     * What the system reports about the app while it is on screen: its task (the app's screens on
     * top) and its process in the foreground.
     */
    public static void device() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, HomeActivity.class);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(manager).setProcesses(Collections.singletonList(process));
    }

    /** The app's process goes to the background (the driver left it) or comes back to the foreground. */
    public static void foreground(boolean inFront) {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Relies on device() having run: it sets the single process entry whose importance is
        // changed here.
        manager.getRunningAppProcesses().get(0).importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
    }

    /** A GPS fix of the device, in WGS-84. */
    public static void fix(double lat, double lon) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** The first message with this op whose fields match the given "key=value" pairs, waiting for it to come. */
    public JSONObject await(final List<JSONObject> from, final int op, final String... fields) {
        // Each poll scans the whole list, so a message that came before the call counts too; the
        // first match wins, not the newest.
        final JSONObject[] found = new JSONObject[1];
        driver.waitFor("op " + op + " " + java.util.Arrays.toString(fields), new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                synchronized (from) {
                    for (JSONObject m : from) {
                        boolean match = m.optInt("op") == op;
                        for (String field : fields) {
                            // The limit 2 keeps any '=' inside the value; a field without '='
                            // throws here.
                            String[] kv = field.split("=", 2);
                            // optString gives "" for a missing key, so "key=" also matches a
                            // message without that key.
                            match &= m.optString(kv[0]).equals(kv[1]);
                        }
                        if (match) {
                            found[0] = m;
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** A server answer on the driver's topic. */
    public void answer(String driverPhone, String json) throws Exception {
        // Published with QoS 1 and not retained.
        wire.publish("fenrolix/driver/" + driverPhone, json.getBytes("UTF-8"), 1, false);
    }

    private void publish(String json) throws Exception {
        passenger.publish("fenrolix/pserver/" + passengerPhone, json.getBytes("UTF-8"), 1, false);
    }

    /**
     * The passenger orders a car of orderType (100001) from a few metres beside the driver (where the driver
     * said it was going on duty, in the map's GCJ-02 coordinates) to Shenzhen North station.
     */
    public String order() throws Exception {
        // Only works after the driver went on duty: it waits for op 110007 with status 1 and puts
        // the start 0.0003° north and east of that point, about 33 m and 31 m away at Shenzhen's
        // latitude.
        JSONObject driverAt = await(fromDriver, 110007, "status=1");
        publish("{\"op\":100001,\"orderid\":\"\",\"ordertype\":" + orderType + ",\"citycode\":\"0755\",\"category\":\"0\",\"passenid\":601,"
                + "\"startlat\":" + (driverAt.getDouble("lat") + 0.0003) + ",\"startlon\":" + (driverAt.getDouble("lon") + 0.0003)
                + ",\"startroad\":\"布吉路\",\"startbuild\":\"布吉站\","
                + "\"endlat\":22.6093,\"endlon\":114.0294,\"endroad\":\"致远中路\",\"endbuild\":\"深圳北站\",\"distance\":9000,\"tip\":0}");
        // The order id comes from the server's answer; an order never answered with code 1 times
        // out here.
        orderId = await(toPassenger, 100001, "code=1").getString("orderid");
        return orderId;
    }

    public void cancel() throws Exception {
        publish("{\"op\":100002,\"orderid\":\"" + orderId + "\",\"ordertype\":" + orderType + ",\"passenid\":601}");
    }

    public void pay(String price) throws Exception {
        publish("{\"op\":100003,\"orderid\":\"" + orderId + "\",\"ordertype\":" + orderType + ",\"price\":\"" + price + "\",\"paytype\":\"PAYONLINE\",\"passenid\":601}");
    }

    /** Runs the services the app started and ends those it stopped, as the system does. */
    public void services() {
        Intent intent;
        // Stops are taken before starts: a service both stopped and started since the last call
        // ends up freshly created and running.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> running = services.remove(intent.getComponent().getClassName());
            // A stopped service never run here is ignored.
            if (running != null) {
                running.destroy();
            }
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> running = services.get(name);
            // A service already running gets the new intent through startCommand without being
            // created again.
            if (running == null) {
                try {
                    running = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, running);
            }
            // Every command goes with flags 0 and startId 1.
            running.withIntent(intent).startCommand(0, 1);
        }
    }

    public boolean running(Class<? extends Service> type) {
        return services.containsKey(type.getName());
    }

    /** What the screen's speech synthesizer (the iFlytek stand-in) handed to the TextToSpeech engine. */
    public static List<String> spoken(Activity screen) {
        // Finds the synthesizer by its field type's simple name and reads its private tts field; a
        // screen without one throws.
        try {
            for (Field field : screen.getClass().getDeclaredFields()) {
                if (field.getType().getSimpleName().equals("SpeechSynthesizer")) {
                    field.setAccessible(true);
                    Object synthesizer = field.get(screen);
                    Field tts = synthesizer.getClass().getDeclaredField("tts");
                    tts.setAccessible(true);
                    return shadowOf((TextToSpeech) tts.get(synthesizer)).getSpokenTextList();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException(screen + " has no speech synthesizer");
    }

    /** Ends the screens' services and the passenger's clients; an order still waiting for a driver is cancelled. */
    public void close() {
        // Any order that got an id is cancelled, whatever state it is in; a failure is ignored.
        if (orderId != null) {
            try {
                cancel();
            } catch (Exception ignored) {
            }
        }
        for (ServiceController<? extends Service> running : services.values()) {
            running.destroy();
        }
        services.clear();
        for (MqttClient client : new MqttClient[]{passenger, wire}) {
            // Each client is disconnected on its own, so one failing does not keep the other
            // connected.
            try {
                client.disconnect();
            } catch (Exception ignored) {
            }
        }
    }

    // The steps of the flow, as the driver takes them on the screens.

    /** Logs in and goes on duty (上班): the work screen. */
    public WorkActivity onDuty(String phone, String password) {
        home = driver.login(phone, password);
        // the home screen closes the MQTT connection as it starts (the login's connect may still
        // finish after that); the driver taps 上班 once that has settled
        final long[] since = {System.currentTimeMillis()};
        final boolean[] connected = {MqttService.getInstance().isConnected()};
        driver.waitFor("the MQTT connection to settle", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                if (MqttService.getInstance().isConnected() != connected[0]) {
                    connected[0] = !connected[0];
                    since[0] = System.currentTimeMillis();
                }
                return System.currentTimeMillis() - since[0] > 300;
            }
        });
        driver.click(R.id.btn_home_workable);
        WorkActivity work = driver.next(WorkActivity.class);
        // Runs the services the work screen started before the test goes on.
        services();
        return work;
    }

    /** The passenger orders and the order shows on the work screen with its countdown. */
    public void offer(WorkActivity work) throws Exception {
        order();
        final View countdown = work.findViewById(R.id.ll_work_countdown);
        driver.waitFor("the order's countdown", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return countdown.getVisibility() == View.VISIBLE;
            }
        });
    }

    /** The passenger orders, the order shows and the driver grabs it (抢单). */
    public GetOrderActivity grab(WorkActivity work) throws Exception {
        offer(work);
        tap(R.id.ll_work_countdown);
        // nextTask, not next: the work screen may finish as it starts the pickup screen.
        GetOrderActivity pickup = driver.nextTask(GetOrderActivity.class);
        services();
        return pickup;
    }

    /** At the passenger: arrive (到达), then start the trip (开始行程). */
    public OnRoadActivity pickUp(GetOrderActivity pickup) {
        driver.click(R.id.get_order_arrive);
        final View start = pickup.findViewById(R.id.get_order_start_trip);
        driver.waitFor("the arrival", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return start.getVisibility() == View.VISIBLE;
            }
        });
        tap(R.id.get_order_start_trip);
        OnRoadActivity trip = driver.nextTask(OnRoadActivity.class);
        services();
        return trip;
    }

    /** Ends the trip (完成行程) and, on the fare keypad, types the fare in yuan and confirms it as paid online or in cash. */
    public void fare(final OnRoadActivity trip, String yuan, boolean online) {
        driver.click(R.id.btn_home_complete_travel);
        driver.waitFor("the fare keypad", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return trip.findViewById(R.id.rl_complete_travel).getVisibility() == View.VISIBLE;
            }
        });
        GridView keys = (GridView) trip.findViewById(R.id.gv_phone);
        for (char c : yuan.toCharArray()) {
            // Digits 1 to 9 sit at positions 0 to 8, '.' at 9 and '0' at 10; e.g. "25.5" taps 1,
            // 4, 9, 4.
            int key = c == '.' ? 9 : c == '0' ? 10 : c - '1';
            keys.performItemClick(null, key, key);
        }
        driver.click(online ? R.id.btn_online : R.id.btn_cash);
        // Relies on the payment choice opening a dialog; without one getLatestDialog gives null
        // and this throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
    }

    /**
     * Clicks a view of the current screen and leaves the rest to nextTask: the screen may finish
     * as it starts the next one, which AppDriver.click would let the screen below take over.
     */
    public void tap(int id) {
        driver.current.findViewById(id).performClick();
    }

    /** From the app's start to the payment screen: on duty, grab, pick up, end the trip with this fare paid online. */
    public WaitWithdrawActivity toPayment(String phone, String yuan) throws Exception {
        // Every driver on this path logs in with the password 123456.
        OnRoadActivity trip = pickUp(grab(onDuty(phone, "123456")));
        fare(trip, yuan, true);
        WaitWithdrawActivity payment = driver.nextTask(WaitWithdrawActivity.class);
        services();
        return payment;
    }
}
