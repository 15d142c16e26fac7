/*
 * Carries a driver's profile and vehicle data between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the 22 fields in one fixed order, which must match
 * on both sides because a Parcel is read positionally. CREATOR is what the framework calls to
 * rebuild instances and arrays. getAvatar turns a stored relative avatar path into an absolute
 * http URL on first read and keeps the result in the field.
 */
package fenrolix.com.taxilibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DriverEntity implements Parcelable {

    private int id;
    private String name;
    private String avatar;
    private String phone;
    private double score;
    private String license;
    private String brand;
    private String model;
    private int category;
    private String company;
    private String citycode;
    private int companyid;
    private int sex;
    private String deviceid;
    private int code;
    private String password;
    private int cartype;
    private String lastlogintime;
    private boolean cache;
    private int status;
    private String carcolor;
    private int orders;

    /**
     * Leaves numbers at 0, cache false and strings null, for callers that fill the bean through
     * setters.
     */
    public DriverEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        if (avatar!=null&&!avatar.startsWith("http")) {

            avatar="http://"+fenrolix.com.taxilibrary.HostManager.local("203.0.113.10:8090")+"/avatar"+avatar;

        }

        return avatar;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarcolor() {
        return carcolor;
    }

    public int getCartype() {
        return cartype;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.phone);
        dest.writeDouble(this.score);
        dest.writeString(this.license);
        dest.writeString(this.brand);
        dest.writeString(this.model);
        dest.writeInt(this.category);
        dest.writeString(this.company);
        dest.writeString(this.citycode);
        dest.writeInt(this.companyid);
        dest.writeInt(this.sex);
        dest.writeString(this.deviceid);
        dest.writeInt(this.code);
        dest.writeString(this.password);
        dest.writeInt(this.cartype);
        dest.writeString(this.lastlogintime);
        // Writes 1 for true and 0 for false; the reader maps any nonzero byte back to true.
        dest.writeByte(this.cache ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeString(this.carcolor);
        dest.writeInt(this.orders);
    }

    /**
     * Must read exactly the types and order that writeToParcel writes. An extra, missing or
     * swapped field shifts every later read and corrupts the rest of the object.
     */
    protected DriverEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
        this.phone = in.readString();
        this.score = in.readDouble();
        this.license = in.readString();
        this.brand = in.readString();
        this.model = in.readString();
        this.category = in.readInt();
        this.company = in.readString();
        this.citycode = in.readString();
        this.companyid = in.readInt();
        this.sex = in.readInt();
        this.deviceid = in.readString();
        this.code = in.readInt();
        this.password = in.readString();
        this.cartype = in.readInt();
        this.lastlogintime = in.readString();
        this.cache = in.readByte() != 0;
        this.status = in.readInt();
        this.carcolor = in.readString();
        this.orders = in.readInt();
    }

    /**
     * The Parcelable machinery looks up this static field by the name CREATOR to unmarshal single
     * instances and typed arrays.
     */
    public static final Creator<DriverEntity> CREATOR = new Creator<DriverEntity>() {
        @Override
        public DriverEntity createFromParcel(Parcel source) {
            return new DriverEntity(source);
        }

        @Override
        public DriverEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new DriverEntity[size];
        }
    };

    public int getCategory() {
        return category;
    }

    public String getCitycode() {
        return citycode;
    }

    public int getCode() {
        return code;
    }

    public String getCompany() {
        return company;
    }

    public int getCompanyid() {
        return companyid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public int getId() {
        return id;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public String getLicense() {
        return license;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public int getOrders() {
        return orders;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public double getScore() {
        return score;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCache() {
        return cache;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setCarcolor(String carcolor) {
        this.carcolor = carcolor;
    }

    public void setCartype(int cartype) {
        this.cartype = cartype;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyid(int companyid) {
        this.companyid = companyid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
