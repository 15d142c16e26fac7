/*
 * Shows a finished trip on a Baidu map together with the order's addresses, distance, fare and
 * duration, and lets a taxi driver call the passenger or switch the payment to cash. onCreate
 * initializes the map SDK, builds the views, fills the order panel from the ORDER_BEAN and
 * PASSENGER_BEAN extras and wires the clicks. It then queries the Baidu trace service for the
 * driver's processed track between the order's start and end times. The answer arrives on a trace
 * callback, is parsed into LatLng points and is drawn as start and end markers plus a red
 * polyline, after which the trace client is released. The progress dialog opened in initMap is
 * closed by the drawing, by a failed request or by onDestroy.
 */
package fenrolix.com.taxilibrary.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;

import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.bean.FenrolixClient;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;
import fenrolix.com.taxilibrary.config.AppConstants;
import fenrolix.com.taxilibrary.event.EventNotifier;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.track.TrackResponse;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.TimeUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@PageTrack
public class TrackActivity extends BaseActivity {

    private TextView cashButton;
    private ImageView callIcon;
    private ImageView payIcon;
    private TextView phoneText;
    private TextView startText;
    private TextView endText;
    private TextView distanceText;
    private TextView moneyText;
    private TextView durationText;
    private LinearLayout callLayout;
    private LinearLayout priceLayout;
    private OrderEntity order;
    private PassengerEntity passenger;
    /**
     * Epoch milliseconds parsed from the order's start time. It stays 0 when the string is empty
     * or unparseable, and queryTrackHistory turns it into seconds.
     */
    private long startTime;
    private long endTime;
    private int startTimeSeconds = 0;
    private String passengerPhone;
    // 鹰眼Trace服务
    private LBSTraceClient traceClient;
    // 地图相关
    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    /**
     * Overlay options are static, so they outlive this activity and are shared by every instance;
     * drawTrack fills them and addOverlays puts them on the map.
     */
    private static MarkerOptions endMarker = null;// 终点图标
    private static MarkerOptions startMarker = null;// 起点图标
    /**
     * Bounds covering the first and last track points; clearOverlays leaves this one as it is.
     */
    private static MapStatusUpdate boundsUpdate = null;// 状态更新
    private static PolylineOptions routeLine = null;// 路线
    private static BitmapDescriptor endIcon, startIcon; // 起终点图标

    protected Activity activity;

    /**
     * 清除覆盖物
     */
    private void clearOverlays() {
        endMarker = null;
        startMarker = null;
        routeLine = null;
    }

    /**
     * 添加覆盖物
     */
    protected void addOverlays() {
        // The bounds are applied before the overlays are added so the camera frames the route.
        // Each null option is simply skipped.
        if (null != boundsUpdate) {
            baiduMap.setMapStatus(boundsUpdate);
        }
        if (null != endMarker) {
            baiduMap.addOverlay(endMarker);
        }
        if (null != startMarker) {
            baiduMap.addOverlay(startMarker);
        }
        if (null != routeLine) {
            baiduMap.addOverlay(routeLine);
        }
    }

    /**
     * 停止服务，绘制路线
     *
     * @param trackPoints 轨迹点集合
     */
    private void drawTrack(List<LatLng> trackPoints) {
        dismissProgressDialog();
        // Removes earlier overlays so that repeated draws don't stack.
        baiduMap.clear();
        // With no points the map falls back to the order's destination at zoom 15, if an order is
        // present.
        if (null == trackPoints || trackPoints.size() == 0) {
            ToastUtils.show("当前查询无轨迹点");
            clearOverlays();

            //移动到目的地
            if (null != order) {
                LatLng location = new LatLng(order.getEndlat(), order.getEndlon());
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(location, 15);
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        }

        // With one point the map just centres on it at zoom 15; no markers or line are drawn.
        if (trackPoints.size() == 1) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(trackPoints.get(0), 15);
            baiduMap.animateMapStatus(mapStatusUpdate);
        } else if (trackPoints.size() > 1) {

            LatLng startPoint = trackPoints.get(0);
            LatLng endPoint = trackPoints.get(trackPoints.size() - 1);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLngBounds latlngBounds = builder.include(startPoint).include(endPoint)
                    .build();
            // Zooms to 15 first; the bounds update applied later by addOverlays then refits the
            // view to the first and last points.
            MapStatus mapStatus = new MapStatus.Builder().zoom(15).build();
            MapStatusUpdate msUpdate = MapStatusUpdateFactory
                    .newMapStatus(mapStatus);
            baiduMap.animateMapStatus(msUpdate);
            boundsUpdate = MapStatusUpdateFactory.newLatLngBounds(latlngBounds);

            startIcon = BitmapDescriptorFactory
                    .fromResource(AppResources.Drawable2.complet_start);
            endIcon = BitmapDescriptorFactory
                    .fromResource(AppResources.Drawable2.complet_end);

            // The first and last points become the start and end markers, both at z-index 12.
            endMarker = new MarkerOptions()
                    .position(trackPoints.get(trackPoints.size() - 1))
                    .icon(endIcon).zIndex(12).draggable(false);

            startMarker = new MarkerOptions().position(trackPoints.get(0))
                    .icon(startIcon).zIndex(12).draggable(false);

            routeLine = new PolylineOptions().width(10)
                    .color(Color.RED).points(trackPoints);

            addOverlays();
        }
        // Every path ends here, so the trace client is released after a single query and a new
        // query must create a new one.
        traceClient.onDestroy();
        traceClient = null;
    }

