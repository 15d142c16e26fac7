/*
 * Stand-in for Baidu's map SDK (not served; it needs a native renderer and Baidu's key server):
 * the stand-in map needs no set-up, so initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
