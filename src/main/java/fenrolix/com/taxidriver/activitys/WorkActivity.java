/*
 * Runs the driver's on-duty screen. The screen shows the driver's position on a map, or a layout
 * with no map. It reports each location fix over MQTT and turns incoming order messages into a
 * timed offer that the driver can tap to accept. Order and passenger data are kept in static
 * fields. onMqttMessage writes them and CountDownTask, receiveOrder and showOrderInfo read them,
 * so every step works on the order received last. onCreate has to find and create mapView before
 * initViews runs, because initViews builds the map, the CountDownTask and the camera listener. The
 * off-duty button, location-report failures, passenger cancellations and accept results all arrive
 * as MQTT events and are handled in onMqttMessage.
 */
package fenrolix.com.taxidriver.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.DriverApplication;
import fenrolix.com.taxidriver.OrderService;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.core.DirectionTracker;
import fenrolix.com.taxidriver.core.TestOrderChecker;
import fenrolix.com.taxidriver.login.TraceManager;
import fenrolix.com.taxidriver.utils.basic.OnlineTimeTracker;
import fenrolix.com.taxidriver.utils.basic.VoiceUtils;
import fenrolix.com.taxidriver.view.CustomVideoView;
import fenrolix.com.taxidriver.view.WakeLockHelper;
import fenrolix.com.taxilibrary.activitys.BaseObserverActivity;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.config.AppConstants;
import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.MapIconUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.inject.ViewId;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;
import fenrolix.com.taxilibrary.utils.basic.ParcelUtil;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getTopics and onMqttMessage override BaseObserverActivity, and each topic name returned matches
 * a branch in onMqttMessage. The activity is also the map's LocationSource, so AMap hands it a
 * listener through activate, and fixes flow from the location client to onLocationChanged and then
 * to that listener.
 */
@PageTrack(R.layout.activity_work)
public class WorkActivity extends BaseObserverActivity implements AMapLocationListener, AMap.OnCameraChangeListener, LocationSource {
    private static final String TAG = "WorkActivity";
    private boolean hasShownPrompt = true;
    private int countdownSeconds = 10;
    PopupWindow popup;
    /**
     * Spoken when the passenger cancels the order under offer while the countdown is still
     * running.
     */
    private String cancelNotice = "乘客已取消订单";
    private AMap aMap;
    /**
     * Set only in onLocationChanged, from a fix with error code 0 and nonzero coordinates, and
     * null until the first such fix. The off-duty button, the location-report retry and
     * onCameraChange all read it.
     */
    private AMapLocation lastAMapLocation;//上一次高德回调的的位置
    /**
     * Seeded in onCreate from stored preferences and replaced by each valid fix; used to centre
     * the camera and to measure the pickup distance in getNotice.
     */
    private LatLng currentLatLng;
    private MapView mapView;
    private UiSettings uiSettings;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Set to true at the end of every activate call; nothing in this class clears it.
     */
    private boolean locationActivated = false;
    /**
     * trafficEnabled tracks whether the traffic layer is on right now, and trafficPref keeps the
     * driver's choice. onPause turns the layer off and clears trafficEnabled but leaves
     * trafficPref, so onResume can turn the layer back on.
     */
    private boolean trafficEnabled;
    private boolean trafficPref;
    /**
     * The map's listener, received in activate and cleared in deactivate. onLocationChanged
     * forwards each good fix to it so the map's own-position icon moves.
     */
    private OnLocationChangedListener locationChangedListener;
    /**
     * Static, so one handler is shared by every instance; it runs timeoutTask and autoDismissTask,
     * and onDestroy removes all of its pending callbacks.
     */
    private static Handler uiHandler = new Handler();
    private boolean offlineDone;//待上班点击接单也会走上班状态回调.需要正在接单时退出程序
    /**
     * Filled either from an LBS_GAODE_LOCATION_CHANGE payload or by the location-result retry
     * path. The status-result branch then sends it back in sendOnline.
     */
    private MyLocation myLocation;
    /**
     * True from onPause until onResume. While true, the camera stops following fixes and an
     * incoming order wakes and unlocks the device.
     */
    private boolean inBackground;
    private boolean showMap;
    private long lastOffDutyTime;
    /**
     * Set when the accept result passes checkCode; from then on onLocationChanged stops sending
     * periodic location reports.
     */
    private boolean orderReceived;//已抢到订单
    /**
     * Set on every incoming order message.
     */
    private boolean orderNotified;
    /**
     * Created once in initViews. Menu handling, order arrival, receiveOrder and the cancel branch
     * all drive it.
     */
    private CountDownTask countDownTask;
    /**
     * Static because the static nested CountDownTask cannot reach instance fields. Each
     * MQTT_DRIVER_ORDER message replaces both objects before any duplicate check runs.
     */
    private static PassengerEntity passengerEntity = new PassengerEntity();
    private static OrderEntity orderEntity = new OrderEntity();
    @ViewId(R.id.ll_work_countdown)
    private LinearLayout countdownLayout;
    @ViewId(R.id.tv_work_countdown)
    private TextView countdownText;
    @ViewId(R.id.tv_work_countdown)
    private TextView starText;
    @ViewId(R.id.tv_work_countdown)
    private TextView addressText;
    /**
     * The off-duty button. CountDownTask hides it while an offer counts down and shows it again
     * when the countdown stops.
     */
    @ViewId(R.id.btn_home_workable)
    private Button workableButton;
    @ViewId(R.id.sriver_head)
    private ImageView locationIcon;
    @ViewId(R.id.sriver_head)
    private ImageView trafficIcon;
    private Intent serviceIntent;
    private SpeechSynthesizer speechSynthesizer;
    private Handler handler = new Handler();
    /**
     * getOrderLayout is the map screen and unmapLayout the screen with no map; the code keeps one
     * visible and the other gone. Whether getOrderLayout is visible decides which countdown layout
     * shows and where the volume popup is anchored.
     */
    private RelativeLayout getOrderLayout, unmapLayout;
    private RelativeLayout specialLayout;
    private RelativeLayout taxiLayout;
    private TextView startAddressText;
    private TextView endAddressText;
    private TextView onlineTimeText;
    private TextView rewardsText;
    private ImageView mydrivingimg;
    private RatingBar ratingBar;
    private TextView dirverNameText;
    private TextView online_timeso;
    private TextView online_rewardso;
    private TextView order_ino;
    private TextView order_mount;
    private LinearLayout unmapCountdownLayout;
    private LinearLayout unmapOrderLayout;
    private TextView unmapCountdownText;
    private TextView unmapStartText;
    private TextView unmapEndText;

    /**
     * Holds OnlineTimeTracker.totalOnlineSeconds divided by 60, so whole minutes. updateOnlineTime
     * splits this into hours and minutes, and lastSeconds keeps the minute-of-hour painted last.
     */
    long onlineSeconds;
    long lastSeconds;

