/*
 * Stand-in for AMap's 3D map SDK (it needs a native OpenGL renderer): the distance helper, handed
 * on to Android's Location.distanceBetween (metres on the WGS84 ellipsoid).
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {
    private AMapUtils() {
    }

    public static float calculateLineDistance(LatLng start, LatLng end) {
        float[] result = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, result);
        return result[0];
    }
}
