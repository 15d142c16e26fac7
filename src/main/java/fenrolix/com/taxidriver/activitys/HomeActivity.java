/*
 * Runs the driver home screen: it prepares speech and a start location, restores any ongoing order
 * from the launching intent, checks for a forced update, loads the profile and wallet into the
 * drawer, and wires the go-online button. Going online takes two steps: the button shows a
 * progress dialog and sends an MQTT online request. A later MQTT_DRIVER_STATUS_RESULT closes the
 * dialog and, after comparing the device clock with network time, opens WorkActivity, restores an
 * unfinished order or shows a failure toast. orderStatus, ongoingOrder and ongoingPassenger are
 * shared by the intent, status-result and onResume paths, and restoreOngoingOrder reads their
 * latest values.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.DriverApplication;
import fenrolix.com.taxidriver.OrderService;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.bean.InformationBean;
import fenrolix.com.taxidriver.bean.OngoingTravelBean;
import fenrolix.com.taxidriver.bean.WalletBean;
import fenrolix.com.taxidriver.fragment.TravelsActivity;
import fenrolix.com.taxidriver.utils.basic.OnlineTimeTracker;
import fenrolix.com.taxidriver.utils.basic.VoiceUtils;
import fenrolix.com.taxidriver.view.floatwindow.FloatWindowService;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.activitys.BaseObserverActivity;
import fenrolix.com.taxilibrary.activitys.MessageActivity;
import fenrolix.com.taxilibrary.activitys.WebClientActivity;
import fenrolix.com.taxilibrary.bean.MyLocation;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;
import fenrolix.com.taxilibrary.bean.VersionResponse;
import fenrolix.com.taxilibrary.event.EventNotifier;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.inject.ViewId;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.NetworkUtils;
import fenrolix.com.taxilibrary.utils.basic.ParcelUtil;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.TimeUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@PageTrack(R.layout.activity_main)
public class HomeActivity extends BaseObserverActivity {
    private DrawerLayout drawerLayout;
    private ImageView avatarImage;
    private TextView starText;
    private TextView nicknameText;
    private TextView allMoneyText;
    private TextView onlineText;
    private TextView cashText;
    private TextView onlineCountText;
    private TextView cashCountText;
    /**
     * Nothing in this class assigns workableButton; it is bound from R.id.btn_home_workable
     * through this annotation, and setListeners needs that binding in place by the time onCreate
     * reaches it.
     */
    @ViewId(R.id.btn_home_workable)
    private Button workableButton;
    /**
     * Time in milliseconds of the last back press that only showed the exit hint; ExitApp measures
     * the next press against it using a 2000 ms window.
     */
    private long lastExitClickTime = 0;
    private Context homeContext;
    /**
     * One builder is shared by the clock-error, no-network and location-disabled dialogs. A title,
     * message or button set for one dialog stays on the builder for the next unless it is set
     * again.
     */
    private AlertDialog.Builder alertBuilder;
    private LocationManager locationManager;
    /**
     * Updated from LBS_GAODE_LOCATION_CHANGE messages; the online request sends currentLocation
     * instead, which initServices sets once.
     */
    private MyLocation lastLocation;
    private MyLocation currentLocation;
    private LinearLayout cashLayout;
    /**
     * Status of the ongoing order; the default 0 makes restoreOngoingOrder open nothing.
     */
    private int orderStatus;
    private AudioManager audioManager;
    private PassengerEntity ongoingPassenger;
    private OrderEntity ongoingOrder;
    /**
     * Set when the clock dialog opens date settings; onResume checks it, retries
     * restoreOngoingOrder once and then clears it.
     */
    private boolean dateSettingsReturned;
    private long networkTimeSeconds = 0L;
    private long localTimeSeconds = 0L;
    private OngoingTravelBean ongoingTravel;
    private InformationBean driverInfo;
    /**
     * Last status and code parsed from MQTT_DRIVER_STATUS_RESULT. Only a status of 1 is acted on,
     * and the code then picks the branch: 1, -19 or anything else.
     */
    private int driverStatusCode, driverStatus;

    /**
     * Formats in the default locale with no grouping separators, so 123456.5 prints as 123456.5
     * rather than 123,456.5. A NumberFormat instance keeps at most three fraction digits, so an
     * amount divided by 100 keeps its two decimals.
     */
    private String formatMoney(Double money) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(money);
    }

    /**
     * Shows the blocking clock-error dialog from a new background thread. Looper.prepare gives
     * that thread a message queue so it can build and show the dialog, and Looper.loop then
     * blocks, keeping the thread alive after the dialog appears.
     */
    private void checkSystemTime(final long time) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Logger.e("networkTime", "时间过大");
                String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
                // Closes any progress dialog the online button opened, because going online stops
                // here until the clock is corrected.
                dismissProgressDialog();
                alertBuilder.setMessage("系统时间不正确，会影响司机行程，请修改正确：");
                alertBuilder.setTitle("提示");
                alertBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                        startActivity(intent);
                        // Records that the driver left for date settings, so that onResume re-runs
                        // restoreOngoingOrder on return.
                        dateSettingsReturned = true;
                    }
                });
                // The dialog cannot be cancelled, so its settings button is the only way out of
                // it.
                alertBuilder.setCancelable(false);
                showAlertDialog();
                Looper.loop();
            }
        }).start();
    }

    private SpeechSynthesizer speechSynthesizer;

    /**
     * Runs before initViews in onCreate. It marks the driver offline, sets up the cloud speech
     * synthesizer used for spoken notices, picks a starting location and finally reads the
     * launching intent.
     */
    private void initServices() {
        DriverApplication.getInstance().setOffline(true);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, null);
        speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        speechSynthesizer.setParameter(SpeechConstant.SPEED, "50");//播放速度
        speechSynthesizer.setParameter(SpeechConstant.VOLUME, "100");//音量
        speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);//语音引擎类：在线

        DriverApplication application = (DriverApplication) getApplication();
        // Takes the application's last known location. Without one, a fixed default position and
        // city code are used, so the online request still has a location to send.
        currentLocation = DriverApplication.lastLocation;
        if (currentLocation == null) {
            currentLocation = new MyLocation(113.847065, 21.939828,1);//默认位置
            AppConfig.cityCode = "0755";
        }
        handleIntentExtras();
    }

    /**
     * Looks up the drawer header and wallet views. alertBuilder is also created here, so code that
     * shows a dialog through it depends on this method having run.
     */
    private void initViews() {
        actionBar.setTitle(R.string.app_name);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_system);
        avatarImage = (ImageView) findViewById(R.id.iv_left_person);
        nicknameText = (TextView) findViewById(R.id.tv_nav_nickname);
        starText = (TextView) findViewById(R.id.tv_nav_star);
        allMoneyText = (TextView) findViewById(R.id.tv_allmoney);
        cashCountText = (TextView) findViewById(R.id.tv_cashcount);
        cashText = (TextView) findViewById(R.id.tv_cash);
        onlineText = (TextView) findViewById(R.id.tv_online);
        onlineCountText = (TextView) findViewById(R.id.tv_onlinecount);
        alertBuilder = new AlertDialog.Builder(context);
        cashLayout = (LinearLayout) findViewById(R.id.ll_home_cash);
    }

    /**
     * Reads the passenger and order parcelled into the launching intent under
     * ONGOING_PASSENGER_ENTITY and ONGOING_ORDER_ENTITY. Only when an order is present is its
     * status copied and the order restored, so a plain launch leaves orderStatus at 0.
     */
    private void handleIntentExtras() {
        Log.e("ongoing order status:", getIntent().getBooleanExtra("workStatus", true) + "--------");
        if (getIntent() != null) {
            ongoingPassenger = getIntent().getParcelableExtra("ONGOING_PASSENGER_ENTITY");
            ongoingOrder = getIntent().getParcelableExtra("ONGOING_ORDER_ENTITY");
            if (ongoingOrder != null) {
                orderStatus = ongoingOrder.getStatus();
                restoreOngoingOrder();
            }
        }
        Logger.e("HomeActivity", "ongoing order status: " + orderStatus);
    }

    /**
     * Opens the screen for the ongoing order's status and returns true when it opened one.
     * TimeUtils.timeOffset is divided by 1000 as milliseconds: an offset of 3,700,000 gives 3700
     * s, above the 3600 s limit, so the clock dialog shows instead. Status 21 or 22 opens
     * GetOrderActivity, 23 or 24 opens OnRoadActivity and 30 opens WaitWithdrawActivity. Status 20
     * sends a driver cancel over MQTT and returns false, as do 0 and every other value.
     */
    private boolean restoreOngoingOrder() {
        Logger.e("HomeActivity", "getcurrenttimes    " + TimeUtils.timeOffset);
        if (TimeUtils.timeOffset / 1000L > 60 * 60) {
            checkSystemTime(TimeUtils.timeOffset);
        } else {
            if (orderStatus != 0) {
                Intent intent = new Intent();
                intent.putExtra("ONGOING_PASSENGER_ENTITY", ongoingPassenger);
                intent.putExtra("ONGOING_ORDER_ENTITY", ongoingOrder);
                if (orderStatus == 21 || orderStatus == 22) {
                    intent.setClass(getApplicationContext(), GetOrderActivity.class);
                    startActivity(intent);
                    // Each branch that opens a screen also saves the order and passenger as JSON
                    // under travel_orderentity and travel_passengerentity, right after starting
                    // the activity.
                    PreferencesUtils.putString("travel_orderentity", JSON.toJSONString(ongoingOrder));
                    PreferencesUtils.putString("travel_passengerentity", JSON.toJSONString(ongoingPassenger));
                    return true;
                } else if (orderStatus == 23 || orderStatus == 24) {
                    intent.setClass(getApplicationContext(), OnRoadActivity.class);
                    startActivity(intent);
                    PreferencesUtils.putString("travel_orderentity", JSON.toJSONString(ongoingOrder));
                    PreferencesUtils.putString("travel_passengerentity", JSON.toJSONString(ongoingPassenger));
                    return true;
                } else if (orderStatus == 30) {
                    intent.setClass(getApplicationContext(), WaitWithdrawActivity.class);
                    startActivity(intent);
                    PreferencesUtils.putString("travel_orderentity", JSON.toJSONString(ongoingOrder));
                    PreferencesUtils.putString("travel_passengerentity", JSON.toJSONString(ongoingPassenger));
                    return true;
                }else if(orderStatus == 20){
                    MqttService.getInstance().sendDriverCancelOrder(ongoingPassenger,ongoingOrder,"0",null);
                }
            }
        }
        return false;
    }

    /**
     * Asks the server for version data. Only when the response passes checkState and updateforce
     * is 1 does it show an undismissable dialog whose confirm button opens the returned path
     * through an ACTION_VIEW intent; any other value shows nothing. The driver info request is
     * sent right after, without waiting for this one to answer.
     */
    private void checkAppUpdate() {


        ApiService.getInstance().driverUpdate(new ApiService.Callback<JSONObject>() {
            @Override
            public void onErrorResponse(String message) {
                Logger.e("HomeActivity", "版本更新: " + message);
            }

            @Override
            public void onResponse(JSONObject response) {
                Logger.e("HomeActivity", "版本更新: " + response.toString());
                VersionResponse versionResponse = JSON.parseObject(response.toString(), VersionResponse.class);
                if (OrderStateUtils.checkState(response) && versionResponse != null) {
                    VersionResponse.VersionInfo versionInfo = versionResponse.getItem();
                    if (versionInfo != null) {
                        int updateForce = versionInfo.getUpdateforce();
                        final String updateUrl = versionInfo.getPath();
                        if (updateForce == 1) {
                            // The dialog is created in every case but shown only while the
                            // activity is not finishing. The custom layout is set after show so
                            // that it replaces the content the dialog builds when first shown.
                            final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(HomeActivity.this).create();
                            if (!isFinishing()) {
                                builder.show();
                            }
                            Window window = builder.getWindow();
                            window.setContentView(R.layout.windows_version);
                            window.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                                    startActivity(intent);
                                }
                            });
                            // Because the dialog cannot be cancelled, back presses leave it up;
                            // the confirm button opens the link but does not dismiss the dialog.
                            builder.setCancelable(false);
                        }
                    }
                }
            }
        });
        loadDriverInfo();
    }

    /**
     * Fetches the profile and copies phone, avatar, name and score into preferences. It then calls
     * getName, which reads those values back from preferences rather than from driverInfo. A
     * response with no item object leaves preferences and the drawer unchanged.
     */
    private void loadDriverInfo() {
        ApiService.getInstance().driverUserInfo(new ApiService.Callback<JSONObject>() {
            @Override
            public void onErrorResponse(String message) {
                Logger.e("driverUserInfo", message);
            }

            @Override
            public void onResponse(JSONObject response) {
                Logger.e("HomeActivity", "driverUserInfo-------"+response.toString());
                JSONObject jsonObject = response.optJSONObject("item");
                if (jsonObject != null) {
                    driverInfo = JSON.parseObject(jsonObject.toString(), InformationBean.class);
                    PreferencesUtils.putString("driverphone", driverInfo.getPhone());
                    PreferencesUtils.putString("avatar", driverInfo.getAvatar());
                    PreferencesUtils.putString("name", driverInfo.getName());
                    PreferencesUtils.putString("score", driverInfo.getScore());
                    Logger.e("avatar", driverInfo.getAvatar());
                    getName();
                }
            }
        });
    }

    /**
     * Starts the wallet refresh and attaches the click handlers. It needs initViews to have set
     * avatarImage and alertBuilder, and onCreate to have set locationManager.
     */
    private void setListeners() {
        refreshWallet();

        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, InformationDetailActivity.class));
            }
        });
        workableButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The online button checks login first, then the network, then the GPS provider.
                // The online request goes out only when all three pass, carrying currentLocation
                // as initServices set it.
                if (!AppConfig.isLogin) {
                    drawerLayout.closeDrawers();
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    if (!NetworkUtils.isNetworkConnected()) {
                        alertBuilder.setMessage("无可用网络，请开启您的网络！")
                                .setNegativeButton("确定", null)
                                .show();
                        return;
                    } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        alertBuilder.setTitle("地点服务被禁用")
                                .setMessage("请启用定位服务")
                                .setNegativeButton("启用", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        // Nothing here reacts to the return from location
                                        // settings, so the driver has to press the button again
                                        // afterwards.
                                        startActivityForResult(intent, 0);
                                    }
                                }).show();
                        return;
                    } else {
                          // The progress dialog stays up until the MQTT_DRIVER_STATUS_RESULT
                          // message arrives in onMessageReceived, or until the send fails, when
                          // the send callback dismisses it and shows a toast.
                          showProgressDialog();
                            // A successful send only logs; the outcome arrives later as an
                            // MQTT_DRIVER_STATUS_RESULT message.
                            MqttService.getInstance().sendDriverOnline(currentLocation, new MqttService.SendCallback() {
                                @Override
                                public void onFailed(int code) {
                                    Logger.e("HomeActivity", "online failed ,code=" + code);
                                    dismissProgressDialog();
                                    ToastUtils.show("网络异常，请稍后重试");
                                }

                                @Override
                                public void onSuccess() {
                                    Logger.e("HomeActivity", "online success");
                                }
                            });
                       }
                    }
                }
        });
    }

    /**
     * Loads the wallet totals into the drawer. Each amount is divided by 100 before formatting, so
     * a balance of 12345 shows as 123.45. A negative amount shows the prime_money placeholder, the
     * same text shown for all three amounts when the summary is missing.
     */
    private void refreshWallet() {
        Logger.e("HomeActivity", "拉去钱包信息");
        ApiService.getInstance().driverWallet("1", new ApiService.Callback<JSONObject>() {
            @Override
            public void onErrorResponse(String message) {

            }

            @Override
            public void onResponse(JSONObject response) {
                Logger.e("data", response.toString());
                // Any response, even one that asks for login, clears autoStart, so later onRestart
                // calls no longer refresh the wallet.
                DriverApplication.autoStart = false;
                // A need-login response only clears the login flag and leaves the drawer text as
                // it was.
                if (OrderStateUtils.checkNeedLogin(response)) {
                    AppConfig.getInstance().setIsLogin(false);
                } else if (OrderStateUtils.checkState(response)) {
                    WalletBean wallet = JSON.parseObject(response.toString(), WalletBean.class);
                    if (wallet.getItem() != null) {
                        if (wallet.getItem().getSuminfo() == null) {
                            allMoneyText.setText(R.string.prime_money);
                            onlineText.setText(R.string.prime_money);
                            cashText.setText(R.string.prime_money);
                        } else {
                            if (wallet.getItem().getSuminfo().getBalance() < 0) {
                                allMoneyText.setText(R.string.prime_money);
                            } else {
                                allMoneyText.setText(formatMoney((double) wallet.getItem().getSuminfo().getBalance() / 100));
                            }
                            if (wallet.getItem().getSuminfo().getPayonlinesum() < 0) {
                                onlineText.setText(R.string.prime_money);
                            } else {
                                onlineText.setText(formatMoney((double) wallet.getItem().getSuminfo().getPayonlinesum() / 100));
                            }
                            if (wallet.getItem().getSuminfo().getCashsum() < 0) {
                                cashText.setText(R.string.prime_money);
                            } else {
                                cashText.setText(formatMoney((double) wallet.getItem().getSuminfo().getCashsum() / 100));
                            }
                            // Trip counts come from the summary but are shown only when the daysum
                            // list is non-empty. A null or empty daysum shows prime_travel for
                            // both counts, whatever the summary holds.
                            if (wallet.getItem().getDaysum() == null || wallet.getItem().getDaysum().size() == 0) {
                                onlineCountText.setText(R.string.prime_travel);
                                cashCountText.setText(R.string.prime_travel);
                            }else {
                                int payCount = wallet.getItem().getSuminfo().getPayonlinecount();
                                int cashCount = wallet.getItem().getSuminfo().getCashcount();
                                onlineCountText.setText(payCount + "次行程");
                                cashCountText.setText(cashCount + "次行程");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Two back presses within 2000 ms finish the screen; the first press, or any press after a
     * longer gap, only shows the hint and records its time. For example, presses at 0 and 1500 ms
     * finish the screen, while presses at 0 and 2500 ms only show the hint again.
     */
    public void ExitApp() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastExitClickTime) > 2000) {
            ToastUtils.showImage("再按一次退出程序", R.drawable.common_toast_icon_info);
            lastExitClickTime = currentTime;
        } else {
            finish();
        }
    }

    /**
     * Handles the drawer entries by view id, each opening its own screen. The help entry passes
     * HostManager.problemUrl and a title to the web view screen, and unknown ids do nothing.
     */
    public void OnNavigationItemSelected(View view) {
        switch (view.getId()) {
            case R.id.nav_travel:
                startActivity(new Intent(context, TravelsActivity.class));
                break;
            case R.id.nav_money:
                startActivity(new Intent(context, WalletActivity.class));
                break;
            case R.id.nav_message:
                startActivity(new Intent(context, MessageActivity.class));
                break;
            case R.id.nav_help:
                Intent intent = new Intent(context, WebClientActivity.class);
                intent.putExtra("URL", HostManager.problemUrl);
                intent.putExtra("title", "帮助中心");
                startActivity(intent);
                Logger.e("HomeActivity", "帮助中心：" + HostManager.problemUrl);
                break;
            case R.id.nav_setting:
                startActivity(new Intent(context, SetttingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMqttMessage(String action, byte[] data) {
        if (action.equals("LBS_GAODE_LOCATION_CHANGE")) {
            lastLocation = ParcelUtil.unmarshall(data, MyLocation.CREATOR);

        } else if (action.equals("MQTT_DRIVER_STATUS_RESULT")) {
            try {
                // A malformed payload is only logged. driverStatus and driverStatusCode then keep
                // their previous values, and the checks below run on those.
                JSONObject json = new JSONObject(new String(data));
                driverStatus = json.optInt("status");
                driverStatusCode = json.optInt("code");
                Logger.e("HomeActivity", driverStatus + "----上下班状态改变----" + driverStatusCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // While NetworkUtils.awaitingStatusResult is set, a status-1 result only clears that
            // flag and goes no further. Results with any status other than 1 are ignored in every
            // case.
            if (NetworkUtils.awaitingStatusResult && driverStatus == 1) {
                Logger.e("HomeActivity", NetworkUtils.awaitingStatusResult + "STATUS_RESULT-------");
                NetworkUtils.awaitingStatusResult = false;
            } else if (driverStatus == 1){
                // Network time is fetched on this new thread, off the main thread. Looper.prepare
                // lets the thread show dialogs and toasts, and the Looper.loop at the end keeps it
                // running to serve them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        networkTimeSeconds = TimeUtils.getNetworkTime() / 1000L;
                        localTimeSeconds = System.currentTimeMillis() / 1000L;
                        Looper.prepare();
                        // Network time is fetched again for this check. A difference of 120,000 ms
                        // gives 120 s and continues, while 4,000,000 ms gives 4000 s, which is not
                        // under 3600, so the clock dialog opens instead.
                        if (Math.abs(TimeUtils.getNetworkTime() - System.currentTimeMillis()) / 1000L < 3600L) {
                            dismissProgressDialog();
                            // Code 1 opens WorkActivity, clears the offline flag, speaks a notice
                            // only while isAtHome is true, stores onLineStatusSuccess and posts
                            // MQTT_DRIVER_ORDER_CONTIUNE.
                            if (driverStatusCode == 1) {
                                Intent intent = new Intent(context, WorkActivity.class);
                                startActivity(intent);
                                DriverApplication.getInstance().setOffline(false);
                                Logger.e("current", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + "");
                                if (PreferencesUtils.getBoolean("isAtHome", true)) {
                                    speechSynthesizer.startSpeaking("您已上班", speechListener);
                                }
                                PreferencesUtils.putBoolean("onLineStatusSuccess",true);
                                EventNotifier.getInstance().notifyChange("MQTT_DRIVER_ORDER_CONTIUNE", null);
                                VoiceUtils.getVoice(getApplicationContext());
                            } else if (driverStatusCode == -19) {
                                ApiService.getInstance().driverOngoingTravelList(new ApiService.Callback<JSONObject>() {
                                    @Override
                                    public void onErrorResponse(String message) {

                                    }

                                    @Override
                                    public void onResponse(JSONObject response) {
                                        Logger.e("startworkWithHome",response+"");
                                        ongoingTravel = JSON.parseObject(response.toString(), OngoingTravelBean.class);
                                        if (ongoingTravel != null && ongoingTravel.getItem() != null) {
                                            List<OngoingTravelBean.ItemEntity.TaxiinstantEntity> taxiinstant = ongoingTravel.getItem().getTaxiinstant();
                                            List<OngoingTravelBean.ItemEntity.SpecialcarinstantEntity> specialcarinstant = ongoingTravel.getItem().getSpecialcarinstant();
                                            if (taxiinstant != null && taxiinstant.size() > 0) {
                                                ongoingOrder = taxiinstant.get(taxiinstant.size() - 1).getOrder();
                                                ongoingPassenger = taxiinstant.get(taxiinstant.size() - 1).getPassenger();
                                                orderStatus = ongoingOrder.getStatus();
                                                Logger.e("startworkWithHome",orderStatus + "status");
                                                boolean isOngoingTask = restoreOngoingOrder();
                                                if (!isOngoingTask) {
                                                    ToastUtils.showLong("账号异常，禁用5分钟，稍后再次上班！");
                                                }
                                            }
                                            if (specialcarinstant != null && specialcarinstant.size() > 0) {
                                                ongoingOrder = specialcarinstant.get(specialcarinstant.size() - 1).getOrder();
                                                ongoingPassenger = specialcarinstant.get(specialcarinstant.size() - 1).getPassenger();
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Any other code only shows a failure toast; the progress dialog
                                // has already been dismissed above.
                                ToastUtils.showLong("上班失败，稍后重试！");
                            }
                        } else {
                            checkSystemTime(TimeUtils.timeOffset);
                        }
                        Looper.loop();
                    }
                }).start();
            }
        } else if (action.equals("SYSTEM_LOGOUT")) {
            // Resets the avatar to the default image before closing the screen.
            avatarImage.setImageResource(R.drawable.driver_head);
            finish();
        }else if(action.equals("SYSTEM_LOGING_SUCCESS")){
            loadDriverInfo();
        }
    }

    @Override
    protected String[] getTopics() {
        return new String[]{
                "LBS_GAODE_LOCATION_CHANGE",
                "MQTT_DRIVER_STATUS_RESULT",
                "SYSTEM_LOGOUT",
        };
    }

    /**
     * Every callback is empty. The listener is passed only because startSpeaking takes one, so
     * nothing reacts when speech ends or fails.
     */
    private SynthesizerListener speechListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * Fills the drawer header from preferences, falling back to 0.00 and a placeholder name when
     * they are unset, then downloads the avatar from the stored URL. A failed download leaves the
     * current image in place.
     */
    public void getName() {
        String url = PreferencesUtils.getString("avatar", "");
        String score = PreferencesUtils.getString("score", "0.00");
        String name = PreferencesUtils.getString("name", "姓名");
        starText.setText(score);
        nicknameText.setText(name);
        ApiService.getInstance().getBitmap(url, new ApiService.Callback<Bitmap>() {
            @Override
            public void onErrorResponse(String message) {
                Logger.d("getBitmap", "error" + message);
            }

            @Override
            public void onResponse(Bitmap response) {
                avatarImage.setImageBitmap(response);
                Logger.d("getBitmap", "successful" + response.toString());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKInitializer.initialize(getApplicationContext());
        homeContext = this;
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        initServices();
        initViews();
        checkAppUpdate();
        setListeners();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.sd("HomeActivity", "HomeActivity onDestroy");
        DriverApplication.getInstance().stopLocation();
        DriverApplication.getInstance().stopBDLocation();
        stopService(new Intent(context, FloatWindowService.class));
        stopService(new Intent(context, OrderService.class));
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawers();
            } else {
                ExitApp();
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("HomeActivity", "onNewIntent");
        if (!DriverApplication.offline) {
            String name = PreferencesUtils.getString("name", "姓名");
            setIntent(intent);
            if (getIntent() != null) {
                workStatus = getIntent().getBooleanExtra("workStatus", true);
                if (!workStatus) {
                    PreferencesUtils.putBoolean("onLineStatusSuccess",false);
                    if (name != null && name != "姓名") {
                        speechSynthesizer.startSpeaking(name.substring(0, 1) + "师傅，您辛苦啦", speechListener);
                    } else {
                        speechSynthesizer.startSpeaking("师傅，您辛苦啦", speechListener);
                    }
                        DriverApplication.getInstance().setOffline(true);
                }
            }
        }
    }

    /**
     * Last workStatus read in onNewIntent; it stays true until an intent carries false.
     */
    boolean workStatus = true;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (AppConfig.isLogin) {
                    drawerLayout.openDrawer(GravityCompat.START);
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                return true;
            case R.id.action_settings:
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e("HomeActivity", "-----------HomeActivity----------onPause");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (DriverApplication.autoStart) {
            refreshWallet();
        }
        Logger.e("HomeActivity", "---------onrestart----------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        DriverApplication.getInstance().startGDLocation();
        stopService(new Intent(context, FloatWindowService.class));
        stopService(new Intent(context, OrderService.class));
        if (dateSettingsReturned) {
            TimeUtils.getCurrentTime();
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            restoreOngoingOrder();
            dateSettingsReturned = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!AppConfig.isLogin) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        getName();
        MqttService.getInstance().disconnect();
        PreferencesUtils.putInt("driver_order_state", 1);
        PreferencesUtils.putBoolean("isAtHome", true);
        OnlineTimeTracker.getInstance().totalOnlineSeconds = PreferencesUtils.getLong("onLineTime");
        OnlineTimeTracker.getInstance().lastSentMinutes = PreferencesUtils.getLong("lastSendTime");
        Logger.e("onLineTime", OnlineTimeTracker.getInstance().totalOnlineSeconds + "------" + OnlineTimeTracker.getInstance().lastSentMinutes);
        Logger.e("HomeActivity", "-----------HomeActivity----------onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.sd("HomeActivity", "HomeActivity onStop");
    }
}
