/*
 * Robolectric tests that open each demo screen and exercise its single feature. The features are
 * an MQTT connect and going online, backend calls behind a progress dialog, an empty-state switch,
 * a running progress animation and drawer navigation. open() sends every screen through the same
 * order: app start, LoginActivity, then a direct launch. Work that finishes asynchronously is
 * awaited with driver.waitFor, which polls a BooleanSupplier. The MQTT test uses the MqttService
 * singleton, so it first drops that client's connection to make the demo's connect button the
 * thing that brings it back.
 */
package fenrolix.com.taxidriver.demo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import fenrolix.com.taxidriver.AppDriver;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.activitys.LoginActivity;
import fenrolix.com.taxilibrary.demo.arrow.ArrowActivity;
import fenrolix.com.taxilibrary.mqtt.MqttService;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The demo screens, which nothing in the code starts: after the app's start each is opened with an
 * explicit Intent to the activity that the manifest declares, and does its one thing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoScreensTest {
    private final AppDriver driver = new AppDriver();

    @BeforeClass
    public static void servers() {
        AppDriver.servers();
    }

    @After
    public void close() {
        driver.close();
    }

    /**
     * Starts the app, waits for LoginActivity and launches the screen, returning it typed so tests
     * can call its own methods.
     */
    private <T extends Activity> T open(Class<T> screen) {
        driver.start();
        driver.next(LoginActivity.class);
        return driver.launch(screen);
    }

    @Test
    public void mqttDemoConnectsTheAppsClient() {
        // Logs in first; the following disconnect and wait leave the shared client offline before
        // the demo opens.
        driver.login("13800138400", "246810");
        MqttService.getInstance().disconnect();
        driver.waitFor("the connection to go", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !MqttService.getInstance().isConnected();
            }
        });
        driver.launch(MqttActivity.class);
        driver.click(R.id.btn_mqtt_test_connect);
        driver.waitFor("the connection", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return MqttService.getInstance().isConnected();
            }
        });
        // going online waits a minute for the answer; a closed demo no longer waits
        driver.click(R.id.btn_mqtt_test_online);
        // Keeps a reference to the demo so the test can finish it and poll its isFinishing state.
        Activity demo = driver.current;
        demo.finish();
        driver.waitFor("the demo to close", demo::isFinishing);
        // Advances the main looper's clock by two minutes, past the one-minute wait, so any
        // pending timeout callback runs. The assertion then shows that no failure toast came from
        // the closed demo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(ShadowToast.showedToast("发送失败"));
    }

    @Test
    public void olderMqttDemoGoesOnlineAndGetsTheAnswer() throws Exception {
        final MqttActivity2 demo = open(MqttActivity2.class);
        // The last topic it looks up once connected and subscribed.
        final Field topic = MqttActivity2.class.getDeclaredField("payTopic");
        topic.setAccessible(true);
        driver.waitFor("its own client to connect and subscribe", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                try {
                    return topic.get(demo) != null;
                } catch (IllegalAccessException e) {
                    // getAsBoolean cannot throw a checked exception, so the reflective failure is
                    // rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }
        });
        driver.click(R.id.btn_mqtt_test_online);
        driver.waitFor("the answer on fenrolix/driver/10000000000", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The demo appends what it receives to this text view, so the poll waits for the
                // reply on the driver topic to show up there.
                return driver.text(R.id.tv).contains("receive(fenrolix/driver/10000000000)");
            }
        });
        driver.save(demo);
        // 10000000000 is no driver of the backend, which refuses the status change
        assertTrue(driver.text(R.id.tv), driver.text(R.id.tv).contains("{\"op\":28,\"code\":-1}"));
    }

    @Test
    public void networkDemoCallsTheBackend() {
        NetworkActivity demo = open(NetworkActivity.class);
        ListView list = demo.getListView();
        // Clicks row 0 with position 0 and id 0; the click shows a progress dialog until the
        // backend answers.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Takes the dialog that the click just showed, and the poll below treats its dismissal as
        // the answer's arrival.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        driver.waitFor("the password login's answer (1001)", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !progress.isShowing();
            }
        });

        // Row 4 opens a confirm dialog instead of a request; its negative button answers with a
        // toast.
        list.performItemClick(list.getChildAt(4), 4, 4);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.negativeButton).performClick();
        assertEquals("确定取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyStateDemoShowsItsMapAndStates() {
        final ShowEmptyActivity demo = open(ShowEmptyActivity.class);
        // The map image gets its drawable asynchronously, so the test waits for it before
        // switching states.
        driver.waitFor("the static map", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ((ImageView) demo.findViewById(R.id.map)).getDrawable() != null;
            }
        });
        // After the 空 control is clicked, the placeholder text must be shown. isShown also checks
        // that every ancestor is visible, while the map is hidden.
        find(demo, "空").performClick();
        assertTrue(find(demo, "暂无数据").isShown());
        assertFalse(demo.findViewById(R.id.map).isShown());
    }

    /** The one view of the screen that shows this text. */
    private View find(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case, so
        // the size check fails the test when the text is ambiguous or absent.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void smoothProgressDemoAnimates() {
        SmoothProgressDemoActivity demo = open(SmoothProgressDemoActivity.class);
        SmoothProgressBar bar = (SmoothProgressBar) demo.findViewById(R.id.progressbar_smoothdemo);
        // The bar's indeterminate drawable must be a SmoothProgressDrawable, and it must be
        // running right after launch.
        assertTrue(bar.getIndeterminateDrawable() instanceof SmoothProgressDrawable);
        assertTrue(((SmoothProgressDrawable) bar.getIndeterminateDrawable()).isRunning());
    }

    @Test
    public void arrowDemoOpensASectionFromItsDrawer() {
        final ArrowActivity demo = open(ArrowActivity.class);
        final DrawerLayout drawer = (DrawerLayout) demo.findViewById(R.id.drawer_layout);
        // On the first run the drawer opens without any click, so the test waits for that before
        // using its list.
        driver.waitFor("the drawer to open on the first run", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return drawer.isDrawerOpen(Gravity.START);
            }
        });
        driver.save(demo);
        AdapterView<?> sections = (AdapterView<?>) demo.findViewById(R.id.navigation_drawer);
        // Index 2 is the third row. The fragment's section_number argument counts from 1, so the
        // poll expects 3.
        sections.performItemClick(sections.getChildAt(2), 2, 2);
        driver.waitFor("the third section", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return demo.getSupportFragmentManager().findFragmentById(R.id.container)
                        .getArguments().getInt("section_number") == 3;
            }
        });
    }
}
