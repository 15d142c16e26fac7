/*
 * Login requests a presenter can issue; each takes the phone number and reports its result as a
 * JSONObject through the given ApiService callback.
 */
package fenrolix.com.taxiui.view;

import fenrolix.com.taxilibrary.request.ApiService;

import org.json.JSONObject;

public interface LoginApi {
    public void getDriverVoiceCode(String phone, ApiService.Callback<JSONObject> callback);
    public void getMessageCode(String phone, ApiService.Callback<JSONObject> callback);
    public void getVoiceCode(String phone,ApiService.Callback<JSONObject> callback);
    /**
     * number carries the verification code entered by the user.
     */
    public void login(String phone, String number, ApiService.Callback<JSONObject> callback);
}
