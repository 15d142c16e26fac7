/*
 * Application singleton that starts speech and crash reporting at launch, then starts two location
 * providers. It also tracks activities so they can be finished in bulk, resets daily counters, and
 * handles an MQTT_LOGOUT event. AMap starts first and reports every 10 s, while Baidu is started
 * afterwards. Both callbacks write geoLat/geoLng to preferences and look up AppConfig.cityCode in
 * citycode.txt by province and city prefix. Baidu's first fix stops AMap's updates. Once a city
 * code is known, a callback fetches the host and shuts location down. State is shared through
 * static fields such as lastLocation, latLng and the login and offline flags.
 */
package fenrolix.com.taxidriver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.crashreport.CrashReport;

import fenrolix.com.taxidriver.activitys.LoginActivity;
import fenrolix.com.taxidriver.view.floatwindow.FloatWindowService;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.BaseApplication;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.event.EventNotifier;
import fenrolix.com.taxilibrary.event.observer.ChangeObserver;
import fenrolix.com.taxilibrary.event.observer.ObserverRegistry;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.basic.DateUtil;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.MapConfig;
import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;
import fenrolix.com.taxilibrary.utils.basic.ParcelUtil;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.TimeUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverApplication extends BaseApplication {
    /**
     * Assigned in onCreate, so getInstance returns the running Application once the process has
     * started.
     */
    private static DriverApplication instance;
    /**
     * Latest raw Baidu coordinate, overwritten on every Baidu fix.
     */
    public static LatLng latLng;
    public static boolean login;
    private static boolean resting;
    public static boolean offline;
    public static boolean autoStart = true;
    /**
     * Set once by whichever provider delivers a usable fix first. Baidu stores its gcjLocation()
     * result, and the AMap callback then updates the same object in place on later fixes.
     */
    public static MyLocation lastLocation;
    private LocationClient baiduClient;
    /**
     * Static and set to null by stopLocation, after which startGDLocation does nothing until
     * initMap builds a new client.
     */
    private static AMapLocationClient amapClient;
    private BaiduLocationCallback baiduListener;
    public AmapLocationCallback amapListener;
    private AMapLocationClientOption amapOption;
    /**
     * Process name compared against running processes in isOpen.
     */
    public String processName = "fenrolix.com.taxidriver";
    private Context appContext;

    /**
     * Activities finished by exit().
     */
    private List<Activity> activities = new LinkedList<Activity>();
    /**
     * Separate group finished by removeActivity(), so part of the UI can be closed without
     * touching the list used by exit().
     */
    private List<Activity> finishableActivities = new LinkedList<Activity>();

    /**
     * Creates the Baidu client. It must run before startBDLocation, which calls
     * baiduClient.isStarted() without a null check.
     */
    private void initAppContext() {
        SDKInitializer.initialize(getApplicationContext());
        baiduClient = new LocationClient(getApplicationContext());
        baiduListener = new BaiduLocationCallback();
        baiduClient.registerLocationListener(baiduListener);
    }


    /**
     * Stores the flag and returns the same value, so onCreate's offline = offLine(offline) leaves
     * offline unchanged; for example, false stays false.
     */
    public boolean offLine(boolean offline) {
        return DriverApplication.offline = offline;

    }

    public void addActivity(Activity activity) {
        activities.add(activity);
        Logger.e("activityss", "add:" + activity.toString() + ",size:" + activities.size() + activities.contains(activity));
    }

    public void add(Activity activity) {
        finishableActivities.add(activity);
    }

    /**
     * Finishes every tracked activity not already finishing, then empties the list so no finished
     * activity stays referenced.
     */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                Logger.e("activityss", "exit:" + activity.toString());
                activity.finish();
            }
        }
        activities.clear();
        Logger.e("activityss", "size:" + activities.size());
    }


    /**
     * Same pattern as exit(), but applied to the activities registered through add().
     */
    public void removeActivity() {
        for (Activity activity : finishableActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        finishableActivities.clear();
    }

    public static synchronized DriverApplication getInstance() {
        if (instance == null) {
            instance = new DriverApplication();
        }
        return instance;
    }

    public static boolean isLogin() {
        return login;
    }

    public static boolean rest() {
        return resting;
    }

    public static void setLogin(boolean islogin) {
        login = islogin;
    }

    public static void setRest(boolean rest) {
        resting = rest;
    }

    /**
     * Returns true only when a running process with exactly processName reports
     * IMPORTANCE_FOREGROUND. A background or cached process of the app gives false.
     */
    public boolean isOpen(Context con) {
        if (processName.equals("") | (processName == null))
            return false;
        Logger.d("DriverApplication",
                con.getPackageName().equals(processName) + "---------mContext  ==" + con);
        ActivityManager am = (ActivityManager) con
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.processName.equals(processName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    /**
     * After a 500 ms pause on a worker thread, stops the floating window service if the app is in
     * the foreground and starts it otherwise. An interrupt during the pause is only printed, and
     * the check still runs.
     */
    public void showWindown(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    Logger.e("showWindown", "showWindown");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (DriverApplication.getInstance().isOpen(context)) {
                    context.stopService(new Intent(context,
                            FloatWindowService.class));
                } else {
                    context.startService(new Intent(context,
                            FloatWindowService.class));
                }
            }
        }).start();
    }

    /**
     * Runs on a worker thread. If the stored firstDate is not the same day as the network time, it
     * zeroes the daily counters and records the new day. For example, a firstDate from yesterday
     * resets onLineTime, lastSendTime, taxiMoney and taxiAmount.
     */
    public void compareTime() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!DateUtil.isSameDayOfMillis(PreferencesUtils.getLong("firstDate"), TimeUtils.getNetworkTime())) {

                    PreferencesUtils.putLong("onLineTime",0l);
                    PreferencesUtils.putLong("lastSendTime",0l);//上次发送时间
                    // Stores a second getNetworkTime() reading as the start of the new day.
                    PreferencesUtils.putLong("firstDate",TimeUtils.getNetworkTime());
                    PreferencesUtils.putFloat("taxiMoney",0);//今日营收
                    PreferencesUtils.putInt("taxiAmount",0);
                }
            }
        }).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces any instance getInstance may have created earlier, so later calls return this
        // live Application.
        instance = this;
        appContext = this;
        HostManager.getInstance().setDefault(false);

        offline = offLine(offline);

        SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_IFLYTEK_APPID");
        //腾讯Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // initMap starts AMap before initAppContext creates the Baidu client. startBDLocation
        // below depends on that client existing.
        initMap();

        initAppContext();

        compareTime();
        startBDLocation();
        // On MQTT_LOGOUT, re-reads driver info. State -10 means the account is signed in
        // elsewhere: it shows a toast, finishes the tracked activities, clears login and opens
        // LoginActivity. State 1 reconnects MQTT. Errors and any other state are only logged.
        ObserverRegistry.getInstance().registerObserver(
                new ChangeObserver() {
                    @Override
                    public void onChange(String changedPath, byte[] data) {
                        Logger.e("errorOfficeLine", changedPath+"---in--");
                        if(changedPath.equals("MQTT_LOGOUT"))
                            ApiService.getInstance().driverUserInfo(new ApiService.Callback<JSONObject>() {
                                @Override
                                public void onErrorResponse(String error) {
                                    Logger.sd("DriverApplication", "mqtt 32109 getuserinfo error");
                                }

                                @Override
                                public void onResponse(JSONObject response) {
                                    Logger.sd("DriverApplication", "mqtt 32109 getuserinfo :" + response);
                                    if(response!=null&&response.optInt("state") == -10){
                                        ToastUtils.show("账号已在其他设备登录");
                                        DriverApplication.getInstance().exit();
                                        AppConfig.getInstance().setIsLogin(false);
                                        Intent intent = new Intent(appContext,LoginActivity.class);
                                        // Needed because the activity is started from the
                                        // Application context, which has no task of its own.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        // Lets other screens refresh after the forced logout; no
                                        // payload is sent.
                                        EventNotifier.getInstance().notifyChange("REFRESH_UI_REMOTE_LOGIN", null);

                                    }else if(response != null && response.optInt("state") == 1){
                                        MqttService.getInstance().connect(null);
                                    }
                                }
                            });
                    }
                },
                new String[] {"MQTT_LOGOUT" }// 订阅地址
        );

    }

    /**
     * Sets up continuous, GPS-first, high-accuracy AMap updates every 10000 ms and resets
     * NetworkUtils.gdStopped, then starts them. Calling it again replaces the static client and
     * listener.
     */
    public void initMap() {
        amapClient = new AMapLocationClient(getApplicationContext());
        amapListener = new AmapLocationCallback();
        amapOption = new AMapLocationClientOption();
        amapOption.setInterval(10000);
        amapOption.setGpsFirst(true);
        amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        amapOption.setOnceLocation(false);
        amapClient.setLocationOption(amapOption);
        amapClient.setLocationListener(amapListener);
        NetworkUtils.gdStopped = false;

        startGDLocation();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Does nothing after stopLocation has set the client to null.
     */
    public void startGDLocation() {
        if (amapClient != null) {
            amapClient.startLocation();
        }
    }

    /**
     * Always passes a freshly built default option.
     */
    public void startBDLocation() {
        LocationClientOption option = onNetworkChanged();
        startBDLocation(option);
    }

    /**
     * Builds the default Baidu request: high accuracy, MapConfig.coorType coordinates, and
     * address, place description and POI list. setScanSpan(0) asks for a single fix rather than
     * periodic updates.
     */
    private LocationClientOption onNetworkChanged() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType(MapConfig.coorType);
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        return option;
    }

    /**
     * If the client is already running, the option is ignored and only a log is written. A null
     * option falls back to the default.
     */
    public void startBDLocation(LocationClientOption option) {
        if (baiduClient.isStarted()) {
            Logger.e("DriverApplication", "mLocationClient.isStarted()");
        } else {
            if (option == null) {
                option = onNetworkChanged();
            }
            baiduClient.setLocOption(option);
            baiduClient.start();
        }
    }

    /**
     * Stops and destroys the AMap client, then drops the reference. Unlike stopGDLocation, this
     * cannot be undone by startGDLocation.
     */
    public void stopLocation() {

        if (amapClient != null) {
            amapClient.stopLocation();
            amapClient.onDestroy();
        }
        amapClient = null;
    }

    public void stopBDLocation() {
        // Skips stop() when the client was never created or is not running.
        if (baiduClient != null && baiduClient.isStarted()) {
            baiduClient.stop();
        }
    }

    /**
     * Only pauses AMap updates and keeps the client, so startGDLocation can resume them.
     */
    public void stopGDLocation() {
        if(amapClient!=null){
            amapClient.stopLocation();
        }
    }

    /**
     * Returns its argument and changes no state; the static offline flag is untouched.
     */
    public boolean setOffline(boolean b) {
        return b;
    }

    /**
     * Handles Baidu fixes: converts them to GCJ coordinates, records the first fix and resolves
     * the city code. Once a code exists, it stops both providers.
     */
    public class BaiduLocationCallback implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                double lat = bdLocation.getLatitude();
                double lon = bdLocation.getLongitude();
                latLng = new LatLng(lat, lon);
                MyLocation myLocation = new MyLocation(bdLocation.getLongitude(), bdLocation.getLatitude(), 2);


                Logger.e("baidujw", myLocation.getLat() + "," + myLocation.getLon());
                Logger.e("baidujw", myLocation.gcjLocation().getLat() + "," + myLocation.gcjLocation().getLon());
                // Uses the same preference keys as the AMap callback, so whichever provider
                // reports last wins.
                PreferencesUtils.putString("geoLat", myLocation.gcjLocation().getLat() + "");
                PreferencesUtils.putString("geoLng", myLocation.gcjLocation().getLon() + "");
                // Only the first fix of the process sets lastLocation. That fix also stops AMap's
                // periodic updates, though AMap's client is kept.
                if (lastLocation == null) {
                    lastLocation = myLocation.gcjLocation();
                    // 百度取得第一次位置后停止高德定位
                    stopGDLocation();
                }

                if (!TextUtils.isEmpty(bdLocation.getCity()) && !TextUtils.isEmpty(bdLocation.getProvince())) {

                    AppConfig.province = bdLocation.getProvince();
                    AppConfig.city = bdLocation.getCity();
                    // The asset lookup runs only while no city code is known, so it happens at
                    // most until the first match.
                    if (TextUtils.isEmpty(AppConfig.cityCode)) {
                        String json = NetworkUtils.getStringFromAssets("citycode.txt");
                        if (!TextUtils.isEmpty(json)) {
                            try {

                                JSONArray jsonArray = new JSONArray(json);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String pr = obj.optString("pr", "");
                                    String c = obj.optString("city", "");
                                    // Prefix match, so a province such as "Guangdong Province"
                                    // matches an entry whose pr is "Guangdong". An entry missing
                                    // pr or city falls back to "", which matches anything. The
                                    // loop does not break, so the last matching entry sets the
                                    // code.
                                    if (AppConfig.province.startsWith(pr) && AppConfig.city.startsWith(c)) {
                                        AppConfig.cityCode = obj.optString("code");
                                        Logger.e("DriverApplication", "ApplicationCode   time" + TimeUtils.getTime(System.currentTimeMillis()) + "citycode" + AppConfig.cityCode);

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }


                    // Address fields are set on the local myLocation built from this fix.
                    myLocation.setCitycode(AppConfig.cityCode);
                    myLocation.setProvince(bdLocation.getProvince());
                    myLocation.setCity(bdLocation.getCity());
                    myLocation.setDistrict(bdLocation.getDistrict());
                    myLocation.setStreet(bdLocation.getStreet());
                    myLocation.setStreetNumber(bdLocation.getStreetNumber());
                    // A known city code ends location tracking: the host is fetched, then Baidu is
                    // stopped and the AMap client destroyed.
                    if (!TextUtils.isEmpty(AppConfig.cityCode)) {
                        HostManager.getInstance().getHost();
                        stopBDLocation();
                        stopLocation();
                    }

                }
            }
        }
    }


    /**
     * Handles AMap fixes. Only error code 0 is used; any other code is dropped silently.
     */
    public class AmapLocationCallback implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                Double lat = aMapLocation.getLatitude();
                Double lng = aMapLocation.getLongitude();
                Logger.e("DriverApplication", "locationssss: " + lat + " , " + lng);

                PreferencesUtils.putString("geoLat", lat + "");
                PreferencesUtils.putString("geoLng", lng + "");
                AppConfig.province = aMapLocation.getProvince();
                AppConfig.city = aMapLocation.getCity();
                // The lookup runs only when AMap gave both a province and a city and no code is
                // known yet. It uses the same prefix rule as the Baidu callback, and the last
                // match wins.
                if (!TextUtils.isEmpty(AppConfig.province) && !TextUtils.isEmpty(AppConfig.city) && TextUtils.isEmpty(AppConfig.cityCode)) {
                    String json = NetworkUtils.getStringFromAssets("citycode.txt");
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONArray jsonArray = new JSONArray(json);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String pr = obj.optString("pr", "");
                                String city = obj.optString("city", "");
                                if (AppConfig.province.startsWith(pr) && AppConfig.city.startsWith(city)) {
                                    AppConfig.cityCode = obj.optString("code");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }


                // Non-positive coordinates skip the update of lastLocation and the broadcast. The
                // preferences and AppConfig province/city written above are already changed,
                // though.
                if (aMapLocation.getLongitude() <= 0 || aMapLocation.getLatitude() <= 0) {
                    return;
                }
                // Created once. After that, each fix overwrites the coordinates and address of the
                // shared object, including one first set by Baidu.
                if (lastLocation == null) {
                    lastLocation = new MyLocation(aMapLocation.getLongitude(), aMapLocation.getLatitude(), 1);
                }
                lastLocation.setCitycode(AppConfig.cityCode);
                lastLocation.setProvince(aMapLocation.getProvince());
                lastLocation.setCity(aMapLocation.getCity());
                lastLocation.setDistrict(aMapLocation.getDistrict());
                lastLocation.setStreet(aMapLocation.getRoad());
                lastLocation.setLat(lat);
                lastLocation.setLon(lng);


                // Sends the serialized lastLocation to LBS_GAODE_LOCATION_CHANGE observers on
                // every valid fix.
                EventNotifier.getInstance().notifyChange("LBS_GAODE_LOCATION_CHANGE", ParcelUtil.marshall(lastLocation));
                Logger.e("DriverApplication", !TextUtils.isEmpty(AppConfig.cityCode) + "-------------gaode------------------" + lastLocation.getLon() + ":" + lastLocation.getLat());
                // Only AMap is torn down here; Baidu keeps whatever state it had.
                if (!TextUtils.isEmpty(AppConfig.cityCode)) {
                    HostManager.getInstance().getHost();
                    stopLocation();
                }

            }
        }
    }

}
