/*
 * Shows the driver's finished trips as a paged list with pull-to-refresh and load-more.
 * loadTravels sends the page number and, after the first page, a time cursor taken from the last
 * trip received; its callback appends to or replaces the shared travels list, updates hasMore and
 * the cursor, and tells the adapter to redraw. Refresh, load-more and a push on the change-to-cash
 * topic each reset or advance the paging fields before calling loadTravels. Tapping a row opens a
 * screen chosen by the order status, and the host must be a TravelsActivity, whose progress dialog
 * the callbacks dismiss.
 */
package fenrolix.com.taxidriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.activitys.CompleteTravelActivity;
import fenrolix.com.taxidriver.activitys.GetOrderActivity;
import fenrolix.com.taxidriver.activitys.LoginActivity;
import fenrolix.com.taxidriver.activitys.OnRoadActivity;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.activitys.TrackActivity;
import fenrolix.com.taxilibrary.bean.FinishTravelListBean;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.event.observer.ChangeObserver;
import fenrolix.com.taxilibrary.event.observer.ObserverRegistry;
import fenrolix.com.taxilibrary.widget.StateView;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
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

public class TravelListFragment extends Fragment{
	private SwipeRefreshLayout refreshLayout;
	private TravelListAdapter adapter;
	private StateView stateView;
	private ListView listView;
	/**
	 * Creation time of the last loaded trip in milliseconds, sent in compact form as the cursor
	 * whenever lastCreateTime is not empty.
	 */
	private long lastTimestamp;
	private TravelsActivity activity;
	private boolean isRefresh;
	private List<OrderEntity> travels = new ArrayList<>();
	/**
	 * Stays true until the first successful reply, so the adapter does not show the empty view
	 * before any data has arrived.
	 */
	private boolean loaded = true;
	private int pageSize = 10;
	private int page = 1;
	private String lastCreateTime = "";
	/**
	 * Turns false once a page comes back shorter than pageSize; further loads then only show a
	 * toast.
	 */
	private boolean hasMore = true;
	private ChangeObserver changeToCashObserver;

