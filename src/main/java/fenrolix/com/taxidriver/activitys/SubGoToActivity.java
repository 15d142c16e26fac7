/*
 * Booking form titled "reservation order" with a departure row, a time row and a search button.
 * Tapping the departure row opens SubscribeActivity with request 161. A result of 162 fills the
 * departure text from the "poiresult" extra and turns it black. The search button opens
 * StartSearchActivity only when both the departure and time texts are non-empty. The time row only
 * shows a toast.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

@PageTrack(R.layout.activity_subgoto)
public class SubGoToActivity extends BaseActivity {

    private Button searchButton;
    /**
     * Tappable rows for choosing the departure point and the time.
     */
    private LinearLayout startLayout, timeLayout;
    /**
     * Texts that hold the chosen values and are checked before searching.
     */
    private TextView startText, timeText;

    /**
     * Must run after bindViews, because every listener is set on a field that bindViews fills.
     */
    private void setListeners(){

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty departure shows "please enter departure" and stops. An empty time shows
                // "please choose time" and stops.
                if (startText.getText().toString().isEmpty()) {
                    ToastUtils.show("请输入出发地");
                    return;
                }
                if (timeText.getText().toString().isEmpty()) {
                    ToastUtils.show("请选择时间");
                    return;
                }
                // Opens the search screen without passing the chosen departure or time.
                startActivity(new Intent(getApplicationContext(), StartSearchActivity.class));
            }
        });

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 161 must match the check in onActivityResult.
                startActivityForResult(new Intent(getApplicationContext(), SubscribeActivity.class), 161);
            }
        });


        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows a toast; it starts no activity.
                ToastUtils.show("跳到时间轮选择act");
            }
        });
    }

    private void bindViews(){

        searchButton = (Button) findViewById(R.id.btn_search);
        startLayout = (LinearLayout) findViewById(R.id.layout_start);
        timeLayout = (LinearLayout) findViewById(R.id.layout_time);

        startText = (TextView) findViewById(R.id.tv_start);
        timeText = (TextView) findViewById(R.id.tv_time);

    }


    private void setupTitle() {
        actionBar.setTitle("预约单");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTitle();
        // Views are bound before setListeners uses them.
        bindViews();
        setListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the departure request is handled, and only result 162 changes anything. Other
        // results leave the text as it was.
        if (requestCode==161){
            switch (resultCode){
                case 162:
                    // The "" default means a missing key leaves the text empty, which the search
                    // button then rejects.
                    String start=data.getExtras().getString("poiresult","");
                    startText.setText(start);
                    startText.setTextColor(Color.BLACK);
                    break;
                default:
                    break;
            }
        }
    }
}
