/*
 * Lists the user's bank cards in a RecyclerView from a JSON array that arrives as an intent extra
 * or later as an MQTT refresh. loadCards turns each JSON entry into a map row (logo, name, type,
 * number, colour, city and selection flags) in the shared cardItems list and builds a new adapter
 * over it. In normal mode tapping a card opens BankDeleteActivity; when the checkbox extra is set,
 * tapping returns the card to the caller as the activity result. The add button asks ApiService
 * for a binding order, and bindCallback opens BankAddActivity with the returned trade number.
 */
package fenrolix.com.taxilibrary.activitys.bank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.activitys.BaseObserverActivity;
import fenrolix.com.taxilibrary.bean.FenrolixClient;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.BankIconUtils;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡
 */

@PageTrack
public class BankActivity extends BaseObserverActivity {
    private LinearLayout addButton;
    private RecyclerView recyclerView;
    private Activity activity;

    private Intent intent;
    /**
     * Raw JSON array of cards, parsed by loadCards and replaced by REFRESH_UI_REFRESH_BANK_SUCCESS
     * payloads.
     */
    private String bankcardListJson;
    /**
     * Card passed in by the caller; its accNo marks the matching row as checked.
     */
    private Bankcard selectedCard;
    /**
     * Cleared and refilled by loadCards; the adapter stores this same list, not a copy.
     */
    private List<HashMap<String, Object>> cardItems = new ArrayList<>();
    private BankCardAdapter adapter;

    /**
     * When true, each row shows a checkbox and a tap selects the card instead of opening the
     * delete screen.
     */
    private boolean showCheckBox = false;

    private void initViews() {
        actionBar.setTitle("我的银行卡");
        recyclerView = (RecyclerView) findViewById(AppResources.Id.recyclerview_bank);
        addButton = (LinearLayout) findViewById(AppResources.Id.linear_bank_add);
    }

