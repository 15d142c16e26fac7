/*
 * Puts a driver on duty, has OrderFlow place an order for the passenger, and follows the offer on
 * the work screen. countdownEnds waits until the countdown view is GONE and then checks that the
 * duty button is visible. The timeout test and the passenger-cancel test both end with this check.
 * Each test uses its own pair of phones and its own position.
 */
package fenrolix.com.taxidriver.activitys;

import android.view.View;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

import fenrolix.com.taxidriver.AppDriver;
import fenrolix.com.taxidriver.OrderFlow;
import fenrolix.com.taxidriver.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * On the work screen an order a passenger places shows with its countdown and is announced;
 * grabbing it opens the pickup screen. The countdown running out declines the order (110008 type
 * 0) and the passenger's cancel stops the countdown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderOfferTest {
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

    private void countdownEnds(final WorkActivity work) {
        // The condition is GONE rather than just INVISIBLE, because GONE is the state that marks
        // the countdown as over.
        driver.waitFor("the countdown to end", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return work.findViewById(R.id.ll_work_countdown).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.VISIBLE, work.findViewById(R.id.btn_home_workable).getVisibility());
    }

    @Test
    public void orderShowsAndGrabbingItOpensPickup() throws Exception {
        flow = new OrderFlow(driver, "13800138202", "13900000202", 22.610, 114.10);
        final WorkActivity work = flow.onDuty("13800138202", "123456");
        flow.offer(work);
        // The roads are read as soon as offer returns, so offer must leave the order on screen.
        assertEquals("布吉路", driver.text(R.id.tv_address_start));
        assertEquals("致远中路", driver.text(R.id.tv_address_end));
        // The announcement comes after the order is shown, so the test waits for it instead of
        // asserting it right away.
        driver.waitFor("the announcement", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !OrderFlow.spoken(work).isEmpty();
            }
        });
        // Only the end of the first phrase is fixed. The phrase is also the assertion message, so
        // a failure prints what was actually spoken.
        assertTrue(OrderFlow.spoken(work).get(0), OrderFlow.spoken(work).get(0).endsWith("乘客位于:布吉路布吉站,目的地:致远中路深圳北站"));

        // Tapping the countdown area grabs the order.
        flow.tap(R.id.ll_work_countdown);
        driver.nextTask(GetOrderActivity.class);
        assertEquals("13900000202", driver.text(R.id.get_order_passenger));
        // The passenger's 110002 answer carries a driver object, and its phone must be the phone
        // that grabbed the order.
        assertEquals("13800138202", flow.await(flow.toPassenger, 110002, "code=1").getJSONObject("driver").getString("phone"));
    }

    @Test
    public void countdownRunningOutDeclinesTheOrder() throws Exception {
        flow = new OrderFlow(driver, "13800138203", "13900000203", 22.615, 114.10);
        WorkActivity work = flow.onDuty("13800138203", "123456");
        flow.offer(work);
        countdownEnds(work);
        // When the timer runs out, the driver sends a decline with type 0 for this order, and the
        // server confirms it with code 1.
        flow.await(flow.fromDriver, 110008, "orderid=" + flow.orderId, "type=0");
        flow.await(flow.toDriver, 110008, "orderid=" + flow.orderId, "code=1");
    }

    @Test
    public void passengerCancelStopsTheCountdown() throws Exception {
        flow = new OrderFlow(driver, "13800138204", "13900000204", 22.620, 114.10);
        WorkActivity work = flow.onDuty("13800138204", "123456");
        flow.offer(work);
        // Cancelling while the countdown is still running must stop the countdown before it can
        // decline.
        flow.cancel();
        countdownEnds(work);
        assertTrue(OrderFlow.spoken(work).toString(), OrderFlow.spoken(work).contains("乘客已取消订单"));
        // The list is read under its lock. After a cancel, none of the driver's messages may be a
        // 110008 decline.
        synchronized (flow.fromDriver) {
            for (JSONObject sent : flow.fromDriver) {
                assertTrue(sent.toString(), sent.optInt("op") != 110008);
            }
        }
    }
}
