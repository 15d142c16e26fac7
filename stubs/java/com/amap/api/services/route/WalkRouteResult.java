/*
 * Stand-in for AMap's search SDK (AMap's route servers can't be had): a walking route result; the
 * app plans no walks, so none is ever made.
 */
package com.amap.api.services.route;

public class WalkRouteResult {
    private WalkRouteResult() {
    }
}
