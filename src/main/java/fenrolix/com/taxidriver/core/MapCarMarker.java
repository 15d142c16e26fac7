/*
 * Keeps one car marker on an AMap in step with incoming location fixes, on top of the movement
 * logic of CarMover. onLocationChange skips fixes without positive coordinates and creates the
 * marker on the first usable fix. After that it passes each pair of last and new fix to moveTo,
 * while the hook methods rotate, move or drop the marker. lastLocation is shared with clearMap,
 * which redraws the marker there after the map is wiped.
 */
package fenrolix.com.taxidriver.core;

import android.app.Activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.map.CarMover;
import fenrolix.com.taxilibrary.bean.MyLocation;

public class MapCarMarker extends CarMover {

    private AMap aMap;
    /**
     * Drawable id for the car icon; 0 or below selects the default red taxi drawable.
     */
    private int mapCarResource;
    private Marker marker;
    private MyLocation lastLocation;

    public MapCarMarker(Activity host) {
        super(host);
    }

    public MapCarMarker(Activity host, AMap map) {
        this(host);
        aMap = map;
    }

    public MapCarMarker(Activity host, AMap map, int r) {
        this(host, map);
        mapCarResource = r;
    }

    @Override
    protected double distance(MyLocation origin, MyLocation next) {
        // Uses the 2D SDK LatLng imported above, while markers need the fully qualified
        // com.amap.api.maps LatLng.
        return AMapUtils.calculateLineDistance(new LatLng(origin.getLat(), origin.getLon()),
                new LatLng(next.getLat(), next.getLon()));
    }

    /**
     * Returns null when there is no location or no map. An icon id that throws while loading falls
     * back to the default drawable, and the new marker takes the heading inherited from CarMover.
     */
    protected Marker createMarker(MyLocation startLocation) {
        Marker marker = null;
        if (startLocation != null && aMap != null) {
            startLocation.gcjLocation();
            com.amap.api.maps.model.LatLng center = new com.amap.api.maps.model.LatLng(startLocation.getLat(),
                    startLocation.getLon());
            MarkerOptions options = new MarkerOptions();
            options.position(center);
            options.draggable(false);
            if(mapCarResource <= 0){
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_taxi_red));
            }else{
                try{
                    options.icon(BitmapDescriptorFactory.fromResource(mapCarResource));
                }catch (Exception e){
                    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_taxi_red));
                }
            }
            marker = aMap.addMarker(options);
            marker.setRotateAngle(heading);
        }
        return marker;
    }

    @Override
    protected void onMoveStart() {
        // Exceptions from destroy are ignored and the reference is cleared anyway, so the next fix
        // in onLocationChange builds a fresh marker through createMarker.
        if (marker != null) {
            try {
                marker.destroy();
            }catch (Exception e){
            }
            marker = null;
        }
    }

    @Override
    protected void onHeadingChanged(float heading) {
        if(marker != null){
            marker.setRotateAngle(heading);
        }
    }

    @Override
    protected void onPositionChanged(MyLocation currentLocation) {
        if (marker != null && currentLocation != null) {
            currentLocation.gcjLocation();
            marker.setPosition(new com.amap.api.maps.model.LatLng(currentLocation.getLat(), currentLocation.getLon()));
        }
    }

    @Override
    public void clearMap() {
        if(aMap != null){
            // clear removes every overlay, so the old marker reference is dropped and a new marker
            // is placed at the last fix; with no fix yet the marker stays null.
            aMap.clear();
            onMoveStart();
            marker = createMarker(lastLocation);
        }
    }

    @Override
    public void onLocationChange(MyLocation location) {
        // Null fixes and fixes with zero or negative coordinates are skipped and leave
        // lastLocation unchanged.
        if(location == null || location.getLon() <= 0 || location.getLat() <= 0){
        }else{
            location.gcjLocation();
            if(marker == null){
                marker = createMarker(location);
            }else{
                // lastLocation still holds the previous fix here and is replaced only after
                // moveTo.
                moveTo(lastLocation, location);
            }
            lastLocation = location;
        }
    }

    public void setMapCarResource(int mapCarResource) {
        this.mapCarResource = mapCarResource;
    }

    public void setaMap(AMap aMap) {
        this.aMap = aMap;
    }
}
