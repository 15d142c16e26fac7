/*
 * Stand-in for Baidu's map SDK (not served): turns GCJ-02 (COMMON, the default) or WGS-84 (GPS)
 * points into Baidu's BD-09. WGS-84 is first taken to GCJ-02 by map2d's CoordinateConverter; the
 * GCJ-02 to BD-09 step is the published offset formula.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        COMMON, GPS
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordType from = CoordType.COMMON;
    private LatLng point;

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public LatLng convert() {
        if (point == null) {
            return null;
        }
        double lat = point.latitude;
        double lon = point.longitude;
        if (from == CoordType.GPS) {
            com.amap.api.maps2d.CoordinateConverter gcj = new com.amap.api.maps2d.CoordinateConverter();
            gcj.from(com.amap.api.maps2d.CoordinateConverter.CoordType.GPS);
            gcj.coord(new com.amap.api.maps2d.model.LatLng(lat, lon));
            com.amap.api.maps2d.model.LatLng converted = gcj.convert();
            lat = converted.latitude;
            lon = converted.longitude;
        }
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
