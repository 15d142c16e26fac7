/*
 * Stand-in for AMap's 3D map SDK (it needs a native OpenGL renderer): the map view is a plain
 * view that holds an AMap keeping the camera, markers and settings; it draws no tiles.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String CAMERA_KEY = "amap_camera";

    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
        if (camera != null) {
            map.camera = new CameraPosition(new LatLng(camera[0], camera[1]),
                    (float) camera[2], (float) camera[3], (float) camera[4]);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.camera;
        if (camera != null && camera.target != null) {
            outState.putDoubleArray(CAMERA_KEY, new double[]{camera.target.latitude, camera.target.longitude,
                    camera.zoom, camera.tilt, camera.bearing});
        }
    }

    /** Nothing is rendered, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the map's overlays and stops my-location updates. */
    public void onDestroy() {
        map.clear();
        map.setMyLocationEnabled(false);
    }
}
