/*
 * Holds one passenger record: identity, contact and work details, account figures and a flag
 * marking cached data. The record can be passed through a Parcel. The Parcel constructor reads the
 * sixteen fields in exactly the order writeToParcel writes them, and the boolean travels as a
 * single byte.
 */
package fenrolix.com.taxilibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PassengerEntity implements Parcelable {

    private int id;
    private String name;
    private String avatar;
    private int sex;
    private String phone;
    private String industry;
    private String company;
    private String job;
    private int balance;
    private int credits;
    private int coupons;
    private int status;
    /**
     * Typed and parcelled as an int, while lastlogintime is a String; the read and write sides
     * must keep these types in step.
     */
    private int createtime;
    private String lastlogintime;
    private String deviceid;
    /**
     * Changed only through setCache or unparcelling; the no-argument constructor leaves it false.
     */
    private boolean cache;// 是否是缓存数据

    public PassengerEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected PassengerEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        avatar = in.readString();
        sex = in.readInt();
        phone = in.readString();
        industry = in.readString();
        company = in.readString();
        job = in.readString();
        balance = in.readInt();
        credits = in.readInt();
        coupons = in.readInt();
        status = in.readInt();
        createtime = in.readInt();
        lastlogintime = in.readString();
        deviceid = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0, so both values
        // round-trip unchanged.
        cache = in.readByte() != 0;
    }

    /**
     * Used by Parcel and Intent extras to rebuild a passenger; newArray returns an array of the
     * requested size whose entries are all null.
     */
    public static final Creator<PassengerEntity> CREATOR = new Creator<PassengerEntity>() {
        @Override
        public PassengerEntity createFromParcel(Parcel in) {
            return new PassengerEntity(in);
        }

        @Override
        public PassengerEntity[] newArray(int size) {
            return new PassengerEntity[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public int getBalance() {
        return balance;
    }

    public String getCompany() {
        return company;
    }

    public int getCoupons() {
        return coupons;
    }

    public int getCreatetime() {
        return createtime;
    }

    public int getCredits() {
        return credits;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public int getId() {
        return id;
    }

    public String getIndustry() {
        return industry;
    }

    public String getJob() {
        return job;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCoupons(int coupons) {
        this.coupons = coupons;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * The field order here sets the Parcel layout: a new field must be written and read at the
     * same position, or every value after it is read from the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(sex);
        dest.writeString(phone);
        dest.writeString(industry);
        dest.writeString(company);
        dest.writeString(job);
        dest.writeInt(balance);
        dest.writeInt(credits);
        dest.writeInt(coupons);
        dest.writeInt(status);
        dest.writeInt(createtime);
        dest.writeString(lastlogintime);
        dest.writeString(deviceid);
        dest.writeByte((byte) (cache ? 1 : 0));
    }

}