    /**
     * Moves the camera at once, without animation, and only when the map view's own visibility is
     * VISIBLE; otherwise the call does nothing.
     */
    private void moveCameraIfVisible(CameraUpdate cameraUpdate, AMap.CancelableCallback cancelableCallback) {
        if (mapView.getVisibility() == View.VISIBLE) {
            aMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Listener with empty callbacks, passed when speaking the cancel notice because startSpeaking
     * takes a listener.
     */
    private SynthesizerListener speechListener = new SynthesizerListener() {

        @Override
        public void onSpeakProgress(int arg0, int arg1, int arg2) {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onCompleted(SpeechError arg0) {

        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

        }

        @Override
        public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

        }
    };


    /**
     * Runnable that reposts itself once a second on its own Handler, counting remainingSeconds
     * down from AppConstants.orderCountdownSeconds. It is static and holds views through weak
     * references, so a pending tick does not keep the activity alive. With a start value of 15,
     * the display runs 15 to 0 over 16 ticks, and the tick after that sees -1, stops the countdown
     * and declines the order.
     */
    private static class CountDownTask implements Runnable {
        private final WeakReference<Activity> activityRef;
        private final WeakReference<TextView> textRef;
        private final WeakReference<LinearLayout> layoutRef;
        private final WeakReference<RelativeLayout> rootLayoutRef;
        private final WeakReference<Button> buttonRef;

        private final WeakReference<LinearLayout> altLayoutRef;
        private final WeakReference<TextView> subTextRef;

        private Handler handler = new Handler();
        /**
         * Reset to the configured start value by each startCountDown, and decremented after every
         * tick.
         */
        private int remainingSeconds = AppConstants.orderCountdownSeconds;
        /**
         * Set by startCountDown and cleared only by stopCountDown. While it is true, a second
         * startCountDown returns early, so one offer cannot restart its own timer.
         */
        private boolean countingDown;
        //闹钟播放器
        private MediaPlayer player;

        /**
         * text and layout are the map-screen countdown views, and subText2 and layout2 their
         * no-map equivalents. rootlayout is the map screen, and its visibility picks which set
         * startCountDown and stopCountDown show or hide.
         */
        public CountDownTask(Activity activity, TextView text, LinearLayout layout, Button button, TextView subText2, LinearLayout layout2, RelativeLayout rootlayout) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.textRef = new WeakReference<TextView>(text);
            this.subTextRef = new WeakReference<TextView>(subText2);
            this.layoutRef = new WeakReference<LinearLayout>(layout);
            this.altLayoutRef = new WeakReference<LinearLayout>(layout2);
            this.rootLayoutRef = new WeakReference<RelativeLayout>(rootlayout);
            this.buttonRef = new WeakReference<Button>(button);
        }

        /**
         * Declines the current order over MQTT with reason "0", reading the static entities, so it
         * always targets the order received last. A failed send only logs and shows a network
         * toast.
         */
        private void cancelOrder() {
            if (passengerEntity == null || orderEntity == null)
                return;
            MqttService.getInstance().sendDriverCancelOrder(
                    passengerEntity.getPhone(),
                    orderEntity.getOrderid(),
                    orderEntity.getOrdertype(),
                    "0",
                    new MqttService.SendCallback() {
                        @Override
                        public void onSuccess() {
                            Logger.sd("sendDriverCancelOrder",
                                    "sendDriverCancelOrder onSuccess"
                                            + orderEntity.getOrderid());
                        }

                        @Override
                        public void onFailed(int code) {
                            Logger.e("sendDriverCancelOrder",
                                    "sendDriverCancelOrder---" + code);
                            ToastUtils.show("网络异常，请稍后重试");
                        }
                    });
        }

        @Override
        public void run() {
            // Both countdown texts are updated on each tick, whichever layout is visible.
            if (remainingSeconds >= 0) {//给定预估时间秒数
                if (textRef.get() != null) {
                    textRef.get().setText(remainingSeconds + "");
                    subTextRef.get().setText(remainingSeconds + "");
                    // The alarm plays only on the first tick, when remainingSeconds still equals
                    // the start value.
                    if (AppConstants.alarmEnabled) { // 闹钟状态
                        if (remainingSeconds == AppConstants.orderCountdownSeconds)
                            playAlarm();
                    }
                    // Reposts this task for the next second; stopCountDown removes it.
                    handler.postDelayed(this, 1000L);
                } else {
                    cancelOrder();
                    startCountDown();
                }
            } else {
                // At -1 the offer has run out: the layouts are reset and then the order is
                // declined.
                stopCountDown();
                cancelOrder();
            }
            remainingSeconds--;
        }

        /**
         * Stops and releases any earlier player before creating one from R.raw.facebook_tip, so at
         * most one player is held at a time.
         */
        private void playAlarm() {
            if (player != null) {
                player.stop();
                player.release();
            }
            if (activityRef.get() != null) {
                player = MediaPlayer.create(activityRef.get(), R.raw.facebook_tip);
                player.start();
            } else {
                player.stop();
                player.release();
            }
        }

        /**
         * 判断计时器的运行状态
         */
        public boolean isCountingDown() {
            return countingDown;
        }

        public void setCountingDown(boolean countingDowns) {
            this.countingDown = countingDowns;
        }

        /**
         * Removes every pending tick before resetting the counter and posting the first tick,
         * which runs at once and shows the full value.
         */
        public void startCountDown() {
            if (this.countingDown) {
                Logger.sd(TAG, "========CountDowning");
                return;
            } else Logger.sd(TAG, "========startCountDown");
            this.countingDown = true;
            handler.removeCallbacks(this);
            handler.removeCallbacksAndMessages(null);
            remainingSeconds = AppConstants.orderCountdownSeconds;
            // The map-screen countdown is used only while its layout is still referenced and the
            // map screen is visible; otherwise the no-map layout is shown.
            if (layoutRef.get() != null && rootLayoutRef.get().getVisibility() == View.VISIBLE) {
                handler.post(this);
                layoutRef.get().setVisibility(View.VISIBLE);
            } else {
                handler.post(this);
                altLayoutRef.get().setVisibility(View.VISIBLE);
            }
            if (buttonRef.get() != null)
                buttonRef.get().setVisibility(View.GONE);
        }

        /**
         * Removes every pending tick, so the -1 tick never runs and the order is not declined.
         * receiveOrder relies on this when the driver accepts.
         */
        public void stopCountDown() {
            handler.removeCallbacks(this);
            handler.removeCallbacksAndMessages(null);
            // Hides the same layout that startCountDown would have chosen for the current screen.
            if (layoutRef.get() != null && rootLayoutRef.get().getVisibility() == View.VISIBLE) {
                layoutRef.get().setVisibility(View.GONE);
            } else {
                altLayoutRef.get().setVisibility(View.GONE);
            }
            if (buttonRef.get() != null)
                buttonRef.get().setVisibility(View.VISIBLE);
            this.countingDown = false;
        }
    }

    /**
     * Builds the spoken prefix: a test-order marker, then the pickup distance. The guard needs a
     * positive current latitude and positive end coordinates, while the distance itself is
     * measured to the start point. Integer division truncates: 2345 m gives 2814 after scaling,
     * which is spoken as 2.8 km. 350 m gives 420, spoken as 4 hundred metres. 50 m gives 60,
     * spoken as 1 hundred metres. Zero adds nothing.
     */
    private String getNotice(OrderEntity order) {
        String info = "";
        if (TestOrderChecker.getInstance().isTestOrder(order, passengerEntity)) {
            info += "测试单,";
        }
        if (currentLatLng != null && currentLatLng.latitude > 0
                && order != null && order.getEndlon() > 0 && order.getEndlat() > 0) {
            double distOfGD = AMapUtils.calculateLineDistance(currentLatLng, new LatLng(order.getStartlat(), order.getStartlon()));
            // The straight-line distance in metres is scaled by 1.2 and truncated to an int before
            // it is bucketed.
            int distanceInMeter = (int) (distOfGD * 1.2);
            if (distanceInMeter > 1000) {
                info += "距您" + distanceInMeter / 100 / 10.0 + "公里,";
            } else if (distanceInMeter > 100) {
                info += "距您" + distanceInMeter / 100 + "百米,";
            } else if (distanceInMeter > 0) {
                info += "距您1百米,";
            }
        }
        return info;
    }

    /**
     * Going off duty. On success, unless a location retry is pending, the whole app is exited and
     * offlineDone is set, so onDestroy resets the online-time tick.
     */
    private void sendOffline(final MyLocation myLocation) {
        MqttService.getInstance().sendDriverOffline(myLocation, new MqttService.SendCallback() {
            @Override
            public void onSuccess() {
                // Clears the onLineStatusSuccess preference and sets autoStart, but only when a
                // fix is known.
                if (lastAMapLocation != null) {
                    PreferencesUtils.putBoolean("onLineStatusSuccess", false);
                    DriverApplication.autoStart = true;
                    Logger.e(TAG, "sendDriverOffline-----" + lastAMapLocation.getLongitude() + "," + lastAMapLocation.getLatitude());
                }
                // In the location-retry cycle, going off duty is only the first step before going
                // online again, so the app must stay open.
                if (!NetworkUtils.needLocationRetry) {
                    DriverApplication.getInstance().exit();
                    offlineDone = true;
                }
            }

            @Override
            public void onFailed(int code) {
                // On success the progress dialog is left up; the MQTT_DRIVER_STATUS_RESULT branch
                // dismisses it.
                dismissProgressDialog();
                if (lastAMapLocation != null) {
                    Logger.e(TAG, "sendDriverOffline-----" + code);
                    ToastUtils.show("网络异常，请稍后重试");
                }
            }
        });
    }

    /**
     * Called only from the status-result branch to finish a location retry; failure shows a
     * network toast and clears nothing.
     */
    private void sendOnline(final MyLocation myLocation) {
        MqttService.getInstance().sendDriverOnline(myLocation, new MqttService.SendCallback() {
            @Override
            public void onSuccess() {
                Logger.e(TAG, "online success");
            }

            @Override
            public void onFailed(int code) {
                Logger.e(TAG, "online failed ,code=" + code);
                ToastUtils.show("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Needs aMap and uiSettings already set, and initViews calls it right after assigning both.
     * setLocationSource(this) plus setMyLocationEnabled(true) make AMap call activate. Zero
     * stroke, width and fill hide the accuracy circle around the icon, which depends on service
     * and car type.
     */
    private void initMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(MapIconUtils.getMapImageResouce(AppConfig.ModeHolder.serviceType, AppConfig.ModeHolder.carType)));// 自定义定位小蓝点的图标
        myLocationStyle.strokeColor(0);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        aMap.setMyLocationType(2);// 设置定位类型
        //修改缩放控件位置
        uiSettings.setZoomPosition(1);
        //禁用地图旋转功能
        uiSettings.setRotateGesturesEnabled(false);
        //禁用地图仰角功能
        uiSettings.setTiltGesturesEnabled(false);
    }

    /**
     * Runs on each valid fix. It refreshes the tracker and repaints the online time only when the
     * minute-of-hour differs from the one painted last. For 7530 tracked seconds, onlineSeconds is
     * 125, so it shows 02:05.
     */
    private void updateOnlineTime() {
        OnlineTimeTracker.getInstance().onLineTime();
        onlineSeconds = OnlineTimeTracker.getInstance().totalOnlineSeconds / 60;
        // Returns early when the minute is the same as lastSeconds, unless lastSeconds is 0.
        // Minute 0 and the first call therefore always repaint.
        if (!(Math.abs((onlineSeconds % 60) - lastSeconds) >= 1) && lastSeconds != 0) {
            return;
        } else {
            // Posted to the handler created with the activity, so both text views are updated on
            // that handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long timeForText = onlineSeconds / 60;
                    long seconds = onlineSeconds % 60;
                    lastSeconds = seconds;
                    if (timeForText < 0) {
                        if (seconds < 10) {
                            onlineTimeText.setText("00:0" + seconds);
                            online_timeso.setText("00:0" + seconds);
                        } else {
                            onlineTimeText.setText("00:" + seconds);
                            online_timeso.setText("00:" + seconds);
                        }
                    } else if (timeForText < 10 && seconds < 10) {
                        onlineTimeText.setText("0" + timeForText + ":0" + seconds);
                        online_timeso.setText("0" + timeForText + ":0" + seconds);
                    } else if (timeForText < 10 && seconds >= 10) {
                        onlineTimeText.setText("0" + timeForText + ":" + seconds);
                        online_timeso.setText("0" + timeForText + ":" + seconds);
                    } else if (timeForText >= 10 && seconds < 10) {
                        onlineTimeText.setText(timeForText + ":0" + seconds);
                        online_timeso.setText(timeForText + ":0" + seconds);
                    } else {
                        onlineTimeText.setText(timeForText + ":" + seconds);
                        online_timeso.setText(timeForText + ":" + seconds);
                    }
                    // The reward line becomes visible and is filled only when the tracker's
                    // pendingPayload is non-empty; getDriverOnlineTime fills it from activityinfo.
                    if (!OnlineTimeTracker.getInstance().pendingPayload.equals("")) {
                        rewardsText.setVisibility(View.VISIBLE);
                        rewardsText.setText(OnlineTimeTracker.getInstance().pendingPayload);
                        online_rewardso.setText(OnlineTimeTracker.getInstance().pendingPayload);

                    }

                }
            });
        }

    }

    //听单初始化控件
    private void initViews() {
        // Besides finding views, initViews builds the CountDownTask and the map, so it must run
        // after mapView is found.
        actionBar.setTitle("易打车");
        actionBar.setDisplayHomeAsUpEnabled(false);
        // These lookups replace whatever the @ViewId annotations put in addressText, starText,
        // locationIcon and trafficIcon.
        addressText = (TextView) findViewById(R.id.tv_work_address);
        starText = (TextView) findViewById(R.id.tv_workactivity_star);
        this.locationIcon = (ImageView) findViewById(R.id.workactivity_iv_location);
        this.trafficIcon = (ImageView) findViewById(R.id.action_order_road_condition);
        getOrderLayout = (RelativeLayout) findViewById(R.id.getorder_layout);
        unmapLayout = (RelativeLayout) findViewById(R.id.work_unmap_item);
        specialLayout = (RelativeLayout) findViewById(R.id.rl_work_special);
        taxiLayout = (RelativeLayout) findViewById(R.id.rl_work_taxi);

        startAddressText = (TextView) findViewById(R.id.tv_address_start);
        endAddressText = (TextView) findViewById(R.id.tv_address_end);
        onlineTimeText = (TextView) findViewById(R.id.online_time);
        rewardsText = (TextView) findViewById(R.id.activity_rewards);
        mydrivingimg = (ImageView) findViewById(R.id.working_myimg);
        ratingBar = (RatingBar) findViewById(R.id.rb_message);
        dirverNameText = (TextView) findViewById(R.id.dirver_name);
        online_timeso = (TextView) findViewById(R.id.online_times);
        online_rewardso = (TextView) findViewById(R.id.online_reward);
        order_ino = (TextView) findViewById(R.id.order_amount);
        order_mount = (TextView) findViewById(R.id.order_all_money);
        unmapCountdownLayout = (LinearLayout) findViewById(R.id.unmap_ll_work_countdown);
        unmapOrderLayout = (LinearLayout) findViewById(R.id.work_unmap_order);
        unmapCountdownText = (TextView) findViewById(R.id.unmap_tv_work_countdown);
        unmapStartText = (TextView) findViewById(R.id.unmap_tv_address_start);
        unmapEndText = (TextView) findViewById(R.id.unmap_tv_address_end);

        // Built once. It captures references to the map-screen countdown views, the off-duty
        // button, the no-map countdown views and the map root.
        if (countDownTask == null) {
            countDownTask = new CountDownTask(activity, countdownText, countdownLayout, workableButton, unmapCountdownText, unmapOrderLayout, getOrderLayout);
        }
        // The map and its traffic setting are set up once. The stored traffic preference defaults
        // to true, and both flags start from it.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            initMyLocation();
            trafficEnabled = PreferencesUtils.getBoolean("driver_setting_real_time_traffic", true);
            trafficPref = trafficEnabled;
            aMap.setTrafficEnabled(trafficEnabled);
            if (trafficEnabled) {
                trafficIcon.setImageResource(R.drawable.order_ico_traffic);
            } else {
                trafficIcon.setImageResource(R.drawable.order_ico_traffic2);
            }
        }
        aMap.setOnCameraChangeListener(this);
        showMap = PreferencesUtils.getBoolean("isShowMap", true);
        // No-map mode: swap layouts, turn traffic off and pause the map view. onResume still
        // resumes the map view in either mode.
        if (!showMap) {
            getOrderLayout.setVisibility(View.GONE);
            unmapLayout.setVisibility(View.VISIBLE);
            aMap.setTrafficEnabled(false);
            mapView.onPause();
        }
    }


