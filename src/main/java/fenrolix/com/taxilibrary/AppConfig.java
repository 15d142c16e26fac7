/*
 * Holds process-wide login and device settings in static fields. initContext must run once with
 * the Application before anything reads them. It sets up the preference, toast and network
 * helpers, derives the device values, reloads the login fields from preferences, and then starts
 * ApiService and MqttService. The chained setters change a field and its preference together, so
 * the next initContext restores the same value.
 */
package fenrolix.com.taxilibrary;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import fenrolix.com.taxilibrary.bean.FenrolixClient;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

/**
 * 应用的全局状态：登录、手机号、城市、客户端类型等。登录状态、手机号和用户id保存在SharedPreferences中。
 */
public class AppConfig {

    public static FenrolixClient clientType;
    public static boolean isLogin;
    public static String phone;
    public static String userId;
    public static String deviceId;
    public static String channel = "official";
    /**
     * Stays 1 if the package lookup in initContext fails.
     */
    public static Integer versionCode = 1;
    public static String cityCode;
    public static String city;
    public static String province;
    /**
     * A third of the screen height in pixels, set in initContext.
     */
    public static int travelMapHeight;
    /**
     * The token is kept in memory only; nothing here writes it to preferences.
     */
    public static Account account = new Account();

    private static AppConfig instance = new AppConfig();

    /**
     * 当前司机的服务类型（1出租车，2专车）和车型，登录时保存
     */
    public static class ModeHolder {
        public static String serviceType;
        public static String carType;
    }

    public static class Account {
        public String token;
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public static void initContext(Context context) {
        // The casts need the Application object; passing an Activity context throws
        // ClassCastException.
        PreferencesUtils.init((Application) context);
        ToastUtils.init((Application) context);
        NetworkUtils.init((Application) context);
        clientType = FenrolixClient.getClient(context.getPackageName());
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        travelMapHeight = context.getResources().getDisplayMetrics().heightPixels / 3;
        isLogin = PreferencesUtils.getBoolean("isLogin");
        phone = PreferencesUtils.getString("phone", null);
        userId = PreferencesUtils.getString("uid", null);
        // Defaults used before any login has saved them: service type 1 and an empty car type.
        ModeHolder.serviceType = PreferencesUtils.getString("driver_servicetype", "1");
        ModeHolder.carType = PreferencesUtils.getString("driver_cartype", "");
        ApiService.getInstance().initContext((Application) context);
        MqttService.getInstance().initContext((Application) context);
    }

    /**
     * Each setter returns the instance for chaining, e.g.
     * getInstance().setIsLogin(true).setPhoneNumber(p).setUid(u).
     */
    public AppConfig setIsLogin(boolean login) {
        isLogin = login;
        PreferencesUtils.putBoolean("isLogin", login);
        return this;
    }

    public AppConfig setPhoneNumber(String phoneNumber) {
        phone = phoneNumber;
        PreferencesUtils.putString("phone", phoneNumber);
        return this;
    }

    public AppConfig setUid(String uid) {
        userId = uid;
        PreferencesUtils.putString("uid", uid);
        return this;
    }

    /** The driver's name, as HomeActivity keeps it under "name". */
    public static String userName() {
        return PreferencesUtils.getString("name");
    }
}
