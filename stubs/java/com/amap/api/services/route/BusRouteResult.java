/*
 * Stand-in for AMap's search SDK (AMap's route servers can't be had): a bus route result; the app
 * plans no bus routes, so none is ever made.
 */
package com.amap.api.services.route;

public class BusRouteResult {
    private BusRouteResult() {
    }
}
