/*
 * Stand-in for AMap's 3D map SDK (it needs a native OpenGL renderer): makes icons from drawable
 * resources.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
