/*
 * Takes a driver through a whole order to the payment screen with OrderFlow.toPayment. It then
 * checks what the screen does on a payment, on a change to cash, and on a payment made while the
 * message connection was down. pay sends the payment for flow.orderId with the amount written to
 * two decimals. The screen and the speech show the same amount with the trailing zero dropped, so
 * "36.50" becomes 36.5.
 */
package fenrolix.com.taxidriver.activitys;

import android.view.View;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fenrolix.com.taxidriver.AppDriver;
import fenrolix.com.taxidriver.OrderFlow;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.mqtt.MqttService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * On the payment screen the passenger's payment (100003) shows as paid and 继续接单 (110007)
 * goes back on duty; or the fare changes to cash (110006 CASH) and 休息 goes home off duty. A payment
 * wait restored at login asks the order's status (110009), so a payment made while it was offline shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentTest {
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
    public void passengerPaysAndTheDriverGoesOnTakingOrders() throws Exception {
        flow = new OrderFlow(driver, "13800138210", "13900000210", 22.650, 114.10);
        final WaitWithdrawActivity payment = flow.toPayment("13800138210", "36.5");
        flow.pay("36.50");
        // Once the paid icon shows, the status text and the announcement are asserted with no
        // further wait.
        driver.waitFor("the payment", () -> payment.findViewById(R.id.iv_waitwithdraw_paysuccess).getVisibility() == View.VISIBLE);
        assertEquals("乘客已完成付款", driver.text(R.id.tv_waitwithdrawactivity_waitpay));
        assertTrue(OrderFlow.spoken(payment).toString(), OrderFlow.spoken(payment).contains("乘客已成功支付36.5元"));

        flow.tap(R.id.goon);
        driver.nextTask(WorkActivity.class);
        // Once the work screen takes over, the payment screen must be destroyed, not merely
        // finishing.
        assertTrue(payment.isDestroyed());
        flow.await(flow.toDriver, 110007, "code=1", "status=1");
    }

    @Test
    public void changeToCashThenRestGoesHome() throws Exception {
        flow = new OrderFlow(driver, "13800138211", "13900000211", 22.655, 114.10);
        WaitWithdrawActivity payment = flow.toPayment("13800138211", "36.5");
        driver.click(R.id.waitact_change);
        // The server's 110006 answer must carry code 1 and paytype CASH; only after that does the
        // test wait for the screen text to change.
        flow.await(flow.toDriver, 110006, "code=1", "paytype=CASH");
        driver.waitFor("the change to cash", () -> "等待乘客现金支付".equals(driver.text(R.id.tv_waitwithdrawactivity_waitpay)));
        assertTrue(OrderFlow.spoken(payment).contains("已变更为现金支付"));

        flow.tap(R.id.rest);
        assertSame(flow.home, driver.nextTask(HomeActivity.class));
        // Resting ends the shift, so the home screen speaks the off-duty phrase.
        assertTrue(OrderFlow.spoken(flow.home).toString(), OrderFlow.spoken(flow.home).contains("秦师傅，您辛苦啦"));
    }

    @Test
    public void aRestoredPaymentWaitSeesAPaymentMadeWhileItWasOffline() throws Exception {
        // Trip 2024060814008308's fare is set (26 yuan online), not paid: the app restores its payment wait.
        flow = new OrderFlow(driver, "13800138308", "13900000308", 22.665, 114.10);
        // With an unpaid trip on record, login opens the payment screen instead of home.
        driver.login("13800138308", "123456");
        WaitWithdrawActivity payment = driver.next(WaitWithdrawActivity.class);
        // With the connection dropped, the payment below cannot reach this screen directly.
        MqttService.getInstance().disconnect();
        driver.waitFor("the connection to drop", () -> !MqttService.getInstance().isConnected());
        // pay uses flow.orderId, so it must point at the restored trip rather than an order the
        // flow created.
        flow.orderId = "2024060814008308";
        flow.pay("26.00");
        // Waiting for the passenger's confirmation first makes sure the payment exists on the
        // server before the driver's screen is checked.
        flow.await(flow.toPassenger, 100003, "code=1");
        driver.waitFor("the payment", () -> "乘客已完成付款".equals(driver.text(R.id.tv_waitwithdrawactivity_waitpay)));
        assertTrue(OrderFlow.spoken(payment).toString(), OrderFlow.spoken(payment).contains("乘客已成功支付26.0元"));
    }
}
