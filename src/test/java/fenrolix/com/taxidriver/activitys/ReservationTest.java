/*
 * Robolectric tests that drive the reservation screens through AppDriver. Each test starts the
 * app, waits for LoginActivity, then opens a reservation screen directly and checks its toasts,
 * list rows, map camera, spoken text and dial intent. The start-place test moves through three
 * screens in order: the form, the place search and the city picker. Results travel back through
 * driver.result, and the two helpers read the place list of whichever screen driver.current holds.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import fenrolix.com.taxidriver.AppDriver;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.activitys.CitySelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reservation screens, which nothing in the code starts: after the app's start each is
 * opened with an explicit Intent to the activity that the manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReservationTest {
    /**
     * JUnit makes a new test instance for every test method, so each test gets its own driver, and
     * close() releases it afterwards.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Runs once, before any test of the class, so AppDriver's servers are shared by all the tests.
     */
    @BeforeClass
    public static void servers() {
        AppDriver.servers();
    }

    @After
    public void close() {
        // Runs after every test, whether it passed or failed.
        driver.close();
    }

    @Test
    public void placeSearchFillsTheStartAndKeepsIt() {
        driver.start();
        driver.next(LoginActivity.class);
        SubGoToActivity form = driver.launch(SubGoToActivity.class);
        driver.click(R.id.btn_search);
        // Before a start place is chosen, the search button is refused with a toast and opens
        // nothing.
        assertEquals("请输入出发地", ShadowToast.getTextOfLatestToast());

        driver.click(R.id.layout_start);
        SubscribeActivity search = driver.next(SubscribeActivity.class);
        driver.click(R.id.tv_search_city);
        CitySelectActivity cities = driver.next(CitySelectActivity.class);
        driver.type(R.id.editText, "广州");
        driver.item(R.id.country_lvcountry, 0);
        // Hands the picker's choice back to the search screen; the next assertion shows the city
        // label took it.
        driver.result(search, cities);
        assertEquals("广州", driver.text(R.id.tv_search_city));

        // a metro line has no point: it is refused and not handed back
        driver.type(R.id.et_search_bar, "3号线");
        // The list fills asynchronously, so this polls until exactly one row, the metro line, is
        // there.
        driver.waitFor("the line", () -> places().getCount() == 1);
        assertEquals("广州地铁3号线", place(0));
        driver.item(R.id.seach_lv, 0);
        assertEquals("地址不详细，请重新选择", ShadowToast.getTextOfLatestToast());
        assertNotEquals(162, shadowOf(search).getResultCode());

        driver.type(R.id.et_search_bar, "站");
        driver.waitFor("places", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return places().getCount() > 0;
            }
        });
        driver.save(search);
        // The "站" keyword in 广州 gives two rows, in this order; the picks below rely on that order.
        assertEquals(2, places().getCount());
        assertEquals("广州南站", place(0));
        assertEquals("广州东站", place(1));
        // Index 1 is the second row, 广州东站, which the form then shows as its start.
        driver.item(R.id.seach_lv, 1);
        driver.result(form, search);
        assertEquals("广州东站", driver.text(R.id.tv_start));

        // the time picker is not there yet, and the search waits for a time
        driver.click(R.id.btn_search);
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());

        // the picked place is kept as history
        driver.click(R.id.layout_start);
        driver.next(SubscribeActivity.class);
        // No keyword is typed after reopening, so the single row is the place picked before.
        assertEquals(1, places().getCount());
        assertEquals("广州东站", place(0));

        // the list of reservations that the search button opens once a time is picked
        StartSearchActivity list = driver.launch(StartSearchActivity.class);
        assertEquals("开始搜索", list.getSupportActionBar().getTitle());
    }

    @Test
    public void waitScreenShowsAndSpeaksTheHandoverPoint() {
        driver.start();
        driver.next(LoginActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubWaitActivity.class);
        // The extra keys must match the wait screen's spelling exactly. The point is one
        // "latitude,longitude" string, which the camera checks below expect back as two doubles.
        intent.putExtra("LatLog", "22.5432,114.0595");
        intent.putExtra("adress", "市民中心");
        SubWaitActivity wait = driver.launch(intent);
        MapView map = (MapView) wait.findViewById(R.id.sub_map);
        // A 1e-6 tolerance absorbs floating-point rounding in the camera target.
        assertEquals(22.5432, map.getMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals(114.0595, map.getMap().getCameraPosition().target.longitude, 1e-6);
        // Takes the most recent TextToSpeech created in the process, which is the one the wait
        // screen made on opening.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("交接班地址位于市民中心", speech.getLastSpokenText());

        driver.click(R.id.call_phone);
        // Pops the intent that the call button started; it is null if the click started nothing.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-000000000", dial.getDataString());
    }

    /**
     * Looks the list up on the current screen, so the result depends on which activity
     * driver.current holds; on a screen without seach_lv it is null.
     */
    private AdapterView<?> places() {
        return (AdapterView<?>) driver.current.findViewById(R.id.seach_lv);
    }

    /**
     * getChildAt counts only rows that are laid out, so row must be a visible row, or the lookup
     * fails with a NullPointerException.
     */
    private String place(int row) {
        return ((TextView) places().getChildAt(row).findViewById(R.id.tv_address_name)).getText().toString();
    }
}
