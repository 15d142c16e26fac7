/*
 * Stand-in for Baidu's map SDK (not served; it needs a native renderer): a plain view holding a
 * BaiduMap that keeps overlays and map status; it draws no tiles.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private boolean zoomControlsShown = true;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    /** Releases the map with its screen: its overlays go. */
    public void onDestroy() {
        map.clear();
    }
}
