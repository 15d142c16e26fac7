/*
 * Boxes primitive arrays element by element and compares two objects that may be null.
 */
package fenrolix.com.taxilibrary.utils.basic;

public class ValueUtil {

    public static Integer[] transformIntArray(int[] source) {
        Integer[] result = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }

    public static Long[] transformLongArray(long[] source) {
        Long[] result = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            result[i] = source[i];
        }
        return result;
    }

    public static boolean isEquals(Object actual, Object expected) {
        // The same reference, including both null, is equal; otherwise actual's equals decides, so
        // a null actual with a non-null expected gives false.
        return actual == expected || (actual != null && actual.equals(expected));
    }
}
