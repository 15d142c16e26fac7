/*
 * Demonstrates StateLayoutHelper switching a content layout between content, empty, error and
 * loading views through four button handlers. It also requests a static map image of a fixed route
 * and shows it in an ImageView.
 */
package fenrolix.com.taxidriver.demo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.helper.StateLayoutHelper;
import fenrolix.com.taxilibrary.map.MapApi;
import fenrolix.com.taxilibrary.request.ApiService;

public class ShowEmptyActivity extends Activity {

    LinearLayout contentLayout;
    private StateLayoutHelper stateLayout;
    private ImageView mapImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showempty);
        contentLayout = (LinearLayout) findViewById(R.id.ll_showEmpty);
        mapImageView = (ImageView) findViewById(R.id.map);
        // The helper wraps contentLayout. Its error view's button calls retryClickListener, and
        // the screen starts on the content state.
        stateLayout = new StateLayoutHelper(this, contentLayout);
        stateLayout.setErrorButtonClickListener(retryClickListener);
        stateLayout.showContent();

        loadBaiduMap();
    }

    private void loadBaiduMap() {
        // Fifteen "longitude,latitude" points separated by semicolons, requested as a 1000 by 500
        // image.
        String lngLat = "113.923317,22.54224;113.92612,22.541739;113.926875,22.546178;113.930432,22.545745;113.938373,22.545411;113.943799,22.544943;113.952063,22.545344;113.952135,22.538401;113.950374,22.538334;113.947356,22.537099;113.94326,22.533627;113.941751,22.53079;113.940241,22.527485;113.939235,22.524314;113.93902,22.520541";
        int width = 1000;
        int height = 500;

        MapApi.getInstance().getBaiduMap(width, height, "test", lngLat, new ApiService.Callback<Bitmap>() {
            @Override
            public void onResponse(Bitmap result) {
                mapImageView.setImageBitmap(result);
            }

            // Errors are ignored, so the ImageView keeps whatever it showed before.
            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * The retry button only shows a toast and leaves the current state unchanged.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(ShowEmptyActivity.this, "点击了重试按钮", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Each handler switches to one state directly, and any state can follow any other.
     */
    public void onShowList(View v) {
        stateLayout.showContent();
    }

    public void onShowEmpty(View v) {
        stateLayout.showEmpty();
    }

    public void onShowError(View v) {
        stateLayout.showError();
    }

    public void onShowLoading(View v) {
        stateLayout.showLoading();
    }
}
