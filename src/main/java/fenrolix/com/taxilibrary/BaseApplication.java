/*
 * Sets up the process at application start. It records the app context, configures the shared
 * image loader and creates a Volley request queue. It then turns system broadcasts into named
 * events on EventNotifier: connectivity changes become network lost or restored events, and a
 * repeating alarm broadcast becomes a periodic tick event.
 */
package fenrolix.com.taxilibrary;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import fenrolix.com.taxilibrary.event.EventNotifier;
import fenrolix.com.taxilibrary.alarm.AlarmScheduler;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;

public class BaseApplication extends Application {

    /**
     * Created in onCreate, so it stays null before that point.
     */
    public RequestQueue requestQueue;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The compared string is the value of ConnectivityManager.CONNECTIVITY_ACTION, the
            // action the registered filter uses.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                onNetworkChanged();
            }
        }
    };
    private BroadcastReceiver repeatReceiver;
    /**
     * Last known connectivity state, which lets onNetworkChanged report a loss only on a change
     * from connected.
     */
    public boolean networkConnected = false;

    private void initAppContext() {
        AppConfig.initContext(this);
    }

    private void onNetworkChanged() {
        Logger.d(BaseApplication.class.getSimpleName(), "network changed");
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
        // Error is sent only on a connected-to-disconnected change, so repeated disconnection
        // broadcasts stay silent, while OK is sent on every connected broadcast, even when the
        // state was already connected.
        if (!isNetworkConnected && networkConnected) {
            EventNotifier.getInstance().notifyChange("SYSTEM_NETWORK_ERROR");
        } else if (isNetworkConnected) {
            EventNotifier.getInstance().notifyChange("SYSTEM_NETWORK_OK");
        }
        networkConnected = isNetworkConnected;
        Logger.sd(BaseApplication.class.getSimpleName(), "current network = " + networkConnected);
    }

    public static void initImageLoader(Context context) {

        // Loader threads run two steps below normal priority, memory keeps one size per image,
        // disk cache files are named by MD5, and the newest requests are served first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        ImageLoader.getInstance().init(config);
    }

    public RequestQueue getQueue() {
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initAppContext();
        initImageLoader(getApplicationContext());
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        // Seeded before the receiver is registered, so the first broadcast is compared against the
        // real starting state rather than the field default.
        networkConnected = NetworkUtils.isNetworkConnected();
        registerNetworkReceiver();
        registerRepeatReceiver();
        // 30 * 1000 is 30000 ms: the first broadcast is due 30 s after start and repeats every 30
        // s, using the action that registerRepeatReceiver listens for.
        AlarmScheduler.setRepeatingBroacast(this, System.currentTimeMillis() + 30 * 1000, "action_repeat_time", 1, 30 * 1000L);
    }

    public void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    public void registerRepeatReceiver() {
        repeatReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Every broadcast with the repeat action becomes one tick event.
                EventNotifier.getInstance().notifyChange("SYSTEM_REPEAT_TIME");
            }
        };
        registerReceiver(repeatReceiver, new IntentFilter("action_repeat_time"));
    }

    public void unRegisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }
}
