/*
 * Checks the settings screen, opened from the home drawer through a shared helper, by clicking
 * rows of its ListView. One test submits feedback: an empty submission is refused with a hint, and
 * a real one updates the character counter, is accepted with a toast and clears the box; the back
 * arrows then return to settings and home. One test, in landscape, scrolls the list both ways to
 * check that recycled rows keep their own check box, taps a row that scrolled in, and forces an
 * update check. One test checks that the reset screen shows the driver's name and that logging out
 * returns to the login screen. Each test logs in with its own phone number.
 */
package fenrolix.com.taxidriver;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fenrolix.com.taxidriver.activitys.HomeActivity;
import fenrolix.com.taxidriver.activitys.LoginActivity;
import fenrolix.com.taxidriver.activitys.ResetCodeActivity;
import fenrolix.com.taxidriver.activitys.SetttingActivity;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.activitys.SuggestActivity;
import fenrolix.com.taxilibrary.activitys.WebClientActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback from the settings reaches the server (an empty one is refused); resetting the password
 * shows the driver's name; logging out; the list's rows keep their own look and action when it
 * scrolls; a new version that no app can open is told in a toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private final AppDriver driver = new AppDriver();

    @BeforeClass
    public static void servers() {
        AppDriver.servers();
    }

    @After
    public void close() {
        driver.close();
    }

    /**
     * Requires the home screen to be current, since the drawer is looked up on it; next launches
     * any screens started on the way.
     */
    private SetttingActivity openSettings() {
        Records.openFromDrawer(driver, R.id.nav_setting);
        return driver.next(SetttingActivity.class);
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() {
        driver.login("13800138305", "123456");
        SetttingActivity settings = openSettings();
        // Robolectric finds the first row whose views contain this text and performs an item click
        // on it.
        shadowOf((ListView) settings.findViewById(R.id.lv_setting)).clickFirstItemContainingText("意见反馈");
        SuggestActivity suggest = driver.next(SuggestActivity.class);

        Records.clickText(driver, "提交");
        driver.waitFor("the hint to write something", () -> Records.shows(driver, "亲，有什么就说吧，不要留白哦！"));

        driver.type(AppResources.Id.et_suggest_info_edit, "接单提示音希望可以调大一些");
        // The typed text has 13 characters, so 137 left means a limit of 150.
        assertEquals("还可以输入:137字", driver.text(AppResources.Id.tv_sugest_length));
        Records.clickText(driver, "提交");
        Records.toast(driver, "提交成功，谢谢您的支持，我们会尽快改进！");
        assertEquals("", driver.text(AppResources.Id.et_suggest_info_edit));

        // the back arrows close the feedback and the settings, back to home
        Records.up(driver);
        // The wait settles the driver: the finished feedback screen is destroyed and settings
        // becomes current again, which the next line checks.
        driver.waitFor("the feedback to close", suggest::isFinishing);
        assertSame(settings, driver.current);
        Records.up(driver);
        driver.waitFor("the settings to close", settings::isFinishing);
        assertTrue(driver.current instanceof HomeActivity);
    }

    /**
     * The landscape qualifier holds for this whole test only.
     */
    @Test
    @Config(qualifiers = "+land")
    public void rowsKeepTheirOwnLookWhenScrolledAndANewVersionNoAppCanOpenIsTold() {
        driver.login("13800138305", "123456");
        SetttingActivity settings = openSettings();
        final ListView list = (ListView) settings.findViewById(R.id.lv_setting);
        // scrolled down to the end and back: rows that scroll out are reused for rows that scroll in
        driver.waitFor("the last row", () -> {
            // Each poll scrolls half a list height, and waitFor runs the looper between polls so
            // the list lays out the rows that scrolled in.
            list.scrollListBy(list.getHeight() / 2);
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
        onlyTheTrafficRowHasACheckBox(list);
        // a tap on a row that scrolled in opens its page
        View about = (View) Records.find(driver, "关于我们").get(0).getParent();
        // The row is a direct child of the list, so getTop is in list coordinates and the point is
        // the row's centre.
        float x = about.getWidth() / 2f, y = about.getTop() + about.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart go through the list's own touch handling, which maps the
        // point to a position, unlike an item click by position.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        WebClientActivity page = driver.next(WebClientActivity.class);
        assertEquals("关于我们", page.getSupportActionBar().getTitle());
        // Reports the page as loaded so its progress bar hides before the page is closed.
        Records.page(driver, page);
        page.finish();
        driver.waitFor("the about page to close", page::isFinishing);
        driver.waitFor("the first row", () -> {
            list.scrollListBy(-list.getHeight() / 2);
            return list.getFirstVisiblePosition() == 0;
        });
        onlyTheTrafficRowHasACheckBox(list);

        // Any version code from the server is then newer, so the update row starts a download.
        AppConfig.versionCode = 0;   // the server has a newer version
        shadowOf(list).clickFirstItemContainingText("版本更新");
        Records.toast(driver, "您有新版本未更新，请稍等");
        // This second toast is the one shown when no app can open the download address.
        Records.toast(driver, "抱歉，由于您的手机不能访问下载地址，请您联系客服");
    }

    /**
     * Only rows with a title view are checked; for each, the check box must be visible exactly
     * when it is the traffic row, and the row's title serves as the failure message.
     */
    private static void onlyTheTrafficRowHasACheckBox(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_infomation_title);
            if (title != null) {
                boolean traffic = "在地图上显示交通情况".equals(title.getText().toString());
                assertEquals(title.getText().toString(), traffic, list.getChildAt(i).findViewById(R.id.cb_traffic).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void resetPasswordShowsTheNameAndLoggingOutReturnsToTheLoginScreen() {
        driver.login("13800138306", "123456");
        // Waits for the drawer header to show the name from the server, which the reset screen
        // later shows too.
        driver.waitFor("the driver's name", () -> "郑设置".equals(driver.text(R.id.tv_nav_nickname)));
        SetttingActivity settings = openSettings();
        shadowOf((ListView) settings.findViewById(R.id.lv_setting)).clickFirstItemContainingText("重置密码");
        ResetCodeActivity reset = driver.next(ResetCodeActivity.class);
        assertEquals("郑设置", driver.text(R.id.tv_login_phone));
        // Waiting for the reset screen to finish also settles the driver, making settings current
        // again before its list is clicked.
        reset.onBackPressed();
        driver.waitFor("the settings", reset::isFinishing);
        shadowOf((ListView) settings.findViewById(R.id.lv_setting)).clickFirstItemContainingText("退出登录");
        LoginActivity login = driver.next(LoginActivity.class);
        assertTrue(settings.isFinishing());
        // Logging out clears the login flag as well as finishing the settings screen.
        assertFalse(AppConfig.isLogin);
        driver.save(login);
    }
}
