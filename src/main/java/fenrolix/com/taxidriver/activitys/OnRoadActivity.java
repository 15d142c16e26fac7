/*
 * Runs the in-trip screen of a driver order. It shows the map and the planned route to the
 * destination, follows each location fix, ends the trip and then takes the fare on an on-screen
 * keypad. Each fix moves the car marker and joins a queue that is uploaded over MQTT with the
 * planned distance and duration. Each fix also extends a GPS-only running distance, which is saved
 * to a JSON file and to preferences so a restarted page can resume it. Ending the trip starts two
 * asynchronous requests, a drive-route plan and a Baidu trace history query, and
 * sendDriverOrderEnd sends the end message only after preference flags show that both have
 * answered. Depending on the service type, MQTT replies then open the payment panel or hand the
 * order and passenger to WaitWithdrawActivity.
 */
package fenrolix.com.taxidriver.activitys;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.baidu.trace.OnTrackListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.DriverApplication;
import fenrolix.com.taxidriver.OrderService;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.login.DrivePathOverlay;
import fenrolix.com.taxidriver.login.TraceManager;
import fenrolix.com.taxidriver.core.MapCarMarker;
import fenrolix.com.taxidriver.utils.basic.JsonFileUtils;
import fenrolix.com.taxidriver.utils.basic.OnlineTimeTracker;
import fenrolix.com.taxilibrary.activitys.BaseObserverActivity;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;
import fenrolix.com.taxilibrary.config.AppConstants;
import fenrolix.com.taxilibrary.map.CarMover;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.mqtt.MqttService.SendCallback;
import fenrolix.com.taxilibrary.utils.MapIconUtils;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.TimeUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程起驾页面
 */
