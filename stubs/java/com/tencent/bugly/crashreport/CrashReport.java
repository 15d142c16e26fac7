/*
 * Stand-in for Tencent Bugly crash reporting (the served 4.1.9.3 installs a crash handler that ends
 * the whole JVM with System.exit when any thread throws, and reports to Tencent's server): crashes
 * are left to Android's own handling, so initCrashReport does nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
