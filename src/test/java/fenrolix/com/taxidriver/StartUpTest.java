package fenrolix.com.taxidriver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import fenrolix.com.taxidriver.activitys.HomeActivity;
import fenrolix.com.taxidriver.activitys.LoginActivity;
import fenrolix.com.taxidriver.activitys.SplashActivity;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.HostManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up and host discovery: the device's fix becomes the city code (assets/citycode.txt), and a
 * logged-in driver gets the hosts (op 10005) and goes from the splash to the home screen (op 10004).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartUpTest.ShenzhenGeocoder.class)
public class StartUpTest {
    private final AppDriver driver = new AppDriver();
    private final AppDriver restarted = new AppDriver();
    /**
     * Tests run with the app's own application class, so the cast holds and onCreate can be run
     * again at 505.
     */
    private final DriverApplication app = (DriverApplication) RuntimeEnvironment.getApplication();

    /** The device's geocoder: every place is in Shenzhen. */
    @Implements(Geocoder.class)
    public static class ShenzhenGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // This always returns one address in 深圳市, whatever the coordinates and maxResults. The
            // coordinates are copied back onto it.
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    @BeforeClass
    public static void servers() {
        AppDriver.servers();
    }

    @Before
    public void newProcess() {
        // Statics outlive a test. They are cleared before each test so one test's city or hosts
        // cannot satisfy another's checks.
        forgetProcessState();
    }

    @After
    public void close() {
        driver.close();
        restarted.close();
    }

    /** What a new process of the app starts without: the place and the hosts found by the last one. */
    private static void forgetProcessState() {
        AppConfig.cityCode = null;
        AppConfig.province = null;
        AppConfig.city = null;
        DriverApplication.lastLocation = null;
        HostManager.getInstance().setGetHost(false);
    }

    /** A GPS fix at the Shenzhen Bay tech park. */
    private void fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.5431);
        location.setLongitude(113.9497);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private BooleanSupplier hostLoaded() {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return HostManager.getInstance().isGetHost();
            }
        };
    }

    @Test
    public void amapFixGivesCityCodeAndHostsFollowLogin() {
        fix();
        driver.login("13800138103", "103103");
        // AMap reports first, right after its start; only its listener puts the city on lastLocation
        assertEquals("深圳市", DriverApplication.lastLocation.getCity());
        // The city 深圳市 maps to the code 0755 through assets/citycode.txt.
        assertEquals("0755", AppConfig.cityCode);
        driver.waitFor("the host reply (10005)", hostLoaded());
    }

    @Test
    public void loggedInDriverRestartsFromSplashToHome() {
        driver.login("13800138100", "100100");
        driver.close();
        // the process ends and starts again: the login is read back from the preferences
        app.stopLocation();
        app.stopBDLocation();
        forgetProcessState();
        // The login is cleared here, so the assert at 506 can only pass if the login is read back
        // from the preferences.
        AppConfig.isLogin = false;
        AppConfig.phone = null;
        app.onCreate();
        assertTrue(AppConfig.isLogin);
        // The fix comes after onCreate so that the listeners of the new start receive it.
        fix();

        assertTrue(restarted.start() instanceof SplashActivity);
        assertNull(((SplashActivity) restarted.current).getSupportActionBar());
        // The city code is already set while the splash is showing, before the home screen.
        assertEquals("0755", AppConfig.cityCode);
        restarted.next(HomeActivity.class);
        restarted.waitFor("the host reply (10005)", hostLoaded());
        // Back at home asks for a second one, in a toast with an icon
        restarted.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The network's change, as a device hands it to the receivers that the screen in front registered:
     * with the screen as their context (Robolectric would hand them the screen's base context).
     */
    private void connectivityChange() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            // Only receivers the screen in front registered are called. Robolectric records them
            // under the screen's base context, and each must have CONNECTIVITY_ACTION in its
            // filter.
            if (receiver.context == driver.current.getBaseContext() && receiver.intentFilter.hasAction(change.getAction())) {
                // The intent carries no extras. The network state is set on ConnectivityManager
                // before each call.
                receiver.broadcastReceiver.onReceive(driver.current, change);
            }
        }
    }

    /** The screen in front asks to turn the network on while there is none. */
    @Test
    public void lostNetworkIsAskedForUntilItReturns() {
        driver.start();
        driver.next(LoginActivity.class);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile network's info is kept so that 548 can put it back.
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        connectivityChange();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("未连接网络 请检查WIFI或者数据是否开启?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("马上开启", ((TextView) dialog.findViewById(android.R.id.button1)).getText().toString());
        assertEquals("不了,谢谢", ((TextView) dialog.findViewById(android.R.id.button2)).getText().toString());

        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        connectivityChange();
        // The dialog closes by itself once the network returns.
        assertFalse(dialog.isShowing());
    }
}
