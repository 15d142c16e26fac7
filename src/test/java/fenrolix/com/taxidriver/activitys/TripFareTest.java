/*
 * Follows a grabbed order to the end of the trip and checks what the fare leads to. Two tests
 * enter a fare through OrderFlow.fare, then look at the fare message and at the screen that
 * follows. The third test sets orderType 30 before the order is created, and ends the trip through
 * a dialog instead of entering a fare.
 */
package fenrolix.com.taxidriver.activitys;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenrolix.com.taxidriver.AppDriver;
import fenrolix.com.taxidriver.OrderFlow;
import fenrolix.com.taxidriver.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Ending the trip (110005) brings the fare keypad; the fare (110006) opens the payment
 * screen, unless the server refuses it as too large (-24). A special car ends with 110011 and the
 * server's fare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TripFareTest {
    private final AppDriver driver = new AppDriver();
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
    public void endAndFareReachThePayment() throws Exception {
        flow = new OrderFlow(driver, "13800138208", "13900000208", 22.640, 114.10);
        OnRoadActivity trip = flow.pickUp(flow.grab(flow.onDuty("13800138208", "123456")));
        flow.fare(trip, "33.3", true);
        driver.nextTask(WaitWithdrawActivity.class);
        // The fare is sent as whole fen, so 33.3 yuan becomes the string "3330".
        assertEquals("3330", flow.await(flow.fromDriver, 110006, "paytype=PAYONLINE").getString("price"));   // to the nearest fen
        assertEquals("33.3", driver.text(R.id.waitwithdraw_money));
        assertEquals("等待乘客在线支付", driver.text(R.id.tv_waitwithdrawactivity_waitpay));
    }

    @Test
    public void fareTheServerRefusesAsTooLargeSaysSo() throws Exception {
        flow = new OrderFlow(driver, "13800138209", "13900000209", 22.645, 114.10);
        OnRoadActivity trip = flow.pickUp(flow.grab(flow.onDuty("13800138209", "123456")));
        // 2000 is more than the server accepts, and the server answers 110006 with code -24.
        flow.fare(trip, "2000", false);
        flow.await(flow.toDriver, 110006, "code=-24");
        driver.waitFor("the refusal", () -> "输入金额过大".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(trip.isFinishing());
        // Nothing may have been started: a refused fare leaves the trip screen in place.
        assertEquals(null, org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void specialCarEndsWithTheServersFare() throws Exception {
        flow = new OrderFlow(driver, "13800138201", "13900000201", 22.605, 114.10);
        // This has to be set before the calls below create the order.
        flow.orderType = 30;
        flow.pickUp(flow.grab(flow.onDuty("13800138201", "123456")));
        driver.click(R.id.btn_home_complete_travel);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        driver.nextTask(WaitWithdrawActivity.class);
        // The server's fare of 1500 fen is shown as 15 yuan, with no decimals.
        assertEquals("1500", flow.await(flow.toDriver, 110011, "code=1").getString("price"));
        assertEquals("15", driver.text(R.id.waitwithdraw_money));
        assertEquals("*以上金额为您这单实际收入金额!", driver.text(R.id.tv_tips));
    }
}
