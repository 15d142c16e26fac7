/*
 * Stand-in for Baidu's location SDK (not served; a device service): after start, hands the
 * device's newest fix from android.location.LocationManager to the listeners on the main thread,
 * converted to the option's coordinate type, with province, city, district, street and number from
 * android.location.Geocoder. With a scan span under 1000 ms it reports one fix per start (waiting
 * for one, checked each second); otherwise one every scan span until stop.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static final long WAIT_FOR_FIX_MS = 1000;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            } else if (location == null) {
                handler.postDelayed(this, WAIT_FOR_FIX_MS);
            }
            // When no fix is found, the listeners hear nothing in this stub, unlike Baidu's SDK,
            // which still calls onReceiveLocation with a BDLocation whose location type is an
            // error code.
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private BDLocation locate() {
        Location fix = null;
        try {
            // Only the providers' last known fixes are read and no new fix is ever requested, so
            // the newest one may be old; Baidu's SDK instead runs its own positioning from GPS,
            // Wi-Fi and cell data.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (option.openGps || !LocationManager.GPS_PROVIDER.equals(provider))
                        && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (fix == null) {
            return null;
        }
        BDLocation location = new BDLocation();
        LatLng point = new LatLng(fix.getLatitude(), fix.getLongitude());
        if ("bd09ll".equals(option.coorType)) {
            point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert();
        } else if ("gcj02".equals(option.coorType)) {
            com.amap.api.maps2d.CoordinateConverter gcj = new com.amap.api.maps2d.CoordinateConverter();
            gcj.from(com.amap.api.maps2d.CoordinateConverter.CoordType.GPS);
            gcj.coord(new com.amap.api.maps2d.model.LatLng(point.latitude, point.longitude));
            com.amap.api.maps2d.model.LatLng converted = gcj.convert();
            point = new LatLng(converted.latitude, converted.longitude);
        }
        location.latitude = point.latitude;
        location.longitude = point.longitude;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    location.province = address.getAdminArea();
                    location.city = address.getLocality();
                    location.district = address.getSubLocality();
                    location.street = address.getThoroughfare();
                    location.streetNumber = address.getSubThoroughfare();
                }
            } catch (IOException e) {
                // no address: the fix goes out without one
            }
        }
        return location;
    }
}
