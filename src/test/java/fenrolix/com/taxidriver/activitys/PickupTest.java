/*
 * Each test puts a driver on duty and grabs an order through OrderFlow, then either carries on
 * from the pickup screen to the trip or cancels. grab takes the work screen that onDuty returns,
 * and pickUp takes whatever grab returns, so the three calls must run in that order.
 */
package fenrolix.com.taxidriver.activitys;

import android.view.View;
import android.widget.ListView;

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

/**
 * Picking the passenger up after the grab: arrive (110003), then start the trip (110004),
 * which opens the trip screen; or cancel the order with a reason (110008), back to taking orders.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickupTest {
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
    public void arriveAndStartReachTheTrip() throws Exception {
        flow = new OrderFlow(driver, "13800138205", "13900000205", 22.625, 114.10);
        // The calls are nested so that each step receives the screen the previous step reached.
        OnRoadActivity trip = flow.pickUp(flow.grab(flow.onDuty("13800138205", "123456")));
        // The passenger must have been sent confirmations with code 1 for both the arrival and the
        // start of the trip.
        flow.await(flow.toPassenger, 110003, "code=1");
        flow.await(flow.toPassenger, 110004, "code=1");
        assertEquals("致远中路", driver.text(R.id.tv_address_end));
        // The contact line shows the last four digits of the passenger's phone.
        assertEquals("点击即可联系乘客（尾号0205）", driver.text(R.id.tv_onroad_contact));
        assertEquals("乘客已上车,请打表计费,请系好安全带,目的地为,深圳北站,位于,致远中路", OrderFlow.spoken(trip).get(0));
    }

    @Test
    public void cancelWithAReasonReturnsToWork() throws Exception {
        flow = new OrderFlow(driver, "13800138206", "13900000206", 22.630, 114.10);
        flow.grab(flow.onDuty("13800138206", "123456"));
        driver.click(R.id.get_order_cancel);
        CancelOrderActivity cancel = driver.nextTask(CancelOrderActivity.class);
        ListView reasons = (ListView) cancel.findViewById(R.id.cancel_order);
        // Clicking the reason row at position 2 must send reason "3", as the final assertion
        // checks.
        View third = reasons.getChildAt(2);
        reasons.performItemClick(third, 2, 2);
        flow.tap(R.id.btn_sure);
        driver.nextTask(WorkActivity.class);
        assertEquals("3", flow.await(flow.toPassenger, 110008, "code=1").getString("reason"));
    }
}
