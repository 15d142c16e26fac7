/*
 * Stand-in for Baidu's location SDK (not served; a device service): receives LocationClient's fixes.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
