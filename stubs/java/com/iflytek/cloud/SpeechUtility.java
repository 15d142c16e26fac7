/*
 * Stand-in for iFlytek's speech SDK (not served; its engine and cloud voices can't be had): keeps
 * the app context that SpeechSynthesizer speaks with.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    final Context context;

    private SpeechUtility(Context context) {
        this.context = context.getApplicationContext();
    }

    /** params holds the app id ("appid=..."), which only iFlytek's server checks. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(context);
        return utility;
    }

    static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
