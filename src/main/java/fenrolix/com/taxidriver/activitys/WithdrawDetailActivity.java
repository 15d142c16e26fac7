/*
 * Shows a paged list of either daily income or reward records, chosen by the "title" extra.
 * initView sets up the list with a loading footer, loadData fetches one page for the current mode
 * and appends it to that mode's list, and the adapter reads the same list. The scroll listener
 * asks for the next page when scrolling stops on the footer row. itemCount, page and noMore are
 * the shared state between loadData and the listener. A page with fewer than ten entries marks the
 * end, and after that a further scroll only shows a "no more" toast.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.bean.IncomeDetailBean;
import fenrolix.com.taxidriver.bean.RewardWrapper;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.widget.StateView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

@PageTrack(value = R.layout.activity_withdraw_detail)
public class WithdrawDetailActivity extends BaseActivity
{
    /**
     * The list position whose arrival at the bottom triggers the next load. After a page loads it
     * equals the list size, which is the footer's position.
     */
    private int itemCount;
    private ListView listView;
    private DetailAdapter adapter;
    /**
     * One-based page number sent with each request. It is raised before a load and lowered again
     * on a request error.
     */
    private int page = 1;
    /**
     * Loading indicator added after the adapter rows. It is shown while a page loads, hidden when
     * the page arrives and removed once every page is loaded.
     */
    private View footerView;
    /**
     * Set when a page returns fewer than ten entries; from then on loadData only shows a toast.
     */
    private boolean noMore;
    /**
     * Chooses the mode: "income detail" or "reward detail". Both loadData and the adapter compare
     * against these exact strings.
     */
    private String title = "收入明细";
    private StateView stateLayout;

    /**
     * Only the list for the current title is ever filled. Each page is appended, so rows from
     * earlier pages stay in place.
     */
    private List<IncomeDetailBean.IncomeItem.DaySum> incomeList = new ArrayList<>();
    private List<RewardWrapper.RewardDetail.RewardRecord> rewardList = new ArrayList<>();

    /**
     * Returns a short weekday label for a year-month-day string, or null when the input is null or
     * fails to parse. In that case the caller leaves the week text unchanged.
     */
    private String formatWeekday(String timeStr) {
        String weekStr = null;
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        if(timeStr != null) {
            try {
                date = time.parse(timeStr);
            } catch (ParseException e) {
                e.printStackTrace();
                Logger.e(TAG,"日期格式转化有误");
            }
        }
        if(date != null) {
            SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.CHINA);
            weekStr = format.format(date);
            // The Chinese locale gives a full weekday such as "星期一". Dropping its first two
            // characters and adding "周" gives the short form "周一".
            weekStr = "周" + weekStr.substring(2);
        }
        return weekStr;
    }

    private void initView() {
        if (getIntent() != null) {
            // The extra replaces the default title, so the mode comes from whichever screen opened
            // this page.
            title = getIntent().getStringExtra("title");
        }
        actionBar.setTitle(title);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        listView = (ListView)findViewById(R.id.lv_withdraw_detail);
        // Added before setAdapter, so the footer sits right after the last adapter row.
        footerView = getLayoutInflater().inflate(R.layout.listview_foot_layout, null);
        listView.addFooterView(footerView);
        adapter = new DetailAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * On an expired session this logs out, clears the stored name, code, score and avatar, opens
     * the login page and finishes this activity. The caller still goes on to its own state check.
     */
    private void handleLoginState(JSONObject response){
        if (OrderStateUtils.checkNeedLogin(response)) {   //登陆失效，跳转到登陆
            AppConfig.getInstance().setIsLogin(false);
            //清空上次登录的数据
            PreferencesUtils.putString("name", "");
            PreferencesUtils.putString("code", "");
            PreferencesUtils.putString("score", "");
            PreferencesUtils.putString("avator", "");
            Intent intent = new Intent(WithdrawDetailActivity.this, LoginActivity.class);
            startActivity(intent);
            Toast.makeText(WithdrawDetailActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Loads the next page for the current mode, or, once noMore is set, shows the end toast and
     * drops the footer.
     */
    private void loadData() {
        if(noMore) {//全部加载完成
            ToastUtils.show("已没更多行程");
            // The footer is removed, so no row is left at position itemCount. itemCount then
            // points at the last data row when there are two or more rows.
            listView.removeFooterView(footerView);
            noMore = true;
            if (title.equals("收入明细")) {
                if (incomeList.size() > 1) {
                    // For example, with 15 income rows itemCount becomes 14. Scrolling to the last
                    // row calls loadData again, which only repeats the toast.
                    itemCount = incomeList.size() - 1;
                }
            } else if (title.equals("奖励明细")) {
                if (rewardList.size() > 1) {
                    itemCount = rewardList.size() - 1;
                }
            }
        }
        else {//加载数据
            if (title.equals("收入明细")) {
                // The page number goes to ApiService as a string.
                ApiService.getInstance().driverIncomeDetail("" + page, new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onErrorResponse(String error) {
                        Logger.e(TAG, "获取收入明细异常" + error);
                        page--;
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d("ProtocalFactory", response.toString());
                        // The login check runs first. Data is parsed only if checkState accepts
                        // the response.
                        handleLoginState(response);
                        if (OrderStateUtils.checkState(response)) {
                            IncomeDetailBean detailBean = JSON.parseObject(response.toString(), IncomeDetailBean.class);
                            // A response without an item block shows the generic error and leaves
                            // the list and paging state unchanged.
                            if (detailBean.getItem() == null) {
                                ToastUtils.show("未知错误，请稍后重试。");
                                return;
                            }
                            // New rows are appended to those already loaded, so the empty view
                            // appears only when the very first page is empty.
                            incomeList.addAll(detailBean.getItem().getDaysum());
                            if (incomeList.size() == 0){
                                stateLayout = new StateView(WithdrawDetailActivity.this,listView);
                                stateLayout.setEmptyMessage("没有收入明细~");
                                stateLayout.showEmpty();
                            }
                            if (incomeList.size() > 0){
                                stateLayout = new StateView(WithdrawDetailActivity.this,listView);
                                stateLayout.showContent();
                            }
                            adapter.notifyDataSetChanged();
                            footerView.setVisibility(View.GONE);
                            // With ten rows at positions 0 to 9 the footer sits at 10, so
                            // itemCount 10 makes a stop on the footer load page 2.
                            itemCount = incomeList.size();
                            // Pages hold at most ten entries, so a shorter page is taken as the
                            // last one.
                            if (detailBean.getItem().getDaysum().size() < 10) {
                                noMore = true;
                            }
                        }
                    }
                });
            } else if (title.equals("奖励明细")) {
                // Same flow as the income branch, but it fills rewardList from the driverReward
                // entries.
                ApiService.getInstance().driverRewardsDetail("" + page, new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onErrorResponse(String error) {
                        Logger.e(TAG, "获取收入明细异常" + error);
                        page--;
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d("ProtocalFactory", response.toString());
                        handleLoginState(response);
                        if (OrderStateUtils.checkState(response)) {
                            RewardWrapper rewardWrapper = JSON.parseObject(response.toString(), RewardWrapper.class);
                            if (rewardWrapper.getItem() == null) {
                                ToastUtils.show("未知错误，请稍后重试。");
                                return;
                            }

                            // Appends this page's reward records; the empty and content states
                            // below follow the total size.
                            rewardList.addAll(rewardWrapper.getItem().getDriverReward());
                            if (rewardList.size() == 0){
                                stateLayout = new StateView(WithdrawDetailActivity.this,listView);
                                stateLayout.setEmptyMessage("没有奖励明细~");
                                stateLayout.showEmpty();
                            }
                            if (rewardList.size() > 0){
                                stateLayout = new StateView(WithdrawDetailActivity.this,listView);
                                stateLayout.showContent();
                            }
                            adapter.notifyDataSetChanged();
                            footerView.setVisibility(View.GONE);
                            itemCount = rewardList.size();
                            // A reward page shorter than ten entries also ends paging.
                            if (rewardWrapper.getItem().getDriverReward().size() < 10) {
                                noMore = true;
                            }
                        }
                    }
                });
            }
        }
    }

    private void setScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ListView lv = (ListView)view;
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Footer and header rows count in this position, so the footer's index
                        // equals the number of data rows.
                        int position = lv.getLastVisiblePosition();
                        Logger.e("onScrollStateChanged",position + "---------" + itemCount + noMore);
                        // Loads only when scrolling stops with the last visible position exactly
                        // at itemCount. Page is incremented before the request, and a failed
                        // request rolls it back.
                        if(position == itemCount) {//加载
                            footerView.setVisibility(View.VISIBLE);
                            page++;
                            loadData();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * initView must run first, because loadData and the scroll listener use the list, footer and
     * title it sets.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        loadData();
        setScrollListener();
    }

    /**
     * Serves rows from incomeList or rewardList, depending on title.
     */
    class DetailAdapter extends BaseAdapter {
        private Context context;
        public DetailAdapter(Context context) {
            this.context = context;
        }
        @Override
        public int getCount() {
            // A title matching neither mode gives an empty list.
            return title.equals("收入明细") ? incomeList.size() : title.equals("奖励明细") ? rewardList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return title.equals("收入明细") ? incomeList.get(position) : title.equals("奖励明细") ? rewardList.get(position) : Integer.valueOf(0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflated rows keep their views in a ViewHolder tag, so recycled rows skip the
            // findViewById lookups.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_withdraw_detail,null);
                holder.dayView = (TextView) convertView.findViewById(R.id.tv_day);
                holder.noneView = (TextView) convertView.findViewById(R.id.tv_none);
                holder.weekView = (TextView) convertView.findViewById(R.id.tv_week);
                holder.cashNumView = (TextView) convertView.findViewById(R.id.tv_cash_num);
                holder.cashMoneyView = (TextView) convertView.findViewById(R.id.tv_cash_money);
                holder.onlineNumView = (TextView) convertView.findViewById(R.id.tv_onlien_num);
                holder.onlineMoneyView = (TextView) convertView.findViewById(R.id.tv_onlien_money);
                holder.incomeLineView = (TextView) convertView.findViewById(R.id.income_line);
                holder.caseLineView = (TextView) convertView.findViewById(R.id.case_line);
                holder.incomeCaseView = (TextView) convertView.findViewById(R.id.tv_income_case);
                holder.onlineIncomeLayout = (LinearLayout) convertView.findViewById(R.id.ll_online_income);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // The title is fixed once initView has run, so a recycled row always stays in the same
            // mode. The views hidden in reward mode never need showing again.
            if(title.equals("收入明细")) {//判断显示Mode
                String weekStr = formatWeekday(incomeList.get(position).getDate());
                if(weekStr != null) {
                    holder.weekView.setText(weekStr);
                }
                if(incomeList.get(position).getDate() != null) {
                    holder.dayView.setText(formatDate(incomeList.get(position).getDate()));
                }
                // Amounts arrive in cents and are shown in yuan. For example, 1250 becomes
                // "￥12.5".
                holder.cashMoneyView.setText("￥" + incomeList.get(position).getCash() / 100.0);

                holder.cashNumView.setText("共计" + incomeList.get(position).getCashnum() + "笔");
                holder.onlineMoneyView.setText("￥"+ incomeList.get(position).getPayonline() / 100.0);
                holder.onlineNumView.setText("共计" + incomeList.get(position).getPayonlinenum() + "笔");
                // The divider line is hidden under the last loaded row only.
                if(position == incomeList.size() - 1) {
                    holder.incomeLineView.setVisibility(View.GONE);
                } else {
                    holder.incomeLineView.setVisibility(View.VISIBLE);
                }
            } else if(title.equals("奖励明细")) {//隐藏在线收入
                // Reward rows hide the online-income block and the extra label, keeping only the
                // cash amount and the remark.
                holder.onlineIncomeLayout.setVisibility(View.GONE);
                holder.noneView.setVisibility(View.GONE);
                String weekStr = formatWeekday(rewardList.get(position).getCreateTime());
                if(weekStr != null) {
                    holder.weekView.setText(weekStr);
                }
                if(rewardList.get(position).getCreateTime() != null)
                holder.dayView.setText(formatDate(rewardList.get(position).getCreateTime()));
                holder.incomeCaseView.setText(rewardList.get(position).getRemark());
                // Each reward record is one payment, so the count is always one.
                holder.cashNumView.setText("共计1笔");
                holder.cashMoneyView.setText("￥"+ rewardList.get(position).getCash() / 100.0);
                if(position == rewardList.size() - 1) {
                    holder.caseLineView.setVisibility(View.GONE);
                } else {
                    holder.caseLineView.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
        class ViewHolder{
            TextView dayView;
            TextView noneView;
            TextView weekView;
            TextView cashMoneyView;
            TextView cashNumView;
            TextView onlineMoneyView;
            TextView onlineNumView;
            TextView incomeLineView;//分割线，最后一条不显示
            TextView caseLineView;//reward item
            TextView incomeCaseView;//reward item
            LinearLayout onlineIncomeLayout;
        }
    }

    /**
     * Expects at least ten characters in year-month-day layout, and turns the month and day parts
     * into "day/month".
     */
    private String formatDate(String dateStr) {
        String newDate;
        if(dateStr != null) {
            String moth = dateStr.substring(5,7);
            String day = dateStr.substring(8,10);
            newDate = day + "/" + moth;
        } else {
            // A null date gets a fixed placeholder so the row never shows an empty date.
            newDate = "01/01";
        }
        return newDate;

    }
}
