/*
 * Extends the parceled bus reminder with a last-remind time of its own, a repeat flag and a list
 * of repeat days, and appends these to the parent's parcel data.
 */
package fenrolix.com.taxilibrary.bean.bus;

import android.os.Parcel;

import java.util.ArrayList;

public class BusDownRemindBean extends BusRemindBean {

    /**
     * Shadows the parent's private field of the same name; the overridden getter and setter below
     * work on this copy, so the parent's own copy only ever holds what the parent's parcel
     * constructor read.
     */
    private long lastRemindTime;
    private boolean repeat;
    private ArrayList<Integer> repeatDays;

    public BusDownRemindBean() {
    }

    public BusDownRemindBean(RouteDetailBean detailBean,
            RouteBean routeBean) {
        super(detailBean, routeBean);
    }

    /**
     * Reads in exactly the order writeToParcel writes: parent fields, then this time, the repeat
     * days, then the repeat flag; after this repeatDays is never null.
     */
    protected BusDownRemindBean(Parcel in) {
        super(in);
        lastRemindTime = in.readLong();
        repeatDays = new ArrayList<>();
        in.readList(repeatDays, Integer.class.getClassLoader());
        repeat = in.readByte() != 0;
    }

    public static final Creator<BusDownRemindBean> CREATOR = new Creator<BusDownRemindBean>() {
        @Override
        public BusDownRemindBean createFromParcel(Parcel in) {
            return new BusDownRemindBean(in);
        }

        @Override
        public BusDownRemindBean[] newArray(int size) {
            return new BusDownRemindBean[size];
        }
    };

    @Override
    public long getLastRemindTime() {
        return lastRemindTime;
    }

    @Override
    public void setLastRemindTime(long lastRemindTime) {
        this.lastRemindTime = lastRemindTime;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public ArrayList<Integer> getRepeatDays() {
        return repeatDays;
    }

    public void setRepeatDays(ArrayList repeatDays) {
        this.repeatDays = repeatDays;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parent data goes first so that super(in) in the Parcel constructor consumes it before the
     * fields added here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(lastRemindTime);
        dest.writeList(repeatDays);
        dest.writeByte((byte) (repeat ? 1 : 0));
    }

    /**
     * Equality and hash stay the parent's, so two instances compare equal when they share lineId,
     * whatever their repeat settings.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
