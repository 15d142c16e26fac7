/*
 * Public mutable pair of two float values, set together by the constructor.
 */
package fenrolix.com.taxilibrary.bean;

/**
 * 保存两个float值
 */
public class FloatPair {
    public float first;
    public float second;

    public FloatPair(float first, float second) {
        this.first = first;
        this.second = second;
    }
}
