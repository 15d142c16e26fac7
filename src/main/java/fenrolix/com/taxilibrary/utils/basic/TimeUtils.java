/*
 * Formats and parses times with shared SimpleDateFormat patterns, and keeps an offset between
 * network time and the device clock. getNetworkTime reads the date header of an HTTP response,
 * tries a second address when the first fails, and falls back to the device clock. getCurrentTime
 * runs that on a new thread and stores the difference in timeOffset. The getTime overloads convert
 * between milliseconds and strings, and getDay, getHour and the getCurrentTimeInString variants
 * are thin wrappers over them.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.os.Looper;

import fenrolix.com.taxilibrary.HostManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class TimeUtils {

    // 时间字符串格式
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    // 日期字符串格式
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat(
            "yyyyMMdd", Locale.CHINA);

    // 小时字符串格式
    public static final SimpleDateFormat hourFormat = new SimpleDateFormat(
            "HH", Locale.CHINA);

    //英文书写格式(月份缩写，日期，年份，时间以及上下午标记)
    public static final SimpleDateFormat englishDateFormat = new SimpleDateFormat("MMM dd, yyy hh:mm:ss a", Locale.US);
    //紧凑模式
    public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    //网络时间与本机时间的偏移量
    public static long timeOffset = 0;

    public static Map<String, Long> timeCache;

    public static long dateCompare(String dateStr, String dateStr2) {
        long days = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date date = simpleDateFormat.parse(dateStr);
            Date date2 = simpleDateFormat.parse(dateStr2);
            long diff = date.getTime() - date2.getTime();
            // Counts whole days: integer division truncates before abs, so a 36-hour gap
            // (129,600,000 ms) gives 1 in either argument order, and a parse failure leaves 0.
            days = (int) Math.abs(diff / (1000 * 60 * 60 * 24));
        } catch (Exception e) {
        }
        return days;
    }

    public static void getCurrentTime() {

        // The offset is set asynchronously, so timeOffset stays at its previous value until this
        // thread finishes its request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // Positive when network time is ahead of the device; when both requests fail,
                // getNetworkTime returns the device clock and the offset comes out near 0.
                timeOffset = getNetworkTime() - System.currentTimeMillis();
                // The log message calls getNetworkTime again, which makes a further network
                // request.
                Logger.e("getcurrenttimes", timeOffset + "  ---- timeUtils" + System.currentTimeMillis() + ",netWorkTime:" + getNetworkTime());
                Looper.loop();
            }
        }).start();

    }

    /**
     * 获取当前时间
     *
     * @return long
     */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前时间
     *
     * @return 默认时间格式
     */
    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    /**
     * 获取当前时间
     *
     * @param sdf 时间格式
     * @return String
     */
    public static String getCurrentTimeInString(SimpleDateFormat sdf) {
        return getTime(getCurrentTimeInLong(), sdf);
    }

    /**
     * 时间转Day
     *
     * @param millisecond 毫秒
     * @return String
     */
    public static String getDay(long millisecond) {
        return getTime(millisecond, dayFormat);
    }

    public static int getHour(long time) {
        String hr = getTime(time, TimeUtils.hourFormat);
        // hourFormat yields a two-digit 24-hour string such as "07", parsed to 7, so the result
        // lies in 0..23 in the formatter's time zone.
        return Integer.parseInt(hr);
    }

    /**
     * 从网络获取时间
     *
     * @return 网络时间，获取失败时返回本机时间
     */
    public static long getNetworkTime() {
        // -1 marks that no time has been read yet, and is checked after each of the two attempts
        // below.
        long timeDate = -1;
        try {
            // Android forbids network calls on the main thread, so this method must run on a
            // worker thread, as getCurrentTime does.
            URL url = new URL("http://" + HostManager.local("www.baidu.com"));
            URLConnection uc = url.openConnection();
            uc.connect();
            timeDate = uc.getDate();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 第一次请求失败时，使用静态IP请求网络时间，如果依然失败，则取本机时间
        if (timeDate == -1) {
            try {
                // This second attempt goes to a fixed address and is made only when the first
                // attempt failed.
                URL url = new URL("http://" + HostManager.local("203.0.113.10"));
                URLConnection uc = url.openConnection();
                uc.connect();
                timeDate = uc.getDate();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (timeDate == -1)
            return System.currentTimeMillis();
        else
            return timeDate;
    }

    /**
     * 从时间获取long格式
     *
     * @param time 时间字符串
     * @return long
     */
    public static long getTime(String time) {
        // No locale is given, so parsing uses the device default locale, unlike dateTimeFormat
        // with the same pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure leaves date null and gives 0.
        return date == null ? 0 : date.getTime();
    }

    /**
     * 时间转默认格式字符串
     *
     * @param millisecond
     * @return String
     */
    public static String getTime(long millisecond) {
        return getTime(millisecond, dateTimeFormat);
    }

    /**
     * 时间转String
     *
     * @param millisecond 毫秒
     * @param format      时间格式
     * @return String
     */
    public static String getTime(long millisecond, SimpleDateFormat format) {
        // The result depends on the formatter's time zone, which is the device default for the
        // shared formatters above.
        return format.format(new Date(millisecond));
    }
}
