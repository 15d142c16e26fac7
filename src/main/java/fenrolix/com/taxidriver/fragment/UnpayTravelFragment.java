/*
 * Shows the driver's outstanding trips as a list fetched from the server, and opens the matching
 * screen when a row is tapped. The lifecycle order matters. onCreate keeps the host activity, and
 * onCreateView builds the list and StateView with it. onActivityCreated then installs the adapter
 * before starting the first load, because the response handler calls the adapter.
 * loadOngoingTravels fills two parallel lists, orders and passengers, which UnpayAdapter renders
 * and the click handler reads by the same index. A message on the MQTT_DRIVER_CHANGE_TO_CASH
 * channel triggers a reload.
 */
package fenrolix.com.taxidriver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxidriver.DriverApplication;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.activitys.GetOrderActivity;
import fenrolix.com.taxidriver.activitys.OnRoadActivity;
import fenrolix.com.taxidriver.bean.OngoingTravelBean;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.activitys.TrackActivity;
import fenrolix.com.taxilibrary.bean.OrderEntity;
import fenrolix.com.taxilibrary.bean.PassengerEntity;
import fenrolix.com.taxilibrary.event.observer.ChangeObserver;
import fenrolix.com.taxilibrary.event.observer.ObserverRegistry;
import fenrolix.com.taxilibrary.widget.StateView;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 未支付订单界面
 */
public class UnpayTravelFragment extends Fragment {

    /**
     * Scratch fields reused by the parse loops in onResponse; after a load they hold the last
     * entry examined, not a selected trip.
     */
    private PassengerEntity passenger;
    private OrderEntity order;
    /**
     * Last parsed server response, replaced on each load that passes the state check.
     */
    private OngoingTravelBean bean;
    private UnpayAdapter adapter;
    private ListView lv_travel;
    /**
     * Stays true until the first successful parse, so getCount keeps the list (not the empty
     * message) visible while the first request is pending.
     */
    private boolean isWaiting = true;
    /**
     * Host activity, set in onCreate; the cast requires this fragment to be attached to a
     * TravelsActivity.
     */
    private TravelsActivity activity;
    private RelativeLayout listLayout;
    private StateView stateView;
    private ChangeObserver networkListener;
    private ChangeObserver changeToCashObserver;
    /**
     * orderList and list stay index-aligned: every add inserts into both at position 0, so the
     * passenger for row i is list.get(i).
     */
    private List<OrderEntity> orderList=new ArrayList<OrderEntity>();
    private List<PassengerEntity> list=new ArrayList<PassengerEntity>();
    /**
     * Must run after initViews because it uses lv_travel. The observer reloads the list and sets
     * DriverApplication.autoStart whenever a message arrives on its channel.
     */
    private void initAdapter() {
        adapter = new UnpayAdapter();
        lv_travel.setAdapter(adapter);
        // The observer is removed with the fragment's view in onDestroyView.
        ObserverRegistry.getInstance().registerObserver(changeToCashObserver = new ChangeObserver() {
            @Override
            public void onChange(String channel, byte[] message) {
                loadOngoingTravels();
                DriverApplication.autoStart=true;
            }
        }, "MQTT_DRIVER_CHANGE_TO_CASH");

    }

