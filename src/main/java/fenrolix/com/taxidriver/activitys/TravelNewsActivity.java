/*
 * Shows the details of one finished trip passed in under "ORDER_BEAN": distance, fare, addresses
 * and a duration worked out from the start and end times. initViews must run first because it sets
 * order, startTime and endTime, which loadTravelDetail sends to fetch the trip's location points.
 * When more than two points come back, a second request renders a route bitmap into mapImageView.
 * Tapping that image opens TrackActivity with the same order and time window.
 */
package fenrolix.com.taxidriver.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.activitys.TrackActivity;
import fenrolix.com.taxilibrary.bean.DriverResponse;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.TimeUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

@PageTrack(R.layout.activity_travelnews)
public class TravelNewsActivity extends BaseActivity {
	private ImageView mapImageView;
	private TextView startAddressView, endAddressView, mileageView, moneyView,durationView ;
	private OrderEntity order;
    /**
     * Epoch milliseconds parsed from the order; each stays 0 when its string is empty or does not
     * parse.
     */
    private long startTime, endTime;


	private void initViews() {
        mapImageView = (ImageView) findViewById(R.id.iv_travelnews_gps);
        ViewGroup.LayoutParams lp = mapImageView.getLayoutParams();
        // The map height comes from AppConfig.travelMapHeight rather than from the layout.
        lp.height = AppConfig.travelMapHeight;
        mapImageView.setLayoutParams(lp);

		startAddressView = (TextView) findViewById(R.id.tv_complete_travel_start);
		endAddressView = (TextView) findViewById(R.id.tv_complete_travel_end);
		mileageView = (TextView) findViewById(R.id.tv_complete_travel_mile);
        durationView = (TextView) findViewById(R.id.tv_complete_travel_time);
		moneyView = (TextView) findViewById(R.id.tv_travelnews_money);

        Intent intent =  getIntent();
        if (intent != null) {
            order = intent.getParcelableExtra("ORDER_BEAN");
            // distance is split into a whole part and a remainder. For example, 2350 becomes 2 and
            // 350, joined with the two unit labels, while 800 is below 1000 and shows as 800
            // alone.
            double distance = order.getDistance();
            double KM = distance/1000;
            if( KM >= 1){
                // The cast binds before %, so the remainder is taken on the truncated integer.
                mileageView.setText((int)KM +"公里"+(int)distance % 1000 + "米");
            }else {
                mileageView.setText((int)distance + "米");
            }
            startAddressView.setText(order.getStartbuild());
            endAddressView.setText(order.getEndbuild());
            // The fare is pay divided by 100, so 1800 shows as 18.0.
            moneyView.setText("实际费用￥"+order.getPay()/ (double) 100);

            String starttime = order.getStarttime();
            String endtime = order.getEndtime();
            if (!TextUtils.isEmpty(starttime)) {
                try {
                    startTime = TimeUtils.dateTimeFormat.parse(starttime).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(endtime)) {
                try {
                    endTime = TimeUtils.dateTimeFormat.parse(endtime).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            
            long time = 0;
            
            // Minutes are rounded up. For example, 90500 ms becomes 1.508 and then 2 minutes. A
            // zero or negative difference, which includes a missing start or end time, shows 0.
            long timedifference = (long)(endTime - startTime);
            if (timedifference > 0) {
            	time =(int) Math.ceil(timedifference / (double) (1000 * 60));
			}else{
				time = 0;
			}

            // Durations under 100 minutes stay in minutes, so 75 shows as 75 minutes. From 100 up
            // they are split, so 135 becomes 2 hours and 15 minutes.
            if (time < 100) {
                durationView.setText(time + "分钟");
            }else{
            	long timeh = time / 60;
            	long timem = time % 60;
            	durationView.setText(timeh + "小时" + timem + "分钟");
            }
        }
	}

    private void setListeners() {
        mapImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The start and end milliseconds are passed along with the order, so TrackActivity
				// receives the same time window this screen used.
				Intent intent = new Intent(TravelNewsActivity.this, TrackActivity.class);
                intent.putExtra("starttime", startTime);
                intent.putExtra("endtime", endTime);
             	intent.putExtra("driverid", AppConfig.userId);
             	Logger.e("driverid", AppConfig.userId);
        		intent.putExtra("ORDER_BEAN", order);
        		startActivity(intent);
			}
		});
	}

