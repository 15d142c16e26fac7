/*
 * Picks a map marker drawable from a service code and a sub-code, both compared as decimal
 * strings. The int overload converts its numbers and delegates to the string overload.
 */
package fenrolix.com.taxilibrary.utils;

import fenrolix.com.taxilibrary.AppResources;

public final class MapIconUtils {
    /**
     * 车辆标记
     */
    public static int getMapImageResouce(int type, int vehicleType) {
        // Appending "" yields the decimal text, e.g. 1 and 10 become "1" and "10", matching the
        // codes compared below.
        String typeStr = type + "";
        String vehicleTypeStr = vehicleType + "";

        return getMapImageResouce(typeStr, vehicleTypeStr);
    }

    public static int getMapImageResouce(String remoteService, String subRemoteService) {
        // Red taxi is also the result for any unrecognised code pair.
        int result = AppResources.Drawable2.ic_car_taxi_red;

        // A null remoteService throws NullPointerException here, and a null subRemoteService
        // throws inside the "1" or "2" branch.
        if (remoteService.equals("1")) { //出租车
            if (subRemoteService.equals("6")) {
                result = AppResources.Drawable2.ic_car_taxi_red;
            } else if (subRemoteService.equals("4")) {
                result = AppResources.Drawable2.ic_car_taxi_green;
            } else if (subRemoteService.equals("5") || subRemoteService.equals("7") || subRemoteService.equals("8")) {
                result = AppResources.Drawable2.ic_car_taxi_blue;
            } else if (subRemoteService.equals("9") || subRemoteService.equals("10")) { //残疾的士
                result = AppResources.Drawable2.ic_car_taxi_disablity;
            } else {
                result = AppResources.Drawable2.ic_car_taxi_red;
            }
        } else if (remoteService.equals("2")) { //专车
            if (subRemoteService.equals("13")) {
                result = AppResources.Drawable2.shihui;
            } else if (subRemoteService.equals("1")) { //标准
                result = AppResources.Drawable2.biaozhun;
            } else if (subRemoteService.equals("2")) { //商务
                result = AppResources.Drawable2.shangwu;
            } else if (subRemoteService.equals("3")) { //豪华
                result = AppResources.Drawable2.haohua;
            } else {
                // Sub-codes other than "1", "2" and "3" share the "13" marker.
                result = AppResources.Drawable2.shihui;
            }
        }else{
            result = AppResources.Drawable2.ic_car_taxi_red;
        }

        return result;
    }
}
