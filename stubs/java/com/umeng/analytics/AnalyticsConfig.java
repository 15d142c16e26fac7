/*
 * Stand-in for Umeng analytics (an analytics service; the served versions lack this class's
 * enableEncrypt): nothing is sent, so there is nothing to encrypt.
 */
package com.umeng.analytics;

public final class AnalyticsConfig {
    private AnalyticsConfig() {
    }

    public static void enableEncrypt(boolean enable) {
    }
}
