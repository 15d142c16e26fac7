/*
 * Holds a driver's registration form as a Serializable bean of string fields plus one int. It also
 * provides two validators that gate submission and share a Luhn check-digit helper pair for bank
 * cards. Each validator logs the form, then walks an if/else chain in a fixed order. It shows a
 * toast for the first field that fails and returns false, or returns true once every check passes.
 * Both validators share the ID, phone, name, bank, plate, registration-date and photo checks.
 * getSpecialArgument adds car model and colour, while getTaxiArgument adds taxi city, company,
 * service number, supervision and province/city fields.
 */
package fenrolix.com.taxilibrary.bean;

import android.text.TextUtils;

import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.io.Serializable;

public class CarTypeEntity implements Serializable{

    /**
     * ids is the only int field; every other field is a String that starts as null, and each
     * validator check treats null the same as empty.
     */
    private int ids;
    private String carColor;
    private String taxiCompany;
    private String pwd;
    private String taxiSuperviseStartTime;
    private String taxiServeNumber;
    private String carAndPersonUrl;
    private String carCityCode;
    private String bankCard;
    private String name;
    private String avatar;
    private String phone;
    private String bankName;
    private String bankCity;
    private String bankProvince;
    private String taxiSuperviseUrl;
    private String driverQualificationUrl;
    private String carId;
    private String carType;
    private String idNumber;
    private String drivingLicenseUrl;
    private String carOwner;
    private String registRationDate;
    /**
     * The validators read this field directly and require exactly seven characters with a letter
     * at index 1.
     */
    private String carNumber;
    private String serviceType;
    private String carProvince;
    private String carCity;
    /**
     * Neither validator reads this field and toString leaves it out; getTaxiArgument checks
     * taxiCompany instead.
     */
    private String taxiCompanyName;

    public String  getTaxiCompanyName() {
        return taxiCompanyName;
    }

    public void setTaxiCompanyName(String taxiCompanyName) {
        this.taxiCompanyName = taxiCompanyName;
    }

    /**
     * Accepts three shapes: 15 digits, 18 digits, or 17 digits followed by a lowercase x. Null, an
     * uppercase X or any other length returns false. Only the format is tested; no check digit or
     * date inside the number is verified.
     */
    public boolean IsIDcard(String str) {
        boolean result = false;
        String idcard = str;
        if (idcard == null) {
            return false;
        }
        // 判断号码的长度 15位或18位
        if (idcard.matches("[0-9]{17}x")){
            result = true;
        }else if (idcard.matches("[0-9]{15}")){
            result = true;
        }else if (idcard.matches("[0-9]{18}")){
            result = true;
        }
        return result;
    }//end 验证身份证格式时候正确


    /**
     * 校验银行卡卡号
     */
    public boolean checkBankCard(String bankCard) {
        char bit = getBankCardCheckCode(bankCard
                .substring(0, bankCard.length() - 1));
        // 'N' marks a prefix that is blank or contains a non-digit, so such cards are rejected
        // before the comparison.
        if(bit == 'N'){
            return false;
        }
        return bankCard.charAt(bankCard.length() - 1) == bit;
    }

