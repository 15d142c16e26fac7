/*
 * Holds a paged list of orders: a state code plus an item with a page size and a list of
 * OrderEntity. Only the nested item implements Parcelable, so only that part can be passed through
 * a Parcel. Its Parcel constructor must read the int and then the list, in the same order
 * writeToParcel writes them.
 */
package fenrolix.com.taxilibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Outer wrapper pairing the item with an int state; it is not Parcelable itself, so it has to be
 * split up before its item can cross a Parcel.
 */
public class FinishTravelListBean {

    private ItemEntity item;
    private int state;

    public ItemEntity getItem() {
        return item;
    }

    public int getState() {
        return state;
    }

    public void setItem(ItemEntity item) {
        this.item = item;
    }

    public void setState(int state) {
        this.state = state;
    }

    public static class ItemEntity implements Parcelable{
        public ItemEntity() {
        }

        protected ItemEntity(Parcel in) {
            pagesize = in.readInt();
            // Rebuilds each order with OrderEntity.CREATOR, which pairs with writeTypedList in
            // writeToParcel; a null list written there comes back as null.
            orderlist = in.createTypedArrayList(OrderEntity.CREATOR);
        }

        private int pagesize;
        private List<OrderEntity> orderlist;

        public List<OrderEntity> getOrderlist() {
            return orderlist;
        }

        public int getPagesize() {
            return pagesize;
        }

        public void setOrderlist(List<OrderEntity> orderlist) {
            this.orderlist = orderlist;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(pagesize);
            dest.writeTypedList(orderlist);
        }

        public static final Creator<ItemEntity> CREATOR = new Creator<ItemEntity>() {
            @Override
            public ItemEntity createFromParcel(Parcel in) {
                return new ItemEntity(in);
            }

            @Override
            public ItemEntity[] newArray(int size) {
                return new ItemEntity[size];
            }
        };
    }
}
