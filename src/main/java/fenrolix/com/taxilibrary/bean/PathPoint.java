/*
 * Mutable holder of one point and its heading, with public fields.
 */
package fenrolix.com.taxilibrary.bean;

/**
 * 路径上的一个点及该点的行进角度
 */
public class PathPoint {
    public float x;
    public float y;
    public float angle;
}
