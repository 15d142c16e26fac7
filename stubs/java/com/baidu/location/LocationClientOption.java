/*
 * Stand-in for Baidu's location SDK (not served; a device service): what LocationClient reports.
 * Coordinate type, scan span, address and GPS use take effect; the other settings concern Baidu's
 * own service process and location descriptions, which the stand-in doesn't have.
 */
package com.baidu.location;

public class LocationClientOption {

    /** Only the mode the app asks for: every provider the device has. */
    public enum LocationMode {
        Hight_Accuracy
    }

    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;
    boolean openGps;
    LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /** "bd09ll" gives Baidu's BD-09, "gcj02" GCJ-02, anything else the device's WGS-84. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; under 1000 means one fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }
}
