package fenrolix.com.taxilibrary.utils.basic;

public class ArrayUtil {


    /**
     * Unlike the generic overload, the primitive overloads throw on an empty array, and a null
     * array gives a NullPointerException.
     */
    public static int getLast(int[] source, int value, int defValue, boolean loop) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ValueUtil.transformIntArray(source), value, defValue, loop);
    }

    public static long getLast(long[] source, long value, long defValue, boolean loop) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getLast(ValueUtil.transformLongArray(source), value, defValue, loop);
    }

    /**
     * Gets the element before the specified element in the array.
     *
     * @param source   The source array.
     * @param value    Current element.
     * @param defValue Default value, return it if no element found or the element is first one.
     * @param loop     Whether to return last element if current element is first one.
     * @return the element before the specified element in the array, or the last element if it is first one and the loop is true,
     * or defValue if the source array is empty or current element not found.
     */
    public static <V> V getLast(V[] source, V value, V defValue, boolean loop) {
        // The first match wins when the value is duplicated. For {1,2,3} and value 1, loop=true
        // gives 3 and loop=false gives defValue. For value 2 the result is 1.
        if (!isEmpty(source)) {
            int index = -1;
            for (int i = 0; i < source.length; i++) {
                if (ValueUtil.isEquals(value, source[i])) {
                    index = i;
                    break;
                }
            }
            // A value that is not found returns defValue whatever loop is.
            if (index != -1) {
                if (index == 0) {
                    return loop ? source[source.length - 1] : defValue;
                } else {
                    return source[index - 1];
                }
            }
        }

        return defValue;
    }

    /**
     * {@link #getLast(Object[], Object, Object, boolean) ArrayUtil.getLast(V[], V, V, boolean)}
     */
    public static <V> V getLast(V[] source, V value, boolean loop) {
        return getLast(source, value, null, loop);
    }


    /**
     * Same empty-array rule as getLast: the primitive overloads throw, and the generic one returns
     * defValue.
     */
    public static int getNext(int[] source, int value, int defValue, boolean loop) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ValueUtil.transformIntArray(source), value, defValue, loop);
    }

    public static long getNext(long[] source, long value, long defValue, boolean loop) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ValueUtil.transformLongArray(source), value, defValue, loop);
    }

    /**
     * Gets the element after the specified element in the array.
     *
     * @param source   The source array.
     * @param value    Current element.
     * @param defValue Default value, return it if no element found or the element is last one.
     * @param loop     Whether to return first element if current element is last one.
     * @return the element after the specified element in the array, or the first element if it is last one and the loop is true,
     * or defValue if the source array is empty or current element not found.
     */
    public static <V> V getNext(V[] source, V value, V defValue, boolean loop) {
        // The first match wins. For {1,2,3} and value 3, loop=true gives 1 and loop=false gives
        // defValue. For value 1 the result is 2.
        if (!isEmpty(source)) {
            int index = -1;
            for (int i = 0; i < source.length; i++) {
                if (ValueUtil.isEquals(value, source[i])) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                if (index == source.length - 1) {
                    return loop ? source[0] : defValue;
                } else {
                    return source[index + 1];
                }
            }
        }

        return defValue;
    }

    /**
     * {@link #getNext(Object[], Object, Object, boolean) getNext(V[], V, V, boolean)}
     */
    public static <V> V getNext(V[] source, V value, boolean loop) {
        return getNext(source, value, null, loop);
    }

    public static <V> boolean isEmpty(V[] source) {
        return source == null || source.length == 0;
    }

}
