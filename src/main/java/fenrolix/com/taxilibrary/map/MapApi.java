/*
 * Hands a request for a static map picture of a route to ApiService through one lazily created
 * shared instance; the bitmap comes back through the callback.
 */
package fenrolix.com.taxilibrary.map;

import android.graphics.Bitmap;

import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.basic.Logger;

/**
 * 百度静态地图图片
 */
public class MapApi {
    private static MapApi instance;

    public static MapApi getInstance() {
        if (instance == null) {
            instance = new MapApi();
        }
        return instance;
    }

    /**
     * @param lngLat 路径点 "lon,lat;lon,lat..."
     */
    public void getBaiduMap(int width, int height, String tag, String lngLat, ApiService.Callback<Bitmap> callback) {
        // The tag only goes to the log and is not passed on to the request.
        Logger.d("MapApi", "getBaiduMap " + tag);
        ApiService.getInstance().travelDetailMapImage(width, height, lngLat, callback);
    }
}
