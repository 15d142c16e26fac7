package fenrolix.com.taxilibrary;

import android.app.Application;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The literal ids held in AppResources must name the resources the build makes: the message
 * centre's layout (opened by its literal through the bare @PageTrack) inflates and its views are
 * found by their AppResources ids; a literal string id gives the registration-check text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppResourcesTest {

    @Test
    public void literalIdsNameTheBuiltResources() {
        // The Application named in @Config brings none of the app's theming, so the layout with
        // its TabLayout is inflated under the app's AppTheme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                fenrolix.com.taxidriver.R.style.AppTheme);

        // It is inflated with no parent, since only the ids inside the layout are checked.
        View root = LayoutInflater.from(context).inflate(AppResources.Layout.activity_message, null);

        assertTrue(root.findViewById(AppResources.Id.tablayout_message) instanceof TabLayout);
        assertTrue(root.findViewById(AppResources.Id.viewpager_message) instanceof ViewPager);
        assertEquals("请输入11位手机号码", context.getString(AppResources.string.Phone_error));
    }
}