    /**
     * Configures the speech synthesizer for the cloud engine with voice, speed and volume,
     * requests the online time, and fills the driver card from preferences. The rating parses the
     * stored score string, defaulting to "0".
     */
    private void initSpeechAndDriver() {
        // 语音合成
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, null);
        speechSynthesizer.setParameter("voice_name", "xiaoyan"); //设置发音人
        speechSynthesizer.setParameter("speed", "50"); //语速
        speechSynthesizer.setParameter("volume", "100"); //音量

        speechSynthesizer.setParameter("engine_type", "cloud");//设置云端

        //更新司机在线时长
        getDriverOnlineTime();

        //更新司机的信息
        String avatar = PreferencesUtils.getString("avatar");
        dirverNameText.setText(PreferencesUtils.getString("name"));
        ratingBar.setRating(Float.parseFloat(PreferencesUtils.getString("score", "0")));
        ratingBar.setIsIndicator(true);
        DriverApplication.autoStart = true;
        if (avatar != null) {
            // The avatar is fetched asynchronously; an error leaves the image unchanged.
            ApiService.getInstance().getBitmap(avatar,
                    new ApiService.Callback<Bitmap>() {
                        @Override
                        public void onErrorResponse(String error) {
                        }

                        @Override
                        public void onResponse(Bitmap result) {
                            mydrivingimg.setImageBitmap(result);
                        }
                    });
        }
    }

    private void bindListeners() {
        // Going off duty needs a location. It prefers the latest fix with positive coordinates,
        // then the application's last location with positive longitude; with neither, it shows a
        // toast and sends nothing.
        workableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLocation myLocation;
                if ((lastAMapLocation != null && lastAMapLocation.getLongitude() > 0 && lastAMapLocation.getLatitude() > 0)) {
                    myLocation = new MyLocation(lastAMapLocation.getLongitude(), lastAMapLocation.getLatitude(), 1);
                } else if (DriverApplication.lastLocation != null && DriverApplication.lastLocation.getLon() > 0) {
                    myLocation = DriverApplication.lastLocation;
                } else {
                    ToastUtils.show("暂停失败,请重试");
                    return;
                }
                // The dialog stays up until the offline send fails or a status result arrives.
                WorkActivity.this.showProgressDialog();
                sendOffline(myLocation);
            }
        });
        // Re-centres on the current position at zoom 15, but only while the map view is visible.
        locationIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (currentLatLng != null) {
                    moveCameraIfVisible(
                            CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, 15, 0, 0)), null);
                }
            }
        });
        // Updates both flags and the stored preference, so onResume and a later launch both keep
        // the driver's choice.
        trafficIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                trafficEnabled = !trafficEnabled;
                trafficPref = trafficEnabled;
                aMap.setTrafficEnabled(trafficEnabled);
                if (trafficEnabled) {
                    trafficIcon.setImageResource(R.drawable.order_ico_traffic);
                } else {
                    trafficIcon.setImageResource(R.drawable.order_ico_traffic2);
                }
                PreferencesUtils.putBoolean("driver_setting_real_time_traffic", trafficEnabled);
            }
        });

        // Tapping either countdown layout accepts the order under offer.
        countdownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveOrder();
            }
        });
        unmapOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveOrder();
            }
        });

    }

    /**
     * Stops any speech, then sends the accept message with the current time in milliseconds as a
     * string. The countdown is stopped right after sending, without waiting for the callback, so
     * the -1 tick cannot decline the order. A successful send starts trace collection.
     */
    private void receiveOrder() {
        if (speechSynthesizer != null && speechSynthesizer.isSpeaking()) {
            speechSynthesizer.stopSpeaking();
        }
        MqttService.getInstance().sendDriverReceive(orderEntity.getOrdertype()
                , passengerEntity.getPhone()
                , orderEntity.getOrderid()
                , String.valueOf(System.currentTimeMillis())
                , new MqttService.SendCallback() {
                    @Override
                    public void onSuccess() {
                        if (lastAMapLocation != null) {
                            Logger.e(TAG, "sendDriverReceive-----" + lastAMapLocation.getLongitude() + "," + lastAMapLocation.getLatitude() + "," + orderEntity.getOrderid());
                        }
                        TraceManager.getInstance().startClient(getApplicationContext());
                        TraceManager.getInstance().startTrace(getApplicationContext());
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.e(TAG, "sendDriverReceive-----" + code);
                        ToastUtils.show("网络异常，请稍后重试");
                    }
                });
        if (countDownTask != null) {
            countDownTask.stopCountDown();
        }

    }

    private void showOrderInfo() {
        // Each address line shows the road and falls back to the building when the road is blank
        // after trimming.
        startAddressText.setText(orderEntity.getStartroad());
        endAddressText.setText(orderEntity.getEndroad());
        if (TextUtils.equals(orderEntity.getStartroad().trim(), "")) {
            startAddressText.setText(orderEntity.getStartbuild());
        }
        if (TextUtils.equals(orderEntity.getEndroad().trim(), "")) {
            endAddressText.setText(orderEntity.getEndbuild());
        }
        //初始化未打开地图时的数据显示
        unmapStartText.setText(orderEntity.getStartroad() + orderEntity.getStartbuild());
        unmapEndText.setText(orderEntity.getEndroad() + orderEntity.getEndbuild());

        // In no-map mode the action bar is hidden during the offer; the cancel and cancel-result
        // branches show it again.
        if (getOrderLayout.getVisibility() != View.VISIBLE) {
            getSupportActionBar().hide();
        }
        // The spoken text is getNotice's prefix plus the pickup place and the destination, and
        // speech starts one second after the order is shown.
        if (speechSynthesizer != null && orderEntity != null) {
            String notice = getNotice(orderEntity);
            notice += ("乘客位于:" + orderEntity.getStartroad() + orderEntity.getStartbuild() + ",目的地:" + orderEntity.getEndroad() + orderEntity.getEndbuild());
            final String finalNotice = notice;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    speechSynthesizer.startSpeaking(
                            finalNotice,
                            new SynthesizerListener() {
                                @Override
                                public void onSpeakProgress(int arg0, int arg1,
                                                            int arg2) {

                                }

                                @Override
                                public void onSpeakPaused() {

                                }

                                @Override
                                public void onSpeakBegin() {

                                }

                                @Override
                                public void onSpeakResumed() {

                                }

                                @Override
                                public void onCompleted(SpeechError arg0) {
                                }

                                @Override
                                public void onEvent(int arg0, int arg1, int arg2,
                                                    Bundle arg3) {
                                }

                                @Override
                                public void onBufferProgress(int arg0, int arg1,
                                                             int arg2, String arg3) {

                                }
                            });
                }
            }, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.sd(TAG, "WorkAcitivity onCreate");
        activity = this;
        //初始化经纬度
        currentLatLng = new LatLng(Double.parseDouble(PreferencesUtils.getString("geoLng", "22.542644")), Double.parseDouble(PreferencesUtils.getString("geoLat", "113")));
        DriverApplication.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // mapView must be found and given onCreate before initViews, which calls mapView.getMap.
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);

        // Applies the stored voice level, which defaults to 15, the top of the scale used by
        // initPop.
        VoiceUtils.setVoice(this, Integer.parseInt(PreferencesUtils.getString("driver_setting_voice", "15")));
        initViews();
        initSpeechAndDriver();
        initPop();
        bindListeners();
        serviceIntent = new Intent(this, OrderService.class);
        // Starts OrderService each time the activity is created.
        startService(serviceIntent);
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onMqttMessage(String eventType, byte[] data) {
        Logger.e("errorOfficeLine", eventType + "---in WorkActivity--");
        if (eventType.equals("LBS_GAODE_LOCATION_CHANGE")) {
            // Keeps the location sent by the location layer for the retry path's sendOnline.
            myLocation = ParcelUtil.unmarshall(data, MyLocation.CREATOR);
        } else {
            JSONObject object = null;
            JSONObject jsonObject = null;
            if (data != null) {
                try {
                    String s = new String(data);
                    jsonObject = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A new offer: wake the device if paused, broadcast driver_action_notifycation, and
            // rebuild both static entities from the order object.
            if (eventType.equals("MQTT_DRIVER_ORDER")) {
                if (inBackground) {
                    WakeLockHelper.wakeUpAndUnlock(getApplicationContext());
                }
                orderNotified = true;
                Intent intent = new Intent();
                intent.setAction("driver_action_notifycation");
                getApplicationContext().sendBroadcast(intent);
                try {
                    String s = new String(data, "utf-8");
                    Logger.e(TAG, "EventType.MQTT_DRIVER.ORDER-------" + s);
                    JSONObject js = new JSONObject(s);
                    object = js.optJSONObject("order");
                    orderEntity = new OrderEntity();
                    passengerEntity = new PassengerEntity();
                    orderEntity.setOrderid(object.optString("orderid"));
                    orderEntity.setOrdertype(object.optInt("ordertype"));
                    orderEntity.setStartlat(object.optDouble("startlat"));
                    orderEntity.setStartlon(object.optDouble("startlon"));
                    orderEntity.setStartroad(object.optString("startroad"));
                    orderEntity.setStartbuild(object.optString("startbuild"));
                    orderEntity.setEndlat(object.optDouble("endlat"));
                    orderEntity.setEndlon(object.optDouble("endlon"));
                    orderEntity.setEndroad(object.optString("endroad"));
                    orderEntity.setEndbuild(object.optString("endbuild"));
                    orderEntity.setCitycode(object.optString("city"));
                    orderEntity.setStrategy(object.optInt("strategy"));
                    JSONArray categoryArray = object.optJSONArray("category");
                    String category = categoryArray != null ? categoryArray.toString() : "";
                    // Strips the brackets from the array's JSON text, so [1,2] becomes 1,2. An
                    // empty array "[]" is too short and leaves the category unset.
                    if (category.length() > 2) {
                        category = category.substring(1, category.length() - 1);
                        orderEntity.setCategory(category);
                    }
                    passengerEntity.setPhone(object.optString("phone"));
                    passengerEntity.setId(object.optInt("passenid"));
                    // An order whose id matches the stored "orderid" preference is ignored: no
                    // countdown and nothing saved, although the static entities were already
                    // replaced.
                    if (!PreferencesUtils.getString("orderid", "").equals(orderEntity.getOrderid())) {
                        if (countDownTask != null) {
                            Logger.e("errorOfficeLine", eventType + "---in mCountDownRunnable--");
                            countDownTask.startCountDown();//抬单计时
                            taxiLayout.setVisibility(View.VISIBLE);
                            specialLayout.setVisibility(View.GONE);
                            showOrderInfo();//语音播报
                        } else {
                            // With no countdown task the offer cannot be shown, so it is declined
                            // at once.
                            MqttService.getInstance().sendDriverCancelOrder(passengerEntity, orderEntity, "0", null);
                        }
                        // Saves both entities as JSON strings in preferences.
                        PreferencesUtils.putString("travel_orderentity", JSON.toJSONString(orderEntity));
                        PreferencesUtils.putString("travel_passengerentity", JSON.toJSONString(passengerEntity));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (eventType.equals("MQTT_DRIVER_PASSENGER_CANCEL")) {
                String orderId = "";
                if (jsonObject != null) {
                    orderId = jsonObject.optString("orderid");
                }
                Logger.e(TAG, orderEntity.getOrderid() + "PASSENGER_CANCEL-------" + new String(data));
                // Acts only when the cancelled id matches the order under offer. The notice is
                // spoken only if the countdown is still running, and the countdown is stopped so
                // the -1 tick will not decline the order.
                if (orderId.equals(orderEntity.getOrderid())) {
                    DriverApplication.getInstance().removeActivity();
                    if (countDownTask != null) {
                        //本地是否在抬单
                        if (countDownTask.isCountingDown()) {
                            if (speechSynthesizer.isSpeaking())
                                speechSynthesizer.stopSpeaking();
                            speechSynthesizer.startSpeaking(cancelNotice, speechListener);
                        }
                        countDownTask.stopCountDown();

                        if (!getSupportActionBar().isShowing()) {
                            getSupportActionBar().show();
                        }
                    }
                }
            } else if (eventType.equals("MQTT_DRIVER_STATUS_RESULT")) {
                String s = new String(data);
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.e(TAG, "是否code：" + NetworkUtils.needLocationRetry + "：STATUS_RESULT-------" + new String(data));
                // When a location retry is pending and the status is -1, the earlier forced
                // off-duty step has completed, so the driver is put back online and the retry
                // is over.
                if (NetworkUtils.needLocationRetry && jsonObject1.optInt("status") == -1) {
                    NetworkUtils.needLocationRetry = false;
                    sendOnline(myLocation);
                } else {
                    // The normal off-duty result. It needs checkCode to pass, then code 1 with
                    // status -1. On success it sets the rest voice, stops speech, records the time
                    // and opens HomeActivity with workStatus false, then finishes this screen.
                    dismissProgressDialog();
                    if (OrderStateUtils.checkCode(data)) {
                        Log.e("JSONObject", "" + new String(data));
                        int code = jsonObject1.optInt("code");
                        int status = jsonObject1.optInt("status");
                        if (code == 1 && status == -1) {
                            Logger.e("statussss", code + ",status:" + status);
                            VoiceUtils.setRestVoice(getApplicationContext());
                            PreferencesUtils.getString("name", "姓名");
                            if (speechSynthesizer.isSpeaking()) {
                                speechSynthesizer.stopSpeaking();
                            }
                            lastOffDutyTime = System.currentTimeMillis();
                            Intent intent = new Intent(this, HomeActivity.class);
                            intent.putExtra("workStatus", false);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.show("下班失败");
                        }
                    } else {
                        ToastUtils.showLong("网络连接不可用，请稍后重试。");
                    }
                }
            } else if (eventType.equals("")) {
                if (OrderStateUtils.checkCode(data)) {// 接单成功
                    orderReceived = true;
                    orderEntity.setStatus(21);
                    Intent intent = new Intent(this, GetOrderActivity.class);
                    intent.putExtra("ONGOING_PASSENGER_ENTITY", passengerEntity);
                    intent.putExtra("ONGOING_ORDER_ENTITY", orderEntity);
                    startActivity(intent);
                    //关闭上一个界面
                    finish();
                    if (speechSynthesizer.isSpeaking()) {
                        speechSynthesizer.stopSpeaking();
                    }
                    DriverApplication.getInstance().exit();
                } else {//接单失败
                    Toast.makeText(getApplicationContext(), "未知错误，接单失败", Toast.LENGTH_SHORT).show();
                }
            } else if (eventType.equals("MQTT_DRIVER_CANCEL_ORDER_RESULT")) {
                Logger.e(TAG, "CANCEL_ORDER_RESULT-------" + new String(data));
                if (!getSupportActionBar().isShowing())
                    getSupportActionBar().show();
            }
            //异地登录刷新UI
            else if (eventType.equals("REFRESH_UI_REMOTE_LOGIN")) {//被踢需要关闭Activity
                Logger.e("errorOfficeLine", isFinishing() + "-----");
                // Finishes only if not already finishing.
                if (!isFinishing()) {
                    finish();
                }
            }  //网络不可用
            else if (eventType.equals("SYSTEM_NETWORK_ERROR")) {
                // Sends the same broadcast action used for a new order and for location error code
                // 4.
                Intent intent = new Intent();
                intent.setAction("driver_action_notifycation");
                sendBroadcast(intent);
            } else if (eventType.equals("MQTT_DRIVER_LOCATION_RESULT")) {
                //上报失败的处理
                if (jsonObject.optInt("code") != 1) {
                    NetworkUtils.needLocationRetry = true;
                    Logger.e("STATUS_RESULT-------", "得到code值时先下班后上班");
                    myLocation = new MyLocation(lastAMapLocation.getLongitude(), lastAMapLocation.getLatitude(), 1);
                    sendOffline(myLocation);
                }
            }
        }
    }

    @Override
    protected String[] getTopics() {
        // Each entry must match a branch in onMqttMessage; the empty string entry pairs with the
        // empty event-type branch.
        return new String[]{
                "MQTT_DRIVER_ORDER",
                "LBS_GAODE_LOCATION_CHANGE",
                "MQTT_DRIVER_PASSENGER_CANCEL",
                "MQTT_DRIVER_STATUS_RESULT",
                "",
                "MQTT_DRIVER_CANCEL_ORDER_RESULT",
                "REFRESH_UI_REMOTE_LOGIN",
                "SYSTEM_NETWORK_ERROR",
                "MQTT_DRIVER_LOCATION_RESULT" //在线位置上传反馈
        };
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationChangedListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this.getApplicationContext());
            locationOption = new AMapLocationClientOption();
            locationOption.setInterval(10 * 1000);
            // 设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置为持续定位
            locationOption.setOnceLocation(false);
            locationClient.setLocationListener(this);//设置定位监听
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
        if (!locationActivated && currentLatLng != null) {// 首次激活位置
        }
        locationActivated = true;
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /*
    * 关闭上下班状态
    * */
    public void dismiss() {
        uiHandler.removeCallbacks(timeoutTask);
        this.dismissProgressDialog();
    }

    /**
     * When run, it dismisses the progress dialog and shows a failed-to-go-on-duty toast;
     * onLocationChanged removes it on every good fix.
     */
    Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            //关闭上下班状态显示
            dismissProgressDialog();
            uiHandler.removeCallbacks(timeoutTask);
            ToastUtils.showLong("上班失败");
        }
    };

    @Override
    public void onLocationChanged(final AMapLocation amapLocation) {
        if (amapLocation.getErrorCode() == 4) {
            //网络不可用
            Intent intent = new Intent();
            intent.setAction("driver_action_notifycation");
            sendBroadcast(intent);
        } else {
            Log.e("latLocationss", "onLocationChanged" + amapLocation.getLatitude() + "----errorcode----" + amapLocation.getErrorCode() + "--type----" + amapLocation.getLocationType() + "---getAccuracy---" + amapLocation.getCityCode());
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                DirectionTracker.getInstance().onLocationChange(new MyLocation(amapLocation.getLongitude(), amapLocation.getLatitude(), 1));
                if (locationChangedListener != null)
                    locationChangedListener.onLocationChanged(amapLocation);

                Logger.e(TAG, "高德地图的经度" + amapLocation.getLongitude() + "高德地图的纬度" + amapLocation.getLatitude() + ",locationType=" + amapLocation.getLocationType() + "=====" + amapLocation.getAccuracy());
                // A zero coordinate restarts the client and returns before currentLatLng,
                // lastAMapLocation or the report change.
                if (amapLocation.getLongitude() == 0 || amapLocation.getLatitude() == 0) {
                    locationClient.stopLocation();
                    locationClient.startLocation();
                    return;
                }
                currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // The camera follows only in the foreground with the map screen visible.
                if (currentLatLng != null && aMap != null && !inBackground && getOrderLayout.getVisibility() == View.VISIBLE) {
                    moveCameraIfVisible(CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, 15, 0, 0)), null);
                }
                lastAMapLocation = amapLocation;
                uiHandler.removeCallbacks(timeoutTask);
                Logger.e("sendDriverOnline", lastAMapLocation.getLongitude() + ";" + lastAMapLocation.getLatitude() + ";1");
                // Until an order is accepted, each fix is sent as a "lon,lat" string with order id
                // -111111; the result comes back as MQTT_DRIVER_LOCATION_RESULT.
                if (!orderReceived) {
                    MqttService.getInstance().sendDriverLocation(
                            new MqttService.SendCallback() {
                                @Override
                                public void onSuccess() {
                                    Logger.i(TAG, "sendDriverLocationToServer-----" + "successful");
                                }

                                @Override
                                public void onFailed(int code) {
                                    Logger.i(TAG, "sendDriverLocationToServer-----" + code);
                                }
                            }
                            , amapLocation.getLongitude() + "," + amapLocation.getLatitude(), -111111); //-111111订单号
                }
                updateOnlineTime();
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        if (target != null && lastAMapLocation != null) {
            Logger.d(TAG, "cameraPosition经纬度" + target.latitude + "-----" + lastAMapLocation.getLatitude());
            if (null != lastAMapLocation && -0.0001 < target.latitude - lastAMapLocation.getLatitude()
                    && target.latitude - lastAMapLocation.getLatitude() < 0.0001) {
                locationIcon.setVisibility(View.GONE);
            } else {
                locationIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu in the inherited field after inflating the work actions.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.work_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While an offer counts down, menu actions are ignored and passed to super, so the layout
        // cannot switch mid-offer.
        if (countDownTask.isCountingDown()) {
            return super.onOptionsItemSelected(item);
        }
        switch (item.getItemId()) {
            case R.id.action_work_voice:
                showPopWindow();
                break;
            //切换无地图接单
            case R.id.action_work_is_showmap:
                //隐藏地图界面，只显示欢迎乘车的界面
                if (getOrderLayout.getVisibility() == View.VISIBLE) {
                    getOrderLayout.setVisibility(View.GONE);
                    unmapLayout.setVisibility(View.VISIBLE);
                    aMap.setTrafficEnabled(false);
                    mapView.onPause();
                    item.setTitle("切换有地图接单");
                    PreferencesUtils.putBoolean("isShowMap", false);
                }
                //显示地图
                else if (getOrderLayout.getVisibility() == View.GONE) {
                    getOrderLayout.setVisibility(View.VISIBLE);
                    unmapLayout.setVisibility(View.GONE);
                    aMap.setTrafficEnabled(trafficEnabled);
                    if (trafficEnabled) {
                        trafficIcon.setImageResource(R.drawable.order_ico_traffic);
                    } else {
                        trafficIcon.setImageResource(R.drawable.order_ico_traffic2);
                    }
                    mapView.onResume();
                    item.setTitle("切换无地图接单");
                    PreferencesUtils.putBoolean("isShowMap", true);
                    if (currentLatLng != null) {
                        moveCameraIfVisible(CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, 15, 0, 0)), null);
                    }
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        // Stops location updates and releases the map. Clearing the static uiHandler drops
        // callbacks posted by any instance. After a successful offline send, the tracker's
        // lastTickSeconds is reset to 0.
        super.onDestroy();
        Logger.sd("onDestroy", "WorkActivity onDestroy");
        deactivate();
        mapView.onDestroy();
        aMap.clear();
        aMap = null;
        uiHandler.removeCallbacksAndMessages(null);
        if (offlineDone) {
            OnlineTimeTracker.getInstance().lastTickSeconds = 0;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the saved state to the map view, as the AMap MapView lifecycle expects.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Logger.e("onDestroy", "onDestroy workactivity");
    }


    @Override
    protected void onStart() {
        super.onStart();
        Logger.d(TAG, "WorkActivity onStart");
        // Writes 2 to driver_order_state each time the activity starts.
        PreferencesUtils.putInt("driver_order_state", 2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.sd(TAG, "WorkActivity onResume");
        mapView.onResume();
        MobclickAgent.onResume(this);
        // Turns traffic back on when onPause switched it off but the driver's choice is still on.
        // If the driver turned it off, trafficPref is false and it stays off.
        if (!trafficEnabled && trafficPref) {
            aMap.setTrafficEnabled(true);
            trafficEnabled = !trafficEnabled;
        }
        inBackground = false;
        // Re-centres on resume; moveCameraIfVisible skips this when the map view is hidden.
        if (currentLatLng != null) {
            moveCameraIfVisible(CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLatLng, 15, 0, 0)), null);
        }
        DriverApplication.getInstance().showWindown(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.sd(TAG, "WorkActivity onPause");
        MobclickAgent.onPause(this);
        inBackground = true;
        // Turns traffic off in the background but keeps trafficPref, so onResume can restore it.
        if (trafficEnabled) {
            aMap.setTrafficEnabled(false);
            trafficEnabled = !trafficEnabled;
        }
        mapView.onPause();
        DriverApplication.getInstance().showWindown(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "workact----onnewIntent-------");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are not passed to super.onKeyDown, where Activity starts handling the back
        // key, so back does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getDriverOnlineTime() {
        // Loads the day's online time, reward text, route count and income. It also reconciles the
        // stored onLineTime, which is kept at 60 times the server unit.
        ApiService.getInstance().getDriverOnlineTime(new ApiService.Callback<JSONObject>() {

            @Override
            public void onErrorResponse(String error) {
            }

            @Override
            public void onResponse(JSONObject result) {
                try {
                    JSONObject jsonObject = result.getJSONObject("item");
                    OnlineTimeTracker.getInstance().totalOnlineSeconds = Long.parseLong(jsonObject.optString("onlinetime"));
                    OnlineTimeTracker.getInstance().pendingPayload = jsonObject.optString("activityinfo");
                    long serverRecord = Long.parseLong(jsonObject.optString("onlinetime"));
                    PreferencesUtils.putLong("lastSendTime", serverRecord);  //上一次记录的服务器时间
                    long localRecord = PreferencesUtils.getLong("onLineTime");
                    // A stored value of 1 to 4 units ahead of the server is kept; any other gap is
                    // replaced by the server value. With server 100 and stored 6240, the gap is 4
                    // and 6240 is kept. With stored 6600, the gap is 10 and 6000 is written.
                    long onLineRule = localRecord / 60 - serverRecord;  //得到时间差
                    if (onLineRule < 5 && onLineRule > 0) {
                        //合理范围内需校正时长
                        localRecord = serverRecord + onLineRule;
                    } else {
                        //合理范围外则以服务器为准，不校正本地时间
                        localRecord = serverRecord;
                    }
                    PreferencesUtils.putLong("onLineTime", (localRecord * 60));
                    Logger.e("onLineTime", jsonObject.toString());
                    //更新当前每日单量
                    order_ino.setText(jsonObject.optString("todayRoutes") + "");
                    // Income is divided by 100 before display.
                    order_mount.setText(Double.parseDouble(jsonObject.optString("todayIncome")) / 100 + "");
                    //更新当前在线时间
                    OnlineTimeTracker.getInstance().forceSave = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the volume popup once. The stored level, 0 to 15, maps onto a 0 to 100 seekbar, so
     * level 6 shows as 40. Dismissing the popup restores the window's full opacity.
     */
    public void initPop() {
        //1.创建PopupWindow
        popup = new PopupWindow(this);
        //2.创建PopupWindow的内容:使用LayoutInflater把xml文件实例化为View对象
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_popu, null);
        popup.setContentView(view);
        //4.设置点击PopupWindow以外区域可关闭
        popup.setOutsideTouchable(true);
        //5.设置PopupWindow可以获取焦点
        popup.setFocusable(true);
        //6.设置PopupWindow的宽高
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //7.1.设置PopupWindow背景颜色
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#90000000"));
        popup.setBackgroundDrawable(drawable);

        //7.2.获取控件，设置事件
        final SeekBar seekbar = (SeekBar) view.findViewById(R.id.seekbar);
        final CustomVideoView videoView = (CustomVideoView) view.findViewById(R.id.customvideoview);
        int voice = Integer.parseInt(PreferencesUtils.getString("driver_setting_voice", "15"));
        Log.e("getVoice", "getVoice--------" + ((voice / 15f) * 100));
        seekbar.setProgress((int) ((voice / 15f) * 100));
        videoView.setProgress(Float.parseFloat("" + ((voice / 15f) * 100)));
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                // Reads the progress back from the video view, which onProgressChanged keeps in
                // step with the seekbar, and truncates it to a level. 40 gives 6, and 50 gives
                // 7.5, which becomes 7.
                float position = videoView.getProgress();
                voiceLevel = (int) ((position / 100f) * 15f);
                PreferencesUtils.putString("driver_setting_voice", voiceLevel + "");
                VoiceUtils.setVoice(getApplicationContext(), voiceLevel);
                // Each change restarts the 10 second auto-dismiss window.
                popupShownAt = System.currentTimeMillis() / 1000L;
                uiHandler.postDelayed(autoDismissTask, 10000L);
                VoiceUtils.getVoice(getApplicationContext());
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onProgressChanged(SeekBar s, int position, boolean formUser) {
                videoView.setProgress(position);
            }
        });

        // 8.设置PopupWindow的关闭监听
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                restoreWindowAlpha();
            }
        });
    }

    /**
     * Last volume level chosen in the popup, 0 to 15.
     */
    int voiceLevel;

    /**
     * Undoes the 0.3 dimming applied by showPopWindow.
     */
    private void restoreWindowAlpha() {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Seconds since the epoch of the last popup show or volume change.
     */
    private long popupShownAt = 0;
    /**
     * Dismisses only once 10 seconds have passed since popupShownAt, so older posts do nothing.
     * For a show at 0 and a change at 7, the post from 0 fires at 10 and stays open, and the post
     * from 7 fires at 17 and dismisses.
     */
    Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis() / 1000L;
            if (now - popupShownAt >= 10L) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                    uiHandler.removeCallbacks(autoDismissTask);
                }
            }
        }
    };

    /**
     * Toggles the popup, centred on whichever screen is visible; showing it dims the window to 0.3
     * and starts the auto-dismiss timer.
     */
    public void showPopWindow() {

        if (popup.isShowing()) {
            //如果menu正在显示则隐藏
            popup.dismiss();

        } else {
            //显示在指定控件的中心
            if (getOrderLayout.getVisibility() == View.VISIBLE) {
                popup.showAtLocation(getOrderLayout, Gravity.CENTER, 0, 0);

            } else {
                popup.showAtLocation(unmapLayout, Gravity.CENTER, 0, 0);

            }
            //在onDismiss中恢复原来的透明度
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.3f;
            getWindow().setAttributes(lp);
            popupShownAt = System.currentTimeMillis() / 1000L;
            uiHandler.postDelayed(autoDismissTask, 10000L);
        }
    }
}