    /**
     * Binds the map rows built by loadCards, so the keys read here must match the keys stored
     * there.
     */
    private static class BankCardAdapter
            extends RecyclerView.Adapter<BankCardAdapter.BankCardViewHolder> {
        private List<HashMap<String, Object>> cards;
        private Activity activity;

        public BankCardAdapter(Activity myActivity, List<HashMap<String, Object>> cards) {
            WeakReference<Activity> ref = new WeakReference<Activity>(myActivity);
            // Keeps the activity for Glide and for starting or finishing screens from the click
            // listeners.
            this.activity = ref.get();
            this.cards = cards;
        }

        @Override
        public BankCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    AppResources.Layout.item_bank, parent, false);
            return new BankCardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final BankCardViewHolder holder, final int position) {
            final HashMap<String, Object> map = cards.get(position);
            // Rebuilt on each bind from the row map; this object is the one put into the extras of
            // both click paths.
            final Bankcard card = new Bankcard();
            final String bankname = map.get("name") == null ? "" : map.get("name").toString();
            holder.nameText.setText(bankname);
            card.setBankname(bankname);
            final String cardNumber = map.get("number").toString();
            card.setAccNo(cardNumber);
            if (TextUtils.isEmpty(cardNumber) || cardNumber.length() < 4) {
                holder.numberText.setText("");
            } else
                holder.numberText.setText("****\u3000****\u3000****\u3000" + cardNumber.substring(cardNumber.length() - 4));

            // The generic label is used only when the key is missing; loadCards always stores
            // cardtype, possibly as an empty string.
            String cardtype = map.get("type") == null ? "银行卡" : map.get("type").toString();
            holder.typeText.setText(cardtype);
            card.setCardtype(cardtype);

            final Bankcard bankcard = card;

            card.setBankcity(map.get("bankcity").toString());
            // The colour string comes from BankIconUtils through loadCards and must be in a form
            // Color.parseColor accepts, such as #RRGGBB.
            holder.background.setBackgroundColor(Color.parseColor(map.get("background").toString()));
            // logo holds a drawable resource id, so Glide loads it as a resource.
            Glide.with(activity).
                    load((Integer) map.get("logo")).fitCenter().into(holder.logo);

            //显示多选按钮
            final boolean cb = (Boolean) map.get("cb") == null ? false : (Boolean) map.get("cb");
            holder.checkBox.setVisibility(cb ? View.VISIBLE : View.GONE);


            if (!cb) {//不显示多选，则点击删除
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, BankDeleteActivity.class);
                        intent.putExtra("EXTRAS_BANKCARD_SELECT", bankcard);
                        activity.startActivity(intent);
                    }
                });
            } else {
                final boolean addTrue=cb;
                //显示选择按钮，点击银行卡即选中并返回。
                holder.checkBox.setChecked((Boolean) map.get("isCheck") == null ? false :
                        (Boolean) map.get("isCheck"));
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addTrue){
                            // Marks the card as selected, returns it under EXTRAS_BANKCARD_SELECT
                            // with RESULT_OK and closes the list, so a caller that started this
                            // screen for a result receives it.
                            bankcard.setCheck(true);
                            Intent data = new Intent();
                            data.putExtra("EXTRAS_BANKCARD_SELECT", bankcard);
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.finish();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        /**
         * Returns the raw row map at a position.
         */
        public HashMap<String, Object> getValueAt(int position) {
            return cards.get(position);
        }

        /**
         * Finds the row's child views once in the constructor so binding does not search for them
         * again.
         */
        public static class BankCardViewHolder extends RecyclerView.ViewHolder {

            public final View rootView;
            public final TextView nameText;
            public final TextView typeText;
            public final ImageView logo;
            public final TextView numberText;

            private CheckBox checkBox;
            private RelativeLayout background;

            public BankCardViewHolder(View view) {
                super(view);
                rootView = view;
                logo = (ImageView) view.findViewById(AppResources.Id.iv_bank_item_logo);
                nameText = (TextView) view.findViewById(AppResources.Id.tv_bank_item_name);
                typeText = (TextView) view.findViewById(AppResources.Id.tv_bank_item_type);
                numberText = (TextView) view.findViewById(AppResources.Id.tv_bank_item_number);
                checkBox = view.findViewById(AppResources.Id.cb_bank_item);
                background = (RelativeLayout) view.findViewById(AppResources.Id.relative_bank_item_bg);
            }
        }
    }

    /**
     * The one path for redrawing the list from the current bankcardListJson.
     */
    private void refreshCards() {


        loadCards(recyclerView);
    }

    private void loadCards(RecyclerView recyclerView) {
        // With empty JSON the old rows stay as they are and the adapter is still rebuilt over
        // them.
        if (!TextUtils.isEmpty(bankcardListJson)) {
            if (cardItems!=null){
                cardItems.clear();
            }
            JSONArray bankArray = null;
            try {
                bankArray = new JSONArray(bankcardListJson);
                for (int i = 0; i < bankArray.length(); i++) {
                    JSONObject carditem = bankArray.optJSONObject(i);
                    String accNo = carditem.optString("accNo");
                    String bankname = carditem.optString("bankname");
                    if (TextUtils.isEmpty(bankname)){
                        bankname = "银行卡";//未知银行时显示通用名称
                    }
                    //在取出的银行名称中加上[银行]二字
                    if (!bankname.contains("银行")){
                        // A name such as "ABC" becomes "ABC银行"; an empty name becomes "银行卡", which
                        // already contains the word and stays unchanged.
                        bankname+="银行";
                    }
                    // Looks up the icon resource id and the colour by the name after the suffix
                    // step.
                    JSONObject bankinfo=BankIconUtils.getBankResourceIdWithBankname(bankname);

                    HashMap<String, Object> item = new HashMap<>();
                    item.put("logo", bankinfo.optInt("icon"));
                    item.put("name", bankname);
                    item.put("type", carditem.optString("cardtype"));
                    item.put("number", accNo);
                    item.put("background", bankinfo.optString("color"));
                    item.put("cb",showCheckBox);
                    //设置选中状态
                    if (selectedCard!=null&&accNo.equals(selectedCard.accNo)){
                       item.put("isCheck",true);
                    }else item.put("isCheck",false);

                    //必须字段 银行所在城市
                    item.put("bankcity", carditem.optString("bankcity"));
                    cardItems.add(item);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Each refresh sets a new adapter and layout manager instead of notifying the old adapter.
        adapter = new BankCardAdapter(activity, cardItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shared by the add-card requests; both callbacks first dismiss the progress dialog that the
     * add button shows.
     */
    ApiService.Callback<JSONObject> bindCallback = new ApiService.Callback<JSONObject>() {
        @Override
        public void onErrorResponse(String errorMessage) {//错误信息，多半是网络问题
            dismissProgressDialog();
            ToastUtils.show("网络连接不可用，请稍后重试。");
        }

        @Override
        public void onResponse(JSONObject response) {
            dismissProgressDialog();
            // On success the response's item gives the trade number and transaction time passed to
            // BankAddActivity.
            if (OrderStateUtils.checkState(response)) {
                JSONObject item = response.optJSONObject("item");
                String orderNo = item.optString("tradeno");
                Intent intent = new Intent(activity, BankAddActivity.class);
                intent.putExtra("tradeno", orderNo);
                intent.putExtra("txntime", item.optString("txnTime"));
                // Fixed amount plus the bind flag; EXTRAS_IS_BIND_CARD is the same key
                // WebClientActivity reads to post REFRESH_UI_BANK_CHANGE instead of the recharge
                // event.
                intent.putExtra("money", "0.01");
                intent.putExtra("EXTRAS_IS_BIND_CARD", true);
                startActivity(intent);
            } else {
                // Driver clients get a generic error; other clients are told that card binding is
                // not yet supported.
                if (FenrolixClient.TAXI_DRIVER == AppConfig.clientType) {
                    ToastUtils.show("未知错误，请稍后重试。");
                }else ToastUtils.showLong("暂不支持绑卡,敬请期待");

            }
        }
    };

    /**
     * Reacts only to the topic names in getTopics; any other action matches no case and nothing
     * happens.
     */
    @Override
    protected void onMqttMessage(String action, byte[] data) {
        switch (action) {
            case "REFRESH_UI_BANK_CHANGE":
                // This topic gets no handling on this screen.
                break;

            case "REFRESH_UI_REFRESH_BANK_SUCCESS":
                if (data != null) {
                    // The payload bytes are decoded with the platform default charset and become
                    // the new card JSON; with no payload the current JSON is simply drawn again.
                    bankcardListJson = new String(data);

                }
                refreshCards();
                break;
        }
    }

    @Override
    protected String[] getTopics() {
        // Must list the same names that the switch in onMqttMessage handles.
        return new String[]{
                "REFRESH_UI_BANK_CHANGE",
                "REFRESH_UI_REFRESH_BANK_SUCCESS"

        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Extras are read before initViews and refreshCards, because loadCards needs the JSON, the
        // selected card and the checkbox mode.
        intent = getIntent();
        if (intent != null) {
            bankcardListJson = intent.getStringExtra("EXTRAS_BANKCARD_LIST");
            selectedCard = intent.getParcelableExtra("EXTRAS_BANKCARD_SELECT");
            showCheckBox = intent.getBooleanExtra("EXTRAS_BANKCARD_ISVISIABLE_CHECKBOX", false);
        }
        // initViews must run before refreshCards, which uses the RecyclerView found there.
        initViews();
        refreshCards();
        setupAddButton();
    }

    private void setupAddButton() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // The request depends on the client type; passenger and driver requests both
                // report to bindCallback, and the bus passenger branch sends nothing.
                if (FenrolixClient.TAXI_PASSENGER == AppConfig.clientType) {
                    ApiService.getInstance().rechargeOrderId("1", 2, true, bindCallback);
                } else if (FenrolixClient.TAXI_DRIVER == AppConfig.clientType) {
                    ApiService.getInstance().driverBindbankcardOrderId(bindCallback);
                } else if (FenrolixClient.BUS_PASSENGER == AppConfig.clientType) {

                }
            }
        });
    }

    /**
     * Card carried between screens as a parcelable extra, for example under
     * EXTRAS_BANKCARD_SELECT.
     */
    public static class Bankcard implements Parcelable {
        private String accNo;//卡号
        private String registerTime;//注册日期
        private String bankname;//银行卡名称
        private String cardtype;//银行卡类型
        private String bankcity;//银行所在城市
        private boolean check;//是否选中，在单选时使用

        public Bankcard() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one side without
         * the other shifts every field after the change.
         */
        protected Bankcard(Parcel in) {
            accNo = in.readString();
            registerTime = in.readString();
            bankname = in.readString();
            cardtype = in.readString();
            bankcity = in.readString();
            // The boolean travels as a byte, 1 for true and 0 for false.
            check = in.readByte() != 0;
        }

        public static final Creator<Bankcard> CREATOR = new Creator<Bankcard>() {
            @Override
            public Bankcard createFromParcel(Parcel in) {
                return new Bankcard(in);
            }

            @Override
            public Bankcard[] newArray(int size) {
                return new Bankcard[size];
            }
        };

        public String getAccNo() {
            return accNo;
        }

        public void setAccNo(String accNo) {
            this.accNo = accNo;
        }

        public String getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public String getCardtype() {
            return cardtype;
        }

        public void setCardtype(String cardtype) {
            this.cardtype = cardtype;
        }

        public String getBankcity() {
            return bankcity;
        }

        public void setBankcity(String bankcity) {
            this.bankcity = bankcity;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }



        /**
         * No file descriptors are written, so no special content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accNo);
            dest.writeString(registerTime);
            dest.writeString(bankname);
            dest.writeString(cardtype);
            dest.writeString(bankcity);
            dest.writeByte((byte) (check ? 1 : 0));
        }
    }
}
