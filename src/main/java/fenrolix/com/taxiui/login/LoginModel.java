/*
 * Implements LoginApi by forwarding each request to the ApiService client held in the field below,
 * passing phone, code and callback through unchanged so the result arrives on the caller's
 * callback.
 */
package fenrolix.com.taxiui.login;

import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxiui.view.LoginApi;

import org.json.JSONObject;

public class LoginModel implements LoginApi {
    ApiService loginClient = ApiService.getInstance();

    @Override
    public void getDriverVoiceCode(String phone, ApiService.Callback<JSONObject> callback) {
        // Goes to the driver voice-code request, unlike getVoiceCode below, which calls
        // loginVoiceCode.
        loginClient.driverLoginVoiceCode(phone,callback);
    }

    @Override
    public void getMessageCode(String phone, ApiService.Callback<JSONObject> callback) {
        loginClient.loginMessageCodeJson(phone, callback);
    }

    @Override
    public void getVoiceCode(String phone, ApiService.Callback<JSONObject> callback) {
        loginClient.loginVoiceCode(phone, callback);
    }

    @Override
    public void login(String phone, String number, ApiService.Callback<JSONObject> callback) {
        loginClient.loginStart(phone, number, callback);
    }
}
