/*
 * Builds RequestConfig objects for the passenger and driver HTTP APIs. Each signed request method
 * first creates a header map that carries a fresh random vts value. It then fills a parameter map
 * keyed by an op code and sets the request host to an api.do base URL plus a query string.
 * buildQuery joins the parameters, and buildSignedQuery appends the sign/verify pair from getSign,
 * which hashes the same vts sent in the header, so the header map has to exist before the query is
 * built. The static signKey, chosen in the constructor from AppConfig.clientType, feeds getSign
 * for every instance.
 */
package fenrolix.com.taxilibrary.request;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.bean.BankCardResponse;
import fenrolix.com.taxilibrary.bean.CarTypeEntity;
import fenrolix.com.taxilibrary.bean.FenrolixClient;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;
import fenrolix.com.taxilibrary.utils.basic.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

/**
 * Stateless apart from the static signKey and the static Random, so any instance builds requests
 * the same way once the constructor has chosen the key.
 */
public class ApiRequestFactory {
    /**
     * Static and mutable: getSign reads it at call time, so whichever constructor call ran last
     * decides the key used in every later signature.
     */
    public static String signKey = "YOUR_SIGN_KEY";//签名字符串

    /**
     * Picks signKey by client type; for a client type other than the two tested here, the field
     * keeps whatever value it already held.
     */
    public ApiRequestFactory(Application application) {
        if (FenrolixClient.TAXI_PASSENGER == AppConfig.clientType) {
            signKey = "YOUR_SIGN_KEY";
        } else if (FenrolixClient.TAXI_DRIVER == AppConfig.clientType) {
            signKey = "YOUR_SIGN_KEY";
        }
    }

    /**
     * Ends with "?" so that a query string from buildQuery or buildSignedQuery can be appended
     * directly; the host comes from HostManager on every call, so a host change takes effect on
     * the next request built.
     */
    private String httpsPassengerApiUrl() {
        return "https://" + HostManager.getInstance().getHttpsHost() + "/httppassenger/api.do?";
    }

    /**
     * Joins entries as key=value pairs separated by "&" in the HashMap's iteration order, not
     * insertion order, and does no URL encoding, so callers encode free text before putting it in
     * the map.
     */
    private String buildQuery(Map<String, String> params) {
        Iterator<Map.Entry<String, String>> iter = null;
        StringBuilder stringBuilder = new StringBuilder("");
        iter = params.entrySet().iterator();
        Entry<String, String> entry = null;
        String v = "";
        String k = "";
        while (iter.hasNext()) {
            entry = iter.next();
            k = entry.getKey().toString();
            // A null value becomes an empty string, so a missing argument still produces "key="
            // instead of the text "null".
            v = entry.getValue() != null ? entry.getValue().toString() : "";
            stringBuilder.append(k).append("=").append(v).append("&");
        }
        // Every pair ends with "&", so the last character is removed; for example {op=1200}
        // becomes "op=1200&" and then "op=1200", while an empty map leaves an empty builder and
        // nothing is removed.
        int len = stringBuilder.length();
        if (len > 0) {
            stringBuilder.deleteCharAt(len - 1);// 丢弃最后一个&
        }
        return stringBuilder.toString();
    }

    /**
     * Produces the full query: the parameter pairs, then "sign=...&verify=..." from getSign; with
     * an empty map the result is only the sign/verify part.
     */
    private String buildSignedQuery(Map<String, String> params, String vts) {
        StringBuilder queryBuilder = new StringBuilder(buildQuery(params));
        // Adds the separator only between a non-empty parameter part and the signature; buildQuery
        // already strips its trailing "&", so the endsWith test guards against a map whose output
        // still ends in one.
        if (!TextUtils.isEmpty(queryBuilder.toString()) && !queryBuilder.toString().endsWith("&")) {
            queryBuilder.append("&");
        }
        // The signature is derived from vts, a new verify string and signKey; the parameter values
        // do not enter it, so changing params leaves the sign computation unchanged.
        return queryBuilder.append(getSign(vts)).toString();
    }

    /**
     * Plain-HTTP counterpart of the passenger URL, using HostManager's HTTP host instead of its
     * HTTPS host.
     */
    private String httpPassengerApiUrl() {
        return "http://" + HostManager.getInstance().getHttpHost() + "/httppassenger/api.do?";
    }

    /**
     * Renders bytes as lowercase hex, two characters per byte, so a 16-byte MD5 digest becomes 32
     * characters.
     */
    public static String binToHex(byte[] buffer) {
        StringBuffer hexBuffer = new StringBuffer("");
        for (int i = 0; i < buffer.length; i++) {
            int v = buffer[i];
            // Java bytes are signed; adding 256 maps -128..-1 to 128..255, so for example -1
            // becomes 255 and prints as "ff".
            if (v < 0) {
                v = v + 256;
            }
            // Pads values below 16 with a leading zero so each byte keeps two digits, for example
            // 10 prints as "0a" rather than "a".
            if (v < 16) {
                hexBuffer.append("0");
            }
            hexBuffer.append(Integer.toHexString(v));
        }
        return hexBuffer.toString();
    }

    /**
     * Driver base URL over HTTPS; used by most driver operations, while uploads and online-time
     * calls use the plain-HTTP variant below.
     */
    private String httpsDriverApiUrl() {
        return "https://" + HostManager.getInstance().getHttpsHost() + "/httpdriver/api.do?";
    }

    private String httpDriverApiUrl() {
        return "http://" + HostManager.getInstance().getHttpHost() + "/httpdriver/api.do?";
    }

    /**
     * Returns a new map on each call, so every request owns its headers and the caller may add to
     * them freely.
     */
    private Map<String, String> baseHeaders() {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Accept-Encoding", "gzip");
        return headerMap;
    }

