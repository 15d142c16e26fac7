/*
 * Wraps a state code and a list of per-day income summaries. Each summary holds a date string plus
 * a count and an amount for online payment and for cash. The outer bean travels as a Parcelable,
 * but its nested item is written as one Java-serialized blob. IncomeItem, DaySum and the concrete
 * list they hold must therefore all stay serializable.
 */
package fenrolix.com.taxidriver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class IncomeDetailBean implements Parcelable {
    private IncomeItem item;
    private int state;

    public IncomeItem getItem() {
        return item;
    }

    public int getState() {
        return state;
    }

    public void setItem(IncomeItem item) {
        this.item = item;
    }

    public void setState(int state) {
        this.state = state;
    }

    public IncomeDetailBean() {
    }

    protected IncomeDetailBean(Parcel in) {
        // readSerializable rebuilds the whole IncomeItem graph in one step, list and DaySum
        // entries included. It must come before readInt because writeToParcel writes the item
        // first.
        this.item = (IncomeItem) in.readSerializable();
        this.state = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable fails at runtime if the list implementation or any object inside it
        // cannot be serialized. A null item is written as a null marker and read back as null.
        dest.writeSerializable(this.item);
        dest.writeInt(this.state);
    }

    public static final Parcelable.Creator<IncomeDetailBean> CREATOR = new Parcelable.Creator<IncomeDetailBean>() {
        @Override
        public IncomeDetailBean createFromParcel(Parcel source) {
            return new IncomeDetailBean(source);
        }

        @Override
        public IncomeDetailBean[] newArray(int size) {
            return new IncomeDetailBean[size];
        }
    };


    public static class IncomeItem implements Serializable {
        private List<DaySum> daysum;

        public List<DaySum> getDaysum() {
            return daysum;
        }

        public void setDaysum(List<DaySum> daysum) {
            this.daysum = daysum;
        }

        /**
         * Carried inside IncomeItem's serialized form rather than parcelled field by field. Adding
         * or removing a field here changes that form without any change to writeToParcel.
         */
        public static class DaySum implements Serializable {
            private int payonlinenum;
            private int payonline;
            private int cash;
            private String date;
            private int cashnum;

            public int getCash() {
                return cash;
            }

            public int getCashnum() {
                return cashnum;
            }

            public String getDate() {
                return date;
            }

            public int getPayonline() {
                return payonline;
            }

            public int getPayonlinenum() {
                return payonlinenum;
            }

            public void setCash(int cash) {
                this.cash = cash;
            }

            public void setCashnum(int cashnum) {
                this.cashnum = cashnum;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setPayonline(int payonline) {
                this.payonline = payonline;
            }

            public void setPayonlinenum(int payonlinenum) {
                this.payonlinenum = payonlinenum;
            }
        }
    }
}
