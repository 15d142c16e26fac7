/*
 * Turns a stream of location fixes into direction words. onLocationChange keeps the newest
 * accepted fix, plus a latest/previous pair that only advances after a move of at least 5 metres.
 * getGeoDirection places a destination in compass terms from the newest fix. getRelativeDirection
 * compares the destination with the heading from previous to latest. The Chinese variants map
 * those codes to labels, with an empty string for unknown. Both use a flat atan2 angle of latitude
 * and longitude differences, and report unknown until enough fixes have arrived.
 */
package fenrolix.com.taxidriver.core;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

import fenrolix.com.taxilibrary.bean.MyLocation;

public class DirectionTracker {

    private static DirectionTracker instance;

    /**
     * Lazily created single instance, so all callers share one location history.
     */
    public static DirectionTracker getInstance() {
        if (instance == null) {
            instance = new DirectionTracker();
        }
        return instance;
    }

    /**
     * Older fix of the heading pair; it stays null until a second fix at least 5 metres from the
     * first arrives.
     */
    private MyLocation previousLocation;
    private MyLocation latestLocation;
    /**
     * Newest accepted fix, updated even for moves under 5 metres; it is the origin used by
     * getGeoDirection.
     */
    private MyLocation currentLocation;

    private DirectionTracker() {

    }

    private double distance(MyLocation start, MyLocation end) {
        // Line distance in metres from AMapUtils, compared against 5 in onLocationChange.
        return AMapUtils.calculateLineDistance(new LatLng(start.getLat(), start.getLon()), new LatLng(end.getLat(), end.getLon()));
    }

    private float bearing(MyLocation start, MyLocation end) {
        return startImpossibleBearing(start, end) ? BEARING_IMPOSSIBLE : startBearing(start, end);
    }

    private float startBearing(MyLocation start, MyLocation end) {
        if (start.equals(end)) {
            return 0;
        }
        // Degrees counter-clockwise from east, from -180 to 180: due north is 90, due west 180,
        // due south -90. Latitude and longitude are treated as plain y and x, so this is a flat
        // approximation.
        return (float) (Math.atan2(end.getLat() - start.getLat(), end.getLon() - start.getLon()) * 180.0 / Math.PI);
    }

    private boolean startImpossibleBearing(MyLocation start, MyLocation end) {
        return start == null || end == null;
    }

    /**
     * Returned by bearing when either point is null; it lies outside every sector below, so
     * classification gives unknown.
     */
    private static final float BEARING_IMPOSSIBLE = 400;
    /**
     * Compass axes in the atan2 frame produced by startBearing.
     */
    private static final float DIRECTION_EAST = 0;
    private static final float DIRECTION_NORTH = 90f;
    private static final float DIRECTION_WEST = 180f;
    private static final float DIRECTION_SOUTH = -90f;


    /**
     * Geographic codes returned by getGeoDirection; 0 also means unknown for getRelativeDirection.
     */
    public static final int DIRECTION_UNKNOWN = 0;
    public static final int DIRECTION_GEO_NORTH = 1;
    private static final int DIRECTION_GEO_NORTH_EAST = 2;
    public static final int DIRECTION_GEO_EAST = 3;
    public static final int DIRECTION_GEO_SOUTH_EAST = 4;
    public static final int DIRECTION_GEO_SOUTH = 5;
    public static final int DIRECTION_GEO_SOUTH_WEST = 6;
    public static final int DIRECTION_GEO_WEST = 7;
    private static final int DIRECTION_GEO_NORTH_WEST = 8;

    public int getGeoDirection(MyLocation destination) {
        if (destination == null || currentLocation == null) {
            return DIRECTION_UNKNOWN;
        } else {
            float bearing = bearing(currentLocation, destination);
            // 30-degree sectors sit around each axis and 60-degree sectors between them, for
            // example north is [75, 105) and north-east [15, 75). A destination one unit north and
            // one unit east gives atan2(1, 1) = 45, which is north-east.
            if (bearing >= DIRECTION_NORTH - 15 && bearing < DIRECTION_NORTH + 15) {
                return DIRECTION_GEO_NORTH;
            } else if (bearing >= DIRECTION_EAST + 15 && bearing < DIRECTION_NORTH - 15) {
                return DIRECTION_GEO_NORTH_EAST;
            } else if (bearing >= DIRECTION_EAST - 15 && bearing < DIRECTION_EAST + 15) {
                return DIRECTION_GEO_EAST;
            } else if (bearing >= DIRECTION_SOUTH + 15 && bearing < DIRECTION_EAST - 15) {
                return DIRECTION_GEO_SOUTH_EAST;
            } else if (bearing >= DIRECTION_SOUTH - 15 && bearing < DIRECTION_SOUTH + 15) {
                return DIRECTION_GEO_SOUTH;
            } else if (bearing >= -DIRECTION_WEST + 15 && bearing < DIRECTION_SOUTH - 15) {
                return DIRECTION_GEO_SOUTH_WEST;
            } else if (bearing >= -DIRECTION_WEST && bearing < -DIRECTION_WEST + 15
                    || bearing >= DIRECTION_WEST - 15 && bearing <= DIRECTION_WEST) {
                return DIRECTION_GEO_WEST;
            } else if (bearing >= DIRECTION_NORTH + 15 && bearing < DIRECTION_WEST - 15) {
                return DIRECTION_GEO_NORTH_WEST;
            } else {
                return DIRECTION_UNKNOWN;
            }
        }
    }


