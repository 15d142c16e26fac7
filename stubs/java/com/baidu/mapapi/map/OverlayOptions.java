/*
 * Stand-in for Baidu's map SDK (not served): what BaiduMap.addOverlay takes (a marker or a line).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }
}
