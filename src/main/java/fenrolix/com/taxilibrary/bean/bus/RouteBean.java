/*
 * Parcelable bus line record: line id and name, start and return time strings, a travel time,
 * start and end station names, a station name, an address, an index and a collect flag. It is
 * parceled field by field in declaration order and compared by lineId only. BusRemindBean takes
 * its id, name and the two end station names when building a reminder.
 */
package fenrolix.com.taxilibrary.bean.bus;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteBean implements Parcelable {

    private int index;
    private String lineId;
    private String lineName;
    /**
     * Times are kept as strings; nothing here checks their format.
     */
    private String startTime;
    private int travelTime;
    private String returnTime;
    private String startStationName;
    private String endStationName;
    private String stationName;
    private String address;
    /**
     * Plain flag with no effect on equals or hashCode, so toggling it does not change a bean's
     * place in a hash set.
     */
    private boolean collect;

    public RouteBean() {
    }

    /**
     * Reads in the same order as writeToParcel; a field inserted in one method but not at the same
     * position in the other shifts every later read.
     */
    protected RouteBean(Parcel in) {
        index = in.readInt();
        lineId = in.readString();
        lineName = in.readString();
        startTime = in.readString();
        travelTime = in.readInt();
        returnTime = in.readString();
        startStationName = in.readString();
        endStationName = in.readString();
        stationName = in.readString();
        address = in.readString();
        // A non-zero byte means true, matching the 1 or 0 written below.
        collect = in.readByte() != 0;
    }

    public static final Creator<RouteBean> CREATOR = new Creator<RouteBean>() {
        @Override
        public RouteBean createFromParcel(Parcel in) {
            return new RouteBean(in);
        }

        @Override
        public RouteBean[] newArray(int size) {
            return new RouteBean[size];
        }
    };

    public String getLineId() {
        return lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(int travelTime) {
        this.travelTime = travelTime;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(lineId);
        dest.writeString(lineName);
        dest.writeString(startTime);
        dest.writeInt(travelTime);
        dest.writeString(returnTime);
        dest.writeString(startStationName);
        dest.writeString(endStationName);
        dest.writeString(stationName);
        dest.writeString(address);
        dest.writeByte((byte) (collect ? 1 : 0));
    }

    /**
     * Equal when lineId matches and the class is exactly RouteBean: a bean with lineId "5" and
     * collect true equals one with lineId "5" and collect false, so a list's contains or remove
     * finds either one by the other. Two beans with null lineId are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RouteBean BusHistoryBean = (RouteBean) o;

        return lineId != null ? lineId.equals(BusHistoryBean.lineId) : BusHistoryBean.lineId == null;

    }

    /**
     * Consistent with equals: a null lineId gives 0.
     */
    @Override
    public int hashCode() {
        return lineId != null ? lineId.hashCode() : 0;
    }

}