	private void loadTravels() {
		// With no more pages, the load-more spinner is stopped here, since no callback will run to
		// clear it.
		if (!hasMore) {
			ToastUtils.show("已没更多行程");
			if (refreshLayout.isLoading()) {
				refreshLayout.setLoading(false);
			}
			return;
		}
		// The cursor is sent only when a previous page set lastCreateTime; a refresh clears it, so
		// page 1 goes out with an empty string.
		ApiService.getInstance().driverTravelList(page + "", TextUtils.isEmpty(lastCreateTime) ? "" : TimeUtils.compactDateFormat.format(new Date(lastTimestamp)), new ApiService.Callback<JSONObject>() {
			@Override
			public void onErrorResponse(String message) {
				Logger.e("TravelActivity", "travelList error : " + message);
				ToastUtils.show("网络连接不可用，请稍后重试。");
				activity.dismissProgressDialog();
				if (travels.isEmpty()) {
					stateView.showEmpty();
				}
				if (refreshLayout != null) {
					if (refreshLayout.isRefreshing()) {
						refreshLayout.setRefreshing(false);
					}
					// A failed load-more undoes the page++ done in onLoad, so the next attempt
					// asks for the same page again.
					if (refreshLayout.isLoading()) {
						page--;
						refreshLayout.setLoading(false);
					}
				}
			}

			@Override
			public void onResponse(JSONObject object) {
				Log.e("object", object+"");
				// When the server reports the session as invalid, stored profile values are
				// blanked, the login screen is opened and the host closed; the reply is still
				// checked below.
				if (OrderStateUtils.checkNeedLogin(object)){
					AppConfig.getInstance().setIsLogin(false);
					PreferencesUtils.putString("name","");
					PreferencesUtils.putString("code","");
					PreferencesUtils.putString("score","");
					PreferencesUtils.putString("avator","");
					startActivity(new Intent(getActivity(), LoginActivity.class));
					Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
					activity.finish();
				}
				if (OrderStateUtils.checkState(object)) {
					FinishTravelListBean travelListBean = JSON.parseObject(object.toString(), FinishTravelListBean.class);
					if (travelListBean.getItem() != null){
						pageSize = travelListBean.getItem().getPagesize();
					}
					if (travelListBean != null && travelListBean.getItem() != null && travelListBean.getItem().getOrderlist() != null) {
						// A refresh replaces the current list; a load-more or the push reload
						// appends to it.
						if (isRefresh) {
							travels.clear();
						}
						travels.addAll(travelListBean.getItem().getOrderlist());
						int size = travelListBean.getItem().getOrderlist().size();
						// With pageSize 10, a reply of 7 trips sets hasMore to false; a reply of
						// exactly 10 keeps it true, and the following page decides.
						if (size < pageSize) {
							hasMore = false;
						}
						if (size > 0) {
							// The last trip of the page becomes the cursor for the next request;
							// if its time cannot be parsed, lastTimestamp keeps its previous
							// value.
							lastCreateTime = travelListBean.getItem().getOrderlist().get(size - 1).getCreatetime();
							if (!TextUtils.isEmpty(lastCreateTime)) {
								try {
									lastTimestamp = TimeUtils.dateTimeFormat.parse(lastCreateTime).getTime();
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}
					}
					loaded = false;
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showLong("未知错误，请稍后重试。");
				}
				// Runs for good and bad replies alike, so the progress dialog and both spinners
				// are cleared either way.
				activity.dismissProgressDialog();
				if (refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
				}
				if (refreshLayout.isLoading()) {
					refreshLayout.setLoading(false);
				}
			}
		});

	}
	private void initViews(View view) {
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.rl_travel_refresh);
		listView = (ListView) view.findViewById(R.id.lv_travel);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (travels!=null&&travels.get(position)!=null){
					OrderEntity bean = travels.get(position);
					// Status decides the target: 30, 40 and 50 open the track screen with the
					// driver id and the order; 21 and 22 open the order screen and store the kind
					// as 0 or 1; 24 opens the completion screen; other values open nothing.
					int status = bean.getStatus();
					if (status == 50||travels.get(position).getStatus()==30||status==40){
						Intent intent = new Intent(activity, TrackActivity.class);
						intent.putExtra("driverid", AppConfig.userId);
						intent.putExtra("ORDER_BEAN", bean);
						startActivity(intent);
					}else if(status!= 23){
						if (status == 21){
							startActivity(new Intent(activity,GetOrderActivity.class));
							PreferencesUtils.putString("getorderkind","0");
						}else if (status == 22){
							startActivity(new Intent(activity,GetOrderActivity.class));
							PreferencesUtils.putString("getorderkind","1");
						}
						else if (status == 23){
							startActivity(new Intent(activity,OnRoadActivity.class));
						}else if(status == 24){
							startActivity(new Intent(activity,CompleteTravelActivity.class));
						}
					}
				}
			}
		});
		// Empty and content states are drawn over the refresh layout; getCount switches between
		// them.
		stateView = new StateView(activity, refreshLayout);
		stateView.setEmptyMessage("没有行程~");
		// A pull to refresh restarts from page 1 without a cursor, resets hasMore and sets
		// isRefresh so the next good reply replaces the list.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				lastCreateTime = "";
				hasMore = true;
				isRefresh = true;
				loadTravels();
			}
		});
		refreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Moves to the next page before the request; the error handler steps back if it
				// fails.
				page++;
				isRefresh = false;
				loadTravels();
			}
		});
	}

	private void initAdapter(){
		adapter = new TravelListAdapter();
		listView.setAdapter(adapter);
		// A push on the change-to-cash topic restarts from page 1 and empties the list at once;
		// the reply then fills the cleared list whether isRefresh is set or not.
		ObserverRegistry.getInstance().registerObserver(changeToCashObserver = new ChangeObserver() {
			@Override
			public void onChange(String topic, byte[] payload) {
				page = 1;
				lastCreateTime = "";
				hasMore = true;
				travels.clear();
				adapter.notifyDataSetChanged();
				loadTravels();
			}
		}, "MQTT_DRIVER_CHANGE_TO_CASH");

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first request is sent before initAdapter creates the adapter that its reply handler
		// notifies.
		loadTravels();
		initAdapter();
	}

	@Override
	public void onDestroyView() {
		// Unregisters the push observer so pushes no longer reload this fragment once its views
		// are gone.
		ObserverRegistry.getInstance().removeObserver(changeToCashObserver);
		super.onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast means the fragment can only be hosted by TravelsActivity, which it uses to
		// dismiss the progress dialog and to finish.
		activity= (TravelsActivity) getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_complete, container, false);
		initViews(view);
		return view;
	}

	class TravelListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (travels == null || travels.size() == 0) {
				if (!loaded) {
					stateView.showEmpty();
				}
				return 0;
			} else {
				stateView.showContent();
				return travels.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return travels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TravelViewHolder holder;
			// Recycled rows reuse the holder stored in their tag, so the view lookups run once per
			// inflated row.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_travel, null);
				holder = new TravelViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (TravelViewHolder) convertView.getTag();
			}
			OrderEntity item = travels.get(position);
			holder.startText.setText(item.getStartbuild());
			holder.endText.setText(item.getEndbuild());
			String fullTime = item.getCreatetime();
			holder.dateText.setText(fullTime);
			// realmoney is divided by 100 as a double, so 1250 shows as 12.5.
			holder.moneyText.setText(Html.fromHtml(item.getRealmoney()/100D+"</font>"));
			int orderState = item.getStatus();
			holder.stateText.setText(OrderStateUtils.checkOrderState(orderState));
			holder.typeText.setText(OrderStateUtils.checkOrderType(item.getOrdertype()));
			// The arrow shows only for statuses 40 and 50, both of which open the track screen on
			// tap.
			if (orderState == 50||orderState==40){
				holder.arrowImage.setVisibility(View.VISIBLE);
			}else {
				holder.arrowImage.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		public class TravelViewHolder{
			/** 起点 */
			public final TextView startText;
			/** 终点 */
			public final TextView endText;
			/** 创建时间 */
			public final TextView dateText;
			/** 行程费用 */
			public final TextView moneyText;
			/** 行程状态 */
			public final TextView stateText;
			/** 订单类型 */
			public final TextView typeText;

			public final ImageView arrowImage;
			public final View rootView;
			public View divider;

			public TravelViewHolder(View rootView) {
				startText = (TextView) rootView.findViewById(R.id.tv_address_start);
				endText = (TextView) rootView.findViewById(R.id.tv_address_end);
				dateText = (TextView) rootView.findViewById(R.id.tv_travel_date);
				moneyText = (TextView) rootView.findViewById(R.id.tv_travel_menoy);
				stateText = (TextView) rootView.findViewById(R.id.tv_travel_isover);
				typeText = (TextView) rootView.findViewById(R.id.tv_travel_ordertype);
				arrowImage = (ImageView) rootView.findViewById(R.id.iv_next);
				divider = rootView.findViewById(R.id.view);
				this.rootView = rootView;
			}
		}

	}
}