    private void initViews(View view) {
        lv_travel = (ListView) view.findViewById(R.id.lv_travel);
        listLayout = (RelativeLayout) view.findViewById(R.id.fl_);
        // StateView wraps listLayout and switches between the list and the empty message;
        // UnpayAdapter.getCount decides which one shows.
        stateView = new StateView(activity, listLayout);
        stateView.setEmptyMessage("没有未支付行程~");
        lv_travel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the order's status code. 50, 30 or 40 opens TrackActivity. 21 and
                // 22 both open GetOrderActivity and differ only in the getorderkind preference
                // written, "0" or "1". 23 or 24 opens OnRoadActivity. Any other code does nothing.
                // The passenger is taken from the same index in list.
                if(orderList!=null){
                    if (orderList.get(position) != null) {
                        OrderEntity order=orderList.get(position);
                        PassengerEntity passenger=list.get(position);
                       int k=order.getStatus();
                        Logger.e("getStatus",k+"-------"+(k==23));
                        if (k == 50
                                || k == 30
                                ||k==40) {
                            Intent intent = new Intent(activity, TrackActivity.class);
                            intent.putExtra("driverid", AppConfig.userId);
                            intent.putExtra("ORDER_BEAN", order);
                            intent.putExtra("PASSENGER_BEAN", passenger);
                            startActivity(intent);
                        } else if (k == 21) {
                                Intent intent = new Intent(activity, GetOrderActivity.class);
                                intent.putExtra("ONGOING_PASSENGER_ENTITY", passenger);
                                intent.putExtra("ONGOING_ORDER_ENTITY", order);
                                startActivity(intent);
                                PreferencesUtils.putString("getorderkind", "0");
                        } else if (k == 22) {
                                Intent intent = new Intent(activity, GetOrderActivity.class);
                                intent.putExtra("ONGOING_PASSENGER_ENTITY", passenger);
                                intent.putExtra("ONGOING_ORDER_ENTITY", order);
                                startActivity(intent);
                                PreferencesUtils.putString("getorderkind", "1");
                        } else if (k == 23
                                || k==24) {
                            Logger.e("getStatus","-------------------------");
                            Intent intent = new Intent(activity, OnRoadActivity.class);
                            intent.putExtra("ONGOING_PASSENGER_ENTITY", passenger);
                            intent.putExtra("ONGOING_ORDER_ENTITY", order);
                            startActivity(intent);

                        }

                    }
                }


            }
        });

    }

    /**
     * Requests the driver's ongoing trips and rebuilds orderList and list from the response's taxi
     * and special-car groups, keeping only statuses 30, 21, 22, 23 and 24. If
     * OrderStateUtils.checkNeedLogin accepts the response, it only sets isLogin false. If
     * checkState rejects it, it only shows a toast. In both cases the lists and the adapter are
     * left as they were.
     */
    private void loadOngoingTravels() {
        ApiService.getInstance().driverOngoingTravelList(new ApiService.Callback<JSONObject>() {
            @Override
            public void onErrorResponse(String message) {
                // A request failure leaves the lists and isWaiting unchanged; only a toast and an
                // observer registration happen.
                ToastUtils.showLong("网络连接不可用，请稍后重试。");
                ObserverRegistry.getInstance().registerObserver(networkListener = new ChangeObserver() {
                    @Override
                    public void onChange(String channel, byte[] message) {
                    }
                }, "SYSTEM_NETWORK_OK");
            }

            @Override
            public void onResponse(JSONObject response) {
                if (OrderStateUtils.checkNeedLogin(response)) {
                    AppConfig.getInstance().setIsLogin(false);
                } else {
                    if (OrderStateUtils.checkState(response)) {
                        AppConfig.getInstance().setIsLogin(true);
                        HostManager.getInstance().getHost();
                        bean = JSON.parseObject(response.toString(), OngoingTravelBean.class);
                        // An absent body or item returns before the lists are cleared, so the
                        // previous rows stay on screen and isWaiting keeps its value.
                        if (bean == null || bean.getItem() == null) {
                            return;
                        }
                        final List<OngoingTravelBean.ItemEntity.TaxiinstantEntity> taxiinstant = bean.getItem().getTaxiinstant();
                        final List<OngoingTravelBean.ItemEntity.SpecialcarinstantEntity> specialcarinstant = bean.getItem().getSpecialcarinstant();
                        // Both lists are cleared together so the index pairing survives the
                        // rebuild.
                        orderList.clear();
                        list.clear();
                        if (taxiinstant != null && taxiinstant.size() > 0) {
                            for (int i = 0; i < taxiinstant.size(); i++) {
                                order = taxiinstant.get(i).getOrder();
                                passenger = taxiinstant.get(i).getPassenger();
                                Logger.e("unpay",order.getStatus()+"............"+order.toString());
                                if (order.getStatus()==30
                                        ||order.getStatus()==21
                                        || order.getStatus()==22
                                        || order.getStatus()==23
                                        ||order.getStatus()==24) {
                                    // Inserting at 0 reverses the order. Taxi entries [A, B]
                                    // become [B, A], and a later special-car entry C ends up
                                    // first, giving [C, B, A].
                                    orderList.add(0,order);
                                    list.add(0,passenger);
                                }
                            }

                        }
                        if (specialcarinstant != null && specialcarinstant.size() > 0) {
                            for (int i = 0; i < specialcarinstant.size(); i++) {
                                order = specialcarinstant.get(i).getOrder();
                                passenger = specialcarinstant.get(i).getPassenger();
                                if (order.getStatus() == 30
                                        ||order.getStatus()==21
                                        || order.getStatus() == 22
                                        || order.getStatus() == 23
                                        || order.getStatus()==24 ) {
                                    orderList.add(0,order);
                                    list.add(0,passenger);
                                }
                            }

                        }

                        // Clearing isWaiting lets getCount show the empty message when no trip
                        // matched; notifyDataSetChanged makes the ListView call getCount and
                        // getView again.
                        isWaiting = false;
                        adapter.notifyDataSetChanged();
                        activity.dismissProgressDialog();
                    } else {
                        ToastUtils.showLong("未知错误，请稍后重试。");
                    }
                }
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept here because initViews, which runs from onCreateView, needs it for StateView, and
        // onResponse uses it to dismiss the progress dialog.
        activity = (TravelsActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unpay, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initAdapter must precede loadOngoingTravels because the response handler calls
        // adapter.notifyDataSetChanged.
        initAdapter();
        loadOngoingTravels();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops later channel messages from calling loadOngoingTravels once the
        // list view is gone.
        ObserverRegistry.getInstance().removeObserver(changeToCashObserver);
        super.onDestroyView();
    }

    /**
     * Renders orderList rows into item_travel layouts, recycling each row's ViewHolder through the
     * view tag.
     */
    class UnpayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int count = 0;
            // Besides returning the size, this switches StateView. While isWaiting is true or
            // orders exist, the list shows; otherwise the empty message shows. For example, after
            // a load with no matching status it returns 0 and shows the empty state.
            if ((orderList != null && orderList.size() != 0) || isWaiting) {
                stateView.showContent();
                count = orderList.size();
            } else {
                stateView.showEmpty();
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            return orderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // once per inflated row.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_travel, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            OrderEntity item = orderList.get(position);
            holder.startAddressText.setText(item.getStartbuild());
            holder.endAddressText.setText(item.getEndbuild());
            String createTime = item.getCreatetime();
            holder.dateText.setText(createTime);
            // realmoney is divided by 100.0 for display, so 1250 becomes 12.5.
            double needpay=item.getRealmoney()/100.0;
            holder.moneyText.setText(Html.fromHtml(needpay+"</font>"));
            Logger.e("---------------",item.getPay()+"------"+item.getMoneny());
            int status = item.getStatus();
            holder.statusText.setText(OrderStateUtils.checkOrderState(status));
            holder.typeText.setText(OrderStateUtils.checkOrderType(item.getOrdertype()));
            // INVISIBLE rather than GONE keeps the arrow's space, so every row lays out the same.
            if (status == 50
                    ||status == 40) {
                holder.arrowImage.setVisibility(View.VISIBLE);
            } else {
                holder.arrowImage.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Holds the item_travel child views, looked up once when a row is inflated and reused on
         * every recycle.
         */
        public class ViewHolder {
            public final View rootView;
            public final ImageView arrowImage;
            public final TextView statusText;
            public final TextView moneyText;
            public final TextView dateText;
            public final TextView startAddressText;
            public final TextView endAddressText;
            public final TextView typeText;
            public View divider;

            public ViewHolder(View rootView) {
                this.startAddressText = (TextView) rootView.findViewById(R.id.tv_address_start);
                this.endAddressText = (TextView) rootView.findViewById(R.id.tv_address_end);
                this.dateText = (TextView) rootView.findViewById(R.id.tv_travel_date);
                this.moneyText = (TextView) rootView.findViewById(R.id.tv_travel_menoy);
                this.statusText = (TextView) rootView.findViewById(R.id.tv_travel_isover);
                this.typeText = (TextView) rootView.findViewById(R.id.tv_travel_ordertype);
                this.arrowImage = (ImageView) rootView.findViewById(R.id.iv_next);
                this.divider = rootView.findViewById(R.id.view);
                this.rootView = rootView;
            }
        }
    }
}
