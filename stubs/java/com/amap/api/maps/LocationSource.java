/*
 * Stand-in for AMap's 3D map SDK (it needs a native OpenGL renderer): the source of my-location
 * fixes; the map activates it with a listener and the source hands each fix to that listener.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
