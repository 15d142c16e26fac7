package fenrolix.com.taxidriver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import fenrolix.com.taxidriver.activitys.HomeActivity;
import fenrolix.com.taxidriver.activitys.LoginActivity;
import fenrolix.com.taxidriver.activitys.ShortMessageActivity;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.mqtt.MqttService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host would: launches the activities that the app starts, lets the main
 * looper, its clock and the network run, and writes each screen it reaches to target/screens/.
 */
public class AppDriver {
    private static int screenCount;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public Activity current;

    /** The backend stand-in from stubs/ (the broker, mosquitto, runs beside it). */
    public static void servers() {
        Backend.start();
    }

    public Activity start() {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            if (current != null) {
                stop(controllerOf(current));
            }
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            current = controller.get();
            settle();
            save(current);
            return (T) current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(app, type));
    }

    /** Waits until the app starts an activity of this type, launching every screen it starts on the way. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next(final Class<T> type) {
        final Intent[] started = new Intent[1];
        while (true) {
            waitFor("the app to start " + type.getSimpleName(), new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    started[0] = shadowOf(app).getNextStartedActivity();
                    return started[0] != null;
                }
            });
            if (started[0].getComponent() != null) {
                Activity activity = launch(started[0]);
                if (type.isInstance(activity)) {
                    return (T) activity;
                }
            }
        }
    }

    /** Runs the main looper and its clock, 100 ms a step, until the condition holds (30 s of real time at most). */
    public void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what + " on " + current);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        settle();
    }

    /** Destroys the screens that finished; a finished current screen gives way to the one below it. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                if (activity == current) {
                    controller.pause();
                }
                controller.stop().destroy();
                controllers.remove(controller);
                if (activity == current) {
                    current = controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
                    if (current != null) {
                        controllerOf(current).restart().start().resume();
                    }
                }
            }
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalStateException(activity + " was not launched here");
    }

    /** Pauses a screen unless it is paused already (a device pauses it once) and stops it. */
    private static ActivityController<? extends Activity> stop(ActivityController<? extends Activity> controller) {
        return (controller.get().isResumed() ? controller.pause() : controller).stop();
    }

    /** Recreates the current screen from its saved state, as a device does when it turns. */
    public Activity recreate() {
        ActivityController<? extends Activity> controller = controllerOf(current);
        controller.recreate();
        current = controller.get();
        settle();
        return current;
    }

    public void click(int id) {
        View view = current.findViewById(id);
        view.performClick();
        settle();
    }

    public void type(int id, String text) {
        ((TextView) current.findViewById(id)).setText(text);
    }

    public String text(int id) {
        return ((TextView) current.findViewById(id)).getText().toString();
    }

    /** The last SMS that the backend's SMS gateway stand-in sent to this phone: its 4-digit code. */
    public String smsCode(final String phone) {
        final String[] code = new String[1];
        waitFor("an SMS code for " + phone, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL("http://" + HostManager.local("sms:8880") + "/sms?phone=" + phone).openConnection();
                    if (connection.getResponseCode() != 200) {
                        return false;
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    Matcher matcher = Pattern.compile("\\d{4}").matcher(reader.readLine());
                    code[0] = matcher.find() ? matcher.group() : null;
                    return code[0] != null;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        return code[0];
    }

    /** Logs in from the start, through the login and SMS screens, up to the home screen. */
    public HomeActivity login(String phone, String password) {
        start();
        next(LoginActivity.class);
        type(R.id.login_phone, phone);
        type(R.id.login_password, password);
        click(R.id.login_button);
        next(ShortMessageActivity.class);
        type(R.id.et_shortmessage_test, smsCode(phone));
        click(R.id.btn_shortmessage);
        return next(HomeActivity.class);
    }

    /** Writes the screen to target/screens/NN-Name.png. */
    public void save(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = String.format("%02d-%s.png", ++screenCount, activity.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("screen: " + activity.getClass().getName() + " -> target/screens/" + name);
    }

    /** Closes every screen and the MQTT connection, so the next test starts clean. */
    public void close() {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                stop(controller).destroy();
            }
        }
        controllers.clear();
        current = null;
        MqttService.getInstance().disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row at this position of the list or grid with this id on the current screen. */
    public void item(int id, int position) {
        AdapterView<?> list = (AdapterView<?>) current.findViewById(id);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Once a screen started for a result finished, hands its result to the screen that started it. */
    public void result(Activity caller, final Activity finished) {
        waitFor(finished.getClass().getSimpleName() + " to finish", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return finished.isFinishing();
            }
        });
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /**
     * Like next, but as a device starts screens: a screen that finishes as it starts another gives
     * way to that one (not to the screen below), and a screen whose manifest launch mode is
     * singleTask, when open, takes the intent through onNewIntent as the screens above it finish.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T nextTask(Class<T> type) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null || started.getComponent() == null) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting for the app to start " + type.getSimpleName() + " on " + current);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                continue;
            }
            ActivityController<? extends Activity> open = null;
            for (ActivityController<? extends Activity> controller : controllers) {
                if (controller.get().getClass().getName().equals(started.getComponent().getClassName()) && !controller.get().isFinishing()) {
                    open = controller;
                }
            }
            Activity activity;
            try {
                if (open == null || app.getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                    activity = launch(started);
                } else {
                    for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers.subList(controllers.indexOf(open) + 1, controllers.size()))) {
                        controller.get().finish();
                        if (controller.get() == current) {
                            controller.pause();
                        }
                        controller.stop().destroy();
                        controllers.remove(controller);
                    }
                    open.newIntent(started);
                    if (open.get() != current) {
                        open.restart().resume();
                        current = open.get();
                    }
                    activity = open.get();
                    save(activity);
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (type.isInstance(activity)) {
                return (T) activity;
            }
        }
    }

    /** The driver presses the device's home key: the current screen pauses and stops, the app goes to the background. */
    public void pressHome() {
        controllerOf(current).pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
