package fenrolix.com.taxidriver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.activitys.WebClientActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the tests of the driver's records share: the drawer, lists, web pages, toasts, the track on the map. */
class Records {

    /**
     * Opens the home screen's drawer with the action bar's menu button and clicks an entry. The
     * drawer slides in as its frames are drawn, so the screen is drawn while it moves.
     */
    static void openFromDrawer(AppDriver driver, int entry) {
        final DrawerLayout drawer = (DrawerLayout) driver.current.findViewById(R.id.drawer_layout);
        final View screen = driver.current.getWindow().getDecorView();
        final Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        up(driver);
        driver.waitFor("the drawer", () -> {
            screen.draw(new Canvas(frame));
            return drawer.isDrawerOpen(Gravity.LEFT);
        });
        driver.save(driver.current);
        driver.click(entry);
    }

    /** Clicks the action bar's home button, which is shown: the drawer's menu button on the home screen, a back arrow elsewhere. */
    static void up(AppDriver driver) {
        assertTrue((((AppCompatActivity) driver.current).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(driver.current).clickMenuItem(android.R.id.home);
    }

    /** The view of the page (fragment) of this type on a screen with tabs. */
    static View tab(FragmentActivity screen, Class<? extends Fragment> page) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + page.getSimpleName() + " on " + screen);
    }

    /** Scrolls a list to its last row and pulls it up by 100 pixels (a load-more gesture). */
    static void pullUp(AppDriver driver, final ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        driver.waitFor("the last row", () -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        View layout = (View) list.getParent();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y - 100, 0));
    }

    /** Clicks a row of a RecyclerView as a user taps it. */
    static void clickRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The views on the current screen that show this text. */
    static ArrayList<View> find(AppDriver driver, String text) {
        ArrayList<View> found = new ArrayList<View>();
        driver.current.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    static boolean shows(AppDriver driver, String text) {
        return !find(driver, text).isEmpty();
    }

    /** Clicks the view on the current screen that shows this text. */
    static void clickText(AppDriver driver, String text) {
        find(driver, text).get(0).performClick();
    }

    /** Hands the result a finished screen set to the screen that started it for a result. */
    static void deliverResult(Activity caller, Activity called) {
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    /**
     * The web view of a web screen once its page has loaded. Robolectric's WebView loads nothing,
     * so the screen's client is told the page finished, as a WebView does; that hides the screen's
     * progress bar, whose endless animation would otherwise keep Robolectric's frames at one instant.
     */
    static WebView page(AppDriver driver, WebClientActivity screen) {
        final WebView web = (WebView) ((FrameLayout) screen.findViewById(AppResources.Id.fl_web_content)).getChildAt(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        final View progress = screen.findViewById(AppResources.Id.spb_web);
        driver.waitFor("the page", () -> progress.getVisibility() == View.GONE);
        return web;
    }

    /** Waits for a toast with this text. */
    static void toast(AppDriver driver, final String text) {
        driver.waitFor("the toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** The points of the route line on the Baidu map of a track screen (the map stand-in keeps its overlays). */
    static List<Object> trackLine(Activity track) {
        for (Object overlay : overlays(track)) {
            if (overlay instanceof PolylineOptions) {
                return new ArrayList<Object>((List<?>) field(overlay, "points"));
            }
        }
        return new ArrayList<Object>();
    }

    /** The point of the marker with this icon on the Baidu map of a track screen. */
    static Object trackMarker(Activity track, int icon) {
        for (Object overlay : overlays(track)) {
            if (overlay instanceof MarkerOptions && (Integer) field(field(overlay, "icon"), "resourceId") == icon) {
                return field(overlay, "position");
            }
        }
        return null;
    }

    private static List<?> overlays(Activity track) {
        return (List<?>) field(((MapView) track.findViewById(AppResources.Id.bmapView)).getMap(), "overlays");
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
