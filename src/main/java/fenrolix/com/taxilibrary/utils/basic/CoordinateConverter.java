/*
 * Converts points between the BD-09 and GCJ-02 coordinate systems with closed-form formulas. Each
 * formula shifts the point by fixed offsets and adjusts its radius and angle with small sine and
 * cosine terms. Each direction also has a MyLocation overload that reads latitude and longitude
 * and delegates to the double version.
 */
package fenrolix.com.taxilibrary.utils.basic;

import fenrolix.com.taxilibrary.bean.MyLocation;

/**
 * 地图坐标系转换（百度地图BD09、高德地图GCJ02）
 */
public class CoordinateConverter {
    public static double PI = 3.14159265358979324; //圆周率
    public static String COORD_TYPE_GCJ02 = "gcj02";   //gcj02 表示火星坐标系，高德地图坐标系
    public static String COORD_TYPE_BD09LL = "bd09ll"; //bd09ll 表示百度经纬度坐标系
    public static String COORD_TYPE_BD09 = "bd09";     //bd09 表示百度墨卡托坐标系

    /**
     * 百度坐标系(BD-09) 与 火星坐标系(GCJ-02)的转换
     * 即 百度 转 谷歌、高德
     */
    public static MyLocation bd09_To_Gcj02(double lat, double lon) {
        double x = lon - 0.0065;
        double y = lat - 0.006;
        // Works in polar form around the shifted point: z is the distance and theta the angle,
        // each nudged by a term that depends on the other coordinate.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        double tempLat = z * Math.cos(theta);
        double tempLon = z * Math.sin(theta);
        return new MyLocation(tempLat, tempLon, 1);
    }

    /**
     * {@link #bd09_To_Gcj02(double, double)}
     */
    public static MyLocation bd09_To_Gcj02(MyLocation bdLocation) {
        return bd09_To_Gcj02(bdLocation.getLat(), bdLocation.getLon());
    }


    /**
     * 火星坐标系(GCJ-02) 与百度坐标系(BD-09) 的转换
     * 即 谷歌、高德 转 百度
     */
    public static MyLocation gcj02_To_Bd09(double lat, double lon) {
        // Reverses bd09_To_Gcj02: the sine and cosine terms are added instead of subtracted, and
        // the fixed offsets are added back after the polar step.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * PI);
        double bLon = z * Math.cos(theta) + 0.0065;
        double bLat = z * Math.sin(theta) + 0.006;
        return new MyLocation(bLon, bLat, 2);
    }

    /**
     * {@link #gcj02_To_Bd09(double, double)}
     */
    public static MyLocation gcj02_To_Bd09(MyLocation googleLocation) {
        return gcj02_To_Bd09(googleLocation.getLat(), googleLocation.getLon());
    }

}
