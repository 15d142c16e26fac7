package fenrolix.com.taxidriver;

import android.view.View;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fenrolix.com.taxidriver.activitys.LoginActivity;
import fenrolix.com.taxidriver.activitys.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start under its host: DriverApplication, then the launcher activity, each screen
 * printed and written to target/screens/. With -Dstart.phone and -Dstart.password the driver
 * logs in (the code comes from the SMS gateway's stand-in) and reaches the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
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
    public void start() {
        String phone = System.getProperty("start.phone");
        // With start.phone set, the test only logs in with that phone and start.password and ends
        // there; the splash and login-screen checks below run only without it.
        if (phone != null) {
            driver.login(phone, System.getProperty("start.password"));
            return;
        }
        // The first screen must be the splash screen, which then hands over to the login screen.
        assertTrue(driver.start() instanceof SplashActivity);
        LoginActivity login = driver.next(LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_phone).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_password).getVisibility());
    }
}
