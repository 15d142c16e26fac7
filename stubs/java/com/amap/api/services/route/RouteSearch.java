/*
 * Stand-in for AMap's search SDK (AMap's route servers can't be had): plans a drive between two
 * points without a road network: its distance is the great-circle distance (Android's
 * Location.distanceBetween), its duration that distance at an assumed city speed of 30 km/h. The
 * result reaches the listener on the main thread with code 1000.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private static final int SUCCESS = 1000;
    private static final double CITY_SPEED_M_PER_S = 30 / 3.6;

    public interface OnRouteSearchListener {
        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onBusRouteSearched(BusRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * mode is the driving strategy, passedBy the points to pass, avoidPolygons the areas and
         * avoidRoad the road to avoid; a straight drive has no choices, so they are not used.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LatLonPoint from = query.fromAndTo.from;
                LatLonPoint to = query.fromAndTo.to;
                float[] distance = new float[1];
                Location.distanceBetween(from.getLatitude(), from.getLongitude(),
                        to.getLatitude(), to.getLongitude(), distance);
                DrivePath path = new DrivePath(distance[0], Math.round(distance[0] / CITY_SPEED_M_PER_S));
                listener.onDriveRouteSearched(
                        new DriveRouteResult(Collections.singletonList(path), from, to), SUCCESS);
            }
        });
    }
}
