/*
 * Single shared entry point for the app's server calls. Each public method asks ApiRequestFactory
 * for a RequestConfig that describes one endpoint and its parameters, sometimes marks it for
 * retry, and passes it with the caller's Callback to the Requester, which delivers the outcome to
 * that callback. Callers must get the object with getInstance() and call initContext() once before
 * any request, since the factory and the requester are only created there. A few methods choose
 * the factory call by AppConfig.clientType or by an argument. The card lookup builds its config
 * directly, and the map-image methods first sample and convert route points into a coordinate
 * string.
 */
package fenrolix.com.taxilibrary.request;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.bean.BankCardResponse.BankCard;
import fenrolix.com.taxilibrary.bean.CarTypeEntity;
import fenrolix.com.taxilibrary.bean.FenrolixClient;
import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.request.http.Requester;
import fenrolix.com.taxilibrary.request.volley.VolleyHttpImpl;
import fenrolix.com.taxilibrary.utils.basic.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ApiService {

    /**
     * Transport used by every request method; it stays null until initContext runs, so a request
     * made earlier fails on this field.
     */
    private Requester requester = null;
    /**
     * Builds the RequestConfig for each endpoint; like requester, it is set only in initContext.
     */
    private ApiRequestFactory factory;
    private Application application;

    /**
     * Lazily created shared instance; initContext writes the requester onto it directly, so that
     * call needs getInstance() to have run first.
     */
    private static ApiService instance;

    /**
     * Private, so getInstance() is the only way to obtain an object.
     */
    private ApiService() {
    }

    /**
     * Sets up the factory and the Volley-backed requester from the Application. Calling it again
     * replaces both, and requests made afterwards use the new pair.
     */
    public void initContext(Application application) {
        this.application = application;
        instance.requester = new VolleyHttpImpl(application);
        this.factory = new ApiRequestFactory(this.application);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /**
     * 获取乘客端的host
     */
    public void getPassengerHost(String version, Callback<JSONObject> callback) {
        RequestConfig config = factory.getPassengerHost(version);
        requester.getJsonObject(config, callback);
    }

    /**
     * 根据城市和离你当前位置附近车辆列表信息
     */
    public void nearbyCarList(String cityCode, MyLocation location, String carType, int renzheng, Callback<JSONObject> callback) {
        // A null location sends no request and reports "location is null" through onErrorResponse
        // instead.
        if (location != null) {
            location.gcjLocation();
            // gcjLocation() is called on the location before its coordinates are read. Longitude
            // goes before latitude here, each turned into a string by concatenation, e.g. 113.9
            // becomes "113.9".
            RequestConfig config = factory.nearbyCarList(cityCode, location.getLon() + "", location.getLat() + "", carType, renzheng);
            requester.getJsonObject(config, callback);
        } else {
            callback.onErrorResponse("location is null");
        }
    }

    /**
     * Takes the coordinates as strings and sends them as given, with no conversion and no null
     * check.
     */
    public void nearbyCarList(String cityCode, String lon, String lat, String carType, int renzheng, Callback<JSONObject> callback) {
        RequestConfig config = factory.nearbyCarList(cityCode, lon, lat, carType, renzheng);
        requester.getJsonObject(config, callback);
    }

    /**
     * 获取司机端的host
     */
    public void getDriverHost(String version, Callback<JSONObject> callback) {
        RequestConfig config = factory.getDriverHost(version);
        requester.getJsonObject(config, callback);
    }

    /**
     * 获取图片资源的bitmap
     *
     * @param imgUrl   ：图片网址
     * @param callback ：返回请求回来的Bitmap
     */
    public void getBitmap(String imgUrl, Callback<Bitmap> callback) {
        RequestConfig config = factory.getBitmapWithUrl(imgUrl);
        requester.getImageBitmap(config, callback);
    }

    /**
     * 获取网络图片
     *
     * @param width    : 图片宽度
     * @param height   : 图片高度
     * @param imgUrl   ：图片网址
     * @param callback ：返回请求回来的Bitmap
     */
    public void getBitmap(int width, int height, String imgUrl, Callback<Bitmap> callback) {
        RequestConfig config = factory.getBitmapWithUrl(imgUrl);
        requester.getImageBitmap(config, width, height, callback);
    }

    /**
     * 获取图片资源的bitmap
     *
     * @param imgFragment : 网址片段,如图片文件名
     * @param callback    ：返回请求回来的Bitmap
     */
    @Deprecated
    public void getBitmapWithFragmentUrl(String imgFragment, Callback<Bitmap> callback) {
        RequestConfig config = factory.getBitmapWithFragmentUrl(imgFragment);
        requester.getImageBitmap(config, callback);
    }

    /**
     * 获取网络图片
     *
     * @param width       : 图片宽度
     * @param height      : 图片高度
     * @param imgFragment : 网址片段,如图片文件名
     * @param callback    ：返回请求回来的Bitmap
     */
    @Deprecated
    public void getBitmapWithFragmentUrl(int width, int height, String imgFragment, Callback<Bitmap> callback) {
        RequestConfig config = factory.getBitmapWithFragmentUrl(imgFragment);
        requester.getImageBitmap(config, width, height, callback);
    }

    /**
     * 获取汽车类型
     */
    public void getCarType(Callback<JSONObject> callback) {
        RequestConfig config = factory.getCarType();
        requester.getJsonObject(config, callback);
    }

    /**
     * 登录
     */
    public void loginStart(String phone, String password, Callback<JSONObject> callback) {
        RequestConfig config = factory.loginStart(phone, password);
        requester.getJsonObject(config, callback);
    }

    /**
     * 登录
     */
    @Deprecated
    public void loginStartDriver(String phone, String password, Callback<JSONObject> callback) {
        // Builds exactly the same config as loginStart, so the two methods send the same request.
        RequestConfig config = factory.loginStart(phone, password);
        requester.getJsonObject(config, callback);
    }

    /**
     * 登录验证码string
     */
    @Deprecated
    public void loginMessageCodeString(String phone, Callback<JSONObject> callback) {
        // Uses the same factory call as loginMessageCodeJson, so both send an identical request.
        RequestConfig config = factory.loginMessageCode(phone);
        requester.getJsonObject(config, callback);
    }

    /**
     * 语音验证码
     */
    public void loginVoiceCode(String phone, Callback<JSONObject> callback) {
        RequestConfig config = factory.loginVoiceCode(phone);
        requester.getJsonObject(config, callback);
    }

    /**
     * 登录验证码Json
     */
    public void loginMessageCodeJson(String phone, Callback<JSONObject> callback) {
        RequestConfig config = factory.loginMessageCode(phone);
        requester.getJsonObject(config, callback);
    }

    /**
     * 车辆预估价格
     */
    public void estimate(final String cityCode, final String serviceType, final String carType
            , int numberOfPassengers, MyLocation start, MyLocation end, Callback<JSONObject> callback) {
        // start and end must not be null, since their fields are read directly. Latitude is passed
        // before longitude here, the opposite of the order in nearbyCarList.
        RequestConfig config = factory.estimate(cityCode, serviceType, carType, numberOfPassengers, start.getLat() + ""
                , start.getLon() + "", start.getRoad(), start.getBuild(), start.getDistrict(), end.getLat() + "", end.getLon() + ""
                , end.getRoad(), end.getBuild(), end.getDistrict());
        requester.getJsonObject(config, callback);
    }

    /**
     * 车辆预估价格
     */
    public void estimate(String cityCode, String serviceType, String carType
            , int numberOfPassengers, String startLat, String startLon, String startRoad
            , String startBuild, String startDistrict, String endLat, String endLon
            , String endRoad, String endBuild, String endDistrict, Callback<JSONObject> callback) {
        // String overload; the caller supplies each coordinate and address part already formatted,
        // and they are passed through in the same order.
        RequestConfig config = factory.estimate(cityCode, serviceType, carType, numberOfPassengers
                , startLat, startLon, startRoad, startBuild, startDistrict, endLat, endLon,
                endRoad, endBuild, endDistrict);
        requester.getJsonObject(config, callback);
    }

    /**
     * 预约
     */
    public void order(Callback<JSONObject> callback, String... orderInfo) {
        // The varargs strings are forwarded unchanged; their meaning and order are defined by
        // factory.order.
        RequestConfig config = factory.order(orderInfo);
        requester.getJsonObject(config, callback);
    }

    /**
     * 查询订单明细
     */
    public void travelDetail(String orderId, String lon, String lat, String proximity, Callback<JSONObject> callback) {
        RequestConfig config = factory.travelDetail(orderId, lon, lat, proximity);
        requester.getJsonObject(config, callback);
    }

    /**
     * 添加收藏地址
     */
    public void addressAdd(String name, String mobile, String area, String road, String build
            , String unit, String lon, String lat, Callback<JSONObject> callback) {
        RequestConfig config = factory.addressAdd(name, mobile, area, road, build, unit, lon, lat);
        requester.getJsonObject(config, callback);
    }

    /**
     * 删除收藏地址
     */
    public void addressDelete(String id, Callback<JSONObject> callback) {
        RequestConfig config = factory.addressDelete(id);
        requester.getJsonObject(config, callback);
    }

    /**
     * 编辑收藏地址
     */
    public void addressEdit(String id, String name, String mobile, String area, String road
            , String build, String unit, String lon, String lat, Callback<JSONObject> callback) {
        RequestConfig config = factory.addressEdit(id, name, mobile, area, road, build, unit, lon, lat);
        requester.getJsonObject(config, callback);
    }

    /**
     * 收藏地址列表
     */
    public void addressList(Callback<JSONObject> callback) {
        RequestConfig config = factory.addressList();
        requester.getJsonObject(config, callback);
    }

    /**
     * 当前进行中行程列表
     */
    public void ongoingTravelList(Callback<JSONObject> callback) {
        RequestConfig config = factory.ongoingTravelList();
        requester.getJsonObject(config, callback);
    }

    /**
     * 行程列表
     */
    public void travelList(String orderId, String lastservicetype, Callback<JSONObject> callback) {
        RequestConfig config = factory.travelList(orderId, lastservicetype);
        requester.getJsonObject(config, callback);
    }

    /**
     * 行程评价
     */
    public void comment(String orderId, String score, String content, String tags, Callback<JSONObject> callback) {
        RequestConfig config = factory.comment(orderId, score, content, tags);
        requester.getJsonObject(config, callback);
    }

    /**
     * 绑定银行卡获取订单号
     */
    public void driverBindbankcardOrderId(Callback<JSONObject> callback) {
        RequestConfig config = factory.bindBankcardOrderid();
        requester.getJsonObject(config, callback);
    }

    /**
     * 通过获取的订单号和银行卡信息 进行绑定
     */
    public void unionPayBind(String binding_card_order_id, long drivercompanyid, BankCard bankCard, String phoneNumber, String validityTerm
            , final Callback<JSONObject> callback) {
        RequestConfig config = factory.unionPayBind(binding_card_order_id, drivercompanyid, bankCard, phoneNumber, validityTerm);
        requester.getJsonObject(config, callback);
    }

    /**
     * 银联短信
     */
    public void unionPayMessage(final String orderid, final long creativetime, String content, String urid, final Callback<JSONObject> callback) {
        RequestConfig config = factory.unionPayMessage(orderid, creativetime, content, urid);
        requester.getJsonObject(config, callback);
    }

    /**
     * 查询银联绑定结果
     */
    public void unionPayResultQuery(String orderId, String accessToken, final Callback<JSONObject> callback) {
        RequestConfig config = factory.unionPayResultQuery(orderId, accessToken);
        requester.getJsonObject(config, callback);
    }

    /**
     * 银联消费
     */
    public void unionPaySpend(String orderid, long creativetime, String amount, String cardId, String content, String urid
            , Callback<JSONObject> callback) {
        RequestConfig config = factory.unionPaySpend(orderid, creativetime, amount, cardId, content, urid);
        requester.getJsonObject(config, callback);
    }

    /**
     * 提现
     */
    public void withdraw(String draw_amount, int type, String drcompanygivenid, String earning_card_bingding_order_id, Callback<JSONObject> callback) {
        RequestConfig config = factory.withdraw(draw_amount, type, drcompanygivenid, earning_card_bingding_order_id);
        requester.getJsonObject(config, callback);
    }

    /**
     * 我的钱包
     */
    public void wallet(Callback<JSONObject> callback) {
        RequestConfig config = factory.wallet();
        // The retry flag is set on this config only; the requester decides what a retry means.
        config.setReTry(true);
        requester.getJsonObject(config, callback);
    }

    /**
     * 推送列表
     */
    public void notifications(Callback<JSONObject> callback) {
        RequestConfig config;
        // Only the passenger client uses the passenger endpoint; the driver client and any other
        // client type use driverNotifications.
        if (FenrolixClient.TAXI_PASSENGER == AppConfig.clientType) {
            config = factory.notifications();//乘客
        } else if (FenrolixClient.TAXI_DRIVER == AppConfig.clientType) {
            config = factory.driverNotifications();//司机
        } else {
            config = factory.driverNotifications();
        }
        requester.getJsonObject(config, callback);
    }

    /**
     * 用户个人信息
     */
    public void userInfo(Callback<JSONObject> callback) {
        RequestConfig config = factory.userInfo();
        requester.getJsonObject(config, callback);
    }

    /**
     * 意见与反馈
     */
    public void suggest(String suggest, Callback<JSONObject> callback) {
        RequestConfig config;
        // Only the passenger client uses factory.suggest; the driver client, the bus-passenger
        // client and any other type all go through driverSuggest.
        if (FenrolixClient.TAXI_PASSENGER == AppConfig.clientType) {
            config = factory.suggest(suggest);//乘客端意见反馈
        } else if (FenrolixClient.TAXI_DRIVER == AppConfig.clientType) {
            config = factory.driverSuggest(suggest);//司机端意见反馈
        } else if (FenrolixClient.BUS_PASSENGER == AppConfig.clientType) {
            config = factory.driverSuggest(suggest);//巴乘客端意见反馈
        } else {
            config = factory.driverSuggest(suggest);
        }
        requester.getJsonObject(config, callback);

    }

    //-----------------------------------------------------------司机端------------------------------------------------------
    /**
     * 司机登录 验证码登录下,获取验证码
     */
    public void driverLoginMessageCode(String phone, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverLoginMessageCode(phone);
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机登录 获取语音验证码
     */
    public void driverLoginVoiceCode(String phone, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverLoginVoiceCode(phone);
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机验证码登录 '提交登录请求'
     */
    public void driverLoginWithMessage(String phone, String verifyCode, String urid, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverLoginWithMessage(phone, verifyCode, urid);
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机密码登录 '提交登录请求'
     */
    public void driverLoginWithPwd(String phone, String pwd, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverLoginWithPwd(phone, pwd);
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机注册时,获取语音验证码
     */
    public void driverRegistVoiceCode(String phone, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverRegistVoiceCode(phone);
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机注册时,获取短信验证码
     */
    public void driverRegistMessageCode(String phone, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverRegistMessageCode(phone);
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机验证码注册 '提交注册请求'
     */
    public void driverRegistWithMessage(String phone, String verifyCode, final Callback<JSONObject> callback) {
        RequestConfig config = factory.driverRegistWithMessage(phone, verifyCode);
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机忘记密码
     */
    public void driverRestartCode(String phone, String verifyCode, String pwd, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverRestartCode(phone, verifyCode, pwd);
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机进行中行程列表
     */
    public void driverOngoingTravelList(Callback<JSONObject> callback) {
        RequestConfig config = factory.driverOngoingTravelList();
        requester.getJsonObject(config, callback);
    }

    /**
     * 修改司机个人用户信息
     */
    public void driverUserInfoEdit(String drname, String drgender, String drphoto, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverUserInfoEdit(drname, drgender, drphoto);
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机个人用户信息
     */
    public void driverUserInfo(Callback<JSONObject> callback) {
        RequestConfig config = factory.driverUserInfo();
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机端上班
     */
    public void sendDriverOnlineTime(String action, Callback<JSONObject> callback) {
        RequestConfig config = factory.sendDriverOnlineTime(action);
        // Sent through getString rather than getJsonObject, though the callback still receives a
        // JSONObject; getDriverOnlineTime does the same.
        requester.getString(config, callback);
    }

    /**
     * 司机端是否能上班
     */
    public void getDriverOnlineTime(Callback<JSONObject> callback) {
        RequestConfig config = factory.getDriverOnlineTime();
        requester.getString(config, callback);
    }

    /**
     * 司机端查询行程
     *
     * @param orderid  订单号
     * @param chtime   发起查询的时间
     * @param creatime 订单创建时间
     */
    public void driverTravelDetail(String orderid, String chtime, String creatime, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverTravelDetail(orderid, chtime, creatime);
        requester.getJsonObject(config, callback);
    }

    /**
     * 获取司机当前上班的公司
     */
    public void getCarBelongCompany(Callback<JSONObject> callback) {
        RequestConfig config = factory.getCarBelongCompany();
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机提交注册的基本信息
     */
    public void submitRegistMessage(CarTypeEntity car, Callback<JSONObject> callback) {
        // Service type "2" sends the bus form and "1" sends the taxi form. A null car or any other
        // service type sends nothing, and the callback is never called.
        if (car != null && "2".equals(car.getServiceType())) {//巴士基本信息
            RequestConfig config = factory.submitRegistMessage(car);
            requester.getJsonObject(config, callback);
        } else if (car != null && "1".equals(car.getServiceType())) {//的士基本信息
            RequestConfig config = factory.submitRegistTaxiMessage(car);
            requester.getJsonObject(config, callback);
        }
    }

    /**
     * 司机端行程列表
     *
     * @param userid    用户id
     * @param orderType 订单类型
     */
    public void driverTravelList(String userid, String orderType, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverTravelList(userid, orderType);
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机反馈
     */
    public void travelHelp(String comment, int state, String orderid, Callback<JSONObject> callback) {
        RequestConfig config = factory.travelHelp(comment, state, orderid);
        requester.getJsonObject(config, callback);
    }

    /**
     * 查询当前配置的专车类型列表
     *
     * @param cityCode 城市code
     */
    public void specialList(String cityCode, Callback<JSONObject> callback) {
        // carList with 2 selects this list; taxiList asks the same factory method with 1.
        RequestConfig config = factory.carList(cityCode, 2);
        config.setReTry(true);
        requester.getJsonObject(config, callback);
    }

    /**
     * 帐户充值支持配置查询
     */
    public void rechargeList(Callback<JSONObject> callback) {
        RequestConfig config = factory.rechargeList();
        requester.getJsonObject(config, callback);
    }

    /**
     * 支付宝,微信,银联支付订单ID获取
     */
    public void rechargeOrderId(String money, int platform, boolean isFromUnionpay, Callback<JSONObject> callback) {

        RequestConfig config;
        // platform 0 sends channel "wechat", 1 sends "alipay", 2 uses the separate union-pay
        // config with isFromUnionpay, and any other value sends "unkown".
        switch (platform) {
            case 0:
                config = factory.rechargeOrderid(money, "wechat");
                break;
            case 1:
                config = factory.rechargeOrderid(money, "alipay");
                break;
            case 2:
                config = factory.rechargeUnionOrderid(money, isFromUnionpay);
                break;
            default:
                config = factory.rechargeOrderid(money, "unkown");//其他
                break;
        }
        requester.getJsonObject(config, callback);

    }

    /**
     * 支付参数
     */
    public void payParam(Callback<JSONObject> callback) {
        RequestConfig config = factory.payParam();
        requester.getJsonObject(config, callback);
    }

    /**
     * 派发优惠券
     */
    public void dispatchCoupon(int type, String userNumber, String orderId, Callback<JSONObject> callback) {
        RequestConfig config = factory.dispatchCoupon(type, userNumber, orderId);
        // Marked for retry like wallet, specialList, taxiList, serviceTypeList,
        // getRechargePromotion and bankcardinfo.
        config.setReTry(true);
        requester.getJsonObject(config, callback);
    }

    /**
     * 检查当前app版本是否需要更新
     */
    public void update(Callback<JSONObject> callback) {
        RequestConfig config = factory.update();
        requester.getJsonObject(config, callback);
    }

    /**
     * 检查司机端app版本是否需要更新
     */
    public void driverUpdate(Callback<JSONObject> callback) {
        RequestConfig config = factory.driverUpdate();
        requester.getJsonObject(config, callback);
    }

    /**
     * 上传头像
     */
    public void uploadHeadImage(File musicFile, Callback<JSONObject> callback) {
        RequestConfig config = factory.uploadHeadImage();
        // The file is handed to uploadImage unchanged, with the upload endpoint taken from the
        // factory.
        requester.uploadImage(config, musicFile, callback);
    }

    /**
     * 司机上传头像
     */
    public void driverUploadHeadImage(File imgFile, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverUploadHeadImage();
        requester.uploadImage(config, imgFile, callback);
    }

    /**
     * 个人用户信息编辑
     */
    public void userInfoEdit(String name, String gender, String headUrl, String emergency, String savepath, String urid, Callback<JSONObject> callback) {
        // Every argument, including savepath and urid, is forwarded unchanged to the factory.
        RequestConfig config = factory.userInfoEdit(name, gender, headUrl, emergency, savepath, urid);
        requester.getJsonObject(config, callback);
    }

    /**
     * (司机)为订单上传图片
     *
     * @param imgType ：图片类型
     * @param orderId ：订单号
     * @param imgFile ：图片
     */
    public void uploadDriverImage(File imgFile, String imgType, String orderId, Callback<JSONObject> callback) {
        RequestConfig config = factory.uploadDriverImage(imgType, orderId);
        requester.uploadImage(config, imgFile, callback);
    }

    /**
     * 司机钱包
     *
     * @param bankCardId ：银行卡id
     */
    public void driverWallet(String bankCardId, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverwallet(bankCardId);
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机奖励明细
     */
    public void driverRewardsDetail(String page, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverRewardsDetail(page);
        requester.getJsonObject(config, callback);
    }

    /**
     * 司机收入明细
     */
    public void driverIncomeDetail(String page, Callback<JSONObject> callback) {
        RequestConfig config = factory.driverIncomeDetail(page);
        requester.getJsonObject(config, callback);
    }

    /**
     * 查看绑定卡列表
     */
    public void spendList(Callback<JSONObject> callback) {
        RequestConfig config = factory.spendList();
        requester.getJsonObject(config, callback);
    }

    /**
     * 删除绑定卡
     */
    public void deleteBindcard(String bankCardId, Callback<JSONObject> callback) {
        RequestConfig config = factory.deleteBindcard(bankCardId);
        requester.getJsonObject(config, callback);
    }

    /**
     * 查询银行卡信息
     */
    public void bankcardinfo(String cardNumber, Callback<JSONObject> callback) {
        // Unlike the other methods, this one fills a fresh RequestConfig itself: it sets a full
        // URL, a header map, a timeout and retry, with no factory involved.
        RequestConfig config = new RequestConfig();
        // Uri.encode escapes the card number, so characters such as spaces or '&' cannot break the
        // query string.
        config.setHost("http://" + HostManager.local("apis.baidu.com") + "/datatiny/cardinfo/cardinfo?cardnum=" + Uri.encode(cardNumber));
        HashMap<String, String> headers = new HashMap<>();
        headers.put("apikey", "YOUR_API_KEY");
        config.setHeaderMap(headers);
        // The timeout value 20000 is set only for this lookup; all other configs keep whatever the
        // factory gives them.
        config.setTimeout(20000);
        config.setReTry(true);
        requester.getJsonObject(config, callback);
    }

    /**
     * 提现方式说明
     */
    public void withdrawDetail(Callback<JSONObject> callback) {
        RequestConfig config = factory.withdrawDetail();
        requester.getJsonObject(config, callback);
    }


    /**
     * 获取普通车的车型
     */
    public void taxiList(String citycod, Callback<JSONObject> callback) {
        RequestConfig config = factory.carList(citycod, 1);
        config.setReTry(true);
        requester.getJsonObject(config, callback);
    }

    /**
     * 获取服务类型
     */
    public void serviceTypeList(String citycod, Callback<JSONObject> callback) {
        RequestConfig config = factory.serviceTypeList(citycod);
        config.setReTry(true);
        requester.getJsonObject(config, callback);
    }

    /**
     * 人数变化查询价格
     */
    public void getPromotion(String citycod, String carType, int personNum, Callback<JSONObject> callback) {
        // Promotion type 2 is the fare query for a city, car type and passenger count.
        RequestConfig config = factory.getPromotion(2, citycod, carType, personNum);
        requester.getJsonObject(config, callback);
    }

    /**
     * 充值促销
     */
    public void getRechargePromotion(Callback<JSONObject> callback) {
        // Recharge promotions use type 1 with no city or car type and a count of 1.
        RequestConfig config = factory.getPromotion(1, null, null, 1);
        config.setReTry(true);
        requester.getJsonObject(config, callback);
    }

    /**
     * Draws the route from a single string of "lon,lat" points separated by ';'. Width is clamped:
     * 1024 or more becomes 1000, and 0 or less becomes 600, so 1500 gives 1000 and 0 gives 600,
     * while 800 is left as is.
     */
    public void travelDetailMapImage(int imgWidth, int imgHeight, String linesLocation, final Callback<Bitmap> callback) {
        if (imgWidth >= 1024) {
            imgWidth = 1000;
        }
        if (imgWidth <= 0) {
            imgWidth = 600;
        }
        // Height only has an upper cap (1024 or more gives 1000); a zero or negative height is
        // sent as is.
        if (imgHeight >= 1024) {
            imgHeight = 1000;
        }
        final int width = imgWidth > 0 ? imgWidth : 600;
        final int height = imgHeight;
        // This overload passes its own fixed style string, and the points go through
        // encodeLocationString.
        RequestConfig config = factory.travelDetailMapImage(width + "", height + "", "0xff0000,4,0.6", encodeLocationString(linesLocation));
        requester.getImageBitmap(config, callback);
    }

    /**
     * Same size clamping as the string overload, but the points arrive as a list and a different
     * fixed style string is passed.
     */
    public void travelDetailMapImage(int imgWidth, int imgHeight, List<String> locations, final Callback<Bitmap> callback) {
        if (imgWidth >= 1024) {
            imgWidth = 1000;
        }
        if (imgWidth <= 0) {
            imgWidth = 600;
        }
        if (imgHeight >= 1024) {
            imgHeight = 1000;
        }
        final int width = imgWidth > 0 ? imgWidth : 600;
        final int height = imgHeight;
        String latlons = encodeLocations(locations);
        RequestConfig config = factory.travelDetailMapImage(width + "", height + "", "0x17A2FF,4,0.8", latlons);
        requester.getImageBitmap(config, callback);
    }

    /**
     * 集合转字符串,按倍率抽样后转为百度坐标
     *
     * @param locations ：locations字段
     * @return ：转成的字符串
     */
    @NonNull
    private String encodeLocations(List<String> locations) {
        // Downsamples the route to about 150 points, keeps only entries that parse as "lon,lat"
        // inside fixed bounds, converts each with baiduLocation(), and joins them as
        // "lon,lat;lon,lat".
        List<String> filterList = new ArrayList<>();//过滤边缘除之外,每一个自乘于倍率进行过滤掉.
        int zize = locations.size();
        // The step grows by one for every full 150 points: 149 points give 1, 150 give 2, and 400
        // give 3.
        int multiple = zize / 150 + 1;
        if (multiple > 1) {
            // With a step above 1, the first and last entries are always dropped, and of the rest
            // only indices divisible by the step are kept. For 400 points with step 3, that keeps
            // 3, 6, … 396, which is 132 points.
            for (int i = 1; i < zize - 1; i++) {
                if (i % multiple == 0) {
                    filterList.add(locations.get(i));
                }
            }
        } else {
            // Under 150 points every entry is kept, including both ends.
            filterList.addAll(locations);
        }
        Logger.d("HttpService", "multiple: " + multiple);
        StringBuilder latlons = new StringBuilder();
        for (String s : filterList) {
            // Blank entries are skipped; a null entry would throw here, so the list must hold only
            // non-null strings.
            if (!TextUtils.isEmpty(s.trim())) {
                String[] split = s.split(",");
                // Entries that do not split into exactly two parts are silently ignored.
                if (split.length == 2) {
                    MyLocation location = null;
                    try {//转换为百度坐标
                        String lon = split[0];
                        String lat = split[1];
                        double aDouble = Double.parseDouble(lon);
                        double aDouble1 = Double.parseDouble(lat);
                        // Only longitudes from 86 to 134 and latitudes from 16 to 54, inclusive,
                        // are converted; anything outside is skipped.
                        if (aDouble >= 86 && aDouble <= 134 && aDouble1 >= 16 && aDouble1 <= 54) {
                            location = new MyLocation(aDouble, aDouble1, 1).baiduLocation();
                        } else {
                            continue;
                        }
                    } catch (NumberFormatException e) {
                        // A value that is not a number leaves location null, so the entry is
                        // skipped after the trace is printed.
                        e.printStackTrace();
                    }
                    if (location != null) {
                        latlons.append(location.getLon()).append(",").append(location.getLat()).append(";");
                    }
                }
            }
        }
        // Removes the trailing ';' left by the last appended point. When no point survives, the
        // result is the empty string.
        if (latlons.length() > 2) {
            latlons.deleteCharAt(latlons.length() - 1);
        }
        return latlons.toString();
    }


    /**
     * Splits on ';' into a mutable list and runs the same sampling and conversion; linesLocation
     * must not be null.
     */
    @NonNull
    private String encodeLocationString(String linesLocation) {
        //按分号拆分后转换
        String[] strings = linesLocation.split(";");
        List<String> splitList = new ArrayList<String>(Arrays.asList(strings));
        return encodeLocations(splitList);
    }

    /**
     * Every request reports back through this interface: onResponse gets the typed result, and
     * onErrorResponse gets a message string, as in the null-location case of nearbyCarList.
     */
    public interface Callback<T> {
        void onResponse(T response);

        void onErrorResponse(String info);
    }

}
