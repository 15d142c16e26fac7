/*
 * Stand-in for AMap's location SDK (a device service): reports the device's newest fix from
 * android.location.LocationManager (GPS first when asked) on the main thread, once right after
 * startLocation and then every interval until stopLocation. The fix is turned into GCJ-02 by map2d's
 * CoordinateConverter; province, city, district and road come from android.location.Geocoder, the
 * city code from the address extras ("citycode", else empty).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reports fixes by re-posting one runnable on the main looper: startLocation removes and posts it,
 * and each run reads a fix, reschedules itself after option.interval unless onceLocation is set,
 * then hands the fix to the listener; stopLocation and onDestroy remove it.
 */
public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Only reads the cached last known fix of each enabled provider and never requests a new one,
     * unlike AMap's client, which locates the device itself; a device with no cached fix gets
     * NO_FIX.
     */
    private AMapLocation locate() {
        Location fix = null;
        try {
            if (option.gpsFirst) {
                fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (fix == null) {
                for (String provider : locationManager.getProviders(true)) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                        fix = last;
                    }
                }
            }
        } catch (SecurityException e) {
            return failure(AMapLocation.NO_PERMISSION);
        }
        if (fix == null) {
            return failure(AMapLocation.NO_FIX);
        }
        AMapLocation location = new AMapLocation(fix);
        location.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.TYPE_GPS : AMapLocation.TYPE_NETWORK;
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(fix.getLatitude(), fix.getLongitude()));
        LatLng gcj = converter.convert();
        location.setLatitude(gcj.latitude);
        location.setLongitude(gcj.longitude);
        Address address = address(fix);
        if (address != null) {
            location.province = text(address.getAdminArea());
            location.city = text(address.getLocality());
            location.district = text(address.getSubLocality());
            location.road = text(address.getThoroughfare());
            if (address.getExtras() != null) {
                location.cityCode = address.getExtras().getString("citycode", "");
            }
        }
        return location;
    }

    private Address address(Location fix) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    private static AMapLocation failure(int code) {
        AMapLocation location = new AMapLocation("");
        location.errorCode = code;
        return location;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
