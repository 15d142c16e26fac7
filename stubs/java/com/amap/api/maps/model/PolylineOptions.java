/*
 * Stand-in for AMap's 3D map SDK (it needs a native OpenGL renderer): the points of a new line,
 * as DrivePathOverlay draws a route.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions add(LatLng... points) {
        this.points.addAll(Arrays.asList(points));
        return this;
    }
}