    /**
     * Encodes twice with UTF-8: a space becomes "+" and then "%2B", and "%" becomes "%25" and then
     * "%2525"; letters and digits pass through both rounds unchanged.
     */
    public static String encodeContentForUrl(String uri) {
        String result;
        try {
            // A null input yields an empty string rather than throwing.
            if (uri == null) {
                result = "";
            } else {
                result = java.net.URLEncoder.encode(
                        java.net.URLEncoder.encode(uri, "UTF-8"), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 is reported unsupported, the raw input is returned unencoded.
            result = uri;
        }
        return result;
    }

    /**
     * Header set for passenger JSON requests; vts is generated here and later read back by each
     * request method to sign its query, so header and signature share one value.
     */
    private Map<String, String> passengerHeaders() {
        Map<String, String> headerMap = baseHeaders();
        headerMap.put("vts", getVTS(4));
        headerMap.put("phone", AppConfig.phone);
        headerMap.put("vcode", AppConfig.versionCode + "");
        headerMap.put("deviceid", AppConfig.deviceId);
        headerMap.put("platform", "0");
        headerMap.put("Content-Type", "text/json;charset=UTF-8");
        return headerMap;
    }

    /**
     * Builds the same keys and values as passengerHeaders, including a fresh vts per call.
     */
    private Map<String, String> driverHeaders() {
        Map<String, String> headerMap = baseHeaders();
        headerMap.put("vts", getVTS(4));
        headerMap.put("phone", AppConfig.phone);
        headerMap.put("vcode", AppConfig.versionCode + "");
        headerMap.put("deviceid", AppConfig.deviceId);
        headerMap.put("platform", "0");
        headerMap.put("Content-Type", "text/json;charset=UTF-8");

        return headerMap;
    }

    /**
     * Hashes twice: the inner MD5 covers vts followed by a six-character verify string, and the
     * outer MD5 covers that hex digest followed by signKey. For vts "1437" and verify "a1b2c3",
     * the inner input is "1437a1b2c3". The verify string goes out with the result so the receiver
     * sees both inputs that are not in the key.
     */
    public static String getSign(String vts) {
        String verify = randomString(6);

        StringBuffer sign = new StringBuffer(200);
        // The hex digest and the verify string are letters and digits only, so the double URL
        // encoding leaves them unchanged.
        sign.append("sign=").append(encodeContentForUrl(md5Encode(md5Encode(vts + verify) + signKey)))
                .append("&verify=").append(encodeContentForUrl(verify));
        return sign.toString();
    }

    /**
     * Returns a random decimal of exactly vtsLength digits when it works as used here; with 4,
     * heightTier is 10000 and lowTier is 1000.
     */
    public static String getVTS(int vtsLength) {
        int heightTier = (int) Math.pow(10, vtsLength);
        int lowTier = (int) Math.pow(10, vtsLength - 1);

        Random rd = new Random();

        // nextInt(9999) gives 0..9998; values below 1000 are lifted by 1000, so 437 becomes 1437
        // and the result lies in 1000..9998.
        int valueReduce = rd.nextInt(heightTier - 1);
        if (valueReduce < lowTier) {
            valueReduce = valueReduce + lowTier;
        }

        return valueReduce + "";
    }

    /**
     * Multipart-style upload headers: no Content-Type is set here, and Charset and keep-alive are
     * added instead, while vts still signs the query.
     */
    private Map<String, String> uploadHeaders() {
        Map<String, String> headerMap = baseHeaders();
        headerMap.put("vts", getVTS(4));
        headerMap.put("phone", AppConfig.phone);
        headerMap.put("vcode", AppConfig.versionCode + "");
        headerMap.put("deviceid", AppConfig.deviceId);
        headerMap.put("platform", "0");
        headerMap.put("Charset", "utf-8");
        headerMap.put("connection", "keep-alive");
        return headerMap;
    }

    /**
     * Differs from uploadHeaders only by omitting the platform header.
     */
    private Map<String, String> driverUploadHeaders() {
        Map<String, String> headerMap = baseHeaders();
        headerMap.put("vts", getVTS(4));
        headerMap.put("phone", AppConfig.phone);
        headerMap.put("vcode", AppConfig.versionCode + "");
        headerMap.put("deviceid", AppConfig.deviceId);
        headerMap.put("Charset", "utf-8");
        headerMap.put("connection", "keep-alive");
        return headerMap;
    }

    /**
     * MD5加密
     *
     * @param str 要加密的内容
     * @return 加密后的十六进制字符串
     */
    public static String md5Encode(String str) {
        // Hashes the UTF-8 bytes of str with MD5 and returns 32 lowercase hex characters; str must
        // be non-null, since getBytes is called on it directly.
        byte[] digesta = null;
        try {
            MessageDigest ms = MessageDigest.getInstance("MD5");
            ms.update(str.getBytes("utf8"));
            digesta = ms.digest();
            return binToHex(digesta);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // On either checked exception the method returns null, which buildQuery would then
            // send as an empty value.
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shared by randomString across all instances and threads.
     */
    private static Random random = new Random();

    /**
     * Returns null for lengths below 1, otherwise a string of random letters and digits drawn from
     * the table below by the shared Random.
     */
    public static final String randomString(int length) {
        if (length < 1) {
            return null;
        }

        char[] digits_chars = "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        char[] randBuffer = new char[length];
        for (int i = 0; i < randBuffer.length; i++) {
            randBuffer[i] = digits_chars[random.nextInt(71)];
        }
        return new String(randBuffer);
    }

    /**
     * 新增常用地址
     */
    public RequestConfig addressAdd(String lon, String lat, String road,
                                    String building, String addressType, String province, String city,
                                    String district) {
        // Builds headers first so its vts can be passed to buildSignedQuery below; the same
        // pattern repeats in the request methods that follow.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2200");
        params.put("lon", lon);
        params.put("lat", lat);
        // Text fields are encoded through NetworkUtils before entering the map because buildQuery
        // appends values verbatim; lon, lat and addresstype go in raw.
        params.put("road", NetworkUtils.encodeContentForUrl(road));
        params.put("building", NetworkUtils.encodeContentForUrl(building));
        // Operations 2200 share one op code; the action value selects add (1), edit (2) or delete
        // (3).
        params.put("action", "1");// 新增
        params.put("province", NetworkUtils.encodeContentForUrl(province));
        params.put("city", NetworkUtils.encodeContentForUrl(city));
        params.put("district", NetworkUtils.encodeContentForUrl(district));
        params.put("addresstype", addressType);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "增加常用地址 op=2200");
        return request;
    }

    /**
     * 删除常用地址
     */
    public RequestConfig addressDelete(String id) {
        // Delete needs only the address id plus action 3 under the shared op code.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2200");
        params.put("id", id);
        params.put("action", "3");// 删除
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "删除常用地址 op=2200");
        return request;
    }

    /**
     * 编辑常用地址
     */
    public RequestConfig addressEdit(String id, String lon, String lat,
                                     String road, String building, String addressType, String province,
                                     String city, String district) {
        // Edit sends the same fields as add plus the id of the address to change, with action 2.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2200");
        params.put("id", id);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("road", NetworkUtils.encodeContentForUrl(road));
        params.put("building", NetworkUtils.encodeContentForUrl(building));
        params.put("action", "2");// 编辑
        params.put("addresstype", addressType);
        params.put("province", NetworkUtils.encodeContentForUrl(province));
        params.put("city", NetworkUtils.encodeContentForUrl(city));
        params.put("district", NetworkUtils.encodeContentForUrl(district));
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "编辑常用地址 op=2200");
        return request;
    }

    /**
     * 常用地址列表
     */
    public RequestConfig addressList() {
        // A list request carries nothing but the op code and the signature.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "1200");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "常用地址列表 op=1200");
        return request;
    }

    /**
     * 银联绑定，获取订单号，金额方面为 0.01元
     */
    public RequestConfig bindBankcardOrderid() {
        // Opens a card binding by requesting an order of amount 0.01 with the openandconsume flag,
        // the same flag rechargeUnionOrderid sends on a first payment. Driver headers go to the
        // passenger URL; their keys and values match the passenger set.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "5000");
        params.put("amount", "0.01");
        params.put("paytype", "unionpay");
        params.put("unionpay", "openandconsume");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取充值订单号 op=5000");
        return request;
    }

    /**
     * 车型列表
     */
    public RequestConfig carList(String cityCode, int servicetype) {
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2400");
        // An empty or null city code falls back to the fixed code "0755" so the server always
        // receives a value.
        params.put("citycode", TextUtils.isEmpty(cityCode) ? "0755" : cityCode);
        params.put("servicetype", servicetype + "");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "主页 op=2400");
        return request;
    }

