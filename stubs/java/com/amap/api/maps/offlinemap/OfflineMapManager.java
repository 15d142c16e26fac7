/*
 * Stand-in for AMap's 3D map SDK offline maps (native renderer, AMap's download server): a city's
 * download is reported to the listener on the main thread (progress, unzip, done) and the city is
 * then kept in the app's preferences as downloaded; an update check finds the package current.
 */
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class OfflineMapManager {

    public interface OfflineMapDownloadListener {
        /** status 0 downloading, 1 unzipping, 4 done; completeCode is the percent. */
        void onDownload(int status, int completeCode, String cityName);

        void onCheckUpdate(boolean hasNew, String cityName);

        void onRemove(boolean success, String cityName, String message);
    }

    private static final int DOWNLOADING = 0;
    private static final int UNZIPPING = 1;
    private static final int SUCCESS = 4;
    private static final long STEP_MS = 200;
    private static final String CITIES = "cities";

    private final SharedPreferences preferences;
    private final OfflineMapDownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        preferences = context.getSharedPreferences("amap_offline_maps", Context.MODE_PRIVATE);
        this.listener = listener;
    }

    public ArrayList<String> getDownloadOfflineMapCityList() {
        return new ArrayList<String>(preferences.getStringSet(CITIES, new HashSet<String>()));
    }

    public void downloadByCityName(final String cityName) throws AMapException {
        if (TextUtils.isEmpty(cityName)) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        // Progress is fixed, not read from a download as in AMap: 0, 25, 50, 75 and 100 percent
        // every 200 ms, unzip at 1000 ms, done at 1200 ms.
        for (int percent = 0; percent <= 100; percent += 25) {
            report(DOWNLOADING, percent, cityName, percent / 25);
        }
        report(UNZIPPING, 100, cityName, 5);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Set<String> cities = new HashSet<String>(preferences.getStringSet(CITIES, new HashSet<String>()));
                cities.add(cityName);
                preferences.edit().putStringSet(CITIES, cities).apply();
                listener.onDownload(SUCCESS, 100, cityName);
            }
        }, 6 * STEP_MS);
    }

    /** The stored package is the newest there is, so the check reports no update. */
    public void updateOfflineCityByName(final String cityName) throws AMapException {
        if (TextUtils.isEmpty(cityName)) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCheckUpdate(false, cityName);
            }
        });
    }

    private void report(final int status, final int percent, final String cityName, int step) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onDownload(status, percent, cityName);
            }
        }, step * STEP_MS);
    }
}
