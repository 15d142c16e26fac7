/*
 * Carries one order: start and end points as road, building and coordinates, plus fare, timing,
 * party ids, status and rating fields, all movable through a Parcel. The two-MyLocation
 * constructor converts both arguments in place to the AMap system before copying their values.
 * getStartLocation and getEndLocation turn the stored coordinates back into new MyLocation objects
 * tagged 1. The Parcel constructor and writeToParcel share one fixed sequence of 32 fields, so a
 * new field must go in at the same position on both sides.
 */
package fenrolix.com.taxilibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class OrderEntity implements Parcelable {
    private String orderid;// 订单ID

    private String startroad;
    private String startbuild;
    private double startlon;
    private double startlat;

    private String endroad;
    private String endbuild;
    private double endlon;
    private double endlat;

    private double distance;// 距离
    private String category;// 车型
    private String receivetime;// 接单时间
    private String starttime;// 开始运营
    private String endtime;// 结束运营
    /**
     * money, discount, pay, tip and realmoney are all whole ints; this class does no arithmetic
     * between them.
     */
    private int money;
    private int discount;// 折扣
    private int pay;
    /**
     * Starts at -1 rather than 0 for orders built by the no-argument or MyLocation constructors;
     * the Parcel constructor overwrites it with the written value.
     */
    private int paytype = -1;// 支付方式
    private int passenid;//乘客id
    private int driverid;//司机id
    private int status;//订单状态
    private String citycode;
    private String createtime;
    private int reason;//取消原因
    private int strategy;//订单策略
    private int ordertype;// 订单类型
    private int tip;//小费
    private int companyid;
    private String comment;
    private int rank;//打分
    private int smswarn;//短信提醒
    private int realmoney;//实际支付

    /**
     * 两个位置都不为空时，先转换为GCJ坐标，再作为起点和终点写入
     */
    public OrderEntity(MyLocation startLocation, MyLocation endLocation) {
        // Both arguments are converted in place, so the caller's MyLocation objects end up tagged
        // 1 with changed coordinates. If either is null nothing is copied: coordinates stay 0.0,
        // road and building stay null, and paytype stays -1.
        if (startLocation!=null&&endLocation!=null){
            startLocation.gcjLocation();
            endLocation.gcjLocation();
            // Null or empty names are stored as empty strings, so an order built from two
            // locations never holds null for its four road and building fields.
            setStartbuild(TextUtils.isEmpty(startLocation.getBuild())?"":startLocation.getBuild());
            setStartroad(TextUtils.isEmpty(startLocation.getRoad())?"":startLocation.getRoad());
            setStartlat(startLocation.getLat());
            setStartlon(startLocation.getLon());
            setEndbuild(TextUtils.isEmpty(endLocation.getBuild())?"":endLocation.getBuild());
            setEndroad(TextUtils.isEmpty(endLocation.getRoad())?"":endLocation.getRoad());
            setEndlat(endLocation.getLat());
            setEndlon(endLocation.getLon());
        }
    }

    public int getCompanyid() {
        return companyid;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public OrderEntity() {
    }

    /**
     * Reads the 32 fields in exactly the order writeToParcel writes them; reading an int where a
     * string was written would misalign every field after it.
     */
    protected OrderEntity(Parcel in) {
        orderid = in.readString();
        startroad = in.readString();
        startbuild = in.readString();
        startlon = in.readDouble();
        startlat = in.readDouble();
        endroad = in.readString();
        endbuild = in.readString();
        endlon = in.readDouble();
        endlat = in.readDouble();
        distance = in.readDouble();
        category = in.readString();
        receivetime = in.readString();
        starttime = in.readString();
        endtime = in.readString();
        money = in.readInt();
        discount = in.readInt();
        pay = in.readInt();
        paytype = in.readInt();
        passenid = in.readInt();
        driverid = in.readInt();
        status = in.readInt();
        citycode = in.readString();
        createtime = in.readString();
        reason = in.readInt();
        strategy = in.readInt();
        ordertype = in.readInt();
        tip = in.readInt();
        companyid = in.readInt();
        comment = in.readString();
        rank = in.readInt();
        smswarn = in.readInt();
        realmoney = in.readInt();
    }

    public String getOrderid() {
        return orderid;
    }

    public String getStartroad() {
        return startroad;
    }

    public String getStartbuild() {
        return startbuild;
    }

    public double getStartlon() {
        return startlon;
    }

    public double getStartlat() {
        return startlat;
    }

    public String getEndroad() {
        return endroad;
    }

    public String getEndbuild() {
        return endbuild;
    }

    public double getEndlon() {
        return endlon;
    }

    public double getEndlat() {
        return endlat;
    }

    public void setEndlon(double endlon) {
        this.endlon = endlon;
    }

    public void setEndlat(double endlat) {
        this.endlat = endlat;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getCategory() {
        return category;
    }

    public int getPaytype() {
        return paytype;
    }

    public int getPay() {
        return pay;
    }

    public void setStartbuild(String startbuild) {
        this.startbuild = startbuild;
    }

    public void setStartlon(double startlon) {
        this.startlon = startlon;
    }

    public void setStartlat(double startlat) {
        this.startlat = startlat;
    }

    /**
     * This getter and setter pair is the only access to money in this class.
     */
    public int getMoneny() {
        return money;
    }

    public void setMoneny(int moneny) {
        this.money = moneny;
    }

    public void setStartroad(String startroad) {
        this.startroad = startroad;
    }

    public void setEndbuild(String endbuild) {
        this.endbuild = endbuild;
    }

    public void setEndroad(String endroad) {
        this.endroad = endroad;
    }

    public int getStatus() {
        return status;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getDriverid() {
        return driverid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getReason() {
        return reason;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getRealmoney() {
        return realmoney;
    }

    public int getPassenid() {
        return passenid;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getRank() {
        return rank;
    }

    public int getSmswarn() {
        return smswarn;
    }

    public String getReceivetime() {
        return receivetime;
    }

    public double getDistance() {
        return distance;
    }

    public String getCitycode() {
        return citycode;
    }

    public int getDiscount() {
        return discount;
    }

    public void setRealmoney(int realmoney) {
        this.realmoney = realmoney;
    }

    public void setPassenid(int passenid) {
        this.passenid = passenid;
    }

    public void setDriverid(int driverid) {
        this.driverid = driverid;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSmswarn(int smswarn) {
        this.smswarn = smswarn;
    }

    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTip() {
        return tip;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderid);
        dest.writeString(startroad);
        dest.writeString(startbuild);
        dest.writeDouble(startlon);
        dest.writeDouble(startlat);
        dest.writeString(endroad);
        dest.writeString(endbuild);
        dest.writeDouble(endlon);
        dest.writeDouble(endlat);
        dest.writeDouble(distance);
        dest.writeString(category);
        dest.writeString(receivetime);
        dest.writeString(starttime);
        dest.writeString(endtime);
        dest.writeInt(money);
        dest.writeInt(discount);
        dest.writeInt(pay);
        dest.writeInt(paytype);
        dest.writeInt(passenid);
        dest.writeInt(driverid);
        dest.writeInt(status);
        dest.writeString(citycode);
        dest.writeString(createtime);
        dest.writeInt(reason);
        dest.writeInt(strategy);
        dest.writeInt(ordertype);
        dest.writeInt(tip);
        dest.writeInt(companyid);
        dest.writeString(comment);
        dest.writeInt(rank);
        dest.writeInt(smswarn);
        dest.writeInt(realmoney);
    }


    /**
     * Rebuilds the start point as a new MyLocation tagged 1, the tag the MyLocation constructor
     * above leaves after conversion, so gcjLocation() on it does nothing. Only road and building
     * are restored; the other address parts stay null.
     */
    public MyLocation getStartLocation() {
        MyLocation myLocation = new MyLocation(startlon, startlat, 1);
        myLocation.setRoad(getStartroad());
        myLocation.setBuild(getStartbuild());
        return myLocation;
    }

    /**
     * Same as getStartLocation but for the end point; each call returns a fresh object, so
     * changing it leaves this order untouched.
     */
    public MyLocation getEndLocation() {
        MyLocation myLocation = new MyLocation(endlon, endlat, 1);
        myLocation.setRoad(getEndroad());
        myLocation.setBuild(getEndbuild());
        return myLocation;
    }

    /**
     * Lets Parcel, and typed lists such as the order list in FinishTravelListBean.ItemEntity,
     * rebuild orders through the Parcel constructor.
     */
    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel in) {
            return new OrderEntity(in);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };
}
