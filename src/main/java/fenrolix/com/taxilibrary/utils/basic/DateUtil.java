/*
 * Decides whether two epoch-millisecond timestamps fall on the same calendar day in the device's
 * default time zone.
 */
package fenrolix.com.taxilibrary.utils.basic;

import java.util.TimeZone;

public class DateUtil {


    private static long toLocalDayNumber(long utcMillis) {
        TimeZone timezone = TimeZone.getDefault();
        // Each offset is taken at its own instant, so daylight saving is respected; at UTC+8,
        // 16:00 UTC becomes local midnight of the next day.
        int offset = timezone.getOffset(utcMillis);
        return (utcMillis + offset) / 86400000L;
    }

    /**
     * 判断两个时间戳是否是同一天
     *
     * @param timestamp1 时间戳
     * @param timestamp2 时间戳
     * @return true表示是同一天，否则false
     */
    public static boolean isSameDayOfMillis(long timestamp1, long timestamp2) {
        long delta = timestamp1 - timestamp2;
        if (delta >= 86400000L || delta <= -86400000L) {
            return false;
        }
        return toLocalDayNumber(timestamp1) == toLocalDayNumber(timestamp2);
    }
}
