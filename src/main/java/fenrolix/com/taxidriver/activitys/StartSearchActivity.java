/*
 * Screen titled "start search" that binds a ListView and a SwipeRefreshLayout and sets its title
 * after the base class's onCreate. The item click, data, message, response and order-state hooks
 * all take no action, and getTopics returns an empty array rather than null.
 */
package fenrolix.com.taxidriver.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.activitys.BaseDisplayHistoricalDataActivity;
import fenrolix.com.taxilibrary.view.SwipeRefreshLayout;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;

import org.json.JSONObject;

/**
 * 开始地点列表页面
 */

@PageTrack(R.layout.activity_startactivity)
public class StartSearchActivity extends BaseDisplayHistoricalDataActivity {

    /**
     * List found by R.id.lv_start in initView.
     */
    private ListView startList;
    /**
     * Refresh container found by R.id.rl_travel_refresh.
     */
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void initView() {
        startList = (ListView) findViewById(R.id.lv_start);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rl_travel_refresh);

    }

    @Override
    protected void bindListeners() {
        startList.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * actionBar is inherited from the base activity.
     */
    private void setupTitle() {
        actionBar.setTitle("开始搜索");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the base class's setup has already happened.
        setupTitle();
    }

    @Override
    protected void onMqttMessage(String topic, byte[] payload) {

    }

    @Override
    protected void handleResponse(JSONObject historicalData) {

    }

    @Override
    protected String[] getTopics() {
        return new String[0];
    }

    @Override
    protected void onOrderStateChanged(String orderState) {

    }
}
