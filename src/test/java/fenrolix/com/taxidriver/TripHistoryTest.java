package fenrolix.com.taxidriver;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.Duration;

import fenrolix.com.taxidriver.activitys.HomeActivity;
import fenrolix.com.taxidriver.fragment.TravelListFragment;
import fenrolix.com.taxidriver.fragment.TravelsActivity;
import fenrolix.com.taxidriver.login.TraceManager;
import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.activitys.TrackActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: the trip history from the drawer, and the track of a paid trip from the points the trace
 * recorded while it ran (issue 4: TraceManager records fixes, TrackActivity shows them).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TripHistoryTest {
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
    public void paidTripShowsInTheListAndItsTrackOpens() throws Exception {
        HomeActivity home = driver.login("13800138300", "123456");
        // The paid trip 2024060510008300 ran 10:06-10:30; the trace records four fixes in it.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-06-05 10:10:00").getTime();
        TraceManager.getInstance().startTrace(home);
        for (int i = 0; i < 4; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.5431 + i * 0.01);
            fix.setLongitude(113.9497 + i * 0.01);
            fix.setTime(time + i * 6000);
            shadowOf(locations).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
        TraceManager.getInstance().stopTrace();

        Records.openFromDrawer(driver, R.id.nav_travel);
        final TravelsActivity travels = driver.next(TravelsActivity.class);
        final ListView list = (ListView) Records.page(travels, TravelListFragment.class).findViewById(R.id.lv_travel);
        // Twelve paid trips; the tracked one, the oldest, is on the second page.
        driver.waitFor("the first page of trips", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        driver.save(travels);
        Records.pullUp(driver, list);
        driver.waitFor("the second page of trips", () -> list.getAdapter().getCount() == 12);
        shadowOf(list).clickFirstItemContainingText("深圳湾科技生态园");

        TrackActivity track = driver.next(TrackActivity.class);
        // The line runs through the four recorded fixes.
        driver.waitFor("the track line", () -> !Records.trackLine(track).isEmpty());
        assertEquals(4, Records.trackLine(track).size());
        assertEquals("实际费用：￥43.5", ((TextView) track.findViewById(AppResources.Id.tv_track_money)).getText().toString());
        driver.save(track);
    }
}
