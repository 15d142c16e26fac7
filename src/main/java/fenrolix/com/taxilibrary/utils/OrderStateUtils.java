/*
 * Interprets fields of JSON replies and maps numeric order state and type codes to display labels.
 * The success check reads "code", while the login and plain state checks read "state". Both label
 * methods return a fixed default for unlisted codes.
 */
package fenrolix.com.taxilibrary.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单状态工具
 */
public class OrderStateUtils {
    /**
     * optInt yields 0 when "code" is missing or not numeric, so such replies count as failed.
     */
    public static boolean checkCode(JSONObject result) {
        return result != null && result.optInt("code") == 1;
    }

    public static boolean checkCode(byte[] responseBody) {
        try {
            // Decodes the bytes with the platform default charset; text that does not parse is
            // logged and reported as false.
            return checkCode(new JSONObject(new String(responseBody)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 检查登陆是否有效
     *
     * @param state 状态
     */
    public static boolean checkLoginState(int state) {
        // Only -43 and -10 mark the login as invalid; every other value, 0 included, counts as
        // valid.
        return !(-43 == state || -10 == state);
    }

    /**
     * 检查是否需要重新登陆
     *
     * @param result 请求结果
     */
    public static boolean checkNeedLogin(JSONObject result) {
        if (result != null) {
            // A missing or non-numeric "state" reads as 0, so that reply needs no login.
            int state = result.optInt("state");

            if (-43 == state || -10 == state) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检查订单状态
     *
     * @param state 订单状态
     */
    public static String checkOrderState(int state) {
        // Default for any state not listed, e.g. 0 or 25.
        String msg = "无效订单";

        switch (state) {
            case -30:
                msg = "司机取消";
                break;
            case -20:
                // The leading full-width spaces are part of the returned label, so changing them
                // changes what callers show or compare.
                msg = "　已取消";
                break;
            case -10:
                msg = "　无司机";
                break;
            case 10:
                msg = "　待出发";
                break;
            case 20:
                msg = "等待司机接单";
                break;
            case 21:
                msg = "司机已接单";
                break;
            case 22:
                msg = "等待乘客上车";
                break;
            case 23:
                msg = "行程中";
                break;
            case 24:
                msg = "等待支付";
                break;
            case 30:
                msg = "　未支付";
                break;
            case 40:
                msg = "　未评价";
                break;
            case 50:
                msg = "　　完成";
                break;
            default:
                break;
        }

        return msg;
    }

    /**
     * 检查订单类型
     */
    public static final String checkOrderType(int state) {
        // Unknown type codes give an empty string, never null.
        String msg = "";

        switch (state) {
            case 10:
                msg = "的士·实时";
                break;
            case 11:
                msg = "的士·预约";
                break;
            case 30:
                msg = "专车·实时";
                break;
            case 31:
                msg = "专车·预约";
                break;
            default:
                break;
        }

        return msg;
    }

    public static boolean checkState(JSONObject result){
        // Unlike checkCode, this reads "state" and treats only 1 as success.
        return result != null && 1 == result.optInt("state");
    }
}
