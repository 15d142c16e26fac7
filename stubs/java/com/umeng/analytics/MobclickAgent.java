/*
 * Stand-in for Umeng analytics (an analytics service; the served versions lack updateOnlineConfig
 * and AnalyticsConfig.enableEncrypt): page visits and sign-ins are not sent anywhere, so every
 * call does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
