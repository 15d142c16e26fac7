/*
 * Stand-in for Baidu's map SDK (not served): an icon, kept as its drawable resource id since
 * nothing is drawn.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
