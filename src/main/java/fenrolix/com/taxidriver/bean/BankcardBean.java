/*
 * Holds one bank card record as four strings and moves it between Android components as a
 * Parcelable. writeToParcel appends the fields in a fixed order, and the protected constructor
 * reads them back in that same order. CREATOR is the entry point the framework calls to rebuild an
 * instance from a Parcel.
 */
package fenrolix.com.taxidriver.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BankcardBean implements Parcelable {


    private String accNo;
    private String bankcity;
    private String bankname;
    private String registerTime;

    public BankcardBean() {
    }

    /**
     * Reads must follow the write order in writeToParcel exactly. A Parcel stores strings without
     * field names, so swapping two of these lines would silently put, for example, the city into
     * the bank name.
     */
    protected BankcardBean(Parcel in) {
        accNo = in.readString();
        bankcity = in.readString();
        bankname = in.readString();
        registerTime = in.readString();
    }

    public static final Creator<BankcardBean> CREATOR = new Creator<BankcardBean>() {
        @Override
        public BankcardBean createFromParcel(Parcel in) {
            return new BankcardBean(in);
        }

        @Override
        public BankcardBean[] newArray(int size) {
            return new BankcardBean[size];
        }
    };

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getBankcity() {
        return bankcity;
    }

    public void setBankcity(String bankcity) {
        this.bankcity = bankcity;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accNo);
        dest.writeString(bankcity);
        dest.writeString(bankname);
        dest.writeString(registerTime);
    }
}
