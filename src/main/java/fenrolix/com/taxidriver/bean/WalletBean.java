/*
 * Models a wallet response: a state code plus an item with three string fields, a totals block and
 * a list of per-day sums. The outer bean and ItemBean are plain holders. The two nested value
 * classes, SuminfoBean and DaysumBean, are Parcelable and write their fields as fixed-order ints
 * and strings. Each parcel constructor reads fields in exactly the order its writeToParcel wrote
 * them, and nothing else in the data keeps the two sides in step.
 */
package fenrolix.com.taxidriver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WalletBean {


    private ItemBean item;
    private int state;

    public ItemBean getItem() {
        return item;
    }

    public int getState() {
        return state;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Not Parcelable, so the item as a whole cannot go into a Parcel. Only a SuminfoBean, or
     * DaysumBean entries, can.
     */
    public static class ItemBean {
        /**
         * bankcardlist is a single String, not a list of BankcardBean, and no parsing of it
         * happens here.
         */
        private String bankcardlist;
        private String cashNetwork;
        private String cashPay;
        private SuminfoBean suminfo;
        private List<DaysumBean> daysum;

        public String getBankcardlist() {
            return bankcardlist;
        }

        public String getCashNetwork() {
            return cashNetwork;
        }

        public String getCashPay() {
            return cashPay;
        }

        public List<DaysumBean> getDaysum() {
            return daysum;
        }

        public SuminfoBean getSuminfo() {
            return suminfo;
        }

        public void setBankcardlist(String bankcardlist) {
            this.bankcardlist = bankcardlist;
        }

        public void setCashNetwork(String cashNetwork) {
            this.cashNetwork = cashNetwork;
        }

        public void setCashPay(String cashPay) {
            this.cashPay = cashPay;
        }

        public void setDaysum(List<DaysumBean> daysum) {
            this.daysum = daysum;
        }

        public void setSuminfo(SuminfoBean suminfo) {
            this.suminfo = suminfo;
        }

        public static class SuminfoBean implements Parcelable {
            private int balance;
            private int cashsum;
            private int payonlinesum;
            private int cashcount;
            private int payonlinecount;

            public int getBalance() {
                return balance;
            }

            public int getCashcount() {
                return cashcount;
            }

            public int getCashsum() {
                return cashsum;
            }

            public int getPayonlinecount() {
                return payonlinecount;
            }

            public int getPayonlinesum() {
                return payonlinesum;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public void setCashcount(int cashcount) {
                this.cashcount = cashcount;
            }

            public void setCashsum(int cashsum) {
                this.cashsum = cashsum;
            }

            public void setPayonlinecount(int payonlinecount) {
                this.payonlinecount = payonlinecount;
            }

            public void setPayonlinesum(int payonlinesum) {
                this.payonlinesum = payonlinesum;
            }

            public SuminfoBean() {
            }

            /**
             * Reads five ints in the write order. Since every field is an int, reordering only one
             * side would not fail but would silently swap totals, for example loading cashsum into
             * balance.
             */
            protected SuminfoBean(Parcel in) {
                this.balance = in.readInt();
                this.cashsum = in.readInt();
                this.payonlinesum = in.readInt();
                this.cashcount = in.readInt();
                this.payonlinecount = in.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.balance);
                dest.writeInt(this.cashsum);
                dest.writeInt(this.payonlinesum);
                dest.writeInt(this.cashcount);
                dest.writeInt(this.payonlinecount);
            }

            /**
             * Framework entry point that delegates to the protected parcel constructor.
             */
            public static final Parcelable.Creator<SuminfoBean> CREATOR = new Parcelable.Creator<SuminfoBean>() {
                @Override
                public SuminfoBean createFromParcel(Parcel source) {
                    return new SuminfoBean(source);
                }

                @Override
                public SuminfoBean[] newArray(int size) {
                    return new SuminfoBean[size];
                }
            };
        }

        /**
         * Has the same five fields as IncomeDetailBean.DaySum but moves by Parcel rather than Java
         * serialization. The two are distinct types and cannot stand in for each other.
         */
        public static class DaysumBean implements Parcelable {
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

            public DaysumBean() {
            }

            /**
             * The date string sits fourth, between ints. Reading it in a different slot would
             * treat an int as a string length and corrupt every field read after it.
             */
            protected DaysumBean(Parcel in) {
                this.payonlinenum = in.readInt();
                this.payonline = in.readInt();
                this.cash = in.readInt();
                this.date = in.readString();
                this.cashnum = in.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.payonlinenum);
                dest.writeInt(this.payonline);
                dest.writeInt(this.cash);
                // A null date is written as a null string and read back as null by readString.
                dest.writeString(this.date);
                dest.writeInt(this.cashnum);
            }

            /**
             * Lets a Parcel rebuild single DaysumBean values or typed lists of them.
             */
            public static final Parcelable.Creator<DaysumBean> CREATOR = new Parcelable.Creator<DaysumBean>() {
                @Override
                public DaysumBean createFromParcel(Parcel source) {
                    return new DaysumBean(source);
                }

                @Override
                public DaysumBean[] newArray(int size) {
                    return new DaysumBean[size];
                }
            };
        }


    }
}
