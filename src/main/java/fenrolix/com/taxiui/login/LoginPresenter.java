/*
 * Drives the login screen: it reads phone and code from the LoginView, checks connectivity, calls
 * the server and reports each outcome back to the view. A Handler created in the constructor holds
 * one delayed task that shows the no-receiver button 30 seconds after getMessageCode; notifiState
 * and onDestory remove it. A successful login stores the phone number and login flag in AppConfig
 * before the view is told.
 */
package fenrolix.com.taxiui.login;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;
import fenrolix.com.taxilibrary.utils.basic.TipUtils;
import fenrolix.com.taxiui.AppResource;
import fenrolix.com.taxiui.view.LoginApi;
import fenrolix.com.taxiui.view.LoginView;

import org.json.JSONObject;

public class LoginPresenter {
    private LoginView view;
    private Activity activity;
    private LoginApi api;
    private Handler handler;


    public LoginPresenter(LoginView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        api = new LoginModel();
        // The no-argument Handler binds to the calling thread's Looper, so the presenter must be
        // built on a thread that has one, and delayed tasks run there.
        handler = new Handler();
    }

    /**
     * Only starts the 30 * 1000 ms timer; when it fires, noReceiverTask shows the no-receiver
     * button unless notifiState or onDestory removed it first.
     */
    public void getMessageCode() {
        if(!NetworkUtils.isNetworkConnected())
            view.showFailedError("无网络！");
        else
            handler.postDelayed(noReceiverTask, 30 * 1000);
    }

    public void getVoiceCode() {
        if(!NetworkUtils.isNetworkConnected())
            view.showFailedError("无网络！");
        else {
            final String phone = view.getPhone();
            // On error the test button is re-enabled so the user can retry; responses leave the
            // button as it is.
            api.getDriverVoiceCode(phone, new ApiService.Callback<JSONObject>() {
                @Override
                public void onErrorResponse(String error) {
                    view.showFailedError("获取验证码失败！");
                    view.setTestBtnEnable(true);
                }

                @Override
                public void onResponse(JSONObject o) {
                    Logger.d("LoginPresenter", "getMessageCode onResponse: " + o.toString());
                    // A missing state field reads as 0 and falls to the default failure; 1 shows
                    // the voice-code tip and -12 reports an expired code.
                    switch(o.optInt("state", 0)) {
                        case 1:
                            TipUtils.showTip(activity, AppResource.string.remind, AppResource.string.voice_code_going);
                            break;
                        case -12:
                            view.showFailedError("验证码已过期");
                            break;
                        default:
                            view.showFailedError("获取验证码失败");
                            break;
                    }
                }
            });
        }
    }

    public void login() {
        if(!NetworkUtils.isNetworkConnected()) {
            view.showFailedError("无网络！");
        }else {
            final String code = view.getNumber();
            final String phone = view.getPhone();
            view.showLoading();
            // Calls ApiService directly rather than through api.login, which forwards to the same
            // loginStart method.
            ApiService.getInstance().loginStart(phone, code, new ApiService.Callback<JSONObject>() {
                @Override
                public void onErrorResponse(String error) {
                    // Both callbacks hide the loading indicator first, so it is cleared whatever
                    // the outcome.
                    view.hideLoading();
                    Logger.e("LoginPresenter", "login onError: " + error);
                    view.showFailedError("登录失败！");
                }

                @Override
                public void onResponse(JSONObject o) {
                    view.hideLoading();
                    Logger.e("LoginPresenter", "login onResponse: " + o.toString());
                    // Only state 1 counts as success; a missing state defaults to -1 and fails.
                    // The phone captured before the request is saved, not the field's current
                    // text.
                    if (o.optInt("state", -1) == 1) {
                        AppConfig.getInstance().setPhoneNumber(phone);
                        AppConfig.getInstance().setIsLogin(true);
                        view.showLoginSuccess();
                    } else {
                        view.showFailedError("登录失败！");
                    }
                }
            });
        }
    }

    /**
     * Removing a task that was never posted does nothing, so this is fine to call without a
     * pending timer.
     */
    public void notifiState() {
        view.setTestBtnEnable(true);
        handler.removeCallbacks(noReceiverTask);
    }

    public void onCreate() {
        // Prefills only an 11-character value starting with 1; anything else leaves the field
        // empty and the button state unchanged.
        if(!TextUtils.isEmpty(AppConfig.phone) && AppConfig.phone.startsWith("1") && AppConfig.phone.length() == 11) {
            view.setPhone(AppConfig.phone);
            view.setTestBtnEnable(true);
        }
    }

    public void onDestory() {
        handler.removeCallbacks(noReceiverTask);
    }

    /**
     * removeCallbacks needs this same instance to cancel the task posted by getMessageCode.
     */
    Runnable noReceiverTask = new Runnable() {
        @Override
        public void run() {
            view.showNoReceiverBtn();
        }
    };
}
