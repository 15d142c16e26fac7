/*
 * Lets the driver pick a reason and cancel the current order over MQTT. onCreate runs initViews,
 * then loadOrderData, then bindListeners. The order matters because the later two use the list and
 * button that initViews looks up, and the adapter reads the reasons array it builds. The order and
 * passenger come from the launching Intent, or from JSON saved in preferences when either extra is
 * missing. The chosen row position becomes a 1-based reason code, sent with the passenger phone
 * and order id, and the screen closes only when the send succeeds.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.DriverApplication;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.view.floatwindow.FloatWindowService;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;

@PageTrack(R.layout.activity_cancel_order)
public class CancelOrderActivity extends BaseActivity {
    private ListView reasonList;
    private Button submitButton;
    /**
     * Check box treated as the current choice; the adapter sets it when it binds row 0, and each
     * row click replaces it.
     */
    private CheckBox selectedBox = null;
    private String[] reasons;
    /**
     * 1-based row index as text, sent as the cancel reason; "1" matches row 0, which the adapter
     * shows checked.
     */
    private String selectedReasonCode = "1";
    private int reasonCount = 10;
    private PassengerEntity passenger;
    private OrderEntity order;

    private void bindListeners() {
        reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox clickedBox = (CheckBox) view.findViewById(R.id.cb_gaodemap_null);
                // Clicking a checked box unchecks it and disables submit. Clicking an unchecked
                // one, once some box is recorded, checks it, enables submit and unchecks the
                // previous box, checking it again when it is the same box.
                if (clickedBox.isChecked()) {
                    clickedBox.setChecked(false);
                    submitButton.setEnabled(false);
                } else {
                    if (selectedBox != null) {
                        clickedBox.setChecked(true);
                        submitButton.setEnabled(true);
                        selectedBox.setChecked(false);
                        if (selectedBox == clickedBox) {
                            selectedBox.setChecked(true);
                        }
                    }
                }
                selectedBox = clickedBox;
                // The code follows the clicked position on every click, including a click that
                // unchecked the box; tapping the third row (position 2) gives "3".
                selectedReasonCode = String.valueOf(position + 1);
                Logger.e(TAG, selectedReasonCode);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until one of the two send callbacks dismisses it.
                showProgressDialog(getString(R.string.Is_submitted_please_Later));
                // Relies on loadOrderData having filled passenger and order from the Intent or
                // from preferences.
                MqttService.getInstance().sendDriverCancelOrder(passenger.getPhone(), order.getOrderid(), order.getOrdertype(),
                        selectedReasonCode, new MqttService.SendCallback() {
                            @Override
                            public void onSuccess() {
                                dismissProgressDialog();
                                // The screen finishes only on success, so after a failure the
                                // driver stays here and can submit again.
                                finish();
                            }

                            @Override
                            public void onFailed(int code) {
                                Logger.e(TAG, "sendDriverCancelOrder-----"+code);
                                dismissProgressDialog();
                                ToastUtils.show(getResources().getString(R.string.Network_anomalies_submit_failure));
                            }
                        });
            }
        });
    }

    private void loadOrderData() {
        String ori = "";
        String des = "";
        if (getIntent() != null) {
            passenger = getIntent().getParcelableExtra("ONGOING_PASSENGER_ENTITY");
            order = getIntent().getParcelableExtra("ONGOING_ORDER_ENTITY");
        }
        // Either extra missing triggers the fallback, and each saved JSON string replaces its
        // entity only when it is non-empty.
        if (passenger == null || order == null) {
            ori = PreferencesUtils.getString("travel_orderentity");
            des = PreferencesUtils.getString("travel_passengerentity");
            if (!TextUtils.isEmpty(ori)) {
                order = JSON.parseObject(ori, OrderEntity.class);
            }
            if (!TextUtils.isEmpty(des)) {
                passenger = JSON.parseObject(des, PassengerEntity.class);
            }
        }
        // Submit starts enabled because row 0 is shown checked and selectedReasonCode already
        // holds "1".
        submitButton.setEnabled(true);
        ReasonAdapter adapter = new ReasonAdapter();
        reasonList.setAdapter(adapter);
    }

    private void initViews() {
        actionBar.setTitle(R.string.Cancel_order_reason);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        reasonList = (ListView) findViewById(R.id.cancel_order);
        submitButton = (Button) findViewById(R.id.btn_sure);
        DriverApplication.getInstance().add(this);
        // Array order defines the reason codes sent on submit: index 0 is code "1" and the sixth
        // entry is code "6".
        reasons = new String[]{
                getResources().getString(R.string.Passengers_arrived_at_site),
                getResources().getString(R.string.Meet_the_list_error),
                getResources().getString(R.string.Bad_roads),
                getResources().getString(R.string.HANDOVERS_inconvenient),
                getResources().getString(R.string.not_Contact_with_passengers),
                getResources().getString(R.string.other)
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadOrderData();
        bindListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The floating window service runs while this screen is in the background and is stopped
        // again in onResume.
        startService(new Intent(context, FloatWindowService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        stopService(new Intent(context, FloatWindowService.class));
    }
    class ReasonAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return reasons.length;
        }

        @Override
        public Object getItem(int position) {
            return reasons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the holder stored in the view's tag instead of looking the child
            // views up again.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CancelOrderActivity.this).inflate(R.layout.item_cancel_order, null);
                holder.text = (TextView)convertView.findViewById(R.id.tv_cancel_order);
                holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_gaodemap_null);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            holder.text.setText(reasons[position]);
            // Row 0 is checked and recorded as selectedBox each time it is bound, so the default
            // choice is restored when that row is redrawn.
            if(position == 0){
                holder.checkBox.setChecked(true);
                selectedBox = holder.checkBox;
            }
            return convertView;
        }

        class ViewHolder{
            TextView text;
            CheckBox checkBox;
        }
    }
}
