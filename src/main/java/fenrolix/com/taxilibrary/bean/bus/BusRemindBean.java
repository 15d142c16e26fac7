/*
 * A Parcelable reminder for one bus station on one line: the constructors copy station data
 * (index, name, address, coordinates, time interval) from a RouteDetailBean and line data (id,
 * name, start and end station names) from a RouteBean, and it also carries a remind flag and a
 * last remind time. writeToParcel and the Parcel constructor fix a field order that subclasses
 * extend by calling super first and appending their own fields. Equality uses lineId alone.
 */
package fenrolix.com.taxilibrary.bean.bus;

import android.os.Parcel;
import android.os.Parcelable;

public class BusRemindBean implements Parcelable {

    private int index;
    private double lat;
    private double lon;
    private int timeInterval;
    private String lineId;
    private String lineName;
    private String address;
    private String name;
    private String endStationName;
    private String startStationName;
    private boolean isRemind;
    private long lastRemindTime;

    public BusRemindBean() {
    }

    /**
     * Both arguments are dereferenced at once, so neither may be null; isRemind stays false and
     * lastRemindTime 0, and RouteBean's index, startTime, travelTime, returnTime, stationName,
     * address and collect are not copied.
     */
    public BusRemindBean(RouteDetailBean detailBean, RouteBean routeBean) {

        this.index = detailBean.getIndex();
        this.address = detailBean.getAddress();
        this.lat = detailBean.getLat();
        this.lon = detailBean.getLon();
        this.name = detailBean.getName();
        this.timeInterval = detailBean.getTimeInterval();

        this.lineId = routeBean.getLineId();
        this.lineName = routeBean.getLineName();
        this.startStationName = routeBean.getStartStationName();
        this.endStationName = routeBean.getEndStationName();
    }

    /**
     * Same copying as the two-argument constructor, plus the given remind flag.
     */
    public BusRemindBean(RouteDetailBean detailBean, RouteBean routeBean, boolean isRemind) {

        this.index = detailBean.getIndex();
        this.address = detailBean.getAddress();
        this.lat = detailBean.getLat();
        this.lon = detailBean.getLon();
        this.name = detailBean.getName();
        this.timeInterval = detailBean.getTimeInterval();

        this.lineId = routeBean.getLineId();
        this.lineName = routeBean.getLineName();
        this.startStationName = routeBean.getStartStationName();
        this.endStationName = routeBean.getEndStationName();

        this.isRemind = isRemind;
    }

    /**
     * Must read in the same order writeToParcel writes; that order differs from the field
     * declarations (timeInterval comes after the remind byte), and any added field has to go at
     * the same spot in both methods or every later value shifts.
     */
    protected BusRemindBean(Parcel in) {
        index = in.readInt();
        lat = in.readDouble();
        lon = in.readDouble();
        lineId = in.readString();
        lineName = in.readString();
        address = in.readString();
        name = in.readString();
        endStationName = in.readString();
        startStationName = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isRemind = in.readByte()!=0;
        timeInterval = in.readInt();
        lastRemindTime = in.readLong();
    }

    /**
     * Always builds a base BusRemindBean; subclasses declare their own CREATOR so their extra
     * fields are read too.
     */
    public static final Creator<BusRemindBean> CREATOR = new Creator<BusRemindBean>() {
        @Override
        public BusRemindBean createFromParcel(Parcel in) {
            return new BusRemindBean(in);
        }

        @Override
        public BusRemindBean[] newArray(int size) {
            return new BusRemindBean[size];
        }
    };

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public boolean isRemind() {
        return isRemind;
    }

    public void setRemind(boolean remind) {
        isRemind = remind;
    }

    public long getLastRemindTime() {
        return lastRemindTime;
    }

    public void setLastRemindTime(long lastRemindTime) {
        this.lastRemindTime = lastRemindTime;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        // Latitude is written before longitude here, while RouteDetailBean parcels longitude
        // first; each class only has to agree with itself.
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeString(lineId);
        dest.writeString(lineName);
        dest.writeString(address);
        dest.writeString(name);
        dest.writeString(endStationName);
        dest.writeString(startStationName);
        dest.writeByte((byte) (isRemind ? 1 : 0));
        dest.writeInt(timeInterval);
        dest.writeLong(lastRemindTime);
    }

    /**
     * Only lineId and the exact runtime class count, so two reminders at different stations on one
     * line are equal: with lineId "12" at index 3 and at index 7, a HashSet keeps just one. A
     * subclass instance never equals a base instance because of the getClass check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BusRemindBean that = (BusRemindBean) o;

        return lineId != null ? lineId.equals(that.lineId) : that.lineId == null;

    }

    /**
     * Matches equals: a null lineId hashes to 0, and equal lineIds give equal hashes.
     */
    @Override
    public int hashCode() {
        return lineId != null ? lineId.hashCode() : 0;
    }

}
