/*
 * Thin wrappers over android.util.Log; sd logs at debug level just like d, so the two differ only
 * by name at call sites.
 */
package fenrolix.com.taxilibrary.utils.basic;

import android.util.Log;

/**
 * 日志工具，sd 为需要保留的调试日志
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void sd(String tag, String msg) {
        Log.d(tag, msg);
    }
}
