/*
 * Stand-in for AMap's 3D map SDK (it needs a native OpenGL renderer): a marker the map keeps until
 * it is destroyed or the map cleared.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> map;
    private LatLng position;
    private final BitmapDescriptor icon;
    private float rotateAngle;

    /** Made by AMap.addMarker, which passes its own marker list. */
    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        icon = options.icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    /** Takes the marker off its map. */
    public void destroy() {
        map.remove(this);
    }
}
