/*
 * Shows the driver's trips as a paged list with pull-to-refresh and load-more, and routes a tapped
 * trip to a screen chosen by its status code. The refresh and load listeners set up in initViews
 * adjust the paging state and call loadTravelList, which asks ApiService for one page. The
 * response appends that page to orders and saves the last item's creation time as the cursor for
 * the next page. OrderAdapter reads orders directly and switches the StateView between content and
 * empty. onCreate starts the first request before it creates the adapter, and onResponse calls
 * notifyDataSetChanged on that adapter.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.activitys.TrackActivity;
import fenrolix.com.taxilibrary.bean.FinishTravelListBean;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.widget.StateView;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.TimeUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.view.SwipeRefreshLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@PageTrack(R.layout.activity_travel)
public class TravelActivity extends BaseActivity {
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private StateView emptyView;
    private OrderAdapter orderAdapter;
    private List<OrderEntity> orders = new ArrayList<>();
    /**
     * Epoch milliseconds parsed from lastCreateTime, sent as the paging cursor; 0 after a refresh.
     */
    private long lastTravelTime;
    /**
     * Stays true until the first successful response, so getCount does not show the empty view
     * while the first page is still loading.
     */
    private boolean isFirstLoad = true;
    /**
     * Starts at 10 but is replaced by the server's pagesize on each successful response.
     */
    private int pageSize = 10;
    /**
     * One-based page number sent with each request.
     */
    private int pageIndex = 1;

    private String lastCreateTime = "";

    /**
     * Cleared when a page comes back shorter than pageSize; after that loadTravelList stops
     * sending requests until a refresh sets it true again.
     */
    private boolean hasMore = true;

    private void initViews() {
        actionBar.setTitle(getResources().getString(R.string.title_section1));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rl_travel_refresh);
        listView = (ListView) findViewById(R.id.lv_travel);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Codes 50, 30 and 40 open TrackActivity with the order parcelled under
                // "ORDER_BEAN". Codes 21 and 22 both open GetOrderActivity and differ only in the
                // "getorderkind" preference value, "0" or "1". Code 24 opens
                // CompleteTravelActivity, and other codes do nothing.
                if (orders != null && orders.get(position) != null) {
                    OrderEntity order = orders.get(position);
                    int status = order.getStatus();
                    if (status == 50 || status == 30 || status == 40) {
                        //司机的id
                        Intent intent = new Intent(TravelActivity.this, TrackActivity.class);
                        intent.putExtra("driverid", AppConfig.userId);
                        Logger.e("driverid", AppConfig.userId);
                        intent.putExtra("ORDER_BEAN", order);
                        startActivity(intent);
                    } else if (status != 23) {
                        // status 23 is not opened from the list
                        if (status == 21) {
                            startActivity(new Intent(getApplicationContext(), GetOrderActivity.class));
                            PreferencesUtils.putString("getorderkind", "0");
                        } else if (status == 22) {
                            startActivity(new Intent(getApplicationContext(), GetOrderActivity.class));
                            PreferencesUtils.putString("getorderkind", "1");
                        } else if (status == 23) {
                            startActivity(new Intent(getApplicationContext(), OnRoadActivity.class));
                        } else if (status == 24) {
                            startActivity(new Intent(getApplicationContext(), CompleteTravelActivity.class));
                        }
                    }
                }
            }
        });

        // The StateView wraps the refresh layout, so its empty and content states replace the list
        // area.
        emptyView = new StateView(this, refreshLayout);
        emptyView.setEmptyMessage("没有行程~");

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh returns to page 1 with an empty cursor and clears the list, so the
                // response replaces the rows instead of being appended after them.
                pageIndex = 1;
                hasMore = true;
                lastCreateTime = "";
                lastTravelTime = 0;
                orders.clear();
                loadTravelList();
            }
        });
        // Load-more increments pageIndex before the request. The index is rolled back on a
        // network failure, so the next attempt asks for the same page again.
        refreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                ++pageIndex;
                loadTravelList();
            }
        });
    }

    private void loadTravelList() {
        // With no more pages, no request is sent; only the load spinner is stopped. A refresh
        // resets hasMore before it calls this, so a refresh always sends a request.
        if (!hasMore) {
            ToastUtils.show("已没更多行程");
            if (refreshLayout.isLoading()) {
                refreshLayout.setLoading(false);
            }
        } else {
            showProgressDialog();
            // The cursor is empty for the first page because lastCreateTime is blank then. Later
            // pages send lastTravelTime re-formatted with compactDateFormat, not the raw
            // createtime string.
            ApiService.getInstance().driverTravelList(pageIndex + "",
                    TextUtils.isEmpty(lastCreateTime) ? "" : TimeUtils.compactDateFormat.format(new Date(lastTravelTime)),
                    new ApiService.Callback<JSONObject>() {
                        @Override
                        public void onErrorResponse(String message) {
                            Logger.e("TravelActivity", "travelList error : " + message);
                            ToastUtils.show("网络连接不可用，请稍后重试。");
                            dismissProgressDialog();
                            // The empty view is shown only when no earlier page is in the list.
                            if (orders.isEmpty()) {
                                emptyView.showEmpty();
                            }
                            // Both spinners are stopped so the layout can accept the next pull or
                            // scroll; only an in-progress load-more rolls pageIndex back.
                            if (refreshLayout != null) {
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                                if (refreshLayout.isLoading()) {
                                    --pageIndex;
                                    refreshLayout.setLoading(false);
                                }
                            }
                        }

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("object", "" + response);


                            // An expired session clears the cached profile preferences, marks the
                            // app logged out, opens LoginActivity and finishes this screen.
                            if (OrderStateUtils.checkNeedLogin(response)) {
                                AppConfig.getInstance().setIsLogin(false);
                                PreferencesUtils.putString("name", "");
                                PreferencesUtils.putString("code", "");
                                PreferencesUtils.putString("score", "");
                                PreferencesUtils.putString("avator", "");
                                startActivity(new Intent(TravelActivity.this, LoginActivity.class));
                                Toast.makeText(TravelActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                finish();
                            }


                            // checkState gates parsing. The org.json object is turned back into a
                            // string so fastjson can bind it to FinishTravelListBean.
                            if (OrderStateUtils.checkState(response)) {
                                FinishTravelListBean travel = JSON.parseObject(response.toString(), FinishTravelListBean.class);


                                if (travel.getItem() != null) {
                                    pageSize = travel.getItem().getPagesize();
                                }
                                if (travel != null && travel.getItem() != null && travel.getItem().getOrderlist() != null) {
                                    orders.addAll(travel.getItem().getOrderlist());
                                    int size = travel.getItem().getOrderlist().size();
                                    // A short page ends paging. With pageSize 10, a page of 7 sets
                                    // hasMore false, so the next load-more only shows a toast. A
                                    // full page of 10 keeps hasMore true, and if the following
                                    // page returns 0 items, that also ends paging.
                                    if (size < pageSize) {
                                        hasMore = false;
                                    }
                                    if (size > 0) {
                                        // The last element of this page, in the order the server
                                        // returned it, becomes the cursor for the next request.
                                        lastCreateTime = travel.getItem().getOrderlist().get(size - 1).getCreatetime();
                                        if (!TextUtils.isEmpty(lastCreateTime)) {
                                            try {
                                                // The string is parsed with dateTimeFormat here and
                                                // later re-emitted with compactDateFormat. If
                                                // parsing fails, lastTravelTime keeps its previous
                                                // value.
                                                lastTravelTime = TimeUtils.dateTimeFormat.parse(lastCreateTime).getTime();
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // From now on an empty list makes getCount show the empty view.
                                isFirstLoad = false;
                                orderAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showLong("未知错误，请稍后重试。");
                            }
                            // The dialog and both spinners are cleared whether the state check
                            // passed or not.
                            dismissProgressDialog();
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            if (refreshLayout.isLoading()) {
                                refreshLayout.setLoading(false);
                            }
                        }
                    });
        }
    }

    private void initAdapter() {
        // The adapter has no list of its own; it reads the activity's orders field on every call.
        orderAdapter = new OrderAdapter();
        listView.setAdapter(orderAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before loadTravelList, which uses refreshLayout and the progress
        // dialog; the adapter is attached right after the request is started.
        initViews();
        loadTravelList();
        initAdapter();
    }

    class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getCount also drives the StateView: a non-empty list shows the content, and an empty
            // list shows the empty view only once isFirstLoad is false.
            int count = 0;
            if (orders == null || orders.size() == 0) {
                if (!isFirstLoad) {
                    emptyView.showEmpty();
                }
            } else {
                emptyView.showContent();
                count = orders.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder tag = null;
            // Recycled rows reuse their ViewHolder from the tag, so inflation and findViewById run
            // once per new row.
            if (convertView == null) {
                convertView = View.inflate(TravelActivity.this, R.layout.item_travel, null);
                tag = new ViewHolder(convertView);
                convertView.setTag(tag);
            } else {
                tag = (ViewHolder) convertView.getTag();
            }

            OrderEntity order = orders.get(position);
            tag.startAddressView.setText(order.getStartbuild());
            tag.endAddressView.setText(order.getEndbuild());

            String createTime =order.getCreatetime();

            tag.dateView.setText(createTime);


            // pay is divided by 100 as a double, so 2350 displays as 23.5.
            tag.moneyView.setText(Html.fromHtml(
                    new Double(order.getPay() / (double) 100).toString() + "</font>"));

            int state = order.getStatus();

            tag.statusView.setText(OrderStateUtils.checkOrderState(state));
            tag.orderTypeView.setText(OrderStateUtils.checkOrderType(order.getOrdertype()));
            // The arrow is shown only for codes 50 and 40; every other code hides it but keeps its
            // space.
            switch (state) {
                case 50:
                case 40:
                    tag.arrowView.setVisibility(View.VISIBLE);
                    break;
                default:
                    tag.arrowView.setVisibility(View.INVISIBLE);
                    break;

            }
            return convertView;
        }

        /**
         * Holds the child views of one row, looked up once in the constructor.
         */
        public class ViewHolder {
            public final View rootView;
            public final TextView startAddressView;
            public final TextView endAddressView;
            public final TextView dateView;
            public final TextView moneyView;
            public final TextView statusView;
            public final TextView orderTypeView;
            public final ImageView arrowView;

            public ViewHolder(View rootView) {
                this.startAddressView = (TextView) rootView.findViewById(R.id.tv_address_start);
                this.endAddressView = (TextView) rootView.findViewById(R.id.tv_address_end);
                this.dateView = (TextView) rootView.findViewById(R.id.tv_travel_date);
                this.moneyView = (TextView) rootView.findViewById(R.id.tv_travel_menoy);
                this.statusView = (TextView) rootView.findViewById(R.id.tv_travel_isover);
                this.orderTypeView = (TextView) rootView.findViewById(R.id.tv_travel_ordertype);
                this.arrowView = (ImageView) rootView.findViewById(R.id.iv_next);
                this.rootView = rootView;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page pause to Umeng analytics, paired with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
