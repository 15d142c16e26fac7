/*
 * Logs a driver in and checks the home screen's wallet totals and the drawer header against server
 * data. It then opens the profile from the avatar and reads the profile's list rows. These values
 * arrive asynchronously, so the first check in each group waits on one view, and the views next to
 * it are asserted directly after that.
 */
package fenrolix.com.taxidriver.activitys;

import android.widget.ListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import fenrolix.com.taxidriver.AppDriver;
import fenrolix.com.taxidriver.R;

import static org.junit.Assert.assertEquals;

/** The home screen shows the wallet (10000) and the driver (2002); the avatar opens the profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardTest {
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
    public void homeShowsTheWalletAndTheAvatarOpensTheProfile() {
        driver.login("13800138207", "123456");
        // Once the total has appeared, the other wallet figures and the trip counts are read
        // without waiting.
        driver.waitFor("the wallet", () -> "43.5".equals(driver.text(R.id.tv_allmoney)));
        assertEquals("43.5", driver.text(R.id.tv_online));
        assertEquals("24.8", driver.text(R.id.tv_cash));
        assertEquals("1次行程", driver.text(R.id.tv_onlinecount));
        assertEquals("1次行程", driver.text(R.id.tv_cashcount));
        driver.waitFor("the driver's name", () -> "陈永康".equals(driver.text(R.id.tv_nav_nickname)));
        assertEquals("4.7", driver.text(R.id.tv_nav_star));

        driver.click(R.id.iv_left_person);
        InformationDetailActivity profile = driver.next(InformationDetailActivity.class);
        final ListView rows = (ListView) profile.findViewById(R.id.lv_information);
        driver.waitFor("the profile", () -> rows.getAdapter() != null);
        // Each adapter item is a map with "key" and "value" entries. Gathering them into one map
        // lets the checks look up each label instead of depending on row order.
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            Map<String, String> row = (Map<String, String>) rows.getAdapter().getItem(i);
            shown.put(row.get("key"), row.get("value"));
        }
        assertEquals("陈永康", shown.get("姓名"));
        // The phone number is masked: the first three and last three digits are kept, with five
        // stars between them.
        assertEquals("138*****207", shown.get("电话"));
        assertEquals("粤B20007", shown.get("车牌"));
        assertEquals("4.7分", shown.get("评分"));
    }
}
