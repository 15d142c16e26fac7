/*
 * Drives the login screens through the AppDriver: a code login through the voice-code link,
 * refusals of an empty phone and a wrong code, a resend after the countdown, and a password reset
 * that the next login must use. The helpers wait on what a screen shows rather than on requests.
 * The code screen counts as ready once its voice-code row is visible, toasts are read from
 * ShadowToast, and tips are read from the message view of the latest dialog. Codes come from
 * driver.smsCode for the phone in use.
 */
package fenrolix.com.taxidriver;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import fenrolix.com.taxidriver.activitys.HomeActivity;
import fenrolix.com.taxidriver.activitys.LoginActivity;
import fenrolix.com.taxidriver.activitys.ResetCodeActivity;
import fenrolix.com.taxidriver.activitys.ShortMessageActivity;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.event.observer.ChangeObserver;
import fenrolix.com.taxilibrary.event.observer.ObserverRegistry;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in (phone and password, then the SMS or voice code: ops 2000, 2001, 1001, MQTT) and
 * resetting the password from the login screen (ops 2000, 2009).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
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
     * Fills phone and password, submits, and returns the code screen only once its voice-code row
     * is visible, which is taken as the sign that the code request (2000) has answered.
     */
    private ShortMessageActivity toCodeScreen(String phone, String password) {
        driver.type(R.id.login_phone, phone);
        driver.type(R.id.login_password, password);
        driver.click(R.id.login_button);
        ShortMessageActivity screen = driver.next(ShortMessageActivity.class);
        final View voice = screen.findViewById(R.id.ll_login_noget);
        driver.waitFor("the SMS code (2000)", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return voice.getVisibility() == View.VISIBLE;
            }
        });
        return screen;
    }

    /**
     * Polls until the latest toast has exactly this text; an older toast with other text keeps it
     * waiting.
     */
    private void waitForToast(final String text) {
        driver.waitFor("the toast " + text, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Takes a string resource id, resolves it, and waits until the latest dialog is showing with
     * that text in its android.R.id.message view; a missing or dismissed dialog counts as not yet.
     */
    private void waitForTip(final int message) {
        final String text = RuntimeEnvironment.getApplication().getString(message);
        driver.waitFor("the tip " + text, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView shown = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
                return shown != null && text.equals(shown.getText().toString());
            }
        });
    }

    /**
     * Requests focus on the field of the current screen, then types into it; the reset screen uses
     * it for each of its fields.
     */
    private void focusAndType(int id, String text) {
        driver.current.findViewById(id).requestFocus();
        driver.type(id, text);
    }

    @Test
    public void voiceCodeLogsInToHomeAndConnectsMqtt() {
        // The one-element array lets the anonymous observer set a flag that the test then reads.
        final boolean[] connected = new boolean[1];
        ChangeObserver mqtt = new ChangeObserver() {
            @Override
            public void onChange(String event, byte[] data) {
                connected[0] = true;
            }
        };
        // Registered before the app starts, so that an MQTT_CONNECTED event raised during login is
        // not missed; the finally block removes it so that it does not outlive this test.
        ObserverRegistry.getInstance().registerObserver(mqtt, "MQTT_CONNECTED");
        try {
            driver.start();
            driver.next(LoginActivity.class);
            toCodeScreen("13800138104", "104104");
            // Asks for the code by voice; the tip confirms that the request went out, and the code
            // from smsCode is then typed as usual.
            driver.click(R.id.tv_login_noget);
            waitForTip(R.string.voice_code_going);
            driver.type(R.id.et_shortmessage_test, driver.smsCode("13800138104"));
            driver.click(R.id.btn_shortmessage);
            driver.next(HomeActivity.class);

            assertTrue(AppConfig.isLogin);
            assertTrue(PreferencesUtils.getBoolean("isLogin"));
            assertEquals("13800138104", PreferencesUtils.getString("phone", null));
            // The uid stored for this account is 8104, the last four digits of the phone.
            assertEquals("8104", PreferencesUtils.getString("uid", null));
            driver.waitFor("MQTT_CONNECTED", new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return connected[0];
                }
            });
        } finally {
            ObserverRegistry.getInstance().removeObserver(mqtt);
        }
    }

    @Test
    public void emptyPhoneIsRefusedAndWrongCodeStays() {
        driver.start();
        LoginActivity login = driver.next(LoginActivity.class);
        // With no phone typed, the button only toasts, and getNextStartedActivity returning null
        // shows that no screen was started.
        driver.click(R.id.login_button);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login.getApplication()).getNextStartedActivity());

        ShortMessageActivity screen = toCodeScreen("13800138105", "105105");
        String code = driver.smsCode("13800138105");
        // The wrong code is the real one plus one, wrapped at 10000 and padded to four digits:
        // 0042 becomes 0043 and 9999 becomes 0000, so it always differs from the real code and
        // keeps four digits.
        driver.type(R.id.et_shortmessage_test, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        driver.click(R.id.btn_shortmessage);
        waitForToast("验证码错误！");
        // The code screen stays current and open, and the app stays logged out.
        assertSame(screen, driver.current);
        assertFalse(screen.isFinishing());
        assertFalse(AppConfig.isLogin);
    }

    @Test
    public void resendAfterTheCountdownSendsANewCode() throws Exception {
        driver.start();
        driver.next(LoginActivity.class);
        final ShortMessageActivity screen = toCodeScreen("13800138105", "105105");
        // The countdown runs a minute on a real Timer; it is let end at its next tick.
        Field left = ShortMessageActivity.class.getDeclaredField("nowTime");
        left.setAccessible(true);
        left.setLong(screen, 0);
        // The resend button enabling again marks the end of the countdown.
        driver.waitFor("重新发送", () -> screen.findViewById(R.id.btn_shortmessage_test).isEnabled());
        // Clears earlier toasts, so that only the toast from the resend can satisfy the wait
        // below.
        ShadowToast.reset();
        driver.click(R.id.btn_shortmessage_test);
        waitForToast("稍等片刻,短信验证码已经在路上~");
        // Right after the resend, the button is disabled again.
        assertFalse(screen.findViewById(R.id.btn_shortmessage_test).isEnabled());
        // smsCode is read after the resend, and the login goes through with that code.
        driver.type(R.id.et_shortmessage_test, driver.smsCode("13800138105"));
        driver.click(R.id.btn_shortmessage);
        driver.next(HomeActivity.class);
    }

    @Test
    public void resetPasswordChangesWhatLoginAccepts() {
        driver.start();
        driver.next(LoginActivity.class);
        driver.click(R.id.login_forget);
        driver.next(ResetCodeActivity.class);
        driver.click(R.id.btn_login_test);
        // Pressing send with no phone gives this toast; the button is checked as enabled only
        // after a phone has been typed.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        focusAndType(R.id.et_login_phone, "13800138101");
        assertTrue(driver.current.findViewById(R.id.btn_login_test).isEnabled());
        driver.click(R.id.btn_login_test);
        waitForTip(R.string.verify_code_going);
        // The code, then a new six-digit password; the start button is enabled once both are
        // filled in.
        focusAndType(R.id.et_login_testnumber, driver.smsCode("13800138101"));
        focusAndType(R.id.et_new_code, "654123");
        assertTrue(driver.current.findViewById(R.id.btn_login_start).isEnabled());
        driver.click(R.id.btn_login_start);

        driver.next(LoginActivity.class);
        // The login screen comes back with the reset phone already filled in.
        assertEquals("13800138101", driver.text(R.id.login_phone));
        // Logging in with the new password gets through the code screen to home, which shows that
        // the reset changed what login accepts.
        toCodeScreen("13800138101", "654123");
        driver.type(R.id.et_shortmessage_test, driver.smsCode("13800138101"));
        driver.click(R.id.btn_shortmessage);
        driver.next(HomeActivity.class);
        assertTrue(AppConfig.isLogin);
    }
}