    /**
     * 评价
     */
    public RequestConfig comment(String orderid, String rank, String content,
                                 String driverId) {
        // Rating text is encoded because users can type any characters; order, driver and rank
        // values go in raw.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "1101");
        params.put("orderid", orderid);
        params.put("driverid", driverId);
        params.put("rank", rank);
        params.put("content", NetworkUtils.encodeContentForUrl(content));
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "评价 op=1101");
        return request;
    }

    /**
     * 删除绑定
     */
    public RequestConfig deleteBindcard(String bankcardno) {
        // The card number is passed as given, without the space removal done in the registration
        // methods.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10010");
        params.put("bankcardno", bankcardno);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "删除绑定 op=10010");
        return request;
    }

    /**
     * 发放优惠券
     */
    public RequestConfig dispatchCoupon(int activityType, String fee,
                                        String orderId) {
        // Unlike getPromotion, the city code here comes from AppConfig with the "0755" fallback
        // when it is empty.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10025");
        params.put("orderid", orderId);
        params.put("amount", fee);
        params.put("citycode",
                TextUtils.isEmpty(AppConfig.cityCode) ? "0755"
                        : AppConfig.cityCode);
        params.put("activitytype", activityType + "");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "发放优惠券 op=10025");
        return request;
    }

    /**
     * 钱包明细
     */
    public RequestConfig driverIncomeDetail(String currentPage) {
        // Paged driver query; currentPage is sent as the caller formats it, and null becomes an
        // empty value via buildQuery.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10029");
        params.put("currentPage", currentPage);
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "钱包 op=10029");
        return request;
    }

    /**
     * 获取登录短信验证码
     */
    public RequestConfig driverLoginMessageCode(String phone) {
        // Driver variant of the login SMS code request; it differs from loginMessageCode only in
        // headers builder and base URL.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2000");
        params.put("phone", phone);
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取登录短信验证码 op=2000");
        return request;
    }

    /**
     * 获取登录语音验证码
     */
    public RequestConfig driverLoginVoiceCode(String phone) {
        // Same shape as the SMS request, with op 2001 for the voice code.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2001");
        params.put("phone", phone);
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取语音验证码 op=2001");
        return request;
    }

    /**
     * 登录 验证码登录 type 2
     */
    public RequestConfig driverLoginWithMessage(String phone, String pwd,
                                                String code) {
        // The password is hashed with md5Encode before sending, so the server receives 32 hex
        // characters; a null pwd throws inside md5Encode. type "2" marks the code-based login.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();

        params.put("op", "1001");
        params.put("phone", phone);
        params.put("pwd", md5Encode(pwd));
        params.put("code", code);
        params.put("type", "2");
        params.put("channel", AppConfig.channel);
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "验证码登录 op=1001");
        return request;
    }

    /**
     * 登录 账号密码登录 type 1
     */
    public RequestConfig driverLoginWithPwd(String phone, String pwd) {
        // Same op as the code login, with type "1" and no code parameter.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();

        params.put("op", "1001");
        params.put("phone", phone);
        params.put("pwd", md5Encode(pwd));
        params.put("type", "1");
        params.put("channel", AppConfig.channel);
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "账号密码登录 op=1001");
        return request;
    }

    /***
     * 消息列表
     */
    public RequestConfig driverNotifications() {
        // Driver notification list, differing from notifications() only in headers builder and
        // base URL.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10020");
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "消息中心 op=10020");
        return request;
    }

    /**
     * 正在进行的行程列表
     */
    public RequestConfig driverOngoingTravelList() {
        // Driver ongoing trips; same op code as the passenger version, told apart by the endpoint.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10004");
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "进行中行程列表 op=10004");
        return request;
    }

    /**
     * 获取注册短信验证码
     */
    public RequestConfig driverRegistMessageCode(String phone) {
        // Routes by client type: a driver client uses the driver URL, and any other client type,
        // including passenger, uses the passenger URL.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "11003");
        params.put("phone", phone);

        if (AppConfig.clientType == FenrolixClient.TAXI_DRIVER) {
            request.setHost(httpsDriverApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        } else {
            request.setHost(httpsPassengerApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        }
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取登录短信验证码 op=11003");
        return request;
    }

    /**
     * 获取语音验证码
     */
    public RequestConfig driverRegistVoiceCode(String phone) {
        // Same client-type routing as driverRegistMessageCode, with op 11004.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "11004");
        params.put("phone", phone);
        if (AppConfig.clientType == FenrolixClient.TAXI_DRIVER) {
            request.setHost(httpsDriverApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        } else {
            request.setHost(httpsPassengerApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        }
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取语音验证码 op=11004");
        return request;
    }

    /**
     * 验证码注册
     */
    public RequestConfig driverRegistWithMessage(String phone, String code) {
        // Registration by phone and code, routed by client type like the code requests above.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "11002");
        params.put("phone", phone);
        params.put("code", code);
        if (AppConfig.clientType == FenrolixClient.TAXI_DRIVER) {
            request.setHost(httpsDriverApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        } else {
            request.setHost(httpsPassengerApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        }
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "验证码注册 op=11002");
        return request;
    }

    /**
     * 重置密码
     */
    public RequestConfig driverRestartCode(String phone, String code,
                                           String pwd) {
        // The new password is hashed exactly as in the login methods, so the stored hash and later
        // login hashes match.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2009");
        params.put("phone", phone);
        params.put("code", code);
        params.put("pwd", md5Encode(pwd));
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取重置验证码 op=2009");
        return request;
    }

    /**
     * 钱包
     */
    public RequestConfig driverRewardsDetail(String currentPage) {
        // Paged like driverIncomeDetail, with op 10028.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10028");
        params.put("currentPage", currentPage);
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "钱包 op=10028");
        return request;
    }

    /**
     * 意见反馈
     */
    public RequestConfig driverSuggest(String content) {
        // Same op as the passenger suggest and message methods, but without an advicetype field.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "1900");
        params.put("content", NetworkUtils.encodeContentForUrl(content));
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "意见反馈 op=1900");
        return request;
    }

    /**
     * 行程明细
     */
    public RequestConfig driverTravelDetail(String id, String starttime,
                                            String endtime) {
        // The trip id is sent under the key "od", matching travelDetail.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2101");
        params.put("od", id);
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "行程详情 op=2101");
        return request;
    }

    /**
     * 已完成行程列表
     */
    public RequestConfig driverTravelList(String pi,
                                          String lastordercreatetime) {
        // A null lastordercreatetime is turned into an empty string; buildQuery would render null
        // the same way, so the query text is identical either way.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2100");
        params.put("pi", pi);
        params.put("lastordercreatetime",
                lastordercreatetime == null ? "" : lastordercreatetime);
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "已完成行程列表 op=2100");
        return request;
    }

    /**
     * 检查更新
     */
    public RequestConfig driverUpdate() {
        // The version code travels twice: in the vcode header and as a query parameter.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "9998");
        params.put("channel", AppConfig.channel);
        params.put("vcode", AppConfig.versionCode + "");
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "检查更新 op=9998");
        return request;
    }

    /**
     * 上传头像
     */
    public RequestConfig driverUploadHeadImage() {
        // Uses plain HTTP and the driver upload headers, and sets a very large timeout for the
        // upload; no log line is written.
        Map<String, String> headerMap = driverUploadHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "1002");
        request.setHost(httpDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        request.setTimeout(100000000);
        return request;
    }

    /**
     * 司机个人信息
     */
    public RequestConfig driverUserInfo() {
        // Driver profile fetch; same op as userInfo, distinguished by endpoint.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2002");
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "司机信息 op=2002");
        return request;
    }

    /**
     * 编辑司机详细信息
     */
    public RequestConfig driverUserInfoEdit(String gender, String age,
                                            String industry) {
        // Only industry is encoded; gender and age go in raw.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();

        params.put("op", "1003");
        params.put("gender", gender);
        params.put("age", age);
        params.put("industry", NetworkUtils.encodeContentForUrl(industry));

        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));

        request.setHeaderMap(headerMap);
        return request;
    }

    /**
     * 钱包
     */
    public RequestConfig driverwallet(String currentPage) {
        // Shares op 10000 with estimate; the driver versus passenger endpoint tells them apart.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10000");
        params.put("currentPage", currentPage);
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "钱包 op=10000");
        return request;
    }

    /**
     * 价格预估
     */
    public RequestConfig estimate(String distance, String duration,
                                  String cartype, int serviceType, String startLat, String startLon,
                                  String startRoad, String startBuild, String startDistrict,
                                  String endLat, String endLon, String endRoad, String endBuild,
                                  String endDistrict) {
        // Price estimate from caller-supplied distance and duration plus both endpoints of the
        // trip; road, building and district names are encoded, coordinates are not.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10000");
        params.put("distance", distance);
        params.put("duration", duration);
        params.put("cartype", cartype);
        params.put("startLat", startLat);
        params.put("startLon", startLon);
        params.put("startRoad",
                NetworkUtils.encodeContentForUrl(startRoad));
        params.put("startBuild",
                NetworkUtils.encodeContentForUrl(startBuild));
        params.put("startDistrict",
                NetworkUtils.encodeContentForUrl(startDistrict));
        params.put("endLat", endLat);
        params.put("endLon", endLon);
        params.put("endRoad",
                NetworkUtils.encodeContentForUrl(endRoad));
        params.put("endBuild",
                NetworkUtils.encodeContentForUrl(endBuild));
        params.put("endDistrict",
                NetworkUtils.encodeContentForUrl(endDistrict));
        // Reads AppConfig.cityCode without the "0755" fallback used elsewhere, so a null code
        // becomes an empty value.
        params.put("citycode", AppConfig.cityCode);
        params.put("servicetype", serviceType + "");
        // Stamps the request with the current time formatted by TimeUtils, encoded because the
        // formatted text may contain spaces or colons.
        params.put("boardingtime",
                NetworkUtils.encodeContentForUrl(TimeUtils
                        .getTime(System.currentTimeMillis())));
        // Copies every header entry, vts included, into the query as well; buildQuery does not
        // encode, so values such as the Content-Type text appear verbatim.
        params.putAll(headerMap);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "价格预估 op=10000");
        return request;
    }

    /**
     * 下载图片
     */
    public RequestConfig getBitmapWithFragmentUrl(String url) {
        // With an empty parameter map the query is just the signature; the caller's url fragment
        // is then appended after "&" without encoding.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")) + "&" + url);
        request.setHeaderMap(headerMap);
        return request;
    }

    /**
     * 下载图片
     */
    public RequestConfig getBitmapWithUrl(String url) {
        // Unsigned and header-less: the given url becomes the host unchanged.
        RequestConfig request = new RequestConfig();
        request.setHost(url);
        return request;
    }

    /**
     * 获取车辆所属公司
     */
    public RequestConfig getCarBelongCompany() {
        // Driver headers with client-type routing, as in the registration methods.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "11005");
        if (AppConfig.clientType == FenrolixClient.TAXI_DRIVER) {
            request.setHost(httpsDriverApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        } else {
            request.setHost(httpsPassengerApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        }
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取车辆所属公司 op=11005");
        return request;
    }

    /**
     * 获取车型
     */
    public RequestConfig getCarType() {
        // Same routing as getCarBelongCompany; the log text reuses the company wording though the
        // op differs.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "11006");
        if (AppConfig.clientType == FenrolixClient.TAXI_DRIVER) {
            request.setHost(httpsDriverApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        } else {
            request.setHost(httpsPassengerApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        }
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取车辆所属公司 op=11006");
        return request;
    }

    /**
     * 获取接入层服务器
     */
    public RequestConfig getDriverHost(String city) {
        // The phone is sent both in the header and as a citycode-paired query parameter from
        // AppConfig.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();

        params.put("op", "10005");
        params.put("citycode", city);
        params.put("phone", AppConfig.phone);
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取接入层服务器 op=10005");
        return request;
    }

    // 在线时长
    public RequestConfig getDriverOnlineTime() {
        // Uses plain HTTP and marks the request as POST; the log includes the full host, signature
        // included.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();// 10027
        params.put("op", "10027");
        request.setHost(httpDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        request.setPost(true);
        Logger.d("ProtocalFactory", "获取司机在线时长 op=10027-----:"
                + request.getHost());
        return request;
    }

    /**
     * 获取接入层服务器
     */
    public RequestConfig getPassengerHost(String city) {
        // Passenger counterpart of getDriverHost with the same op.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10005");
        params.put("phone", AppConfig.phone);
        params.put("citycode", city);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取接入层服务器 op=10005");
        return request;
    }

    /**
     * 获取活动界面
     */
    public RequestConfig getPromotion(int activityType, String fee,
                                      String orderId, int serviceType) {
        // Optional fields are omitted instead of sent empty: orderid and servicetype appear only
        // with a non-null orderId, and amount only with a non-null fee.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10024");
        if (orderId != null) {
            params.put("orderid", orderId);
            params.put("servicetype", serviceType + "");
        }
        if (fee != null) {
            params.put("amount", fee);
        }
        // No fallback here: an empty AppConfig.cityCode is sent as is, and null becomes an empty
        // value.
        params.put("citycode", AppConfig.cityCode);
        params.put("activitytype", activityType + "");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取活动界面 op=10024");
        return request;
    }

    /**
     * 获取验证码
     */
    public RequestConfig loginMessageCode(String phone) {
        // Passenger login SMS code; the phone argument goes in the query while the header phone
        // comes from AppConfig.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2000");
        params.put("phone", phone);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取短信验证码 op=2000");
        return request;
    }

    /**
     * 登录
     */
    public RequestConfig loginStart(String phone, String code) {
        // Passenger login uses phone plus SMS code and the distribution channel; no password is
        // sent.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "1001");
        params.put("phone", phone);
        params.put("code", code);
        params.put("channel", AppConfig.channel);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "登录 op=1001");
        return request;
    }

    /**
     * 获取验证码
     */
    public RequestConfig loginVoiceCode(String phone) {
        // Voice variant of loginMessageCode under op 2001.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2001");
        params.put("phone", phone);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取语音验证码 op=2001");
        return request;
    }

    /**
     * 消息
     */
    public RequestConfig message(String content) {
        // Shares op 1900 with suggest and travelHelp but sends no advicetype.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "1900");
        params.put("content", NetworkUtils.encodeContentForUrl(content));
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "消息 op=1900");
        return request;
    }

    /**
     * 周边车辆
     */
    public RequestConfig nearbyCarList(String cityCode, String lon, String lat,
                                       String category, int serviceType) {
        // Nearby cars around a coordinate; the city code is passed through without the fallback
        // used by carList.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "4000");
        params.put("citycode", cityCode);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("category", category);
        params.put("servicetype", serviceType + "");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "周边车辆 op=4000");
        return request;
    }

    /**
     * 消息列表
     */
    public RequestConfig notifications() {
        // Passenger notification list with only the op code.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10020");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "消息中心 op=10020");
        return request;
    }

    /**
     * 正在进行的行程列表
     */
    public RequestConfig ongoingTravelList() {
        // Passenger ongoing trips with only the op code.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10004");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "进行中行程列表 op=10004");
        return request;
    }

    /**
     * 下单
     */
    public RequestConfig order(String... args) {
        // The query holds the op code and the signature.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "1100");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "下单 op=1100");
        return request;
    }

    /**
     * 支付参数
     */
    public RequestConfig payParam() {
        // Fetches payment parameters with only the op code.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10023");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "支付参数 op=10023");
        return request;
    }

    /**
     * 充值明细
     */
    public RequestConfig rechargeList() {
        // Recharge history with only the op code.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10003");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "充值明细 op=10003");
        return request;
    }

    /**
     * 充值获取订单号
     */
    public RequestConfig rechargeOrderid(String amount, String paytype) {
        // Generic recharge order; amount and paytype are passed as given.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "5000");
        params.put("amount", amount);
        params.put("paytype", paytype);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取充值订单号 op=5000");
        return request;
    }

    /**
     * 获取充值订单号
     */
    public RequestConfig rechargeUnionOrderid(String amount, boolean isFirst) {
        // The unionpay flag depends on isFirst: true sends "openandconsume", false sends
        // "consume".
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "5000");
        params.put("amount", amount);
        params.put("paytype", "unionpay");
        if (isFirst)
            params.put("unionpay", "openandconsume");
        else
            params.put("unionpay", "consume");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取充值订单号 op=5000");
        return request;
    }

    // 司机在线时长上传接口
    public RequestConfig sendDriverOnlineTime(String inctime) {
        // Same transport as getDriverOnlineTime, plain HTTP and POST, with the increment to report
        // in inctime; both the host and the header map are logged.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();// 10026
        params.put("op", "10026");
        params.put("inctime", inctime);
        request.setHost(httpDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        request.setPost(true);
        Logger.d("ProtocalFactory", "上传司机在线时长 op=10026-----:"
                + request.getHost());
        Logger.d("ProtocalFactory", "上传司机在线时长 op=10026-----:"
                + request.getHeaderMap());
        return request;
    }

    /**
     * 服务列表
     */
    public RequestConfig serviceTypeList(String cityCode) {
        // Uses the plain-HTTP passenger URL, unlike the HTTPS used by carList, with the same
        // "0755" fallback for an empty city code.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2401");
        params.put("citycode", TextUtils.isEmpty(cityCode) ? "0755" : cityCode);
        request.setHost(httpPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "服务列表 op=2401");
        return request;
    }

    /**
     * 消费明细
     */
    public RequestConfig spendList() {
        // Spending history with only the op code.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10002");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "消费明细 op=10002");
        return request;
    }

    /**
     * 上传司机注册信息
     */
    public RequestConfig submitRegistMessage(CarTypeEntity carTypeEntity) {
        // Driver registration. Names and addresses are encoded; the ID number, image URLs and
        // identifiers go in raw. Every getter result that has replaceAll called on it must be
        // non-null.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();

        params.put("op", "11000");
        params.put("carcolor",
                NetworkUtils.encodeContentForUrl(carTypeEntity.getCarColor()));
        params.put("name",
                NetworkUtils.encodeContentForUrl(carTypeEntity.getName()));
        params.put("idnumber", carTypeEntity.getIdNumber());
        params.put("carnumber",
                NetworkUtils.encodeContentForUrl(carTypeEntity.getCarNumber()));
        params.put("carowner",
                NetworkUtils.encodeContentForUrl(carTypeEntity.getCarOwner()));
        params.put("carandperson", NetworkUtils
                .encodeContentForUrl(carTypeEntity.getCarAndPersonUrl()));
        params.put("drivinglicense", carTypeEntity.getDrivingLicenseUrl());
        params.put("driverqualification",
                carTypeEntity.getDriverQualificationUrl());
        // Spaces are stripped before encoding, so a typed "Bank of X" is sent without spaces; the
        // card number gets the same treatment, for example "1234 5678" becomes "12345678".
        params.put("bankname", NetworkUtils
                .encodeContentForUrl(carTypeEntity.getBankName().replaceAll(" ",
                        "")));
        params.put("bankcard", carTypeEntity.getBankCard().replaceAll(" ", ""));
        // The chosen password is hashed with md5Encode, the same way as in login and reset.
        params.put("pwd", md5Encode(carTypeEntity.getPwd()));
        params.put("phone", carTypeEntity.getPhone());
        params.put("carid", carTypeEntity.getCarId());
        params.put("avatar", carTypeEntity.getAvatar());
        params.put("servicetype", carTypeEntity.getServiceType());
        params.put("bankprovince", NetworkUtils
                .encodeContentForUrl(carTypeEntity.getBankProvince()));
        params.put("bankcity",
                NetworkUtils.encodeContentForUrl(carTypeEntity.getBankCity()));
        params.put("registrationdate", carTypeEntity.getRegistRationDate());// 注册时间
        // Only the two client types set a host; for any other type setHost is not called and the
        // request keeps RequestConfig's default host.
        if (AppConfig.clientType == FenrolixClient.TAXI_DRIVER) {
            request.setHost(httpsDriverApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        } else if (AppConfig.clientType == FenrolixClient.TAXI_PASSENGER) {
            request.setHost(httpsPassengerApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        }
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "提交司机注册信息 op=11000");
        return request;
    }

    /**
     * 提交网约车信息
     */
    public RequestConfig submitRegistTaxiMessage(CarTypeEntity carTypeEntity) {
        // Shares op 11000 with submitRegistMessage but leaves out car colour, owner and car id and
        // adds the car region and supervision fields below.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();

        params.put("op", "11000");
        params.put("name",
                NetworkUtils.encodeContentForUrl(carTypeEntity.getName()));
        params.put("idnumber", carTypeEntity.getIdNumber());
        params.put("carnumber",
                NetworkUtils.encodeContentForUrl(carTypeEntity.getCarNumber()));
        params.put("carandperson", NetworkUtils
                .encodeContentForUrl(carTypeEntity.getCarAndPersonUrl()));
        params.put("drivinglicense", carTypeEntity.getDrivingLicenseUrl());// 驾驶证
        params.put("driverqualification",
                carTypeEntity.getDriverQualificationUrl());// 资格证
        params.put("bankname", NetworkUtils
                .encodeContentForUrl(carTypeEntity.getBankName().replaceAll(" ",
                        "")));
        params.put("bankcard", carTypeEntity.getBankCard().replaceAll(" ", ""));
        params.put("pwd", md5Encode(carTypeEntity.getPwd()));
        params.put("phone", carTypeEntity.getPhone());
        params.put("avatar", carTypeEntity.getAvatar());
        params.put("servicetype", carTypeEntity.getServiceType());
        params.put("bankprovince", NetworkUtils
                .encodeContentForUrl(carTypeEntity.getBankProvince()));
        params.put("bankcity",
                NetworkUtils.encodeContentForUrl(carTypeEntity.getBankCity()));
        params.put("registrationdate", carTypeEntity.getRegistRationDate());// 注册时间

        // 网约车补参数
        params.put("carprovince",
                NetworkUtils.encodeContentForUrl(carTypeEntity.getCarProvince()));
        params.put("carcity",
                NetworkUtils.encodeContentForUrl(carTypeEntity.getCarCity()));
        params.put("carcitycode", carTypeEntity.getCarCityCode());
        params.put("taxicompany", NetworkUtils.encodeContentForUrl(carTypeEntity.getTaxiCompany()));
        params.put("taxiservenumber", carTypeEntity.getTaxiServeNumber());
        params.put("taxisuperviseurl", carTypeEntity.getTaxiSuperviseUrl());
        params.put("taxisupervisestarttime", carTypeEntity.getTaxiSuperviseStartTime());

        // Same two-way client-type routing as submitRegistMessage, with no host set for other
        // types.
        if (AppConfig.clientType == FenrolixClient.TAXI_DRIVER) {
            request.setHost(httpsDriverApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        } else if (AppConfig.clientType == FenrolixClient.TAXI_PASSENGER) {
            request.setHost(httpsPassengerApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        }
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "提交司机注册信息 op=11000");
        return request;
    }

    /**
     * 意见反馈
     */
    public RequestConfig suggest(String content) {
        // Feedback under op 1900 tagged with the fixed advicetype "1001".
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "1900");
        params.put("advicetype", "1001");
        params.put("content", NetworkUtils.encodeContentForUrl(content));
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "意见反馈 op=1900");
        return request;
    }

    /**
     * 行程明细
     */
    public RequestConfig travelDetail(String driverId, String id, String st,
                                      String et) {
        // Passenger trip detail adds the driver id to the fields sent by driverTravelDetail.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2101");
        params.put("od", id);
        params.put("starttime", st);
        params.put("endtime", et);
        params.put("driverid", driverId);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "行程详情 op=2101");
        return request;
    }

    /**
     * 行程明细地图
     */
    public RequestConfig travelDetailMapImage(String width, String height,
                                              String pathstyles, String paths) {
        // Unsigned and without headers: the map image URL goes to a third-party static image
        // endpoint via HostManager.local, and the path values are appended raw by buildQuery.
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("width", width);
        params.put("height", height);
        params.put("paths", paths);
        params.put("pathStyles", pathstyles);
        request.setHost("http://" + HostManager.local("api.map.baidu.com") + "/staticimage?"
                + buildQuery(params));
        Logger.d("ProtocalFactory", "绘制百度轨迹地图");
        return request;
    }

    /**
     * 行程帮助
     */
    public RequestConfig travelHelp(String orderid, int advicetype,
                                    String content) {
        // Trip help feedback under op 1900 with an advicetype derived from the caller's number.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "1900");
        params.put("orderid", orderid);
        // Builds a four-digit code from the number: below 10 it is prefixed with "110", so 3 gives
        // "1103"; otherwise with "11", so 12 gives "1112".
        if (advicetype < 10) {
            params.put("advicetype", "110" + advicetype);
        } else {
            params.put("advicetype", "11" + advicetype);
        }
        params.put("content", NetworkUtils.encodeContentForUrl(content));
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "行程帮助 op=1900");
        return request;
    }

    /**
     * 行程列表
     */
    public RequestConfig travelList(@NonNull String pi, String lastordercreatetime) {
        // Passenger paged trip list, same handling of lastordercreatetime as driverTravelList.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2100");
        params.put("pi", pi);
        params.put("lastordercreatetime",
                lastordercreatetime == null ? "" : lastordercreatetime);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "行程列表 op=2100");
        return request;
    }

    /**
     * 银联绑定
     */
    public RequestConfig unionPayBind(String orderId, long amount,
                                      BankCardResponse.BankCard bankCard, String bankcardno, String txntime) {
        // The amount is sent as the decimal text of the long, for example 1 becomes "1"; bankCard
        // must be non-null since its getters are called directly.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10006");
        params.put("orderid", orderId);
        params.put("amount", amount + "");
        params.put("bankcardno", bankcardno);
        params.put("bankname", NetworkUtils.encodeContentForUrl(bankCard.getBankname()));
        params.put("cardtype", NetworkUtils.encodeContentForUrl(bankCard.getCardtype()));
        params.put("txntime", txntime);
        // As in estimate, all header entries, vts included, are copied into the query string.
        params.putAll(headerMap);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "银联绑定银行卡 op=10006");
        return request;
    }

    /**
     * 银联获取消费短信验证码
     */
    public RequestConfig unionPayMessage(String orderId, long amount,
                                         String bankcardno, String txntime) {
        // Requests the SMS code for a card payment; amount is written as the long's decimal text.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10007");
        params.put("orderid", orderId);
        params.put("amount", amount + "");
        params.put("bankcardno", bankcardno);
        params.put("txntime", txntime);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "获取消费短信验证码 op=10007");
        return request;
    }

    /**
     * 银联交易结果查询
     */
    public RequestConfig unionPayResultQuery(String orderId, String txntime) {
        // Looks up a card transaction by order id and transaction time.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10009");
        params.put("orderid", orderId);
        params.put("txntime", txntime);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "银联交易结果查询 op=10009");
        return request;
    }

    /**
     * 银联支付
     */
    public RequestConfig unionPaySpend(String orderId, long amount,
                                       String bankcardno, String code, String txntime, String cardtype) {
        // Completes the card payment with the SMS code; only cardtype is encoded.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10008");
        params.put("orderid", orderId);
        params.put("amount", amount + "");
        params.put("bankcardno", bankcardno);
        params.put("txntime", txntime);
        params.put("cardtype", NetworkUtils.encodeContentForUrl(cardtype));
        params.put("code", code);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "银联支付 op=10008");
        return request;
    }

    /**
     * 检查更新
     */
    public RequestConfig update() {
        // Passenger update check sends channel only; the version code reaches the server through
        // the vcode header.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "9998");
        params.put("channel", AppConfig.channel);
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "更新 op=9998");
        return request;
    }

    // 上传司机认证图片
    public RequestConfig uploadDriverImage(String imgType, String phone) {
        // Upload headers with client-type routing: a driver client uses plain HTTP to the driver
        // URL, any other client HTTPS to the passenger URL.
        Map<String, String> headerMap = uploadHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "11001");
        params.put("imgType", imgType);
        params.put("phone", phone);
        if (AppConfig.clientType == FenrolixClient.TAXI_DRIVER) {
            request.setHost(httpDriverApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        } else {
            request.setHost(httpsPassengerApiUrl()
                    + buildSignedQuery(params, headerMap.get("vts")));
        }
        request.setHeaderMap(headerMap);
        // Same large upload timeout as the head-image uploads; the host is written at error log
        // level.
        request.setTimeout(100000000);
        Logger.e("uploadDriverImage    ", request.getHost());
        return request;
    }

    /**
     * 上传头像
     */
    public RequestConfig uploadHeadImage() {
        // Passenger head-image upload over HTTPS with the upload header set, which includes
        // platform.
        Map<String, String> headerMap = uploadHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "1002");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        request.setTimeout(100000000);
        return request;
    }

    /**
     * 乘客个人信息
     */
    public RequestConfig userInfo() {
        // Passenger profile fetch with only the op code.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "2002");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "用户信息 op=2002");
        return request;
    }

    /**
     * 编辑乘客详细信息
     */
    public RequestConfig userInfoEdit(String name, String sex, String age,
                                      String industry, String company, String job) {
        // Free-text fields are encoded while sex and age go in raw.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();

        params.put("op", "1003");
        params.put("name", NetworkUtils.encodeContentForUrl(name));
        params.put("sex", sex);
        params.put("age", age);
        params.put("industry", NetworkUtils.encodeContentForUrl(industry));
        params.put("company", NetworkUtils.encodeContentForUrl(company));
        params.put("job", NetworkUtils.encodeContentForUrl(job));
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "编辑用户信息 op=1003");
        return request;
    }

    /**
     * 钱包
     */
    public RequestConfig wallet() {
        // Passenger wallet summary under its own op code, distinct from the driver wallet's 10000.
        Map<String, String> headerMap = passengerHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10001");
        request.setHost(httpsPassengerApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "钱包 op=10001");
        return request;
    }

    /**
     * 提现
     */
    public RequestConfig withdraw(String bankcard, int money, String bankcity,
                                  String bankname) {
        // Money is an int sent as its decimal text, so 100 becomes "100"; bank city and name are
        // encoded, the card number is not.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10021");
        params.put("bankcard", bankcard);
        params.put("money", money + "");
        params.put("bankcity", NetworkUtils.encodeContentForUrl(bankcity));
        params.put("bankname", NetworkUtils.encodeContentForUrl(bankname));
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "司机提现 op=10021");
        return request;
    }

    /**
     * 提现明细
     */
    public RequestConfig withdrawDetail() {
        // Driver withdrawal history with only the op code.
        Map<String, String> headerMap = driverHeaders();
        RequestConfig request = new RequestConfig();
        Map<String, String> params = new HashMap<String, String>();
        params.put("op", "10022");
        request.setHost(httpsDriverApiUrl()
                + buildSignedQuery(params, headerMap.get("vts")));
        request.setHeaderMap(headerMap);
        Logger.d("ProtocalFactory", "司机提现明细 op=10022");
        return request;
    }
}
