/*
 * Logs a driver in and walks from the drawer's wallet entry, through the withdrawal screen, to the
 * bank card list. There it binds a card and then unbinds it, checking what each screen shows along
 * the way. The servers start once for the class, and JUnit builds a new instance, and so a new
 * AppDriver, for each test. The card number is typed in two halves, so the same entry screen first
 * gives a refused bind and then an accepted one. The picked card reaches the withdrawal screen as
 * a result handed over by Records.deliverResult, and unbinding happens on a list launched with the
 * card in an intent extra.
 */
package fenrolix.com.taxidriver;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fenrolix.com.taxidriver.activitys.WalletActivity;
import fenrolix.com.taxidriver.activitys.WithdrawActivity;
import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.activitys.WebClientActivity;
import fenrolix.com.taxilibrary.activitys.bank.BankActivity;
import fenrolix.com.taxilibrary.activitys.bank.BankAddActivity;
import fenrolix.com.taxilibrary.activitys.bank.BankDeleteActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A card bound through the UnionPay page (after a refused number) shows in the card list and
 * can be picked for a withdrawal; unbinding it takes it off the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankCardTest {
    /**
     * Sixteen digits: the first eight are typed before the first bind attempt and the last eight
     * after it, and the last four (6789) are what the withdrawal and delete screens show.
     */
    private static final String CARD = "6214830123456789";
    private final AppDriver driver = new AppDriver();

    /**
     * Runs once before any test of the class, so all of its tests share these servers.
     */
    @BeforeClass
    public static void servers() {
        AppDriver.servers();
    }

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void boundCardShowsInTheListAndUnbindingRemovesIt() {
        driver.login("13800138303", "123456");
        Records.openFromDrawer(driver, R.id.nav_money);
        WalletActivity wallet = driver.next(WalletActivity.class);
        // The balance reading exactly "0.0" is taken as the sign that the wallet has loaded before
        // the withdraw link is clicked.
        driver.waitFor("the wallet", () -> "0.0".equals(driver.text(R.id.tv_money_wallet)));
        driver.click(R.id.tv_withdraw_to_bankcard);
        WithdrawActivity withdraw = driver.next(WithdrawActivity.class);
        driver.click(R.id.relative_withdraw_bankbg);
        BankActivity bank = driver.next(BankActivity.class);
        final RecyclerView cards = (RecyclerView) bank.findViewById(AppResources.Id.recyclerview_bank);
        // This driver starts with no bound cards; the same RecyclerView instance is checked again
        // after binding.
        assertEquals(0, cards.getAdapter().getItemCount());

        driver.click(AppResources.Id.linear_bank_add);
        BankAddActivity add = driver.next(BankAddActivity.class);
        EditText number = (EditText) add.findViewById(AppResources.Id.et_bankadd);
        // Digits are appended one at a time, like keystrokes, and the bank name is awaited after
        // only these eight.
        for (char digit : CARD.substring(0, 8).toCharArray()) {
            number.append(String.valueOf(digit));
        }
        driver.waitFor("the bank of the card", () -> "招商银行 借记卡".equals(driver.text(AppResources.Id.tv_bankadd_bankname)));
        // Too short a number is refused (op 10006 answers -1); the completed one then goes through.
        driver.click(AppResources.Id.btn_bankadd);
        // The refusal shows as this toast, and the add screen stays open for the rest of the
        // number.
        Records.toast(driver, "未知错误，请稍后重试。");
        for (char digit : CARD.substring(8).toCharArray()) {
            number.append(String.valueOf(digit));
        }
        // The field groups the digits in fours as it fills; trim allows for surrounding spaces.
        assertEquals("6214 8301 2345 6789", number.getText().toString().trim());
        driver.click(AppResources.Id.btn_bankadd);

        // The UnionPay page's button calls the bridge "login"; Robolectric's WebView runs no script.
        WebClientActivity page = driver.next(WebClientActivity.class);
        WebView web = Records.page(driver, page);
        // The markup is only checked for the call its button would make; the test then makes that
        // call itself on the object registered as "login", which is the WebClientActivity.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("login.paySuccess()"));
        ((WebClientActivity) shadowOf(web).getJavascriptInterface("login")).paySuccess();
        // Success must close both the page and the add screen and reload the list, so all three
        // conditions are awaited together.
        driver.waitFor("the card list", () -> page.isFinishing() && add.isFinishing() && cards.getAdapter().getItemCount() == 1);
        assertSame(bank, driver.current);
        driver.save(bank);

        // Tapping the row finishes the list, and deliverResult passes its result to the withdrawal
        // screen, which then becomes current again.
        Records.clickRow(cards, 0);
        driver.waitFor("the picked card", bank::isFinishing);
        Records.deliverResult(withdraw, bank);
        assertSame(withdraw, driver.current);
        // Only the last four digits and the bank name of the picked card are shown.
        assertEquals("尾号6789", driver.text(R.id.tv_withdraw_banknum));
        assertEquals("招商银行", driver.text(R.id.tv_withdraw_bankname));

        // Cards are unbound from the list without check boxes (the driver app itself only picks).
        shadowOf(withdraw).clickMenuItem(android.R.id.home);
        // The toolbar's home item closes the withdrawal screen, which leaves the wallet on top.
        driver.waitFor("the wallet", withdraw::isFinishing);
        assertSame(wallet, driver.current);
        // The list is launched directly, with its cards given as a JSON array in the
        // EXTRAS_BANKCARD_LIST extra, here holding the card bound above.
        BankActivity list = driver.launch(new Intent(wallet, BankActivity.class).putExtra("EXTRAS_BANKCARD_LIST",
                "[{\"accNo\":\"" + CARD + "\",\"bankname\":\"招商银行\",\"cardtype\":\"借记卡\",\"bankcity\":\"\"}]"));
        final RecyclerView listed = (RecyclerView) list.findViewById(AppResources.Id.recyclerview_bank);
        Records.clickRow(listed, 0);
        BankDeleteActivity delete = driver.next(BankDeleteActivity.class);
        // The delete screen masks all but the last four digits, with full-width spaces between the
        // groups.
        assertEquals("****　****　****　6789", driver.text(AppResources.Id.tv_bank_item_number));
        Records.clickText(driver, "解除绑定");
        Records.toast(driver, "解绑成功");
        // Unbinding closes the delete screen and empties the list it returns to, and that same
        // list instance stays current.
        driver.waitFor("the empty card list", () -> delete.isFinishing() && listed.getAdapter().getItemCount() == 0);
        assertSame(list, driver.current);
    }
}
