/*
 * On any broadcast it receives, brings up the screen that matches the stored driver_order_state
 * preference, ignoring the intent's own contents.
 */
package fenrolix.com.taxidriver.utils.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fenrolix.com.taxidriver.activitys.CompleteTravelActivity;
import fenrolix.com.taxidriver.activitys.GetOrderActivity;
import fenrolix.com.taxidriver.activitys.HomeActivity;
import fenrolix.com.taxidriver.activitys.OnRoadActivity;
import fenrolix.com.taxidriver.activitys.WorkActivity;
import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

public class LocalBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored values 1 to 5 each map to one activity; any other value starts nothing.
        int shareType = PreferencesUtils.getInt("driver_order_state");
        Intent intent1 = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed because the Context given to a receiver is not an
        // Activity.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (shareType) {
            case 1:
                // For value 1, HomeActivity starts only when NetworkUtils.isTopActivity returns
                // false for this app's package. Values 2 to 5 start their activity
                // unconditionally.
                if (!NetworkUtils.isTopActivity(context, context.getPackageName())) {
                    intent1.setClass(context, HomeActivity.class);
                    context.startActivity(intent1);
                }
                break;
            case 2:
                intent1.setClass(context, WorkActivity.class);
                context.startActivity(intent1);
                break;
            case 3:
                intent1.setClass(context, GetOrderActivity.class);
                context.startActivity(intent1);
                break;
            case 4:
                intent1.setClass(context, OnRoadActivity.class);
                context.startActivity(intent1);
                break;
            case 5:
                intent1.setClass(context, CompleteTravelActivity.class);
                context.startActivity(intent1);
                break;
        }
    }
}
