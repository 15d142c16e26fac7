/*
 * Parcelable record of one station on a route: its index, name, address, a time interval,
 * longitude and latitude, and an up-station flag. BusRemindBean copies every field but upStation
 * from it, and BusUpRemindBean parcels whole lists of it through CREATOR.
 */
package fenrolix.com.taxilibrary.bean.bus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No equals override, so list lookups of these beans match only the same instance.
 */
public class RouteDetailBean implements Parcelable {

    private int index;
    private String name;
    private String address;
    private int timeInterval;
    /**
     * Longitude is declared, written and read before latitude in this class, the reverse of
     * BusRemindBean's parcel order.
     */
    private double lon;
    private double lat;
    private boolean upStation;

    public RouteDetailBean() {
    }

    protected RouteDetailBean(Parcel in) {
        index = in.readInt();
        name = in.readString();
        address = in.readString();
        timeInterval = in.readInt();
        lon = in.readDouble();
        lat = in.readDouble();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        upStation = in.readByte() != 0 ? true : false;
    }

    public static final Creator<RouteDetailBean> CREATOR = new Creator<RouteDetailBean>() {
        @Override
        public RouteDetailBean createFromParcel(Parcel in) {
            return new RouteDetailBean(in);
        }

        @Override
        public RouteDetailBean[] newArray(int size) {
            return new RouteDetailBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The parameter name differs from the field, but the value goes into timeInterval.
     */
    public void setTimeInterval(int stationTime) {
        this.timeInterval = stationTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isUpStation() {
        return upStation;
    }

    public void setUpStation(boolean upStation) {
        this.upStation = upStation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(timeInterval);
        dest.writeDouble(lon);
        dest.writeDouble(lat);
        dest.writeByte((byte) (upStation ? 1 : 0));
    }

}
