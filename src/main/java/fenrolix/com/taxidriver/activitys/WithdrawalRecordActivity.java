/*
 * Shows the driver's withdrawal history. On creation it binds the list, requests the detail from
 * ApiService and, on a valid response, parses it with fastjson into WithdrawRecordBean and hands
 * its items to ItemAdapter. The adapter switches a StateView between an empty message and the list
 * content whenever the list asks for its count, and formats each row's amount, time, status and
 * card tail. A login-required response clears the login flag and opens LoginActivity instead, and
 * failures show a toast. initPop builds a popup with three options whose dismissal restores full
 * window opacity.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.bean.WithdrawRecordBean;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.widget.StateView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@PageTrack(R.layout.withdrawal_record_activity)
public class WithdrawalRecordActivity extends BaseActivity {

    ListView          recordList;
    LinearLayout      recordLayout;

    /**
     * Built by initPop; null until that method runs.
     */
    PopupWindow           popupWindow;
    /**
     * Replaced with a new StateView on every getCount call.
     */
    private StateView stateView;

    /**
     * Must run before loadWithdrawDetail, because the response handler sets the adapter on
     * recordList.
     */
    private void initViews() {
        actionBar.setTitle("提现明细");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        recordList = (ListView) findViewById(R.id.lv);
        recordLayout = (LinearLayout) findViewById(R.id.view_record);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadWithdrawDetail();

    }

    /*
    * 加载提现明细
    * */
    private void loadWithdrawDetail() {
        // The progress dialog is dismissed in both the error and the response callback, so every
        // outcome closes it.
        showProgressDialog();
        ApiService.getInstance().withdrawDetail(new ApiService.Callback<JSONObject>() {
            @Override
            public void onErrorResponse(String errmsg) {
                dismissProgressDialog();
                ToastUtils.showLong("网络连接不可用，请稍后重试。");
            }

            @Override
            public void onResponse(JSONObject response) {
                dismissProgressDialog();
                Logger.d("ProtocalFactory", response.toString());
                // Checked before checkState, so a response asking for login goes to LoginActivity
                // and is never parsed as records.
                if (OrderStateUtils.checkNeedLogin(response)) {
                    AppConfig.getInstance().setIsLogin(false);
                    startActivity(new Intent(context, LoginActivity.class));
                } else if (OrderStateUtils.checkState(response)) {
                    // The org.json object is turned back into a string so fastjson can map it onto
                    // WithdrawRecordBean; a null item list is handled by the adapter.
                    WithdrawRecordBean recorder = JSON.parseObject(response.toString(), WithdrawRecordBean.class);
                    ItemAdapter adapter = new ItemAdapter(recorder.getItem());
                    recordList.setAdapter(adapter);
                } else {
                    // A response that neither needs login nor passes checkState gets the same
                    // toast as a transport error.
                    ToastUtils.showLong("网络连接不可用，请稍后重试。");
                }
            }
        });
    }

    /**
     * 恢复窗口透明度
     */
    private void resetWindowAlpha() {
        // Sets alpha back to 1, fully opaque; run when the popup is dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu in the inherited field and adds no items; returning true still lets the
        // menu be shown.
        this.menu = menu;
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }




    /**
     * Feeds recordList from the parsed items and drives the StateView overlay from getCount.
     */
    class ItemAdapter extends BaseAdapter {

        private List<WithdrawRecordBean.ItemBean> items;


        /**
         * A null list becomes an empty list, so getCount shows the empty state instead of
         * throwing.
         */
        public ItemAdapter(List<WithdrawRecordBean.ItemBean> items) {
            if (items == null) {
                this.items = new ArrayList<WithdrawRecordBean.ItemBean>();
            } else {
                this.items = items;
            }
        }

        @Override
        public int getCount() {
            int count;
            // With no items, a StateView over recordList shows "没有提现明细~" and the count is 0;
            // otherwise the content is shown and the count is the list size.
            if (items.isEmpty()) {
                stateView = new StateView(WithdrawalRecordActivity.this, recordList);
                stateView.setEmptyMessage("没有提现明细~");
                stateView.showEmpty();
                count = 0;
            } else if (items.size() > 0) {
                stateView = new StateView(WithdrawalRecordActivity.this, recordList);
                stateView.showContent();
                count = items.size();
            } else {
                count = items.size();
            }
            return count;
        }

        @Override
        public WithdrawRecordBean.ItemBean getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemViewHolder vh;
            // Recycled rows already carry their ItemViewHolder as a tag, so the layout is inflated
            // only for new rows.
            if (view == null) {
                view = View.inflate(WithdrawalRecordActivity.this, R.layout.item_activity_withdrawrecoder, null);
                vh = new ItemViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (ItemViewHolder) view.getTag();
            }
            WithdrawRecordBean.ItemBean itemBean = getItem(i);

            // The stored amount is divided by 100.0 and prefixed with a minus sign: a money value
            // of 1250 shows as "-12.5".
            vh.reduceText.setText("-" + itemBean.getMoney() / 100.0);
            vh.timeText.setText(itemBean.getCreatetime());

            String status = "";
            // Status codes 0 to 3 map to labels; any other code leaves the status text empty.
            switch (itemBean.getStatus()) {
                case 0:
                    status = "未处理";
                    break;
                case 1:
                    status = "银行处理中";
                    break;
                case 2:
                    status = "提现成功";
                    break;
                case 3:
                    status = "提现失败，金额已退回";
                    break;
            }
            vh.statusText.setText(status);

            String cardNo = itemBean.getBankcard();
            // Only the last four digits are shown: "6222001234" becomes "尾号1234", while null or
            // fewer than four characters gives "尾号" alone.
            if (cardNo != null && cardNo.length() >= 4) {
                cardNo = cardNo.substring(cardNo.length() - 4);
            } else {
                cardNo = "";
            }
            vh.cardNumText.setText("尾号" + cardNo);
            return view;
        }

        /**
         * Caches the four row TextViews so getView skips repeated findViewById calls.
         */
        public class ItemViewHolder {

            public final TextView reduceText;
            public final TextView timeText;
            public final TextView cardNumText;
            public final TextView statusText;
            public final View itemView;

            public ItemViewHolder(View itemView) {
                this.reduceText = (TextView) itemView.findViewById(R.id.tv_withdraw_item_reduce);
                this.timeText = (TextView) itemView.findViewById(R.id.tv_withdraw_item_time);
                this.cardNumText = (TextView) itemView.findViewById(R.id.tv_withdraw_item_cardnum);
                this.statusText = (TextView) itemView.findViewById(R.id.tv_withdraw_item_status);
                this.itemView = itemView;
            }
        }
    }

    /**
     * Builds the popup from money_popuwindow as a full-width, focusable window that closes on an
     * outside touch.
     */
    public void initPop() {
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.money_popuwindow, null);

        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Multiplication happens before the integer division, so a 1920-pixel display gives 1920 *
        // 2 / 10 = 384 pixels.
        popupWindow.setHeight(this.getWindowManager().getDefaultDisplay()
                .getHeight() * 2 / 10);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(dw);// 设置弹出窗体的背景

        View mouth = view.findViewById(R.id.tv_setmoney_month);
        mouth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        View mouth3 = view.findViewById(R.id.tv_setmoney_months);
        mouth3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        View year = view.findViewById(R.id.tv_setmoney_year);
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Whatever the popup's display changes to the window's alpha, dismissing it restores alpha
        // to 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                resetWindowAlpha();
            }
        });
    }
}
