/*
 * Parcelable record of a bus id and the time it was last reminded, written and read as a string
 * then a long; BusUpRemindBean parcels lists of it through CREATOR.
 */
package fenrolix.com.taxilibrary.bean.bus;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No equals or hashCode override, so two instances are equal only when they are the same object.
 */
public class RemindHistoryBean implements Parcelable {
    private String busId;
    private long lastRemindTime;

    public RemindHistoryBean() {
    }

    protected RemindHistoryBean(Parcel in) {
        busId = in.readString();
        lastRemindTime = in.readLong();
    }

    public static final Creator<RemindHistoryBean> CREATOR = new Creator<RemindHistoryBean>() {
        @Override
        public RemindHistoryBean createFromParcel(Parcel in) {
            return new RemindHistoryBean(in);
        }

        @Override
        public RemindHistoryBean[] newArray(int size) {
            return new RemindHistoryBean[size];
        }
    };

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public long getLastRemindTime() {
        return lastRemindTime;
    }

    public void setLastRemindTime(long lastRemindTime) {
        this.lastRemindTime = lastRemindTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busId);
        dest.writeLong(lastRemindTime);
    }
}
