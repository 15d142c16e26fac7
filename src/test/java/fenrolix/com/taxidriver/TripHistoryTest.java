package fenrolix.com.taxidriver;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;

import fenrolix.com.taxidriver.activitys.CompleteTravelActivity;
import fenrolix.com.taxidriver.activitys.HomeActivity;
import fenrolix.com.taxidriver.activitys.OnRoadActivity;
import fenrolix.com.taxidriver.activitys.TravelNewsActivity;
import fenrolix.com.taxidriver.activitys.WaitWithdrawActivity;
import fenrolix.com.taxidriver.fragment.TravelListFragment;
import fenrolix.com.taxidriver.fragment.TravelsActivity;
import fenrolix.com.taxidriver.fragment.UnpayTravelFragment;
import fenrolix.com.taxidriver.login.TraceManager;
import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.activitys.TrackActivity;
import fenrolix.com.taxilibrary.bean.OrderEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip history from the drawer, paged (a failed load-more is tried again); the track of
 * a paid trip from the points the trace recorded while it ran (TraceManager records fixes,
 * TrackActivity shows them, with the start and end icons at their ends) and its detail; an unpaid
 * trip changed to cash from its track screen; a trip ended without its fare (24) fared from the
 * list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TripHistoryTest {
    private final AppDriver driver = new AppDriver();
    private OrderFlow flow;

    @BeforeClass
    public static void servers() {
        AppDriver.servers();
    }

    @After
    public void close() {
        driver.close();
        if (flow != null) {
            flow.close();
        }
    }

    @Test
    public void paidTripShowsInTheListAndItsTrackOpens() throws Exception {
        HomeActivity home = driver.login("13800138300", "123456");
        // The paid trip 2024060510008300 ran 10:06-10:30; the trace records four fixes in it.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-06-05 10:10:00").getTime();
        TraceManager.getInstance().stopTrace();   // a trace an earlier test left running would keep its driver
        shadowOf(Looper.getMainLooper()).idle();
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
        final ListView list = (ListView) Records.tab(travels, TravelListFragment.class).findViewById(R.id.lv_travel);
        // Twelve paid trips; the tracked one, the oldest, is on the second page.
        driver.waitFor("the first page of trips", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        driver.save(travels);
        // a load-more that can't reach the server is tried again
        String server = HostManager.getInstance().getHttpsHost();
        HostManager.getInstance().setHttpsHost("127.0.0.1:1");
        Records.pullUp(driver, list);
        Records.toast(driver, "网络连接不可用，请稍后重试。");
        HostManager.getInstance().setHttpsHost(server);
        Records.pullUp(driver, list);
        driver.waitFor("the second page of trips", () -> list.getAdapter().getCount() == 12);
        OrderEntity trip = (OrderEntity) list.getAdapter().getItem(11);
        shadowOf(list).clickFirstItemContainingText("深圳湾科技生态园");

        TrackActivity track = driver.next(TrackActivity.class);
        // The line runs through the four recorded fixes.
        driver.waitFor("the track line", () -> !Records.trackLine(track).isEmpty());
        assertEquals(4, Records.trackLine(track).size());
        // the start icon on its first point, the end icon on its last
        assertSame(Records.trackLine(track).get(0), Records.trackMarker(track, AppResources.Drawable2.complet_start));
        assertSame(Records.trackLine(track).get(3), Records.trackMarker(track, AppResources.Drawable2.complet_end));
        assertEquals("实际费用：￥43.5", driver.text(AppResources.Id.tv_track_money));
        driver.save(track);

        // The trip detail (no starter in the code): the route the server kept, drawn by the static map.
        TravelNewsActivity detail = driver.launch(new Intent(travels, TravelNewsActivity.class).putExtra("ORDER_BEAN", trip));
        final ImageView map = (ImageView) detail.findViewById(R.id.iv_travelnews_gps);
        driver.waitFor("the route image", () -> map.getDrawable() instanceof BitmapDrawable);
        assertEquals("15公里600米", driver.text(R.id.tv_complete_travel_mile));
        driver.save(detail);
    }

    @Test
    public void unpaidTripChangedToCashMovesToThePaidTrips() {
        // The fare of trip 2024060714008307 is set (26 yuan online) but not paid: the app restores it.
        driver.login("13800138307", "123456");
        driver.next(WaitWithdrawActivity.class);
        driver.click(R.id.rest);
        HomeActivity home = driver.next(HomeActivity.class);
        driver.waitFor("no cash fare yet", () -> "0".equals(driver.text(R.id.tv_cash)));

        Records.openFromDrawer(driver, R.id.nav_travel);
        TravelsActivity travels = driver.next(TravelsActivity.class);
        final ListView unpaid = (ListView) Records.tab(travels, UnpayTravelFragment.class).findViewById(R.id.lv_travel);
        final ListView trips = (ListView) Records.tab(travels, TravelListFragment.class).findViewById(R.id.lv_travel);
        driver.waitFor("the unpaid trip", () -> unpaid.getAdapter() != null && unpaid.getAdapter().getCount() == 1);
        // Opened from the paid trips' tab, the trip has no passenger to call or change to cash.
        shadowOf(trips).clickFirstItemContainingText("福田口岸");
        TrackActivity paidTab = driver.next(TrackActivity.class);
        assertNotEquals(android.view.View.VISIBLE, paidTab.findViewById(AppResources.Id.change_to_cash).getVisibility());
        paidTab.finish();
        ((TabLayout) travels.findViewById(R.id.tablayout_travels)).getTabAt(1).select();
        shadowOf(unpaid).clickFirstItemContainingText("福田口岸");
        TrackActivity track = driver.next(TrackActivity.class);
        assertEquals("139****0003", driver.text(AppResources.Id.tv_unpay_phone));
        driver.click(AppResources.Id.change_to_cash);
        // The driver takes a moment: the closed payment wait no longer asks the order's status (and reconnects).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.waitFor("the trip to be paid in cash", () -> track.isFinishing() && unpaid.getAdapter().getCount() == 0
                && trips.getAdapter().getCount() == 1 && ((OrderEntity) trips.getAdapter().getItem(0)).getStatus() == 40);

        shadowOf(travels).clickMenuItem(android.R.id.home);
        driver.waitFor("the home screen", travels::isFinishing);
        assertSame(home, driver.current);
        driver.waitFor("the cash fare on the home screen", () -> "26".equals(driver.text(R.id.tv_cash)));
        assertEquals("1次行程", driver.text(R.id.tv_cashcount));
    }

    @Test
    public void aTripEndedWithoutItsFareIsFaredFromTheList() throws Exception {
        flow = new OrderFlow(driver, "13800138213", "13900000213", 22.670, 114.10);
        OnRoadActivity trip = flow.pickUp(flow.grab(flow.onDuty("13800138213", "123456")));
        driver.click(R.id.btn_home_complete_travel);
        flow.await(flow.toDriver, 110005, "code=1", "status=24");
        trip.finish();   // the fare keypad is left
        driver.waitFor("the trip screen to close", trip::isFinishing);
        assertSame(HomeActivity.class, driver.current.getClass());

        Records.openFromDrawer(driver, R.id.nav_travel);
        TravelsActivity travels = driver.next(TravelsActivity.class);
        final ListView trips = (ListView) Records.tab(travels, TravelListFragment.class).findViewById(R.id.lv_travel);
        driver.waitFor("the ended trip", () -> trips.getAdapter() != null && trips.getAdapter().getCount() == 1);
        shadowOf(trips).clickFirstItemContainingText("布吉站");
        driver.next(CompleteTravelActivity.class);
        assertEquals("深圳北站", driver.text(R.id.tv_complete_travel_end));
        driver.click(R.id.rl_complete_travel_online);
        driver.type(R.id.et_pay_online, ".");   // a slip: the point alone
        driver.click(R.id.btn_edit_blue);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        driver.type(R.id.et_pay_online, "33.3");
        driver.click(R.id.btn_edit_blue);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertEquals("3330", flow.await(flow.fromDriver, 110006, "paytype=PAYONLINE").getString("price"));
        WaitWithdrawActivity payment = driver.next(WaitWithdrawActivity.class);
        assertEquals("等待乘客在线支付", driver.text(R.id.tv_waitwithdrawactivity_waitpay));
        assertEquals("33.3", driver.text(R.id.waitwithdraw_money));
        assertTrue(OrderFlow.spoken(payment).toString(), OrderFlow.spoken(payment).contains("您已选择在线支付，支付金额为33.3元"));
    }
}