@fenrolix.com.taxilibrary.utils.inject.PageTrack(R.layout.activity_onroad)
public class OnRoadActivity extends BaseObserverActivity implements AMapLocationListener, AMap.OnCameraChangeListener,
        LocationSource, RouteSearch.OnRouteSearchListener{
    private RelativeLayout orderLayout;
    /**
     * Shown together with overlayView once the order reaches status 24, in the end-trip MQTT
     * handler and again in onResume.
     */
    private RelativeLayout completeLayout;

    /**
     * Hidden at status 24 so that only the completion panel stays in view.
     */
    private RelativeLayout workLayout;

    private TextView startAddressView;
    private LinearLayout contactLayout;
    private LinearLayout navigationLayout;
    private TextView endAddressView;
    private ImageView locateView;
    private ImageView overlayView;
    private ImageView trafficIcon;
    private MapView mapView;
    private String endBuilding;
    private String startLat;
    private String startLon;
    private String endLat;
    private String endLon;
    /**
     * Starts empty so that initMap's length check can run before the order's road value is
     * assigned.
     */
    private String endRoad = "";
    private String startBuilding;
    private String pointLat;
    private String pointLng;
    private String passengerPhone, orderId;

    private float routeEndDistance;//终点路径规划距离
    private float baiduDistance;//百度服务里程

    /**
     * Choices offered by showNavigationDialog; the dialog reads the tapped entry back from this
     * array by index.
     */
    private String[] mapNames;
    /**
     * Read from the "current" preference in initTrip and applied to the system stream volume.
     */
    private int currentVolume;
    private SpeechSynthesizer speechSynthesizer;
    /**
     * Static, so the passenger and order outlive this instance within the process; onCreate
     * overwrites them from the intent, or reloads them from preferences when either is missing.
     */
    private static PassengerEntity passenger;
    private static OrderEntity order;
    /**
     * Makes activate centre the camera only on its first call.
     */
    private boolean cameraCentered;
    private Intent navIntent;
    private String boardingText = "乘客已上车,请系好安全带";//默认文字
    private AMap aMap;
    /**
     * Restored from the JSON file in initTrip and grown in metres by each GPS-to-GPS segment in
     * onLocationChanged.
     */
    private float totalDistance = 0f;//累计总距离
    private float segmentDistance = 0f;//每段路程轨迹距离
    /**
     * Running metres since the last route refresh; once above 500 it is reset and refreshRoute
     * replans.
     */
    private float distanceSinceUpload = 0;
    /**
     * Fixes as "lon,lat;millis" strings waiting for upload; they are cleared only when an upload
     * succeeds.
     */
    private List<String> pendingLocations = new ArrayList<>();
    /**
     * Fixes as "lon,lat;type." strings used for distance; the loop in onLocationChanged shrinks it
     * back to one entry.
     */
    private List<String> trackPoints = new ArrayList<>();
    /**
     * Set to true inside TraceSyncThread and back to false only when an upload succeeds, so no new
     * upload thread is started while a send is pending.
     */
    private boolean uploading;
    /**
     * Captured from the application's last location when the activity is built; it is the first
     * fallback for the trip's end point in sendDriverOrderEnd.
     */
    private MyLocation endLocation = DriverApplication.lastLocation;//终点定位点

    @fenrolix.com.taxilibrary.utils.inject.ViewId(R.id.btn_home_complete_travel)
    private Button completeButton;
    /**
     * Cash and online buttons both go through checkAndPay, with pay types 0 and 1.
     */
    private Button cashButton;
    private Button onlineButton;

    private TextView inputView;
    private GridView keyboardGrid;
    /**
     * Trip start time read back from the JSON file and written again with every distance update.
     */
    private long startTime;
    private String serviceMode;
    /**
     * Metres and minutes of the latest route plan; uploadLocations estimates them when they are
     * still zero.
     */
    private int planDistance;
    private int planDuration;

    /**
     * The driver's chosen traffic setting; onResume uses it to turn traffic back on after onPause
     * has switched it off.
     */
    private boolean lastTrafficEnabled;
    private boolean trafficEnabled;
    /**
     * True only while the end-of-trip route plan is pending, so onDriveRouteSearched can tell it
     * apart from routine replans.
     */
    private boolean endingRoute;

    private AMapLocation currentLocation;
    /**
     * Map callback handed over in activate; each good fix is passed to it so the location layer
     * follows the car, and deactivate clears it.
     */
    private OnLocationChangedListener locationListener;
    private LatLng currentLatLng;
    private Intent orderServiceIntent, traceServiceIntent;
    /**
     * Car marker on the map, fed every valid fix and cleared before each routine route is drawn.
     */
    private CarMover mapOverlay;

    /**
     * Makes only the first valid fix start a route plan to the destination.
     */
    private boolean firstLocation = true;
    /**
     * Value uploaded with the location queue; it starts from the stored preference and is replaced
     * by each trace history reply.
     */
    private String distanceToPassenger = PreferencesUtils.getString("dis_to_passenger");
    private UiSettings uiSettings;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * All callbacks are empty; the synthesizer just needs a listener for each speak call.
     */
    private SynthesizerListener speechListener = new SynthesizerListener() {
        @Override
        public void onBufferProgress(int progress, int arg1, int arg2, String arg3){
        }

        @Override
        public void onCompleted(SpeechError error){
        }

        @Override
        public void onEvent(int code, int arg1, int arg2, Bundle arg3){
        }

        @Override
        public void onSpeakBegin(){
        }

        @Override
        public void onSpeakPaused(){
        }

        @Override
        public void onSpeakProgress(int progress, int arg1, int arg2){
        }

        @Override
        public void onSpeakResumed(){
        }
    };
    /**
     * Hold the pair of track entries being measured in the distance loop.
     */
    String prevTrackPoint;
    String nextTrackPoint;
    /**
     * Rebuilt on each upload from pendingLocations with the time suffix dropped.
     */
    private ArrayList<String> uploadPoints = new ArrayList<>();//实时上传的点

    private DriveRouteResult routeResult;

    /**
     * Set when the driver ends the trip; the shown code only writes it and logs it.
     */
    private boolean isEndingTrip = false;//是否为结束行程
    /**
     * Runs traceRunnable on the main thread; keyboard text updates go through newHandler instead.
     */
    private Handler handler = new Handler();
    //每分钟查询一次百度鹰眼数据
    Runnable traceRunnable = new Runnable() {
        @Override
        public void run() {
            getTraceDistance();
            // Reschedules itself every 60 s until deactivate, the end-trip click or
            // sendDriverOrderEnd removes it.
            handler.postDelayed(this, 60000L);
        }
    };
    /**
     * False while paused, so finished route plans do not move the camera in the background.
     */
    private boolean resumed = true;
    /**
     * Keypad layout by index: 0–8 are "1"–"9", 9 is ".", 10 is "0" and 11 is the delete key, whose
     * empty label is never appended.
     */
    private String[] keyNumbers = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", ""};
    /**
     * Only nine entries, one for each digit key; KeyboardAdapter guards the index because the
     * keypad has twelve cells.
     */
    private String[] keyLetters = new String[] {"", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};//键盘英文键位
    private Handler newHandler = new Handler();
    /**
     * Amount typed on the keypad, kept as text so leading-zero and decimal-point rules can be
     * applied one key at a time.
     */
    private String inputAmount = "";//输入金额
    private String onlinePayPrefix = "您已选择在线支付，支付金额为";
    private String cashPayPrefix = "您已选择现金支付，支付金额为";

    /**
     * 监测金额真确性
     *
     * @param payType（0 现金，1 在线支付）
     */
    private void checkAndPay(int payType){
        // Drops a trailing point, so "12." is checked and paid as "12"; the trimmed value is
        // written back to inputAmount.
        if(inputAmount.length() > 0
                && inputAmount.substring(inputAmount.length() - 1, inputAmount.length()).equals("."))
            inputAmount = inputAmount.substring(0, inputAmount.length() - 1);
        // After trimming, "0." has become "0", so this rejects an empty entry and a bare zero.
        if(inputAmount.equals("") || inputAmount.equals("0.") || inputAmount.equals("0"))//判断金额
            ToastUtils.show("请正确输入金额");
        else if(Double.parseDouble(inputAmount) > 10000){
            ToastUtils.show("金额输入过大，请正确输入金额");
            speechSynthesizer.startSpeaking("金额输入过大，请正确输入金额", speechListener);
        } else if(Double.parseDouble(inputAmount) < 0.01){
            ToastUtils.show("金额输入过小，请正确输入金额");
            speechSynthesizer.startSpeaking("金额输入过小，请正确输入金额", speechListener);
        } else
            showPayConfirm(inputAmount, payType);
    }

    /**
     * 驾车路径规划
     */
    private void planRoute(LatLonPoint from, LatLonPoint to){
        // Without a fix nothing is searched, so callers must handle the silent no-op themselves;
        // planReturnRoute checks for a fix first.
        if(currentLocation != null){
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);
            RouteSearch search = new RouteSearch(this);
            search.setRouteSearchListener(this);
            // The result arrives later in onDriveRouteSearched; 8 is passed through as the route
            // strategy code.
            search.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 8, null, null, ""));
        }
    }

    /**
     * 显示支付弹窗
     */
    private void showPayConfirm(final String moneny, final int payType){
        String content;
        final String payTypeName;
        // Repeats the amount check because this can be called with any string.
        if(TextUtils.isEmpty(moneny) || Double.parseDouble(moneny) <= 0){
            ToastUtils.showLong("请正确输入金额！");
            return;
        }

        // The order's pay type is set before the driver confirms, so cancelling still leaves it
        // changed.
        if(payType == 0){
            content = "确认现金支付?";
            order.setPaytype(0);//设置支付类型
            payTypeName = "CASH";
        } else{
            content = "确认在线支付?";
            order.setPaytype(1);//设置支付类型
            payTypeName = "PAYONLINE";
        }
        // Converts the amount to whole cents, rounded to the nearest: "33.3" becomes 3330 and is
        // sent as "33.3"; a third decimal rounds: "12.344" is sent as "12.34".
        final int temp = (int) Math.round(Double.parseDouble(moneny) * 100);
        // The positive button carries the cancel label and does nothing; the confirm label sits on
        // the negative button, which sends the payment.
        final fenrolix.com.taxidriver.view.dialog.CustomDialog.ConfirmDialog dialog = new fenrolix.com.taxidriver.view.dialog.CustomDialog.ConfirmDialog(activity);
        dialog.setMessage(content);
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
            }
        });
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                sendPayment(temp / 100.0 + "", payTypeName);
            }
        });
        dialog.create().show();
    }

    /**
     * 发送司机支付消息
     */
    private void sendPayment(final String moneny, final String payTypeName){
        // The progress dialog stays up after a successful send; the MQTT_DRIVER_PAY reply handler
        // closes it.
        showProgressDialog();

        // Success here means only that the message went out; it announces the amount, and the
        // server's verdict comes later on the MQTT_DRIVER_PAY topic.
        MqttService.getInstance().sendDriverPay(new SendCallback(){

            @Override
            public void onSuccess(){
                // Stops any prompt already playing so the payment announcement is heard at once.
                if(speechSynthesizer.isSpeaking()){
                    speechSynthesizer.stopSpeaking();
                }
                if(payTypeName.equals("PAYONLINE")){
                    speechSynthesizer.startSpeaking(onlinePayPrefix + moneny + "元", speechListener);
                } else{
                    speechSynthesizer.startSpeaking(cashPayPrefix + moneny + "元", speechListener);
                }
            }

            @Override
            public void onFailed(int type){
                // Only a send failure closes the dialog here, so the driver can tap pay again.
                dismissProgressDialog();
                Logger.e("OnRoadActivity", "sendDriverPay-----" + type);
                ToastUtils.showLong("网络连接不可用，请稍后重试。");
            }
        }, passenger.getPhone(), order.getOrderid(), order.getOrdertype(), moneny, payTypeName);
    }

    private void initTrip(){
        //初始化语音
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, null);
        // 语音合成参数设置
        speechSynthesizer.setParameter("voice_name", "xiaoyan");// 默认发音人
        //设置合成语速
        speechSynthesizer.setParameter("speed", "50");
        //设置合成音量
        speechSynthesizer.setParameter("volume", "100");
        speechSynthesizer.setParameter("engine_type", "cloud");
        // Resumes a trip after a restart: the start time and distance saved by onLocationChanged
        // are read back, so the distance keeps growing from where it stopped.
        try{
            JSONObject jsonObject = new JSONObject(JsonFileUtils.ReadTxtFile());
            startTime = Long.valueOf(jsonObject.optString("starttime"));
            totalDistance = Float.parseFloat(jsonObject.optString("distance"));
            Logger.i("OnRoadActivity", "distance--------1" + totalDistance);
        } catch(JSONException e){
            e.printStackTrace();
        }
        // Applies the stored "current" volume, 0 when none is stored, to the system stream.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        currentVolume = PreferencesUtils.getInt("current", 0);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, currentVolume, AudioManager.FLAG_PLAY_SOUND);
        //初始化显示
        endLat = order.getEndlat() + "";
        endLon = order.getEndlon() + "";
        startLat = order.getStartlat() + "";
        startLon = order.getStartlon() + "";
        endBuilding = order.getEndbuild();
        endRoad = order.getEndroad();
        startBuilding = order.getStartbuild();
        passengerPhone = passenger.getPhone();
        orderId = order.getOrderid();
        //添加计数activity队列
        DriverApplication.getInstance().addActivity(this);
        DriverApplication.getInstance().removeActivity();

        // Starts the trace client only when neither part exists yet, so returning to the page does
        // not start a second one.
        if(TraceManager.getInstance().traceClient == null && TraceManager.getInstance().trace == null){
            TraceManager.getInstance().startClient(getApplicationContext());
            TraceManager.getInstance().startTrace(getApplicationContext());
        }

        // Shows the last four digits of the passenger's phone, e.g. "…5678", or the fixed "1234"
        // when the number is empty or shorter than four.
        String suf = "1234";
        if(!TextUtils.isEmpty(passengerPhone) && passengerPhone.length() >= 4){
            suf = passengerPhone.substring(passengerPhone.length() - 4);
        }
        TextView contactTextView = (TextView) findViewById(R.id.tv_onroad_contact);
        String content = "点击即可联系乘客（尾号" + suf + "）";
        contactTextView.setText(content);

        // First trace query runs after 1 s; traceRunnable then repeats every minute.
        handler.postDelayed(traceRunnable, 1000); //间隔一分钟查询百度鹰眼数据
    }

    private void initMap(){
        Logger.e("amap", "" + (aMap == null));
        // Map, location style and traffic are set up only once; later calls only repeat the
        // announcement and address text.
        if(aMap == null){
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            setupLocationStyle();
            //显示实时交通状况
            trafficEnabled = PreferencesUtils.getBoolean("driver_setting_real_time_traffic", true);
            lastTrafficEnabled = trafficEnabled;
            aMap.setTrafficEnabled(trafficEnabled);
            if(trafficEnabled){
                trafficIcon.setImageResource(R.drawable.order_ico_traffic);
            } else{
                trafficIcon.setImageResource(R.drawable.order_ico_traffic2);
            }
        }
        // Status 23 is the only state in which the boarding prompt and destination are announced.
        if(order.getStatus() == 23){
            if(AppConfig.ModeHolder.serviceType.equals("1")){
                boardingText = "乘客已上车,请打表计费,请系好安全带";
            }
            // The road is read out only when it is non-empty and shorter than 30 characters;
            // otherwise only the building name is spoken.
            if(!TextUtils.isEmpty(endRoad) && endRoad.length() < 30){
                speechSynthesizer.startSpeaking(boardingText + "," + "目的地为," + endBuilding + ",位于," + endRoad, speechListener);
            } else{
                speechSynthesizer.startSpeaking(boardingText + "," + "目的地为," + endBuilding, speechListener);
            }
        }
        aMap.setOnCameraChangeListener(this);
        // A building name of 1–29 characters shows the road text; a longer one is shown itself.
        if(!TextUtils.isEmpty(endBuilding)){
            if(endBuilding.length() < 30 && endBuilding.length() > 0){
                endAddressView.setText(endRoad);
            } else{
                endAddressView.setText(endBuilding);
            }
        }
    }

    /**
     * 终点路径规划
     */
    private void planReturnRoute(){
        // Plans from the order's start point to the current fix, so the planned length covers the
        // whole trip.
        if(currentLocation != null){
            planRoute(new LatLonPoint(Double.parseDouble(startLat), Double.parseDouble(startLon)),
                    new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()));
            // Set after the request so the async result is routed to the end-of-trip branch of
            // onDriveRouteSearched.
            endingRoute = true;
        } else{
            // Without a fix both end flags are reset, so the driver can tap complete again.
            PreferencesUtils.putBoolean("isEnding", false);
            PreferencesUtils.putBoolean("baiduEnd", false);
            dismissProgressDialog();
            ToastUtils.show("暂未获取到经纬度，请稍后再尝试");
        }
    }

    //设置点击监听器
    private void bindListeners(){
        completeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Service type "2" asks for confirmation first; any other type ends the trip at
                // once.
                if(AppConfig.ModeHolder.serviceType.equals("2")){
                    if(!activity.isFinishing()){
                        final fenrolix.com.taxidriver.view.dialog.CustomDialog.ConfirmDialog dialog = new fenrolix.com.taxidriver.view.dialog.CustomDialog.ConfirmDialog(activity);
                        dialog.setMessage("确定已到达目的地？");
                        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which){
                            }
                        });
                        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which){
                                // Stops the periodic trace query so only the end-of-trip query
                                // sets the end flags.
                                handler.removeCallbacks(traceRunnable);
                                // The "isEnding" flag tells the trace callback to treat its reply
                                // as the final distance rather than a routine query.
                                PreferencesUtils.putBoolean("isEnding", true);
                                isEndingTrip = true;
                                showProgressDialog();
                                // Both requests run in parallel; each answer calls
                                // sendDriverOrderEnd, which acts only after both have arrived.
                                planReturnRoute();//终点路径规划
                                getTraceDistance();//请求百度服务
                            }
                        });
                        dialog.create().show();
                    }
                } else{
                    showProgressDialog();
                    handler.removeCallbacks(traceRunnable);
                    isEndingTrip = true;
                    PreferencesUtils.putBoolean("isEnding", true);
                    planReturnRoute();//终点路径规划
                    getTraceDistance();//请求百度服务
                }
            }
        });
        // Recentres on the last fix at zoom 15; without a fix the click does nothing.
        locateView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(currentLatLng != null){
                    moveCamera(CameraUpdateFactory.newCameraPosition(
                                    new CameraPosition(currentLatLng, 15, 0, 0)), null
                    );
                }
            }
        });
        /**
         * 实时路况
         */
        trafficIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Reads the stored setting rather than the field, because onPause may have
                // switched the field off.
                trafficEnabled = PreferencesUtils.getBoolean("driver_setting_real_time_traffic", true);
                trafficEnabled = !trafficEnabled;
                lastTrafficEnabled = trafficEnabled;
                aMap.setTrafficEnabled(trafficEnabled);
                if(trafficEnabled){
                    trafficIcon.setImageResource(R.drawable.order_ico_traffic);
                } else{
                    trafficIcon.setImageResource(R.drawable.order_ico_traffic2);
                }
                // Saving the toggle makes it the default for initMap and for the next toggle.
                PreferencesUtils.putBoolean("driver_setting_real_time_traffic", trafficEnabled);
            }
        });
        /**
         * 导航
         */
        navigationLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Navigation needs the current fix as its origin.
                if(currentLocation == null){
                    ToastUtils.show("暂未获取到经纬度，请稍后再尝试");
                    return;
                }
                String defaultMap = "";
                // The stored default map is used only while at least one of the two navigation
                // apps is installed; otherwise the dialog is shown.
                if(new ChallengeMapActivity().isAvilible(OnRoadActivity.this, "com.autonavi.minimap") || new ChallengeMapActivity()
                        .isAvilible(OnRoadActivity.this, "com.baidu.BaiduMap")){
                    defaultMap = PreferencesUtils.getString("driver_setting_default_map", "");
                }
                // The order's destination is passed to the AMap app unconverted, with the current
                // fix as origin.
                if("gaode".equals(defaultMap)){
                    navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=fenrolix&slat="
                            + currentLocation.getLatitude() + "&slon=" + currentLocation.getLongitude() + "&sname=" + startBuilding + "&dlat=" + endLat + "&dlon=+" + endLon + "&dname=" + endBuilding + "&dev=0&m=0&t=2"));
                    navIntent.setPackage("com.autonavi.minimap");
                    startActivity(navIntent);
                    speechSynthesizer.stopSpeaking();
                } else if("baidu".equals(defaultMap)){
                    // Both points go through baiduLocation() before being put into the Baidu Map
                    // intent, because that app takes its own coordinates.
                    MyLocation currentMyLocation = new MyLocation(currentLocation.getLongitude(), currentLocation.getLatitude(),
                            1);
                    MyLocation endMyLocation = new MyLocation(Double.parseDouble(endLon), Double.parseDouble(endLat),
                            1);
                    try{
                        MyLocation currentBaiduLocation = currentMyLocation.baiduLocation();
                        MyLocation endBaiduLocation = endMyLocation.baiduLocation();
                        navIntent = Intent.getIntent("intent://map/direction?" +
                                "origin=latlng:" + currentBaiduLocation.getLat() + "," + currentBaiduLocation.getLon() + "|name:" + startBuilding +
                                "&destination=latlng:" + endBaiduLocation.getLat() + "," + endBaiduLocation.getLon() + "|name:" + endBuilding +
                                "&mode=driving" +
                                "&region=深圳" +
                                "&src=fenrolix#" +
                                "Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(navIntent);
                        speechSynthesizer.stopSpeaking();
                    } catch(URISyntaxException e){
                        e.printStackTrace();
                    }
                } else{
                    // With no stored choice the driver picks an app, and showNavigationDialog
                    // saves that choice.
                    showNavigationDialog();
                }
            }
        });// 导航
        contactLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                //联系乘客
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + passenger.getPhone()));
                // ACTION_DIAL only opens the dialer with the number filled in; the driver still
                // places the call.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        keyboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores a second "." once the amount already has one after its first character.
                if(!(inputAmount.indexOf(".") > 0 && i == keyNumbers.length - 3)){
                    // Index 11 is the delete key; every other index appends its label.
                    if(i < keyNumbers.length - 1){
                        inputAmount += keyNumbers[i];
                    } else{//删除
                        if(inputAmount.length() > 0){
                            inputAmount = inputAmount.substring(0, inputAmount.length() - 1);
                        }
                    }

                    // Drops a leading "0" or "." unless the text starts with "0.": "0" then "5"
                    // gives "5", "." then "5" gives "5", and "0" then "." stays "0.".
                    if(inputAmount.length() > 1 && (inputAmount.substring(0, 1).equals("0") || inputAmount.substring(0, 1).equals("."))){
                        if(!inputAmount.substring(0, 2).equals("0.")){
                            inputAmount = inputAmount.substring(1, inputAmount.length());
                        }
                    }
                    // The text view is updated in a posted runnable after the amount has been
                    // edited.
                    newHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            inputView.setText(inputAmount);
                        }
                    });
                }
            }
        });
        cashButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkAndPay(0);
            }
        });
        onlineButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkAndPay(1);
            }
        });
    }

    /**
     * The built-in location dot is made fully transparent, because the car marker in mapOverlay
     * shows the position instead.
     */
    private void setupLocationStyle(){
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.drawable.touming));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        //自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0f);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationRotateAngle(180);
        // Making this activity the location source means the map calls activate when the location
        // layer is enabled, and deactivate stops it.
        aMap.setLocationSource(this);
        // 是否显示定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 是否可触发定位并显示定位层
        aMap.setMyLocationEnabled(true);
        // Location type 1 is handed to the map as given.
        aMap.setMyLocationType(1);

        // 设置缩放按钮的位置
        uiSettings.setZoomPosition(1);
        // Rotation and tilt gestures are off, so the map stays flat and north-up.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
    }

    /**
     * 上传分段时间和距离
     */
    private void uploadLocations(){
        // Rebuilds the upload list from the whole queue, e.g. "lon,lat;millis" becomes "lon,lat".
        uploadPoints.clear();
        for(int k = 0; k < pendingLocations.size(); k++){
            String point = pendingLocations.get(k);
            pointLng = point.substring(0, point.indexOf(","));//经度
            pointLat = point.substring(point.indexOf(",") + 1, point.indexOf(";"));//纬度
            uploadPoints.add(pointLng + "," + pointLat);
        }

        order.getStarttime();
        // Without a route plan, the straight-line distance from the current fix to the order's end
        // point is used as the planned distance.
        if(planDistance <= 0 && currentLatLng != null){
            LatLng latlng = new LatLng(currentLatLng.latitude, currentLatLng.longitude);
            if(order != null)
                planDistance = (int) AMapUtils
                        .calculateLineDistance(latlng, new LatLng(order.getEndlat(), order.getEndlon()));
        }
        //当路径规划时间为0，按每千米约3分钟估算
        if(planDuration <= 0){
            // Example: a 5000 m plan gives 15 minutes; 200 m gives 0.6, truncated to 0 and raised
            // to 1.
            planDuration = (int) (planDistance / 1000.0 * 3);
            if(planDuration < 1)
                planDuration = 1;
        }
        Logger.e("getStarttime", order.getStarttime());
        // Sends the points with the order status, the last trace distance and the plan figures;
        // the callback decides whether the queue is cleared.
        MqttService.getInstance().sendDriverLocations(new SendCallback() {

            @Override
            public void onSuccess() {
                Logger.sd("latLocations", "send true" + Thread.currentThread().getName() + "----size:" + pendingLocations.size());
                // Clears the entire queue, including any fixes appended while this send was in
                // flight.
                pendingLocations.clear();
                uploading = false;
            }

            @Override
            public void onFailed(int type) {
                Log.e("latLocations", "send false");
                // A failed send is retried at once with a rebuilt list; uploading stays true until
                // a send succeeds.
                uploadLocations();
            }
        }, uploadPoints, passengerPhone, order.getStatus(), distanceToPassenger, order.getStarttime(), planDistance, planDuration);
        Logger.e("OnRoadActivity", "实时上传行驶距离：" + distanceToPassenger + "------------------" + "最终距离为");
    }

    /**
     * 刷新路径规划
     */
    private void refreshRoute(){
        // Replans from the current fix to the destination; a new path is drawn when
        // onDriveRouteSearched receives it.
        if(currentLocation != null){
            planRoute(
                    new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()),
                    new LatLonPoint(Double.parseDouble(endLat), Double.parseDouble(endLon))
            );
        }
        // Also pushes the last fix to the map's location layer so the view follows it.
        if(locationListener != null){
            //把地图定位到当前点
            locationListener.onLocationChanged(currentLocation);
        }
    }

    private void findViews(){
        actionBar.setTitle("正在行程中");
        actionBar.setDisplayHomeAsUpEnabled(false);

        startAddressView = (TextView) findViewById(R.id.tv_address_start);
        // The start address is hidden on this screen and only the destination is shown.
        startAddressView.setVisibility(View.GONE);
        endAddressView = (TextView) findViewById(R.id.tv_address_end);
        endAddressView.setCompoundDrawables(null, null, null, null);

        orderLayout = (RelativeLayout) findViewById(R.id.getorder_layout);
        workLayout = (RelativeLayout) findViewById(R.id.rl_work_taxi);
        navigationLayout = (LinearLayout) findViewById(R.id.linear_getorder_navigation);
        contactLayout = (LinearLayout) findViewById(R.id.linear_getorder_contact);
        locateView = (ImageView) findViewById(R.id.onroadactivity_iv_location);
        trafficIcon = (ImageView) findViewById(R.id.action_order_road_condition);
        overlayView = (ImageView) findViewById(R.id.overlay);

        orderLayout.setVisibility(View.VISIBLE);

        cashButton = (Button) findViewById(R.id.btn_cash);
        onlineButton = (Button) findViewById(R.id.btn_online);
        inputView = (TextView) findViewById(R.id.tv_input);
        keyboardGrid = (GridView) findViewById(R.id.gv_phone);
        completeLayout = (RelativeLayout) findViewById(R.id.rl_complete_travel);

        // Keys come from keyNumbers and keyLetters through KeyboardAdapter.
        keyboardGrid.setAdapter(new KeyboardAdapter(this));

    }

    /**
     * 地图软件选择提示
     */
    private void showNavigationDialog(){
        // The list holds only the installed navigation apps; with neither installed a single
        // message entry is listed instead.
        if(new ChallengeMapActivity().isAvilible(this, "com.autonavi.minimap") && new ChallengeMapActivity()
                .isAvilible(this, "com.baidu.BaiduMap")){
            mapNames = new String[]{"高德", "百度"};
        } else if(new ChallengeMapActivity().isAvilible(this, "com.autonavi.minimap")){
            mapNames = new String[]{"高德"};
        } else if(new ChallengeMapActivity().isAvilible(this, "com.baidu.BaiduMap")){
            mapNames = new String[]{"百度"};
        } else
            mapNames = new String[]{"您暂未下载任何地图应用，无法选择导航"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择导航地图");
        builder.setIcon(R.mipmap.ic_launcher);
        // The checked index equals the list length, so no item starts selected.
        builder.setSingleChoiceItems(mapNames, mapNames.length, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                // Picking an app saves it as the default, so the next navigation tap goes straight
                // to that app.
                if(mapNames[which].equals("百度")){
                    PreferencesUtils.putString("driver_setting_default_map", "baidu");
                    dialog.dismiss();

                    MyLocation currentMyLocation = new MyLocation(currentLocation.getLongitude(), currentLocation.getLatitude(),
                            1);
                    MyLocation endMyLocation = new MyLocation(Double.parseDouble(endLon), Double.parseDouble(endLat),
                            1);
                    try{
                        MyLocation currentBaiduLocation = currentMyLocation.baiduLocation();
                        MyLocation endBaiduLocation = endMyLocation.baiduLocation();
                        navIntent = Intent.getIntent("intent://map/direction?" +
                                "origin=latlng:" + currentBaiduLocation.getLat() + "," + currentBaiduLocation.getLon() + "|name:" + startBuilding +
                                "&destination=latlng:" + endBaiduLocation.getLat() + "," + endBaiduLocation.getLon() + "|name:" + endBuilding +
                                "&mode=driving" +
                                "&region=深圳" +
                                "&src=fenrolix#" +
                                "Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(navIntent);
                        speechSynthesizer.stopSpeaking();
                    } catch(URISyntaxException e){
                        e.printStackTrace();
                    }
                } else if(mapNames[which].equals("高德")){
                    // Picking the message entry matches neither branch and leaves the dialog open.
                    dialog.dismiss();
                    PreferencesUtils.putString("driver_setting_default_map", "gaode");

                    navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=fenrolix&slat="
                            + currentLocation.getLatitude() + "&slon=" + currentLocation.getLongitude() + "&sname=" + startBuilding + "&dlat=" + endLat + "&dlon=+" + endLon + "&dname=" + endBuilding + "&dev=0&m=0&t=2"));

                    navIntent.setPackage("com.autonavi.minimap");
                    startActivity(navIntent);
                    speechSynthesizer.stopSpeaking();
                }
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialogInterface, int i){
            }
        });
        builder.create().show();
    }

    /**
     * 键盘输入界面
     */
    class KeyboardAdapter extends BaseAdapter {
        Context context;

        private KeyboardAdapter(Context context){
            this.context = context;
        }
        @Override
        public int getCount() {
            // One cell per entry in keyNumbers, twelve in all.
            return keyNumbers.length;
        }

        @Override
        public Object getItem(int i) {
            return keyNumbers[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            KeyViewHolder holder;
            // Recycles the row view and keeps its subviews in a tagged holder, so lookups run only
            // when a cell is first inflated.
            if(view == null){
                view = LayoutInflater.from(context).inflate(R.layout.activity_key_board, null);
                holder = new KeyViewHolder();
                holder.numberView = (TextView) view.findViewById(R.id.tv_num);
                holder.letterView = (TextView) view.findViewById(R.id.tv_english);
                holder.deleteView = (ImageView) view.findViewById(R.id.im_delete);
                holder.keyLayout = (RelativeLayout) view.findViewById(R.id.rl_iv);
                view.setTag(holder);
            } else{
                holder = (KeyViewHolder) view.getTag();
            }
            holder.numberView.setText(keyNumbers[i] + "");
            // Only the first nine cells have a letter label.
            if(i < keyLetters.length){//防止越界
                holder.letterView.setText(keyLetters[i]);
            }
            // The "." key at index 9 and the delete key at index 11 get a shaded background.
            if(i == keyNumbers.length - 1 || i == keyNumbers.length - 3){
                holder.numberView.setBackgroundColor(Color.parseColor("#40000000"));
                holder.letterView.setBackgroundColor(Color.parseColor("#40000000"));
                // The delete cell hides both labels and shows its icon layout instead.
                if(i == keyNumbers.length - 1){
                    holder.letterView.setVisibility(View.GONE);
                    holder.numberView.setVisibility(View.GONE);
                    holder.keyLayout.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

        /**
         * Subviews of one keypad cell, cached with setTag.
         */
        class KeyViewHolder {
            TextView numberView;//数字
            TextView letterView;//英文
            ImageView deleteView;//删除键的ImageView
            RelativeLayout keyLayout;//删除键的RelativeLayout
        }
    }

    @Override
    protected void onMqttMessage(String topic, byte[] e){
        //乘客下车
        if(topic.equals("MQTT_DRIVER_END")){
            // Service type "1" switches to the fare panel here; type "2" does nothing in this
            // branch but still saves the entities below.
            serviceMode = AppConfig.ModeHolder.serviceType;
            if(serviceMode.equals("1")){
                dismissProgressDialog();
                // checkCode decides from the payload whether the server accepted the end; on
                // rejection the driver sees a retry message.
                if(OrderStateUtils.checkCode(e)){
                    //更新订单行程状态为结束行程
                    //在收到发送成功回复后出现完成订单UI
                    order.setStatus(24);
                    // Status 24 marks the trip as ended; onResume and onWindowFocusChanged check
                    // it to show the completion overlay again after the page returns.
                    Logger.e("isCalculateRoad", "isCalculateRoad");
                    overlayView.setVisibility(View.VISIBLE);
                    completeLayout.setVisibility(View.VISIBLE);
                    dismissProgressDialog();
                    completeButton.setVisibility(View.GONE);
                    workLayout.setVisibility(View.GONE);
                    // Stops location updates and the trace timer now that the trip has ended.
                    deactivate();
                    PreferencesUtils.putInt("driver_order_state", 4);
                    if(speechSynthesizer.isSpeaking()){
                        speechSynthesizer.stopSpeaking();
                    }
                } else{
                    ToastUtils.showLong("网络问题，请点击重试");
                }
            } else if(serviceMode.equals("2")){
            }

            // Storing both entities as JSON lets onCreate rebuild the page when it is opened
            // without intent extras.
            PreferencesUtils.putString("travel_orderentity", JSON.toJSONString(order));//将订单实体存起来
            PreferencesUtils.putString("travel_passengerentity", JSON.toJSONString(passenger));//将乘客实体存起来
            if(speechSynthesizer.isSpeaking()){
                speechSynthesizer.stopSpeaking();
            }
        } else if(topic.equals("MQTT_DRIVER_PAY_SPECIAL")){
            // Special-service payment result: the order takes the price as both amount due and
            // amount received, and moves on to settlement.
            if(OrderStateUtils.checkCode(e)){
                String content = new String(e);
                try{
                    JSONObject object = new JSONObject(content);
                    int price = object.optInt("price");
                    order.setPay(price);//应收金额
                    order.setMoneny(price);//实收金额
                    order.setRealmoney(object.optInt("realmoney"));
                    //设置订单完成支付，准备结算
                    order.setStatus(30);
                    Logger.e("sendDriverOffline", price + "----" + content.toString());
                    Intent intent = new Intent(getApplicationContext(), WaitWithdrawActivity.class);
                    intent.putExtra("ONGOING_PASSENGER_ENTITY", passenger);
                    intent.putExtra("ONGOING_ORDER_ENTITY", order);
                    startActivity(intent);
                    finish();
                    if(speechSynthesizer.isSpeaking()){
                        speechSynthesizer.stopSpeaking();
                    }
                } catch(JSONException e1){
                    e1.printStackTrace();
                }
            }
        } else if(topic.equals("REFRESH_UI_REMOTE_LOGIN")){
            Logger.e("errorOfficeLine", this.isFinishing() + "-----");
            // A remote login closes this page unless it is already closing.
            if(!this.isFinishing()){
                finish();
            }
        } else if(topic.equals("SYSTEM_NETWORK_ERROR")){
            // A network error is passed on as a broadcast, the same one onLocationChanged sends
            // for location error code 4.
            Intent intent = new Intent();
            intent.setAction("driver_action_notifycation");
            sendBroadcast(intent);
        } else if(topic.equals("MQTT_DRIVER_PAY")){
            // The progress dialog left up by sendPayment is closed here whatever the result.
            dismissProgressDialog();
            String result = new String(e);
            Logger.e("OnRoadActivity", "receive pay result: " + result);
            // On acceptance the prices are stored, the entities saved, the next screen opened and
            // OrderService stopped.
            if(OrderStateUtils.checkCode(e)){
                try{
                    JSONObject object = new JSONObject(result);
                    order.setPay(object.optInt("price"));
                    order.setMoneny(object.optInt("price"));
                    order.setRealmoney(object.optInt("realmoney"));
                } catch(JSONException e1){
                    e1.printStackTrace();
                }
                PreferencesUtils.putString("travel_orderentity", JSON.toJSONString(order));//将订单实体存起来
                PreferencesUtils.putString("travel_passengerentity", JSON.toJSONString(passenger));//将乘客实体存起来
                Intent intent = new Intent(getApplicationContext(), WaitWithdrawActivity.class);
                intent.putExtra("ONGOING_PASSENGER_ENTITY", passenger);
                intent.putExtra("ONGOING_ORDER_ENTITY", order);
                startActivity(intent);
                finish();
                if(speechSynthesizer.isSpeaking()){
                    speechSynthesizer.stopSpeaking();
                }
                // Called after finish(); the order state preference then becomes 6.
                DriverApplication.getInstance().exit();
                PreferencesUtils.putInt("driver_order_state", 6);
                //停止OrderService
                if(orderServiceIntent == null){
                    // Builds the intent if it is missing, so stopService always has one to stop.
                    orderServiceIntent = new Intent(this, OrderService.class);
                }
                stopService(orderServiceIntent);
            } else{
                try{
                    JSONObject result1 = new JSONObject(new String(e));
                    if(result1 != null){
                        // Code -24 means the amount was too large, and only then is the prompt
                        // spoken, and only when something else is already being spoken.
                        int code = result1.optInt("code");
                        if(code == -24){//输入金额过大
                            if(speechSynthesizer.isSpeaking()){
                                speechSynthesizer.stopSpeaking();
                                speechSynthesizer.startSpeaking("输入金额过大，请正确输入金额", speechListener);
                            }
                            ToastUtils.showLong("输入金额过大");
                        } else{
                            ToastUtils.showLong("未知错误，请稍后重试。");
                        }
                    }
                } catch(JSONException e1){
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    protected String[] getTopics(){
        // Topics handled by onMqttMessage.
        return new String[]{"MQTT_DRIVER_END", "MQTT_DRIVER_PAY_SPECIAL",
                "REFRESH_UI_REMOTE_LOGIN", "SYSTEM_NETWORK_ERROR", "MQTT_DRIVER_PAY",
        };
    }

    @Override
    public void activate(OnLocationChangedListener listener){
        Logger.e("jihuo", "" + (locationClient == null));
        // Stored even when the location client already exists, so the map always gets the current
        // callback.
        locationListener = listener;
        // The client is created only once; deactivate destroys it and sets it to null.
        if(locationClient == null){
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // Asks for a fix every 10 s in high-accuracy mode; each one arrives in
            // onLocationChanged.
            locationOption.setInterval(10 * 1000);
            locationOption.setLocationMode(
                    AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            locationClient.setLocationListener(this);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }

        // Centres the camera only on the first activation.
        if(!cameraCentered){
            moveCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(currentLatLng, 15, 0, 0)), null
            );
        }
        cameraCentered = true;
    }

    @Override
    public void deactivate(){
        // Stops and destroys the location client and removes the trace timer; after this, no more
        // fixes or periodic queries arrive.
        locationListener = null;
        if(locationClient != null){
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        if(handler != null && traceRunnable != null)
            handler.removeCallbacks(traceRunnable);
    }

    /**
     * 调用百度鹰眼历史轨迹
     */
    public void getTraceDistance(){
        // Queries the trace service for the history of the entity named by the driver's user id.
        long serviceId = AppConstants.serviceId;
        String entityNames = AppConfig.userId;

        // Starts the trace again when the client is missing, so the query below has one.
        if(TraceManager.getInstance().traceClient == null){
            TraceManager.getInstance().startTrace(getApplicationContext());
        }

        TraceManager.getInstance().traceClient.setProtocolType(1);

        // Both ends default to now; if the order's start time cannot be parsed the span stays
        // zero.
        int startTime = (int) (System.currentTimeMillis() / 1000);//开始时间
        int endTime = (int) (System.currentTimeMillis() / 1000);//结束时间

        String times = order.getStarttime();
        //订单开始时间
        try{
            Logger.e("times", times);
            // The start is the order's start time, parsed with TimeUtils.dateTimeFormat and
            // converted to seconds.
            startTime = (int) (TimeUtils.dateTimeFormat.parse(times).getTime() / 1000);
        } catch(ParseException e){
            e.printStackTrace();
        }
        //查询时间跨度限制在一天内
        if((endTime - startTime) > 60 * 60 * 24){
            // Example: an order started 30 hours ago gives a span of 108000 s, so the end becomes
            // start + 86300.
            endTime = startTime + 60 * 60 * 24 - 100;
        }
        Logger.sd("baidu", startTime + "----time----" + endTime + ",entityNames:" + entityNames);
        OnTrackListener trackHistoryListener = new TrackHistoryListener();
        // The result comes back on TrackHistoryListener; the other numeric arguments are passed as
        // given.
        TraceManager.getInstance().traceClient.queryProcessedHistoryTrack(serviceId, entityNames, 0, 1, startTime, endTime, 1000, 1, trackHistoryListener);
    }
    /**
     * 轨迹点回调接口
     */
    class TrackHistoryListener extends OnTrackListener {

        /**
         * Handles both the minute-by-minute queries and the end-of-trip query; only the "isEnding"
         * preference tells them apart.
         */
        @Override
        public void onQueryHistoryTrackCallback(String arg0) {
            Logger.sd("baidu", isEndingTrip + "--查询历史轨迹回调接口消息 : " + arg0);
            try{
                JSONObject jsonObjects = new JSONObject(arg0);
                String status = jsonObjects.optString("status");//status = 0 表示请求百度服务器成功
                // Keeps the reply's distance as the value sent with the next location upload.
                distanceToPassenger = jsonObjects.optString("distance");//获取百度服务里程
                // Stores this page's own running distance, not the trace reply, under
                // "dis_to_passenger".
                PreferencesUtils.putString("dis_to_passenger", totalDistance + "");
                // Setting "baiduEnd" here is half of the pair sendDriverOrderEnd waits for.
                if(PreferencesUtils.getBoolean("isEnding")){
                    PreferencesUtils.putBoolean("baiduEnd", true);
                    // Status "0" means success, and the reply's distance becomes the trace figure;
                    // on any other status it is stored as 0.
                    if("0".equals(status)){
                        baiduDistance = Float.parseFloat(distanceToPassenger);
                        PreferencesUtils.putFloat("baiduEndDistance", baiduDistance);
                        sendDriverOrderEnd();//请求成功百度服务器，调用司机结束行程
                    } else{
                        // A trace failure stores 0, so the final-distance rule in
                        // sendDriverOrderEnd falls back to the route plan.
                        Logger.e("status", status+"：百度服务器异常");
                        PreferencesUtils.putFloat("baiduEndDistance", 0);
                        sendDriverOrderEnd();//请求失败，调用结束行程
                        dismissProgressDialog();
                    }
                } else{
                    Logger.e("isEnding", "定时请求百度数据");
                }
            } catch(JSONException e){
                Logger.w("error", e.toString());
                e.printStackTrace();
            }
        }

        @Override
        public void onRequestFailedCallback(String arg0) {
            Logger.e("baidu", "track请求失败回调接口消息 : " + arg0);
            // Acts on the main thread and, while ending, still records a 0 trace distance so the
            // end can go ahead on the route plan alone.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(PreferencesUtils.getBoolean("isEnding")){
                        dismissProgressDialog();
                        ToastUtils.show("网络异常，请点击重试...");
                        PreferencesUtils.putFloat("baiduEndDistance", 0);
                        PreferencesUtils.putBoolean("baiduEnd", true);
                        sendDriverOrderEnd();//请求失败，调用结束行程
                    }
                }
            });
        }
    }

    @Override
    public void onCameraChange(CameraPosition arg){

        // Shows the locate button only when the camera has left the driver's latitude.
        LatLng target = arg.target;
        if(currentLocation == null)
            return;
        // Only latitude is compared: target 22.54000 against a fix at 22.54005 differs by 0.00005,
        // within 0.0001, so the button hides.
        if(-0.0001 < target.latitude - currentLocation.getLatitude() && target.latitude - currentLocation.getLatitude() < 0.0001){
            locateView.setVisibility(View.GONE);
        } else{
            locateView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCameraChangeFinish(CameraPosition arg0){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //设置Activity屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The screen stays on and can appear over the keyguard while a trip runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        activity = this;
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // An intent without the extras yields null here, which sends the code to the stored copies
        // below.
        if(getIntent() != null){
            passenger = getIntent().getParcelableExtra("ONGOING_PASSENGER_ENTITY");
            order = getIntent().getParcelableExtra("ONGOING_ORDER_ENTITY");
            Logger.e("intent", (passenger == null) + "---" + (order == null) + "");
        }
        // If either entity is missing from the intent, both are read back from the stored
        // "travel_orderentity" and "travel_passengerentity" strings.
        if(passenger == null || order == null){
            String json = PreferencesUtils.getString("travel_orderentity");
            String passengerJsonString = PreferencesUtils.getString("travel_passengerentity");
            if(!TextUtils.isEmpty(json))
                order = JSON.parseObject(json, OrderEntity.class);
            if(!TextUtils.isEmpty(passengerJsonString))
                passenger = JSON.parseObject(passengerJsonString, PassengerEntity.class);
        }
        // findViews must run first: initTrip, initMap and bindListeners all use the views it
        // binds.
        findViews();

        // initTrip creates the synthesizer and reads the order fields before initMap speaks and
        // plans with them.
        initTrip();
        initMap();
        int mapCarMarker = MapIconUtils
                .getMapImageResouce(AppConfig.ModeHolder.serviceType, AppConfig.ModeHolder.carType);
        // The marker needs the map that initMap has just set up.
        mapOverlay = new MapCarMarker(activity, aMap, mapCarMarker);
        bindListeners();

        // OrderService is started on every creation and stopped once payment is accepted.
        orderServiceIntent = new Intent(this, OrderService.class);
        startService(orderServiceIntent);
        Logger.sd("OnRoadActivity", "OnRoadActivity onCreate");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.onroade_action, menu);
        return true;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        mapView.onDestroy();

        // Stops location and the trace timer before the map is cleared and released.
        deactivate();
        aMap.clear();
        aMap = null;
        Logger.sd("onDestroy", "OnRoadActivity onDestroy");
        // Resets the online-time tracker's last tick when the page is destroyed.
        OnlineTimeTracker.getInstance().lastTickSeconds = 0L;
    }

    private void moveCamera(CameraUpdate update, AMap.CancelableCallback callback){
        // Moves the camera at once; the callback argument is ignored.
        aMap.moveCamera(update);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode){
        Logger.e("路基规划", "------" + errorCode + ",      distancearessss:" + distanceSinceUpload);
        // While ending, any failure code other than 1000, or a result with no path, clears both
        // end flags so the driver can tap complete again.
        if(endingRoute && (errorCode != 1000 || result == null || result.getPaths() == null || result.getPaths().size() == 0)){
            endingRoute = false;
            PreferencesUtils.putBoolean("isEnding", false);
            PreferencesUtils.putBoolean("baiduEnd", false);
            dismissProgressDialog();
            ToastUtils.show("网络异常，请点击重试...");
            return;
        }
        if(errorCode == 1000){
            if(currentLatLng != null && aMap != null){
                // The camera recentres on the car only while the page is in the foreground.
                if(resumed){
                    moveCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(currentLatLng, 15, 0, 0)), null
                    );
                }
            }

            if(result != null && result.getPaths() != null){
                if(result.getPaths().size() > 0){
                    routeResult = result;
                    DrivePath drivePath = routeResult.getPaths().get(0);
                    // AMap reports seconds and metres: 1500 s becomes 25 minutes, and the distance
                    // is truncated to whole metres.
                    planDuration = (int) (drivePath.getDuration() / 60.00);
                    planDistance = (int) drivePath.getDistance();
                    // The end plan sets "planEnd", the other half of the pair sendDriverOrderEnd
                    // waits for, and stores its length as "roadEndDistance".
                    if(endingRoute){//结束行程的路径规划
                        routeEndDistance = result.getPaths().get(0).getDistance();
                        Logger.sd("始终点路径规划距离", routeEndDistance + "最终结束行程路径规划的距离");
                        endingRoute = false;
                        PreferencesUtils.putBoolean("planEnd", true);
                        PreferencesUtils.putFloat("roadEndDistance", routeEndDistance);
                        if(currentLocation == null){
                            ToastUtils.show("暂未获取到经纬度，请稍后再尝试");
                        } else{
                            sendDriverOrderEnd();//规划成功，判断是否调用司机结束行程
                        }
                    } else{//实时显示路线的路径规划
                        // Routine plans replace the drawn route: the map is cleared and the first
                        // path drawn without node icons.
                        mapOverlay.clearMap();
                        DrivePathOverlay drivePathOverlay = new DrivePathOverlay(
                                this, aMap, drivePath,
                                routeResult.getStartPos(),
                                routeResult.getTargetPos());
                        drivePathOverlay.removeFromMap();
                        drivePathOverlay.addToMap();
                        drivePathOverlay.setNodeIconVisibility(false);
                    }
                }
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode){}

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode){}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is swallowed so the driver cannot leave a running trip with the back key.
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation){
        //状态异常，调用网络错误推送
        if(aLocation.getErrorCode() == 4){
            // Location error code 4 is reported through the same network broadcast as
            // SYSTEM_NETWORK_ERROR.
            Intent intent = new Intent();
            intent.setAction("driver_action_notifycation");
            sendBroadcast(intent);
        }
        Log.e("latLocations", "onLocationChanged" + aLocation.getLatitude() + "----errorcode----" + aLocation.getErrorCode()
                + "--type----" + aLocation.getLocationType() + "---getAccuracy---" + aLocation.getAccuracy());
        // Only fixes with error code 0 update the map, the route or the distance.
        if(aLocation != null && aLocation.getErrorCode() == 0){
            if(locationListener != null){
                //把地图定位到当前点
                locationListener.onLocationChanged(aLocation);
            }
            currentLatLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
            this.currentLocation = aLocation;
            // The first good fix triggers the initial route plan to the destination.
            if(this.currentLocation != null && firstLocation){
                planRoute(
                        new LatLonPoint(this.currentLocation.getLatitude(), this.currentLocation.getLongitude()),
                        new LatLonPoint(Double.parseDouble(endLat), Double.parseDouble(endLon))
                );
                firstLocation = false;
            }
            // A zero coordinate restarts the location client and is kept out of the queue and the
            // distance below.
            if(aLocation.getLongitude() == 0 || aLocation.getLatitude() == 0){
                Log.e("latLocations", "onLocationChanged----------" + aLocation.getLatitude());
                locationClient.stopLocation();
                locationClient.startLocation();
            }
            this.currentLocation = aLocation;
            if(aLocation.getLatitude() != 0 && aLocation.getLongitude() != 0){
                if(currentLatLng != null){
                    // The same fix goes to the upload queue with its time and to the distance list
                    // with its location type.
                    pendingLocations.add(aLocation.getLongitude() + "," + aLocation.getLatitude() + ";" + System.currentTimeMillis());
                    trackPoints.add(aLocation.getLongitude() + "," + aLocation.getLatitude() + ";" + aLocation.getLocationType() + "."); // locationType 1 为GPS

                    // The car marker is moved on every valid fix, whatever its location type.
                    mapOverlay.onLocationChange(new MyLocation(aLocation.getLongitude(), aLocation.getLatitude(), 1));
                    // Starts an upload thread unless a send is already pending.
                    if(!uploading){
                        new TraceSyncThread().start();
                    }
                    // Each pass removes one entry, so the loop ends with one entry, the last point
                    // measured from.
                    while(trackPoints.size()>1){
                        prevTrackPoint = trackPoints.get(0);
                        // Reads the type between ";" and the trailing ".": a second entry of type
                        // 1 is measured from the first one and then becomes the new first.
                        if(trackPoints.get(1).substring(trackPoints.get(1).indexOf(";")+1, trackPoints.get(1).length()-1).equals("1")){
                            nextTrackPoint = trackPoints.get(1);
                            // Entries are "lon,lat", so latitude is the text between "," and ";",
                            // and longitude the text before ",".
                            segmentDistance = AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(prevTrackPoint.substring(prevTrackPoint.indexOf(",") + 1, prevTrackPoint.indexOf(";"))),
                                            Double.parseDouble(prevTrackPoint.substring(0, prevTrackPoint.indexOf(",")))),
                                    new LatLng(Double.parseDouble(nextTrackPoint.substring(nextTrackPoint.indexOf(",") + 1,
                                            nextTrackPoint.indexOf(";"))),
                                            Double.parseDouble(nextTrackPoint.substring(0, nextTrackPoint.indexOf(",")))));//纬度,经度

                            totalDistance = totalDistance + segmentDistance;//行程总距离
                            trackPoints.remove(0);
                            distanceSinceUpload += segmentDistance;
                            Logger.sd("GPS定位距离mydistance:", "进行GPD定位：mydistance:" + totalDistance);
                            Log.e("distanceare", totalDistance + "        ，distancearesssss" + distanceSinceUpload);
                            // Example: segments of 200, 180 and 150 m add up to 530 > 500, so the
                            // route is replanned and the counter resets.
                            if(distanceSinceUpload > 500){
                                distanceSinceUpload = 0;
                                refreshRoute();
                            }
                            Logger.e("GPS定位:", "进行GPD定位");
                        }else{
                            // A non-GPS point is dropped while the earlier point stays: with A
                            // (GPS), B (network) and then C (GPS), the next segment runs from A to
                            // C.
                            trackPoints.remove(1);
                            //只记录GPS定位的数据
                        }
                        // Saves the running distance and start time after each pass; initTrip
                        // reads this file back on the next start.
                        JSONObject jsonObject = new JSONObject();
                        try{
                            jsonObject.put("distance", totalDistance);
                            PreferencesUtils.putFloat("mydistance", totalDistance);
                            jsonObject.put("starttime", startTime);
                        } catch(JSONException e){
                            e.printStackTrace();
                        }
                        JsonFileUtils jsonFileUtils = new JsonFileUtils();
                        jsonFileUtils.WriteJson(jsonObject);
                    }
                }
            }
            // Called once for each valid fix.
            OnlineTimeTracker.getInstance().onLineTime();
        }
    }

    //实时上传距离
    private class TraceSyncThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Locks the queue so only one upload thread at a time reads it and calls
            // uploadLocations.
            synchronized (pendingLocations) {
                if (pendingLocations != null && pendingLocations.size() > 0) {
                    // Setting the flag here, inside the thread, stops onLocationChanged from
                    // starting more uploads until a send succeeds.
                    uploading = true;
                    uploadLocations();
                    Logger.e("threads", "synchronized----size:" + pendingLocations.size());
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
        // Traffic is turned off on the map while paused but lastTrafficEnabled still holds the
        // choice.
        if(trafficEnabled){
            aMap.setTrafficEnabled(false);
            trafficEnabled = !trafficEnabled;
        }
        // Paused pages skip the camera move in onDriveRouteSearched.
        resumed = false;
        mapView.onPause();
        DriverApplication.getInstance().showWindown(this);
    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }

    @Override
    protected void onResume(){
        super.onResume();
        mapView.onResume();  // 此方法必须重写
        MobclickAgent.onResume(this);
        resumed = true;
        // Restores traffic only if it was on before the pause; the field ends up true.
        if(!trafficEnabled && lastTrafficEnabled){
            aMap.setTrafficEnabled(true);
            trafficEnabled = !trafficEnabled || trafficEnabled;
        }
        // Recentres on the last fix whenever the page returns.
        if(currentLatLng != null){
            moveCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(currentLatLng, 15, 0, 0)), null
            );
        }
        // 如果已经处于行程完成状态，切换回该页面，就显示遮罩
        if(order.getStatus() == 24){
            // At status 24 the completion panel is shown again, location stops and the map centres
            // on the order's end point.
            overlayView.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.GONE);
            workLayout.setVisibility(View.GONE);
            deactivate();
            moveCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(new LatLng(order.getEndlat(), order.getEndlon()), 15, 0, 0)), null
            );
        }
        DriverApplication.getInstance().showWindown(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart(){
        super.onStart();
        Logger.sd("OnRoadActivity", "OnRoadActivity onStart");
        //更新全局订单状态
        PreferencesUtils.putInt("driver_order_state", 4);
    }

    @Override
    protected void onStop(){
        super.onStop();
        Logger.sd("OnRoadActivity", "OnRoadActivity onStop");

        // Reads the top task's package and class names and logs them when this page stops.
        ActivityManager activityManager = (ActivityManager) (this
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);

        ComponentName componentInfo = runningTaskInfos.get(0).topActivity;
        String pkgName   = componentInfo.getPackageName();//包名
        String clsName   = componentInfo.getClassName();//类名
        Log.e("className", "pkg:"+pkgName);
        Log.e("className", "cls:"+clsName);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // Same handling as in onResume for an ended order, but without showing completeLayout
            // or hiding the complete button.
            if(order.getStatus() == 24){
                overlayView.setVisibility(View.VISIBLE);
                workLayout.setVisibility(View.GONE);
                deactivate();
                moveCamera(CameraUpdateFactory.newCameraPosition(
                                new CameraPosition(new LatLng(order.getEndlat(), order.getEndlon()), 15, 0, 0)), null
                );
            }
        }
    }

    //调用司机结束行程
    public void sendDriverOrderEnd(){
        // Called from both end requests; the first caller usually finds only one flag set and does
        // nothing.
        Logger.sd("无法执行MQTT请求结束原因:", "路径规划成功/失败====>" + PreferencesUtils.getBoolean("planEnd")
                + ",百度服务请求成功/失败：" + PreferencesUtils.getBoolean("baiduEnd")
                + ",是否为结束行程请求：" + isEndingTrip);
        // Runs on the main thread because the trace callback may not.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Needs both flags; clearing them here means a later call cannot send the end
                // message again.
                if(PreferencesUtils.getBoolean("planEnd") && PreferencesUtils.getBoolean("baiduEnd")){//等待规划和百度的里程数都请求完毕
                    PreferencesUtils.putBoolean("planEnd", false);
                    PreferencesUtils.putBoolean("baiduEnd", false);
                    // Stops the periodic query and the trace once the trip's distance is final.
                    if(TraceManager.getInstance().traceClient != null && TraceManager.getInstance().traceClient != null){
                        handler.removeCallbacks(traceRunnable);
                        TraceManager.getInstance().stopTrace();
                        if(traceServiceIntent != null)
                            stopService(traceServiceIntent);
                    }
                    //计算两种数据哪一种为最终里程
                    float baiduEndDistance = PreferencesUtils.getFloat("baiduEndDistance");//百度服务里程
                    // Reads the three distances in metres: trace, planned route, and the page's
                    // own GPS sum.
                    float planEndDistance = PreferencesUtils.getFloat("roadEndDistance");//路径规划里程
                    float mydistance = PreferencesUtils.getFloat("mydistance");//自己计算距离
                    String finalDistance;
                    // Example: plan 10000 m, trace 7000 m, so 6000 < 7000 and the trace wins; with
                    // trace 5000 and own 12000 the result is 11500; with own 9000 it is 10000.
                    if(planEndDistance * 0.6 < baiduEndDistance){
                        finalDistance = baiduEndDistance + "";
                        Logger.sd("最终距离为：", "百度距离：" + finalDistance);
                    } else{
                        if(mydistance > planEndDistance){
                            finalDistance = planEndDistance * 1.15 + "";
                            Logger.sd("最终距离为：", "路径规划距离+百分之15：" + finalDistance);
                        } else{
                            finalDistance = planEndDistance + "";
                            Logger.sd("最终距离为：", "路径规划距离：" + finalDistance);
                        }
                    }
                    Logger.sd("距离：", "百度:" + baiduEndDistance + ",路径规划:" + planEndDistance + ",自己计算:" + mydistance);
                    PreferencesUtils.putFloat("baiduDistances", Float.parseFloat(finalDistance));
                    // Ending is over, so later trace replies count as routine queries.
                    PreferencesUtils.putBoolean("isEnding", false);
                    // Takes this page's latest fix, else the location captured at page creation,
                    // else the order's destination. If there is no order either, fixed
                    // coordinates are used. The chosen point is written back to the order as its
                    // end point.
                    if(currentLocation != null)
                        endLocation = new MyLocation(currentLocation.getLongitude(), currentLocation.getLatitude(), 1);
                    if(endLocation == null && order != null)
                        endLocation = new MyLocation(order.getEndlon(), order.getEndlat(), 1);
                    else if(endLocation == null)
                        endLocation = new MyLocation(113.948653, 22.542531, 1);
                    // The order carries the chosen distance and end point to the server.
                    order.setDistance(Double.valueOf(finalDistance));
                    order.setEndlon(endLocation.getLon());//司机位置点
                    order.setEndlat(endLocation.getLat());
                    // Service type "2" sends a different end message with a fixed "PAYONLINE" pay
                    // type. Its success callback does nothing, so on success the progress dialog
                    // is closed only by other paths.
                    if(AppConfig.ModeHolder.serviceType.equals("2")){
                        MqttService.getInstance().sendDriverEndSpecial(new SendCallback(){
                            @Override
                            public void onSuccess(){
                            }

                            @Override
                            public void onFailed(int type){
                                dismissProgressDialog();
                                Logger.e("OnRoadActivity", "sendDriverEndSpecial-----" + type);
                                ToastUtils.show("网络异常，请稍后重试.....");
                            }
                        }, passenger, order, "PAYONLINE");
                    } else{
                        // Success closes the progress dialog and sets online pay; the fare panel
                        // appears only when the MQTT_DRIVER_END reply arrives.
                        MqttService.getInstance().sendDriverEnd(new SendCallback(){
                            @Override
                            public void onSuccess(){
                                Logger.e("OnRoadActivity", "sendDriverEnd-----successful");
                                dismissProgressDialog();
                                order.setPaytype(1);//司机结束行程后设为在线支付
                            }

                            @Override
                            public void onFailed(int type){
                                dismissProgressDialog();
                                Logger.e("OnRoadActivity", "sendDriverEnd-----" + type);
                                ToastUtils.show("网络异常，请稍后重试.....");
                            }
                        }, passenger, order);
                    }
                }
            }
        });
    }
}
