/*
 * Holds an app-wide, changeable coordinate type, BD09LL by default.
 */
package fenrolix.com.taxilibrary.utils.basic;

public class MapConfig {
    /**
     * 百度定位返回的坐标类型
     */
    public static String coorType = CoordinateConverter.COORD_TYPE_BD09LL;
}