    private void loadTravelDetail() {
        //展现进度框
        showProgressDialog();
        // Missing times are still 0 here, so they format as the epoch. Both times use
        // compactDateFormat, the format TravelActivity uses for its cursor.
        Date startT = new Date(startTime);
        Date endT = new Date(endTime);
        ApiService.getInstance().
                driverTravelDetail(order.getOrderid(), TimeUtils.compactDateFormat.format(startT), TimeUtils.compactDateFormat.format(endT), new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onErrorResponse(String message) {
                        Logger.e(TAG, "travelDetail error : " + message);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e(TAG, "" + response);


                        // An expired session clears the cached profile preferences, marks the app
                        // logged out, opens LoginActivity and finishes this screen without reading
                        // the detail.
                        if (OrderStateUtils.checkNeedLogin(response)) {
                            AppConfig.getInstance().setIsLogin(false);
                            PreferencesUtils.putString("name", "");
                            PreferencesUtils.putString("code", "");
                            PreferencesUtils.putString("score", "");
                            PreferencesUtils.putString("avator", "");
                            startActivity(new Intent(TravelNewsActivity.this, LoginActivity.class));
                            Toast.makeText(TravelNewsActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {


                            if (OrderStateUtils.checkState(response)) {
                                // fastjson binds the re-serialized org.json response to
                                // DriverResponse, and its item's loc strings are gathered into
                                // driveref.
                                DriverResponse driveresponse = JSON.parseObject(response.toString(), DriverResponse.class);
                                ArrayList<String> driveref = new ArrayList<String>();
                                if (driveresponse != null && driveresponse.getItem() != null) {
                                    driveref.addAll(driveresponse.getItem().getLoc());
                                }
                                // A map is requested only when there are more than two points, at
                                // a fixed 1000 by 1000 size; otherwise the image view keeps its
                                // current content.
                                if (driveref != null && driveref.size() > 2) {
                                    ApiService.getInstance().
                                            travelDetailMapImage(1000, 1000, driveref, new ApiService.Callback<Bitmap>() {
                                                @Override
                                                public void onErrorResponse(String message) {
                                                    ToastUtils.show("加载行程轨迹失败");
                                                }

                                                @Override
                                                public void onResponse(Bitmap response) {
                                                    mapImageView.setImageBitmap(response);
                                                }
                                            });
                                }
                            } else {
                                ToastUtils.showLong("未知错误，请稍后重试。");
                            }
                            Logger.e(TAG, "travelDetail: " + response);
                            // The progress dialog is dismissed here after the state check, whether
                            // it passed or not; the map image request is not waited for.
                            dismissProgressDialog();
                            onDetailFinished();
                        }
                    }
                });
    }

    private void onDetailFinished() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle("行程详情");
        // initViews reads the intent and times before loadTravelDetail uses them; listeners are
        // attached last.
        initViews();
        loadTravelDetail();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.e("onDestroy","---onDestroy-----");
    }

    /**
     * Decodes the drawable resource and computes f1 as screen width over bitmap width, for example
     * 1080 / 540 = 2. It then sets the image view to matrix scaling with adjusted bounds and adds
     * it to the given LinearLayout.
     */
    public void setImageViewMathParent(Activity paramActivity,
                                       LinearLayout paramLinearLayout, ImageView paramImageView2,
                                       int paramInt) {
        Bitmap localBitmap = BitmapFactory.decodeResource(
                paramActivity.getResources(), paramInt);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        paramActivity.getWindowManager().getDefaultDisplay()
                .getMetrics(localDisplayMetrics);
        float f1 = (float) localDisplayMetrics.widthPixels
                / localBitmap.getWidth();
        paramImageView2.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix localMatrix = new Matrix();
        paramImageView2.setAdjustViewBounds(true);
        if (localDisplayMetrics.widthPixels < localBitmap.getWidth())
            localMatrix.postScale(f1, f1);
        else
            localMatrix.postScale(1.0F / f1, 1.0F / f1);
        paramImageView2.setMaxWidth(localDisplayMetrics.widthPixels);
        float f2;
        if (localDisplayMetrics.heightPixels > localBitmap.getHeight())
            f2 = localDisplayMetrics.heightPixels;
        else
            f2 = localBitmap.getHeight();
        paramImageView2.setMaxWidth((int) f2);
        paramLinearLayout.addView(paramImageView2);
        if ((localBitmap != null) && (localBitmap.isRecycled()))
            localBitmap.recycle();
    }
}
