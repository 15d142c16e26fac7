/*
 * Shows a waiting screen with a map centred on a position passed in by the launching intent, and
 * reads the matching address aloud through a cloud speech synthesizer. onCreate first forwards its
 * bundle to the MapView. It then has initViews find the widgets and fill latLng, address and aMap
 * from the intent. Next, registerConnectionReceiver moves the camera and starts speaking, and
 * unregisterConnectionReceiver attaches the button handlers. The lifecycle callbacks keep the
 * MapView in step and stop any speech on destroy, while onResume and onPause report the page to
 * Umeng analytics.
 */
package fenrolix.com.taxidriver.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;

@PageTrack(R.layout.activity_sub_wait)
public class SubWaitActivity extends BaseActivity implements AMap.OnCameraChangeListener {

    protected Activity activity;
    private MapView mapView;
    private AMap aMap;
    /**
     * Stays null unless the intent carries a "LatLog" extra with at least two comma-separated
     * parts; while it is null, registerConnectionReceiver and the location button do nothing.
     */
    private LatLng latLng;
    private String address;
    /**
     * Created only when latLng is set, which is why onDestroy checks it for null.
     */
    private SpeechSynthesizer mTts;
    private TextView driverNameView;
    private TextView driverNumberView;
    private TextView subTimeView;
    private TextView waitTimeView;
    private Button cancelButton;
    private ImageView locationButton;
    private ImageView callPhoneButton;
    /**
     * Put after "tel:" to build the dialer URI for the call button.
     */
    private String phoneNumber = "0000-000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity = this;
        mapView = (MapView) findViewById(R.id.sub_map);
        Logger.e("aaa", "" + (mapView == null));
        // Forwards the saved bundle to the MapView before initViews asks it for the map.
        mapView.onCreate(savedInstanceState);
        // Order matters here: initViews sets the latLng and aMap that the next call reads, and
        // finds the buttons that the last call attaches handlers to.
        initViews();
        registerConnectionReceiver();
        unregisterConnectionReceiver();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    private void unregisterConnectionReceiver() {

        // Re-centres on the passed position and animates back to zoom level 15, the same view that
        // is set at startup.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (latLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    animateCamera(CameraUpdateFactory.zoomTo(15), null);
                }
            }
        });
        callPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a toast; no order state is changed here.
                ToastUtils.show("取消订单");
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its state into the same bundle it later receives in onCreate.
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map resources, then halts any speech still playing so it does not outlive
        // the page.
        mapView.onDestroy();
        if( mTts != null && mTts.isSpeaking() )
            mTts.stopSpeaking();
    }

    private void initViews() {
        actionBar.setTitle("待出发");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        driverNameView = (TextView) findViewById(R.id.driver_name);
        driverNumberView = (TextView) findViewById(R.id.driver_number);
        subTimeView = (TextView) findViewById(R.id.tv_sub_time);
        waitTimeView = (TextView) findViewById(R.id.tv_sub_wait_time);
        cancelButton = (Button) findViewById(R.id.btn_sub_cancel);
        locationButton = (ImageView) findViewById(R.id.subactivity_iv_location);
        callPhoneButton = (ImageView) findViewById(R.id.call_phone);
        String latLog = getIntent().getStringExtra("LatLog");
        // Example: "30.5,114.3" splits into two parts and yields LatLng(30.5, 114.3). A missing
        // extra or a value with no comma leaves latLng null, and a non-numeric part makes
        // parseDouble throw.
        String[] sh = latLog == null ? null : latLog.split(",");
        address = getIntent().getStringExtra("adress");
        if (sh != null && sh.length >= 2) {
            latLng = new LatLng(Double.parseDouble(sh[0]), Double.parseDouble(sh[1]));
        }
        if (aMap == null) {
            aMap = mapView.getMap();
        }

    }

    private void registerConnectionReceiver() {
        // Every step here depends on the position, so without one the map keeps its default camera
        // and nothing is spoken.
        if (latLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            animateCamera(CameraUpdateFactory.zoomTo(15), null);
            // 初始化合成对象
            mTts = SpeechSynthesizer.createSynthesizer(this, null);
            mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan"); // 设置发音人
            mTts.setParameter(SpeechConstant.SPEED, "50");//设置语速
            mTts.setParameter(SpeechConstant.VOLUME, "100");//设置音量
            // 设置合成器为在线合成
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
            // A missing "adress" extra is concatenated as the text null after the spoken prefix.
            mTts.startSpeaking("交接班地址位于" + address, mSynListener);

        }
    }

    private void animateCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback callback) {
        // Uses a fixed 1000 ms duration for every animated camera move on this screen.
        aMap.animateCamera(cameraUpdate, 1000, callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in the next method so the page's visible time is
        // recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        LatLng position = cameraPosition.target;
        // Only latitude is compared. The button hides when the camera target is within 0.0001
        // degrees of the passed latitude: 30.50005 against 30.5 differs by 0.00005 and hides it,
        // while 30.5002 shows it.
        if (position.latitude - latLng.latitude > -0.0001 && position.latitude - latLng.latitude < 0.0001) {
            locationButton.setVisibility(View.GONE);
        } else {
            locationButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }
    /**
     * Every callback is empty, so speech progress, completion and errors are all ignored.
     */
    private SynthesizerListener mSynListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError error) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

}
