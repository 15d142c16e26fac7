/*
 * Stand-in for Baidu's LBS trace SDK "鹰眼" (not served; Baidu's trace server can't be had). While a
 * trace runs (startTrace to stopTrace) the client takes the device's newest fix from
 * android.location.LocationManager every gather interval and, when it is a new one, adds it to the
 * track of the trace's service id and entity; tracks live in this process. A history query answers
 * on the main thread with the points whose fix time (seconds) lies in [startTime, endTime], as JSON:
 * {"status":0,"size":n,"total":n,"distance":metres,"listPoints":[{"latitude":..,"longitude":..}]}
 * with points in BD-09 and the distance summed along the whole span; status 2 when no entity is
 * named.
 */
package com.baidu.trace;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {
    private static final int SUCCESS = 0;
    private static final int BAD_PARAMETER = 2;
    private static final int NOT_TRACING = 1;

    /** Per "serviceId/entity": points {latitude, longitude (WGS-84), fix time in seconds}. */
    private static final Map<String, List<double[]>> TRACKS = new HashMap<String, List<double[]>>();

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long gatherMs = 5000;
    private Trace trace;
    private Location lastFix;

    private final Runnable gather = new Runnable() {
        @Override
        public void run() {
            record();
            handler.postDelayed(this, gatherMs);
        }
    };

    public LBSTraceClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Seconds between fixes taken; the pack interval is how often they'd be uploaded, none here. */
    public void setInterval(int gatherInterval, int packInterval) {
        gatherMs = gatherInterval * 1000L;
    }

    /** HTTP or HTTPS to Baidu's server; the stand-in sends nothing, so it has no effect. */
    public void setProtocolType(int protocolType) {
    }

    public void startTrace(Trace trace, final OnStartTraceListener listener) {
        this.trace = trace;
        lastFix = null;
        handler.removeCallbacks(gather);
        handler.post(gather);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTraceCallback(SUCCESS, "success");
            }
        });
    }

    public void stopTrace(Trace trace, final OnStopTraceListener listener) {
        final boolean running = this.trace != null;
        handler.removeCallbacks(gather);
        this.trace = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    listener.onStopTraceSuccess();
                } else {
                    listener.onStopTraceFailed(NOT_TRACING, "轨迹服务未开启");
                }
            }
        });
    }

    public void onDestroy() {
        handler.removeCallbacks(gather);
        trace = null;
    }

    /**
     * simpleReturn and isProcessed ask for fewer fields and road-bound points; the stand-in gives
     * the recorded points as they are. pageSize and pageIndex (from 1) pick the page.
     */
    public void queryProcessedHistoryTrack(final long serviceId, final String entityName, int simpleReturn,
                                           int isProcessed, final int startTime, final int endTime,
                                           final int pageSize, final int pageIndex, final OnTrackListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryHistoryTrackCallback(history(serviceId, entityName, startTime, endTime,
                        pageSize, pageIndex));
            }
        });
    }

    private void record() {
        Location fix = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            return;
        }
        if (trace == null || fix == null || (lastFix != null && lastFix.getTime() == fix.getTime()
                && lastFix.getLatitude() == fix.getLatitude() && lastFix.getLongitude() == fix.getLongitude())) {
            return;
        }
        lastFix = fix;
        long time = fix.getTime() > 0 ? fix.getTime() : System.currentTimeMillis();
        String key = trace.serviceId + "/" + trace.entityName;
        List<double[]> track = TRACKS.get(key);
        if (track == null) {
            track = new ArrayList<double[]>();
            TRACKS.put(key, track);
        }
        track.add(new double[]{fix.getLatitude(), fix.getLongitude(), time / 1000});
    }

    private static String history(long serviceId, String entityName, int startTime, int endTime,
                                  int pageSize, int pageIndex) {
        try {
            JSONObject answer = new JSONObject();
            if (TextUtils.isEmpty(entityName)) {
                return answer.put("status", BAD_PARAMETER).put("message", "entity_name参数错误").toString();
            }
            List<double[]> inSpan = new ArrayList<double[]>();
            // Only tracks recorded in this process are found, unlike Baidu's SDK, whose history
            // queries answer from what its server stored.
            List<double[]> track = TRACKS.get(serviceId + "/" + entityName);
            if (track != null) {
                for (double[] point : track) {
                    if (point[2] >= startTime && point[2] <= endTime) {
                        inSpan.add(point);
                    }
                }
            }
            double distance = 0;
            float[] step = new float[1];
            for (int i = 1; i < inSpan.size(); i++) {
                Location.distanceBetween(inSpan.get(i - 1)[0], inSpan.get(i - 1)[1],
                        inSpan.get(i)[0], inSpan.get(i)[1], step);
                distance += step[0];
            }
            JSONArray points = new JSONArray();
            int from = (Math.max(pageIndex, 1) - 1) * pageSize;
            for (int i = from; i < inSpan.size() && i < from + pageSize; i++) {
                LatLng bd09 = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                        .coord(new LatLng(inSpan.get(i)[0], inSpan.get(i)[1])).convert();
                points.put(new JSONObject().put("latitude", bd09.latitude).put("longitude", bd09.longitude));
            }
            return answer.put("status", SUCCESS).put("size", points.length()).put("total", inSpan.size())
                    .put("distance", distance).put("listPoints", points).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