    private void initMap() {
        // Stays up until drawTrack, a failed trace request or onDestroy dismisses it.
        showProgressDialog();
        mapView = (MapView) findViewById(AppResources.Id.bmapView);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);

        MapStatus mapStatus = new MapStatus.Builder().zoom(15).build();

        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

        UiSettings uiSettings = baiduMap.getUiSettings();
        // Rotation and tilt gestures are off, which keeps the map flat.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setCompassEnabled(true);

        actionBar.setTitle("行程路线");
        actionBar.setHomeAsUpIndicator(AppResources.Drawable2.ic_back);
        phoneText = (TextView) findViewById(AppResources.Id.tv_unpay_phone);
        startText = (TextView) findViewById(AppResources.Id.tv_start_build);
        endText = (TextView) findViewById(AppResources.Id.tv_end_build);
        distanceText = (TextView) findViewById(AppResources.Id.tv_track_dis);
        moneyText = (TextView) findViewById(AppResources.Id.tv_track_money);
        durationText = (TextView) findViewById(AppResources.Id.tv_track_min);
        callLayout = (LinearLayout) findViewById(AppResources.Id.rl_call);
        priceLayout = (LinearLayout) findViewById(AppResources.Id.ll_price);
        callIcon = (ImageView) findViewById(AppResources.Id.iv_unpay_call);
        payIcon = (ImageView) findViewById(AppResources.Id.iv_detail_pay);
        cashButton = (TextView) findViewById(AppResources.Id.change_to_cash);
    }

    //填充订单信息
    private void fillOrderInfo() {
        Intent intent = getIntent();
        Logger.e("passenger","----"+intent.getBooleanExtra("isPassenger",false));
        // Service type "2" never offers the cash button.
        if("2".equals(AppConfig.ModeHolder.serviceType)){
            cashButton.setVisibility(View.GONE);
        }
        if (null != intent) {
            order = intent.getParcelableExtra("ORDER_BEAN");
            passenger = intent.getParcelableExtra("PASSENGER_BEAN");
            if(passenger != null){
                passengerPhone = passenger.getPhone();
                // Masks the middle of the number, keeping the first three characters and
                // everything from index 7; for example, "13812345678" becomes "138****5678".
                phoneText.setText(passengerPhone.substring(0, 3) + "****" + passengerPhone.substring(7));
            }

            // order is read without a null test, so callers must pass ORDER_BEAN.
            Logger.e("passenger","" + order.getStatus()+"----"+intent.getBooleanExtra("isPassenger",false));
            //乘客端交易中订单页过来不显示电话
            if(intent.getBooleanExtra("isPassenger",false)
                    || order.getStatus() != 30 || passenger == null){
                // In the passenger view, on any status other than 30, or when there is no
                // passenger, the pay icon shows and the cash button, phone number and call icon
                // are hidden. Only a driver with a passenger on a status-30 order keeps them.
                payIcon.setVisibility(View.VISIBLE);
                cashButton.setVisibility(View.GONE);
                phoneText.setVisibility(View.GONE);
                callIcon.setVisibility(View.GONE);
            }

            startText.setText(order.getStartbuild());
            endText.setText(order.getEndbuild());

            double distance = order.getDistance();
            double kilometers = distance / 1000;
            // Distance is in metres: 2500 gives 2.5 km, shown as "2公里500米", while 800 stays
            // "800米". The int cast binds before %, so the remainder is taken on whole metres.
            if (kilometers >= 1) {
                distanceText.setText((int) kilometers + "公里" + (int) distance % 1000 + "米");
            } else {
                distanceText.setText((int) (distance) + "米");
            }
            // realmoney is divided by 100, so 2350 shows as ￥23.5.
            moneyText.setText("实际费用：￥" + order.getRealmoney() / 100.00);

            String startTimeStr = order.getStarttime();
            String endTimeStr = order.getEndtime();
            if (!TextUtils.isEmpty(startTimeStr)) {
                try {
                    startTime = TimeUtils.dateTimeFormat.parse(startTimeStr).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(endTimeStr)) {
                try {
                    endTime = TimeUtils.dateTimeFormat.parse(endTimeStr).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            long deltaMills = endTime - startTime;
            // Rounds up to whole minutes and clamps non-positive spans to 0; for example, 90 000
            // ms gives 2 minutes. A time that failed to parse stays 0 and enters the subtraction
            // as such.
            long minute = deltaMills <= 0 ? 0 : (int) Math.ceil(deltaMills / 60000.0);

            // Under 100 minutes only minutes are shown; 125 minutes shows "2小时5分钟".
            if (minute < 100) {
                durationText.setText(minute + "分钟");
            } else {
                long hour = minute / 60;
                long leftMinute = minute % 60;
                durationText.setText(hour + "小时" + leftMinute + "分钟");
            }
        }
        // The track info panel is kept only for the taxi driver client.
        if(AppConfig.clientType != FenrolixClient.TAXI_DRIVER){
            findViewById(AppResources.Id.rl_track_info).setVisibility(View.GONE);
        }
    }

    private void bindClicks() {
        callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the unmasked passengerPhone. ACTION_DIAL only opens the dialer, so the
                // user still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + passengerPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        cashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity).setMessage("确定转为现金支付？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the cash-payment message over MQTT with the passenger
                                // phone, order id and type, and getMoneny divided by 100 as a
                                // string; for example, 1500 sends "15.0".
                                MqttService.getInstance().sendDriverPay(new MqttService.SendCallback() {
                                    // On success it broadcasts MQTT_DRIVER_CHANGE_TO_CASH and
                                    // finishes the screen. On failure only a toast is shown, so
                                    // the driver can try again.
                                    @Override
                                    public void onSuccess() {
                                        //通知已转为现金支付
                                        EventNotifier.getInstance().notifyChange("MQTT_DRIVER_CHANGE_TO_CASH");
                                        showProgressDialog();
                                        finish();
                                        Logger.e("sendDriverPay","success-------");
                                    }

                                    @Override
                                    public void onFailed(int errorCode) {
                                        Logger.e("sendDriverPay","onFaied-------");
                                        ToastUtils.show("网络异常，支付失败，请稍后重试");
                                    }
                                }, passenger.getPhone(),
                                        order.getOrderid(),
                                        order.getOrdertype(),
                                        order.getMoneny() / 100.0 + "",
                                        "CASH");
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialized before super.onCreate and initMap so the map SDK is ready before the MapView
        // is looked up.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        this.activity = this;
        initMap();
        // Must run before queryTrackHistory, which reads the startTime and endTime set here.
        fillOrderInfo();
        bindClicks();

        // 查询指定时间段的历史轨迹点
        queryTrackHistory();
    }

    /**
     * 解析API服务端返回的轨迹查询response
     *
     * @param response 服务端返回的JSON
     */
    protected void parseTrackResponse(String response) {
        // Parsed with fastjson into TrackResponse. Drawing happens only when status is 0;
        // otherwise nothing is drawn and the progress dialog stays up.
        TrackResponse trackResponse = JSON.parseObject(response,
                TrackResponse.class);

        List<LatLng> trackPoints = new ArrayList<>();
        if (null != trackResponse && 0 == trackResponse.getStatus()) {
            // A missing point list becomes an empty one, so drawTrack shows the no-points message.
            if (null != trackResponse.getListPoints()) {
                trackPoints.addAll(trackResponse.getListPoints());
            }
            drawTrack(trackPoints);
        }
    }

    /**
     * 查询历史轨迹
     */
    public void queryTrackHistory() {
        Intent intent = getIntent();
        int endTimeSeconds = 0;
        // Default driver id, kept only when there is no intent. Otherwise the driverid extra
        // replaces it, even if that extra is null.
        String driverId = "190";
        if (null != intent) {
            // Converts the millisecond times from fillOrderInfo into epoch seconds for the query.
            startTimeSeconds = (int) (startTime / 1000);
            endTimeSeconds = (int) (endTime / 1000);
            driverId = intent.getStringExtra("driverid");
        }
        traceClient = new LBSTraceClient(getApplicationContext());
        traceClient.setProtocolType(1);

        long serviceId = AppConstants.serviceId;
        OnTrackListener listener = new OnTrackListener() {
            @Override
            public void onRequestFailedCallback(final String response) {
                // Trace callbacks are moved to the UI thread before they touch views or the
                // dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("请求无响应，请检查网络");
                        dismissProgressDialog();
                        Logger.e("baidu", "track请求失败回调接口消息 : " + response);
                    }
                });
            }

            @Override
            public void onQueryHistoryTrackCallback(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("baidu", "查询历史轨迹回调接口消息 : " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            // Only status "0" is parsed and drawn, and "200" is only logged. Any
                            // other status or malformed JSON leaves the map empty with the dialog
                            // still showing.
                            if ("0".equals(status)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseTrackResponse(response);
                                    }
                                });
                            } else if ("200".equals(status)) {
                                Log.e("status", status + "APP不存在，AK有误请检查再重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // Passes the driver id and the time window in seconds to the processed-history query; the
        // result arrives on the listener above.
        traceClient.queryProcessedHistoryTrack(serviceId, driverId, 0, 1,
                startTimeSeconds, endTimeSeconds, 1000, 1, listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view along with the activity and closes any dialog still showing.
        mapView.onDestroy();
        dismissProgressDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
