/*
 * Stand-in for AMap's 3D map SDK (it needs a native OpenGL renderer): the checked exception of the
 * offline map calls.
 */
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
