package fenrolix.com.taxilibrary.activitys.bank;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import fenrolix.com.taxidriver.AppDriver;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.activitys.LoginActivity;
import fenrolix.com.taxilibrary.activitys.TextSelectListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The card check screens, which nothing in the code starts: after the app's start
 * BankVerifyActivity is opened with an explicit Intent to the activity that the manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankVerifyTest {
    private final AppDriver driver = new AppDriver();

    @BeforeClass
    public static void servers() {
        AppDriver.servers();
    }

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void verifyPicksBankAndCardTypeThenAsksForTheCode() {
        driver.start();
        driver.next(LoginActivity.class);
        // The login screen must be up before the activity is launched directly.
        BankVerifyActivity verify = driver.launch(BankVerifyActivity.class);
        driver.click(R.id.ll_bankverify_banktype);
        // Row 1 of the bank list is 中国银行.
        pick(verify, 1);
        assertEquals("中国银行", driver.text(R.id.tv_bankverify_bank));
        driver.click(R.id.ll_bankverify_cardtype);
        // Row 1 of the card types is 信用卡, which shows the credit-card fields and hides the debit
        // ones.
        pick(verify, 1);
        assertEquals("信用卡", driver.text(R.id.tv_bankverify_cardtype));
        assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_bankverify_credit_bg).getVisibility());
        assertEquals(View.GONE, verify.findViewById(R.id.ll_bankverify_bank_bg).getVisibility());

        driver.type(R.id.et_bankverify_name, "赵小明");
        driver.type(R.id.et_bankverify_phone, "13800138402");
        driver.click(R.id.btn_bankverify);
        ShortMessageActivity sms = driver.next(ShortMessageActivity.class);
        // the backend has no UnionPay SMS ops (10007, 10008) and refuses both
        waitForToast("未知错误，请稍后重试。");
        // Both answers have the same text, so the first toast is cleared; otherwise the second
        // wait would pass at once.
        ShadowToast.reset();
        driver.type(R.id.et_shortmessage_test, "123456");
        driver.click(R.id.btn_shortmessage);
        waitForToast("未知错误，请稍后重试。");
        // the result screen belongs to the passenger app, which is not here: the screen stays
        assertFalse(sms.isFinishing());
    }

    /** Picks a row of the text list that the screen opened. */
    private void pick(Activity caller, int row) {
        // The list is the one the previous click opened, and the picked row goes back to the
        // caller as its result.
        TextSelectListActivity list = driver.next(TextSelectListActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // visible rows can be picked.
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        driver.result(caller, list);
    }

    private void waitForToast(final String text) {
        driver.waitFor("the toast " + text, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
