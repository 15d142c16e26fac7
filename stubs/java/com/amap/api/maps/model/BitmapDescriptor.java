/*
 * Stand-in for AMap's 3D map SDK (it needs a native OpenGL renderer): an icon, kept as its
 * drawable resource id since nothing is drawn.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
