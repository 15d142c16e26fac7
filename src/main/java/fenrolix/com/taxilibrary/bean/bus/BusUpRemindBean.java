/*
 * Extends the bus reminder with the full list of route stations, a list of remind history entries
 * and a company id; the two constructors differ only in whether a remind flag is passed on to the
 * parent. It parcels the parent fields first, then the two typed lists and the company id, and
 * reads them back in that same order.
 */
package fenrolix.com.taxilibrary.bean.bus;

import android.os.Parcel;

import java.util.List;

public class BusUpRemindBean extends BusRemindBean {

    private List<RouteDetailBean> routeDetailAllBeans;
    private List<RemindHistoryBean> busRemindHistoryList;
    private String companyId;

    public BusUpRemindBean() {
    }

    public BusUpRemindBean(List<RouteDetailBean> routeDetailAllBeans,
            RouteDetailBean routeDetailBean, RouteBean routeBean, String companyId, boolean isRemind) {
        super(routeDetailBean, routeBean, isRemind);
        // Stores the caller's list itself, so later changes to that list show up here.
        this.routeDetailAllBeans = routeDetailAllBeans;
        this.companyId = companyId;
    }

    public BusUpRemindBean(List<RouteDetailBean> routeDetailAllBeans,
            RouteDetailBean routeDetailBean, RouteBean routeBean, String companyId) {
        // The remind flag stays false; busRemindHistoryList is left null by both constructors
        // until it is set or unparceled.
        super(routeDetailBean, routeBean);
        this.routeDetailAllBeans = routeDetailAllBeans;
        this.companyId = companyId;
    }

    protected BusUpRemindBean(Parcel in) {
        super(in);
        // Element lists are rebuilt through each element type's CREATOR, so RouteDetailBean and
        // RemindHistoryBean must each keep their own read and write orders in step.
        this.routeDetailAllBeans = in.createTypedArrayList(RouteDetailBean.CREATOR);
        this.busRemindHistoryList = in.createTypedArrayList(RemindHistoryBean.CREATOR);
        this.companyId = in.readString();
    }

    public static final Creator<BusUpRemindBean> CREATOR = new Creator<BusUpRemindBean>() {
        @Override
        public BusUpRemindBean createFromParcel(Parcel in) {
            return new BusUpRemindBean(in);
        }

        @Override
        public BusUpRemindBean[] newArray(int size) {
            return new BusUpRemindBean[size];
        }
    };

    public List<RouteDetailBean> getRouteDetailAllBeans() {
        return routeDetailAllBeans;
    }

    public void setRouteDetailAllBeans(List<RouteDetailBean> routeDetailAllBeans) {
        this.routeDetailAllBeans = routeDetailAllBeans;
    }

    public List<RemindHistoryBean> getBusRemindHistoryList() {
        return busRemindHistoryList;
    }

    public void setBusRemindHistoryList(
            List<RemindHistoryBean> busRemindHistoryList) {
        this.busRemindHistoryList = busRemindHistoryList;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(routeDetailAllBeans);
        dest.writeTypedList(busRemindHistoryList);
        dest.writeString(companyId);
    }

    /**
     * Delegates to the parent, so equality depends only on lineId and class, not on the lists or
     * companyId.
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
