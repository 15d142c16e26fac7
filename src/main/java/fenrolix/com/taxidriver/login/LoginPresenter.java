/*
 * Runs a driver login screen. It checks the network, asks the model for a voice verification code,
 * sends the phone number and code to ApiService to log in, and shows a "code not received" button
 * after a 30-second wait. It reads input from the view and sends results back to it.
 * getMessageCode, notifiState and onDestory share the handler and timeoutRunnable, so onDestory
 * should run on teardown to drop any pending timeout.
 */
package fenrolix.com.taxidriver.login;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import fenrolix.com.taxidriver.DriverApplication;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxiui.view.LoginApi;
import fenrolix.com.taxiui.view.LoginView;
import fenrolix.com.taxiui.login.LoginModel;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;
import fenrolix.com.taxilibrary.utils.basic.TipUtils;

import org.json.JSONObject;

public class LoginPresenter {
    private LoginView view;
    private Handler handler;
    private LoginApi loginDataSource;
    private Activity activity;

    public LoginPresenter(LoginView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        loginDataSource = new LoginModel();
        // The no-argument Handler binds to the looper of the constructing thread, so the presenter
        // must be built on a looper thread such as the UI thread, and timeoutRunnable runs there.
        handler=new Handler();
    }

    /**
     * Sends no request itself; it only arms the 30000 ms (30 s) timer when online, and each call
     * posts another timeout.
     */
    public void getMessageCode() {
        if (!NetworkUtils.isNetworkConnected()) {
            view.showFailedError("无网络！");
            return;
        } else {
            handler.postDelayed(timeoutRunnable,30000);
        }
    }

    // Shows the "code not received" button once the wait for the message code has passed.
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            view.showNoReceiverBtn();
        }
    };

    public void getVoiceCode() {
        if (!NetworkUtils.isNetworkConnected()) {
            view.showFailedError("无网络！");
            return;
        } else {
            String phone = view.getPhone();
            loginDataSource.getDriverVoiceCode(phone, new ApiService.Callback<JSONObject>() {
                @Override
                public void onErrorResponse(String error) {
                    // Re-enables the request button so the user can try again after a failed
                    // request.
                    view.showFailedError("获取验证码失败！");
                    view.setTestBtnEnable(true);
                }

                @Override
                public void onResponse(JSONObject result) {
                    Logger.d("LoginPresenter", "getMessageCode onResponse: " + result.toString());
                    // A response with no state field reads as 0 and falls to the default failure
                    // branch; only 1 shows the tip, and -12 reports an expired code.
                    int state = result.optInt("state", 0);

                    switch (state) {
                        case 1:
                            TipUtils.showTip(activity,R.string.remind,R.string.verify_code_going);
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
        if (!NetworkUtils.isNetworkConnected()) {
            view.showFailedError("无网络！");
            return;
        } else {
            final String number = view.getNumber();
            final String phone = view.getPhone();
            // Every callback path calls hideLoading first, so the indicator is cleared on both
            // success and error.
            view.showLoading();
            ApiService.getInstance().loginStart(phone, number, new ApiService.Callback<JSONObject>() {
                @Override
                public void onErrorResponse(String error) {
                    view.hideLoading();
                    Logger.e("LoginPresenter", "login onError: " + error);
                    view.showFailedError("登录失败！");
                }

                @Override
                public void onResponse(JSONObject result) {
                    view.hideLoading();
                    Logger.e("LoginPresenter", "login onResponse: " + result.toString());

                    // A missing state reads as -1, and any value other than 1 counts as failure.
                    final int boo = result.optInt("state", -1);
                    if (boo != 1) {
                        view.showFailedError("登录失败！");
                    } else {
                        // Login state goes to both AppConfig and DriverApplication; onCreate later
                        // checks the DriverApplication flag.
                        AppConfig.getInstance().setPhoneNumber(phone);
                        AppConfig.getInstance().setIsLogin(true);
                        DriverApplication.setLogin(true);
                        view.showLoginSuccess();
                    }
                }
            });

        }
    }


    /**
     * Cancels the pending timeout so the "code not received" button does not appear, and
     * re-enables the request button.
     */
    public void notifiState() {
        view.setTestBtnEnable(true);
        handler.removeCallbacks(timeoutRunnable);
    }


    public void onCreate() {
        // Navigation does not return early, so the phone prefill below still runs for a logged-in
        // driver.
        if (DriverApplication.isLogin()) {
            view.toInfomation();
        }
        // Prefills only values that are 11 characters and start with "1"; for example, "1"
        // followed by ten digits passes, while a 10-character value is skipped.
        if(!TextUtils.isEmpty(AppConfig.phone)
                &&AppConfig.phone.startsWith("1")
                &&AppConfig.phone.length()==11){
            view.setPhone(AppConfig.phone);
            view.setTestBtnEnable(true);
        }
    }

    /**
     * Removes the queued timeout so it cannot call the view after the screen is gone.
     */
    public void onDestory() {
        handler.removeCallbacks(timeoutRunnable);
    }

}
