/*
 * Stand-in for AMap's location SDK (a device service): a fix in GCJ-02 degrees with its address
 * from Android's Geocoder; error code 0 when there is a fix, NO_FIX or NO_PERMISSION when not.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    static final int NO_PERMISSION = 12;
    static final int NO_FIX = 13;
    static final int TYPE_GPS = 1;
    static final int TYPE_NETWORK = 6;

    int errorCode;
    int locationType;
    String cityCode = "";
    String province = "";
    String city = "";
    String district = "";
    String road = "";

    AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(Location fix) {
        super(fix);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }
}
