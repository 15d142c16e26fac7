package fenrolix.com.taxidriver.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.activitys.BaseDisplayHistoricalDataActivity;
import fenrolix.com.taxilibrary.view.SwipeRefreshLayout;
import fenrolix.com.taxilibrary.utils.annotation.PageTrack;

import org.json.JSONObject;

/**
 * 开始地点列表页面
 */

@PageTrack(R.layout.activity_startactivity)
public class StartSearchActivity extends BaseDisplayHistoricalDataActivity {

    /**
     * Start-location list page; the list click, data load and observer hooks are currently empty.
     */
    private ListView startList;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void initView() {
        startList = (ListView) findViewById(R.id.lv_start);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rl_travel_refresh);

    }

    @Override
    protected void initEvent() {
        startList.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    private void setupTitle() {
        titleBar.setTitle("开始搜索");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTitle();
    }

    @Override
    protected void onObserverChange(String topic, byte[] payload) {

    }

    @Override
    protected void onHistoricalDataLoaded(JSONObject historicalData) {

    }

    /**
     * An empty array subscribes this page to no observer topics.
     */
    @Override
    protected String[] getObserverTopics() {
        return new String[0];
    }

    @Override
    protected void onOrderStateChanged(String orderState) {

    }
}