    public String getGeoDirectionChinese(MyLocation destination) {
        int direction = getGeoDirection(destination);
        String targetDirection;
        switch (direction) {
            case DIRECTION_GEO_NORTH:
                targetDirection = "北方";
                break;
            case DIRECTION_GEO_EAST:
                targetDirection = "东方";
                break;
            case DIRECTION_GEO_SOUTH_EAST:
                targetDirection = "东南方";
                break;
            case DIRECTION_GEO_SOUTH:
                targetDirection = "南方";
                break;
            case DIRECTION_GEO_SOUTH_WEST:
                targetDirection = "西南方";
                break;
            case DIRECTION_GEO_WEST:
                targetDirection = "西方";
                break;
            case DIRECTION_GEO_NORTH_EAST:
                targetDirection = "东北方";
                break;
            case DIRECTION_GEO_NORTH_WEST:
                targetDirection = "西北方";
                break;
            default:
                targetDirection = "";
                break;
        }
        return targetDirection;
    }

    /**
     * Relative codes numbered clockwise starting from forward.
     */
    public static final int DIRECTION_RELATIVE_FORWARD = 1;
    public static final int DIRECTION_RELATIVE_FORWARD_RIGHT = 2;
    private static final int DIRECTION_RELATIVE_RIGHT = 3;
    public static final int DIRECTION_RELATIVE_BACKWARD_RIGHT = 4;
    public static final int DIRECTION_RELATIVE_BACKWARD = 5;
    public static final int DIRECTION_RELATIVE_BACKWARD_LEFT = 6;
    public static final int DIRECTION_RELATIVE_LEFT = 7;
    private static final int DIRECTION_RELATIVE_FORWARD_LEFT = 8;


    public int getRelativeDirection(MyLocation destination) {
        if (destination == null || previousLocation == null || latestLocation == null) {
            return DIRECTION_UNKNOWN;
        }
        // start is the bearing from the latest fix to the destination, and zero is the driving
        // heading. angle is therefore how far the destination lies counter-clockwise from the
        // heading.
        float start = bearing(latestLocation, destination);
        float zero = bearing(previousLocation, latestLocation);
        float angle = start - zero;
        // Both bearings lie within [-180, 180], so one addition of 360 brings the difference into
        // [0, 360].
        if (angle < 0) {
            angle += 360;
        }
        // Angles grow counter-clockwise, so positive angles are to the left. Heading north (90)
        // with the destination due west (180) gives 90, which falls in [75, 105) and is reported
        // as left.
        if (angle >= 360 - 15 && angle <= 360 || angle >= 0 && angle < 15) {
            return DIRECTION_RELATIVE_FORWARD;
        } else if (angle >= 15 && angle < 60 + 15) {
            return DIRECTION_RELATIVE_FORWARD_LEFT;
        } else if (angle >= 60 + 15 && angle < 90 + 15) {
            return DIRECTION_RELATIVE_LEFT;
        } else if (angle >= 90 + 15 && angle < 150 + 15) {
            return DIRECTION_RELATIVE_BACKWARD_LEFT;
        } else if (angle >= 150 + 15 && angle < 180 + 15) {
            return DIRECTION_RELATIVE_BACKWARD;
        } else if (angle >= 180 + 15 && angle < 240 + 15) {
            return DIRECTION_RELATIVE_BACKWARD_RIGHT;
        } else if (angle >= 240 + 15 && angle < 270 + 15) {
            return DIRECTION_RELATIVE_RIGHT;
        } else if (angle >= 270 + 15 && angle < 330 + 15) {
            return DIRECTION_RELATIVE_FORWARD_RIGHT;
        } else {
            return DIRECTION_UNKNOWN;
        }
    }

    public String getRelativeDirectionChinese(MyLocation destination) {
        int direction = getRelativeDirection(destination);
        String targetDirection;
        switch (direction) {
            case DIRECTION_RELATIVE_FORWARD:
                targetDirection = "前方";
                break;
            case DIRECTION_RELATIVE_FORWARD_RIGHT:
                targetDirection = "右前方";
                break;
            case DIRECTION_RELATIVE_RIGHT:
                targetDirection = "右方";
                break;
            case DIRECTION_RELATIVE_BACKWARD_RIGHT:
                targetDirection = "右后方";
                break;
            case DIRECTION_RELATIVE_BACKWARD_LEFT:
                targetDirection = "左后方";
                break;
            case DIRECTION_RELATIVE_LEFT:
                targetDirection = "左方";
                break;
            case DIRECTION_RELATIVE_BACKWARD:
                targetDirection = "后方";
                break;
            case DIRECTION_RELATIVE_FORWARD_LEFT:
                targetDirection = "左前方";
                break;
            default:
                targetDirection = "";
                break;
        }
        return targetDirection;
    }

    public void onLocationChange(MyLocation location) {
        // Fixes with zero latitude or longitude are dropped, as are repeats of the latest fix.
        if (location != null && location.getLat() != 0 && location.getLon() != 0) {
            if (!location.equals(latestLocation)) {
                currentLocation = location;
                // The first fix only fills latestLocation; previousLocation stays null, so
                // getRelativeDirection reports unknown until a second fix far enough away.
                if (latestLocation == null) {
                    latestLocation = location;
                } else {
                    // Moves under 5 metres update currentLocation but keep the heading pair, so
                    // the heading is not taken from small shifts between nearby fixes.
                    if (distance(location, latestLocation) < 5) {
                        return;
                    }
                    previousLocation = latestLocation;
                    latestLocation = location;
                }
            }
        }
    }
}
