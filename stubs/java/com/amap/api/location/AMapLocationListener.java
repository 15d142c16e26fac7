/*
 * Stand-in for AMap's location SDK (a device service): receives each fix of AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
