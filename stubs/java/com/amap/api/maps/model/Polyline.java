/*
 * Stand-in for AMap's 3D map SDK (it needs a native OpenGL renderer): a line the map keeps until
 * it is removed or the map cleared.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> map;
    private final List<LatLng> points;

    /** Made by AMap.addPolyline, which passes its own line list. */
    public Polyline(List<Polyline> map, PolylineOptions options) {
        this.map = map;
        points = options.points;
    }

    /** Takes the line off its map. */
    public void remove() {
        map.remove(this);
    }
}
