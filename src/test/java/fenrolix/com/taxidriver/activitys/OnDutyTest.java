/*
 * Drives the on/off duty switch through OrderFlow, which is built from the driver's phone, the
 * passenger's phone and a position, and which keeps the messages sent to and from the driver.
 * await blocks until a message with the given op and field values shows up in the chosen list.
 * spoken returns the phrases an activity has announced. The second test answers the driver's
 * location report with code -1. It then checks, through the driver's own 110007 messages, that the
 * driver goes off duty and back on before being switched off by hand.
 */
package fenrolix.com.taxidriver.activitys;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fenrolix.com.taxidriver.AppDriver;
import fenrolix.com.taxidriver.OrderFlow;
import fenrolix.com.taxidriver.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/**
 * Going on duty (上班) from home reaches the work screen; going off duty (下班) returns home. A
 * refused location report takes the driver off and back on duty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnDutyTest {
    private final AppDriver driver = new AppDriver();
    /**
     * Each test assigns this before anything else, because close() uses it.
     */
    private OrderFlow flow;

    @BeforeClass
    public static void servers() {
        AppDriver.servers();
    }

    @After
    public void close() {
        driver.close();
        flow.close();
    }

    @Test
    public void onDutyReachesWorkAndOffDutyReturnsHome() throws Exception {
        flow = new OrderFlow(driver, "13800138200", "13900000200", 22.600, 114.10);
        flow.onDuty("13800138200", "123456");
        flow.await(flow.toDriver, 110007, "code=1", "status=1");
        // The phrases are compared through the list's toString, so both their order and their
        // exact text count.
        assertEquals("[您已上班]", OrderFlow.spoken(flow.home).toString());

        flow.tap(R.id.btn_home_workable);
        // Going off duty must return to the same home activity that was left, not a new one.
        assertSame(flow.home, driver.nextTask(HomeActivity.class));
        flow.await(flow.toDriver, 110007, "code=1", "status=-1");
        assertEquals("[您已上班, 赵师傅，您辛苦啦]", OrderFlow.spoken(flow.home).toString());
    }

    @Test
    public void aRefusedLocationReportPutsTheDriverOffAndBackOnDuty() throws Exception {
        flow = new OrderFlow(driver, "13800138200", "13900000200", 22.600, 114.10);
        WorkActivity work = flow.onDuty("13800138200", "123456");
        flow.await(flow.toDriver, 110007, "code=1", "status=1");
        // Code -1 is the refusal of the driver's location report (110001) that starts the
        // off-and-on cycle.
        flow.answer("13800138200", "{\"op\":110001,\"code\":-1}");
        flow.await(flow.toDriver, 110007, "code=1", "status=-1");
        // Three statuses so far: 1 for the first time on duty, -1 after the refusal, and 1 again.
        driver.waitFor("back on duty", () -> statuses().equals("[1, -1, 1]"));
        assertFalse(work.isFinishing());

        flow.tap(R.id.btn_home_workable);
        assertSame(flow.home, driver.nextTask(HomeActivity.class));
        // Switching off by hand adds a fourth status, -1.
        driver.waitFor("off duty", () -> statuses().equals("[1, -1, 1, -1]"));
    }

    /** The statuses of the driver's 110007 messages, in order. */
    private String statuses() {
        // Reads the list while holding its own lock, the same lock the other tests take when they
        // read it.
        synchronized (flow.fromDriver) {
            // optInt returns 0 when a field is missing, so a 110007 message without a status would
            // show up as 0 in this list.
            return flow.fromDriver.stream().filter(m -> m.optInt("op") == 110007).map(m -> m.optInt("status")).collect(java.util.stream.Collectors.toList()).toString();
        }
    }
}