    /**
     * 从不含校验位的银行卡卡号采用 Luhm 校验算法获得校验位
     */
    public char getBankCardCheckCode(String nonCheckCodeBankCard){
        if(nonCheckCodeBankCard == null || nonCheckCodeBankCard.trim().length() == 0
                || !nonCheckCodeBankCard.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeBankCard.trim().toCharArray();
        int luhmSum = 0;
        // Walks from the rightmost digit leftwards, with j counting positions from the right. The
        // rightmost digit and every second one after it are doubled, because the check digit will
        // sit to their right once it is appended.
        for(int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if(j % 2 == 0) {
                k *= 2;
                // A doubled value from 10 to 18 is reduced to the sum of its two digits, e.g.
                // 8*2=16 becomes 1+6=7.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // The check digit lifts the total to a multiple of ten. Example 7992739871: the doubled
        // digits 1,8,3,2,9 give 2+7+6+4+9=28 and the rest give 7+9+7+9+7=39, so the sum is 67 and
        // 10-7 gives '3'.
        return (luhmSum % 10 == 0) ? '0' : (char)((10 - luhmSum % 10) + '0');
    }



    public String getAvatar() {
        return avatar;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getBankCity() {
        return bankCity;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankProvince() {
        return bankProvince;
    }

    public String getCarAndPersonUrl() {
        return carAndPersonUrl;
    }

    public String getCarCity() {
        return carCity;
    }

    public String getCarCityCode() {
        return carCityCode;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public String getCarProvince() {
        return carProvince;
    }

    public String getCarType() {
        return carType;
    }

    public String getDriverQualificationUrl() {
        return driverQualificationUrl;
    }

    public String getDrivingLicenseUrl() {
        return drivingLicenseUrl;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public int getIds() {
        return ids;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRegistRationDate() {
        return registRationDate;
    }

    public String getServiceType() {
        return serviceType;
    }


    /**
     * Validates the form for the path that requires car model and colour. The first failing branch
     * shows its toast and returns false at once, so later fields are not examined and the user
     * sees one message at a time. Reordering the branches changes which message appears first. The
     * taxi fields are only logged here, never required.
     */
    public boolean getSpecialArgument() {
        boolean  complete=false;

        // These logs print the non-identifying form fields at error level before any check
        // runs.
        Logger.e("整体信息","类型："+ getServiceType()+
                ",银行卡银行所属地："+getBankName()+",银行卡所属省："+
                getBankProvince()+",银行卡所属市："+getBankCity()+",车牌号："+getCarNumber()+",车辆注册日期："+

                getRegistRationDate()+",头像"+getAvatar()+",驾驶证URL"+getDriverQualificationUrl()+",行驶证URL："+getDrivingLicenseUrl()+",人车合影："+getCarAndPersonUrl());

        Logger.e("出租车","车辆所属城市："+ getCarCityCode()+",车辆所属公司："+getTaxiCompany()+",服务号："+getTaxiServeNumber()+
                ",监督开始时间"+getTaxiSuperviseStartTime()+",监督结束时间："+
                ",监督卡URL："+getTaxiSuperviseUrl()+"，车辆所属省："+getCarProvince()+",车辆所属市："+getCarCity()
        );

        Logger.e("专车","车型："+getCarId()+",车颜色："+getCarColor()+",车辆所有人："+getCarOwner());

        // IsIDcard runs first and lets 15-digit numbers through. The IdNumber branch further down
        // then requires exactly 18 characters, so a 15-digit number fails there with a different
        // message. A null ID already fails here.
        if (!IsIDcard(getIdNumber())){
            ToastUtils.show("身份证号码输入有误");
            return false;
        }else if (
                getPhone()==null||getPhone().length()!=11||"".equals(getPhone())){//电话号码
            ToastUtils.show(AppResources.string.Phone_error);
            return false;

        }else if ( getServiceType()==null||
                "".equals(getServiceType())){//业务类型
            ToastUtils.show(AppResources.string.ServiceType_error);
            return false;
        }else if (
                getName()==null||
                        "".equals(getName())){//姓名
            ToastUtils.show(AppResources.string.Name_error);
            return false;

        }else if (
                getIdNumber()==null||getIdNumber().length()!=18||
                        "".equals(getIdNumber())){//身份证号码
            // Combined with IsIDcard, only 18 digits or 17 digits plus a lowercase x get past this
            // branch.
            ToastUtils.show(AppResources.string.IdNumber_error);
            return false;

        }else if (
                getBankCard()==null||
                        "".equals(getBankCard())){//银行卡号
            ToastUtils.show(AppResources.string.BankCard_error);
            return false;

        }else if (
                getBankName()==null||
                        "".equals(getBankName())){//银行卡银行所属地
            ToastUtils.show(AppResources.string.BankName_error);
            return false;

        }else if (
                getBankProvince()==null||
                        "".equals(getBankProvince())){//银行卡所属省
            ToastUtils.show(AppResources.string.BankProvince_error);
            return false;

        }else if (
                getBankCity()==null||
                        "".equals(getBankCity())){//银行卡所属市
            ToastUtils.show(AppResources.string.BankCity_error);
            return false;

        }else if (TextUtils.isEmpty(carNumber)||carNumber.length() !=7) {//车牌号
            ToastUtils.show(AppResources.string.CarNumber_error);
            return false;
        } else if (!Character.isLetter(carNumber.charAt(1))) {//车牌号
            ToastUtils.show(AppResources.string.CarNumber_letter_error);
            return false;
        }else if ( getRegistRationDate()==null||
                "".equals(getRegistRationDate())){//车辆注册日期
            ToastUtils.show(AppResources.string.RegistRationDate_error);
            return false;

        }else if (  getAvatar()==null||
                "".equals(getAvatar())){//头像
            ToastUtils.show(AppResources.string.Avatar_error);
            return false;

        }else if (  getCarId()==null||
                "".equals(getCarId())){//车型
            ToastUtils.show(AppResources.string.CarId_error);
            return false;

        }else if (  getCarColor()==null||
                "".equals(getCarColor())){//车颜色
            ToastUtils.show(AppResources.string.CarColor_error);
            return false;

        }else if ( getDriverQualificationUrl()==null||
                "".equals(getDriverQualificationUrl())){//驾驶证url
            ToastUtils.show(AppResources.string.DriverQualificationUrl_error);
            return false;

        }else if ( getDrivingLicenseUrl()==null||
                "".equals(getDrivingLicenseUrl())){//行驶证URL
            ToastUtils.show(AppResources.string.DrivingLicenseUrl_error);
            return false;

        }else if (  getCarAndPersonUrl()==null||
                "".equals(getCarAndPersonUrl())){//人车合影
            ToastUtils.show(AppResources.string.CarAndPersonUrl_error);
            return false;
        }else {
            // Reached only when none of the branches above fired.
            complete=true;
        }
        return  complete;
    }

    /**
     * Follows the same order and early return as getSpecialArgument up to the avatar check. It
     * then requires the taxi fields (city code, company, service number, supervision start time
     * and URL, province, city) instead of car model and colour. It finishes with the photo URLs.
     * Car model and colour are logged but not required here.
     */
    public boolean getTaxiArgument() {
        boolean  complete=false;

        Logger.e("整体信息","类型："+ getServiceType()+
                ",银行卡银行所属地："+getBankName()+",银行卡所属省："+
                getBankProvince()+",银行卡所属市："+getBankCity()+",车牌号："+getCarNumber()+",车辆注册日期："+

                getRegistRationDate()+",头像"+getAvatar()+",驾驶证URL"+getDriverQualificationUrl()+",行驶证URL："+getDrivingLicenseUrl()+",人车合影："+getCarAndPersonUrl());

        Logger.e("出租车","车辆所属城市："+ getCarCityCode()+",车辆所属公司："+getTaxiCompany()+",服务号："+getTaxiServeNumber()+
                ",监督开始时间"+getTaxiSuperviseStartTime()+",监督结束时间："+
                ",监督卡URL："+getTaxiSuperviseUrl()+"，车辆所属省："+getCarProvince()+",车辆所属市："+getCarCity()
        );

        Logger.e("专车","车型："+getCarId()+",车颜色："+getCarColor()+",车辆所有人："+getCarOwner());

        // The ID format, phone, name, bank and plate checks below match getSpecialArgument branch
        // for branch, so a change to one chain usually needs the same change in the other.
        if (!IsIDcard(getIdNumber())){
            ToastUtils.show("身份证号码输入有误");
            return false;
        }else if (
                getPhone()==null||getPhone().length()!=11||"".equals(getPhone())){//电话号码
            ToastUtils.show(AppResources.string.Phone_error);
            return false;

        }else if ( getServiceType()==null||
                "".equals(getServiceType())){//业务类型
            ToastUtils.show(AppResources.string.ServiceType_error);
            return false;
        }else if (
                getName()==null||
                        "".equals(getName())){//姓名
            ToastUtils.show(AppResources.string.Name_error);
            return false;

        }else if (
                getIdNumber()==null||getIdNumber().length()!=18||
                        "".equals(getIdNumber())){//身份证号码
            ToastUtils.show(AppResources.string.IdNumber_error);
            return false;

        }else if (
                getBankCard()==null||
                        "".equals(getBankCard())){//银行卡号
            ToastUtils.show(AppResources.string.BankCard_error);
            return false;

        }else if (
                getBankName()==null||
                        "".equals(getBankName())){//银行卡银行所属地
            ToastUtils.show(AppResources.string.BankName_error);
            return false;

        }else if (
                getBankProvince()==null||
                        "".equals(getBankProvince())){//银行卡所属省
            ToastUtils.show(AppResources.string.BankProvince_error);
            return false;

        }else if (
                getBankCity()==null||
                        "".equals(getBankCity())){//银行卡所属市
            ToastUtils.show(AppResources.string.BankCity_error);
            return false;

        }else if (TextUtils.isEmpty(carNumber)||carNumber.length() !=7) {//车牌号
            ToastUtils.show(AppResources.string.CarNumber_error);
            return false;
        } else if (!Character.isLetter(carNumber.charAt(1))) {//车牌号
            ToastUtils.show(AppResources.string.CarNumber_letter_error);
            return false;
        }else if ( getRegistRationDate()==null||
                "".equals(getRegistRationDate())){//车辆注册日期
            ToastUtils.show(AppResources.string.RegistRationDate_error);
            return false;

        }else if (  getAvatar()==null||
                "".equals(getAvatar())){//头像
            ToastUtils.show(AppResources.string.Avatar_error);
            return false;

        }else if (  getCarCityCode()==null||
                "".equals(getCarCityCode())){//车辆所属城市
            ToastUtils.show(AppResources.string.CarCityCode_error);
            return false;

        }else if (  getTaxiCompany()==null||
                "".equals(getTaxiCompany())){//车辆所属公司
            ToastUtils.show(AppResources.string.TaxiCompany_error);
            return false;

        }else if ( getTaxiServeNumber()==null||
                "".equals(getTaxiServeNumber())){//车辆所属服务号
            ToastUtils.show(AppResources.string.TaxiServeNumber_error);
            return false;

        }else if (  getTaxiSuperviseStartTime()==null||
                "".equals(getTaxiSuperviseStartTime())){//监督开始时间
            ToastUtils.show(AppResources.string.TaxiSuperviseStartTime_error);
            return false;

        }else if (  getTaxiSuperviseUrl()==null||
                "".equals(getTaxiSuperviseUrl())){//监督卡url
            ToastUtils.show(AppResources.string.TaxiSuperViseUrl_error);
            return false;

        }else if (  getCarProvince()==null||
                "".equals(getCarProvince())){//车辆所属省
            ToastUtils.show(AppResources.string.CarProvince_error);
            return false;

        }else if (  getCarCity()==null||
                "".equals(getCarCity())){//车辆所属市
            ToastUtils.show(AppResources.string.CarCity_error);
            return false;

        }else if ( getDriverQualificationUrl()==null||
                "".equals(getDriverQualificationUrl())){//驾驶证url
            ToastUtils.show(AppResources.string.DriverQualificationUrl_error);
            return false;

        }else if ( getDrivingLicenseUrl()==null||
                "".equals(getDrivingLicenseUrl())){//行驶证URL
            ToastUtils.show(AppResources.string.DrivingLicenseUrl_error);
            return false;

        }else if (  getCarAndPersonUrl()==null||
                "".equals(getCarAndPersonUrl())){//人车合影
            ToastUtils.show(AppResources.string.CarAndPersonUrl_error);
            return false;
        }else if (  getTaxiSuperviseUrl()==null||
                "".equals(getTaxiSuperviseUrl())){//监督卡上传
            ToastUtils.show(AppResources.string.TaxiSuperviseUrl_error);
            return false;
        }else {
            complete=true;
        }
        return  complete;
    }





    public String getTaxiCompany() {
        return taxiCompany;
    }

    public String getTaxiServeNumber() {
        return taxiServeNumber;
    }

    public String getTaxiSuperviseStartTime() {
        return taxiSuperviseStartTime;
    }

    public String getTaxiSuperviseUrl() {
        return taxiSuperviseUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankProvince(String bankProvince) {
        this.bankProvince = bankProvince;
    }

    public void setCarAndPersonUrl(String carAndPersonUrl) {
        this.carAndPersonUrl = carAndPersonUrl;
    }

    public void setCarCity(String carCity) {
        this.carCity = carCity;
    }

    public void setCarCityCode(String carCityCode) {
        this.carCityCode = carCityCode;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarOwner(String carOwner) {
        this.carOwner = carOwner;
    }

    public void setCarProvince(String carProvince) {
        this.carProvince = carProvince;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setDriverQualificationUrl(String driverQualificationUrl) {
        this.driverQualificationUrl = driverQualificationUrl;
    }

    public void setDrivingLicenseUrl(String drivingLicenseUrl) {
        this.drivingLicenseUrl = drivingLicenseUrl;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRegistRationDate(String registRationDate) {
        this.registRationDate = registRationDate;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setTaxiCompany(String taxiCompany) {
        this.taxiCompany = taxiCompany;
    }

    public void setTaxiServeNumber(String taxiServeNumber) {
        this.taxiServeNumber = taxiServeNumber;
    }

    public void setTaxiSuperviseStartTime(String taxiSuperviseStartTime) {
        this.taxiSuperviseStartTime = taxiSuperviseStartTime;
    }

    public void setTaxiSuperviseUrl(String taxiSuperviseUrl) {
        this.taxiSuperviseUrl = taxiSuperviseUrl;
    }

    @Override
    public String toString() {
        return "CarTypeEntity{" +
                "ids=" + ids +
                ", carColor='" + carColor + '\'' +
                ", taxiCompany='" + taxiCompany + '\'' +
                ", pwd='" + pwd + '\'' +
                ", taxiSuperviseStartTime='" + taxiSuperviseStartTime + '\'' +
                ", taxiServeNumber='" + taxiServeNumber + '\'' +
                ", carAndPersonUrl='" + carAndPersonUrl + '\'' +
                ", carCityCode='" + carCityCode + '\'' +
                ", bankCard='" + bankCard + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", phone='" + phone + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankCity='" + bankCity + '\'' +
                ", bankProvince='" + bankProvince + '\'' +
                ", taxiSuperviseUrl='" + taxiSuperviseUrl + '\'' +
                ", driverQualificationUrl='" + driverQualificationUrl + '\'' +
                ", carId='" + carId + '\'' +
                ", carType='" + carType + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", drivingLicenseUrl='" + drivingLicenseUrl + '\'' +
                ", carOwner='" + carOwner + '\'' +
                ", registRationDate='" + registRationDate + '\'' +
                ", carNumber='" + carNumber + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", carProvince='" + carProvince + '\'' +
                ", carCity='" + carCity + '\'' +
                '}';
    }
}
