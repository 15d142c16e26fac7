package fenrolix.com.taxilibrary.track;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * The answer to a trace history query: status 0 means success, and listPoints holds the track's
 * points in time order.
 */
public class TrackResponse {
    private int status;
    /**
     * Stays null until setListPoints is called, so readers must allow for a missing list.
     */
    private List<LatLng> listPoints;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<LatLng> getListPoints() {
        return listPoints;
    }

    public void setListPoints(List<LatLng> listPoints) {
        this.listPoints = listPoints;
    }
}
