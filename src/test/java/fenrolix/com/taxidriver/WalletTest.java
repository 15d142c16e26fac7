/*
 * Robolectric tests that log a driver in, open the wallet from the navigation drawer, and check a
 * withdrawal against the balance the servers hold. The servers start once for the class, and each
 * test gets its own AppDriver, which is closed after it. openWallet waits for the balance text
 * before it returns, so callers can read the wallet's other views at once. withdraw types an
 * amount and submits it, and leaves the caller to check which screen follows.
 */
package fenrolix.com.taxidriver;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fenrolix.com.taxidriver.activitys.HomeActivity;
import fenrolix.com.taxidriver.activitys.WalletActivity;
import fenrolix.com.taxidriver.activitys.WithdrawActivity;
import fenrolix.com.taxidriver.activitys.WithdrawResultActivity;
import fenrolix.com.taxidriver.activitys.WithdrawalRecordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The wallet from the drawer, a withdrawal to the bound card, and the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with a fresh driver.
     */
    private final AppDriver driver = new AppDriver();

    @BeforeClass
    public static void servers() {
        AppDriver.servers();
    }

    @After
    public void close() {
        driver.close();
    }

    private WalletActivity openWallet(final String balance) {
        Records.openFromDrawer(driver, R.id.nav_money);
        WalletActivity wallet = driver.next(WalletActivity.class);
        // The balance text is filled in after the screen opens, so the test waits for it rather
        // than asserting it. The text must match exactly, for example "150.0" and not "150".
        driver.waitFor("the balance " + balance, () -> balance.equals(driver.text(R.id.tv_money_wallet)));
        return wallet;
    }

    private WithdrawActivity withdraw(String yuan) {
        driver.click(R.id.tv_withdraw_to_bankcard);
        WithdrawActivity withdraw = driver.next(WithdrawActivity.class);
        driver.type(R.id.monet_et, yuan);
        driver.click(R.id.btn_login_withdraw);
        return withdraw;
    }

    @Test
    public void withdrawalLowersTheBalanceAndShowsInTheRecords() {
        // Two online fares, 90 and 60 yuan.
        HomeActivity home = driver.login("13800138301", "123456");
        // 150.0 is the two online fares added together: 90 + 60.
        WalletActivity wallet = openWallet("150.0");
        assertEquals("150.0", driver.text(R.id.tv_online_money));
        withdraw("50");
        driver.next(WithdrawResultActivity.class);
        driver.click(R.id.btn_login_withdraw_result);
        // Closing the result screen must bring back the same wallet instance, not a new one.
        assertSame(wallet, driver.current);

        driver.click(R.id.withdraw_detail);
        WithdrawalRecordActivity records = driver.next(WithdrawalRecordActivity.class);
        final ListView list = (ListView) records.findViewById(R.id.lv);
        // The adapter is set only once the records arrive, so the check covers both a null adapter
        // and the row count.
        driver.waitFor("the withdrawal in the records", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        driver.save(records);
        // The amount is shown negated with one decimal, so a withdrawal of 50 reads -50.0.
        assertEquals("-50.0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_withdraw_item_reduce)).getText().toString());
        assertEquals("尾号0018", ((TextView) list.getChildAt(0).findViewById(R.id.tv_withdraw_item_cardnum)).getText().toString());
        shadowOf(records).clickMenuItem(android.R.id.home);
        driver.waitFor("the records to close", records::isFinishing);
        assertSame(wallet, driver.current);
        driver.click(R.id.ic_back);
        assertSame(home, driver.current);
        // Reopening the wallet from home must show 150 - 50 = 100, the balance after the
        // withdrawal.
        openWallet("100.0");
    }

    @Test
    public void withdrawalOverTheBalanceIsRefused() {
        // One online fare of 20 yuan.
        driver.login("13800138302", "123456");
        openWallet("20.0");
        // 50 is more than the balance of 20.0, so the withdrawal is refused with a toast and the
        // withdraw screen stays current.
        WithdrawActivity withdraw = withdraw("50");
        Records.toast(driver, "余额不足");
        assertSame(withdraw, driver.current);
    }
}
