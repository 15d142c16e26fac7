/*
 * Holds a state code and a list of withdrawal records, each with a creation time string, an int
 * money amount, a bank card string and an int status. Both levels are Parcelable. The outer bean
 * writes state and then the list as a typed list. Each record writes its four fields in a fixed
 * order that its parcel constructor reads back.
 */
package fenrolix.com.taxidriver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WithdrawRecordBean implements Parcelable {
    private int state;
    private List<ItemBean> item;

    public WithdrawRecordBean() {
    }

    protected WithdrawRecordBean(Parcel in) {
        // state must be read first because writeToParcel writes it before the list. Reading the
        // list first would take the state value as the element count; for example, a state of 3
        // would try to read three records.
        state = in.readInt();
        // A null item list is written as -1 and comes back as null, not as an empty list.
        item = in.createTypedArrayList(ItemBean.CREATOR);
    }

    public static final Creator<WithdrawRecordBean> CREATOR = new Creator<WithdrawRecordBean>() {
        @Override
        public WithdrawRecordBean createFromParcel(Parcel in) {
            return new WithdrawRecordBean(in);
        }

        @Override
        public WithdrawRecordBean[] newArray(int size) {
            return new WithdrawRecordBean[size];
        }
    };

    public int getState() {
        return state;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeTypedList(item);
    }

    public static class ItemBean implements Parcelable {
        private String createtime;
        private int money;
        private String bankcard;
        private int status;

        public ItemBean() {
        }

        /**
         * A null createtime or bankcard is written and read back as null. money and status have no
         * null form and default to 0 when unset.
         */
        protected ItemBean(Parcel in) {
            createtime = in.readString();
            money = in.readInt();
            bankcard = in.readString();
            status = in.readInt();
        }

        public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
            @Override
            public ItemBean createFromParcel(Parcel in) {
                return new ItemBean(in);
            }

            @Override
            public ItemBean[] newArray(int size) {
                return new ItemBean[size];
            }
        };

        public String getCreatetime() {
            return createtime;
        }

        public int getMoney() {
            return money;
        }

        public String getBankcard() {
            return bankcard;
        }

        public int getStatus() {
            return status;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setBankcard(String bankcard) {
            this.bankcard = bankcard;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(createtime);
            dest.writeInt(money);
            dest.writeString(bankcard);
            dest.writeInt(status);
        }
    }
}
