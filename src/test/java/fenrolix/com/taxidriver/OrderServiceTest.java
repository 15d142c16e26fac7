/*
 * Drives one order through the app under Robolectric and checks how it can be reopened. The driver
 * goes on duty, grabs an order and picks the passenger up. Tapping the order notification, and
 * later the float window shown while the app is in the background, each reopen the screen for the
 * order's current state exactly once. After the fare, the payment wait screen stops the order
 * service and clears the notifications. Each test creates its own `flow`, which `close` ends after
 * the driver.
 */
package fenrolix.com.taxidriver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.function.BooleanSupplier;

import fenrolix.com.taxidriver.activitys.GetOrderActivity;
import fenrolix.com.taxidriver.activitys.OnRoadActivity;
import fenrolix.com.taxidriver.activitys.WaitWithdrawActivity;
import fenrolix.com.taxidriver.view.floatwindow.FloatWindowService;
import fenrolix.com.taxidriver.view.floatwindow.FloatWindowView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * OrderService (its notification, kept alive with GuardService) and the float window while an
 * order runs: tapping either opens the screen of the order's state, once; the payment screen
 * stops them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderServiceTest {
    private final AppDriver driver = new AppDriver();
    private OrderFlow flow;

    @BeforeClass
    public static void servers() {
        // The servers are started once for the whole class, not once per test.
        AppDriver.servers();
    }

    @After
    public void close() {
        driver.close();
        flow.close();
    }

    private FloatWindowView floatWindow() {
        // Scans the views Robolectric's window manager holds; returns null when no float window is
        // attached.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view instanceof FloatWindowView) {
                return (FloatWindowView) view;
            }
        }
        return null;
    }

    private void floatWindowService(final boolean running) {
        // Each poll refreshes the flow's service list before reading the running state again.
        driver.waitFor("the float window service to " + (running ? "start" : "stop"), new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                flow.services();
                return flow.running(FloatWindowService.class) == running;
            }
        });
    }

    /** The trip screen as restored from the saved order: its destination and passenger. */
    private void showsTheTrip(OnRoadActivity trip, OnRoadActivity before) {
        // The screen must be a new instance, and no further screen may be queued after it, so each
        // tap opens exactly one screen.
        assertNotSame(before, trip);
        assertEquals("致远中路", driver.text(R.id.tv_address_end));
        assertEquals("点击即可联系乘客（尾号0212）", driver.text(R.id.tv_onroad_contact));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void notificationAndFloatWindowReturnToTheTrip() throws Exception {
        flow = new OrderFlow(driver, "13800138212", "13900000212", 22.660, 114.10);
        GetOrderActivity pickup = flow.grab(flow.onDuty("13800138212", "123456"));
        // Grabbing the order has started both services.
        assertTrue(flow.running(OrderService.class));
        assertTrue(flow.running(GuardService.class));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the content intent of notification 4 does what a tap on it does.
        shadowOf(notifications).getNotification(4).contentIntent.send();
        GetOrderActivity restored = driver.nextTask(GetOrderActivity.class);
        assertNotSame(pickup, restored);
        // The pickup screen the tap replaced is finishing.
        assertTrue(pickup.isFinishing());
        assertEquals("13900000212", driver.text(R.id.get_order_passenger));
        // From here on, the same notification leads to the trip screen instead of the pickup
        // screen.
        OnRoadActivity trip = flow.pickUp(restored);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        shadowOf(notifications).getNotification(4).contentIntent.send();
        OnRoadActivity fromNotification = driver.nextTask(OnRoadActivity.class);
        showsTheTrip(fromNotification, trip);

        // Marks the app as in the background before Home is pressed; the float window service is
        // then awaited.
        OrderFlow.foreground(false);
        driver.pressHome();
        floatWindowService(true);
        FloatWindowView window = floatWindow();
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 80 ms apart, make a tap rather than a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 20, 20, 0));
        // Set back to the foreground before the trip screen is awaited.
        OrderFlow.foreground(true);
        OnRoadActivity fromFloatWindow = driver.nextTask(OnRoadActivity.class);
        showsTheTrip(fromFloatWindow, fromNotification);
        // Back on the trip screen, the service stops and its view is removed from the window
        // manager.
        floatWindowService(false);
        assertNull(floatWindow());

        flow.fare(fromFloatWindow, "20", true);
        driver.nextTask(WaitWithdrawActivity.class);
        // The service list is refreshed after the payment screen opens, so the stop is seen.
        flow.services();
        assertFalse(flow.running(OrderService.class));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
