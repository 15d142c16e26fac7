package fenrolix.com.taxidriver.login;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a planned drive on the map: a line from its start to its end and a node icon at each of
 * them. The planned path has no steps in between, so its two ends are its only nodes.
 */
public class DrivePathOverlay {
    private final AMap map;
    private final LatLng start;
    private final LatLng end;
    private Polyline line;
    private final List<Marker> nodeMarkers = new ArrayList<Marker>();
    private boolean nodeIconVisible = true;

    public DrivePathOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
    }

    public void addToMap() {
        // Clears any earlier line and markers first, so calling addToMap twice never leaves
        // duplicates.
        removeFromMap();
        line = map.addPolyline(new PolylineOptions().add(start, end));
        showNodes(nodeIconVisible);
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
        // Markers are removed whatever nodeIconVisible says; the flag is kept for the next
        // addToMap.
        showNodes(false);
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        // While off the map only the flag changes; markers appear on the next addToMap.
        if (line != null) {
            showNodes(visible);
        }
    }

    private void showNodes(boolean visible) {
        // Markers are always destroyed and rebuilt, never shown or hidden in place.
        for (Marker marker : nodeMarkers) {
            marker.destroy();
        }
        nodeMarkers.clear();
        if (visible) {
            nodeMarkers.add(map.addMarker(new MarkerOptions().position(start)));
            nodeMarkers.add(map.addMarker(new MarkerOptions().position(end)));
        }
    }
}
