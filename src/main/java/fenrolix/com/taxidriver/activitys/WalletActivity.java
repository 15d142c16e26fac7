/*
 * Shows the driver's wallet: the balance, cash and online income, and links to the detail,
 * withdrawal-record and withdraw-to-card screens. initData asks ApiService for the wallet, passing
 * this activity as the callback. handleResponse parses the reply into WalletBean, keeps the bank
 * card list, forwards it as an event, and fills in the amounts. A REFRESH_UI_BANK_CHANGE event
 * reloads the data.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.bean.WalletBean;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.activitys.BaseDisplayHistoricalDataActivity;
import fenrolix.com.taxilibrary.event.EventNotifier;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@PageTrack(value = R.layout.activity_wallet)
public class WalletActivity extends BaseDisplayHistoricalDataActivity {
    private ImageView backImage;
    private TextView walletMoneyText;
    private TextView rewardsDetailText;
    private TextView cashMoneyText;
    private TextView onlineMoneyText;
    private TextView incomeDetailText;
    private TextView withdrawDetailText;
    private TextView withdrawBankcardText;
    private List<WalletBean> walletItems = new ArrayList<>();
    /**
     * Never changed in this code, so every wallet request asks for page 1.
     */
    private int pageIndex = 1;
    private boolean loadEnabled = true;
    /**
     * Stays null until a successful response sets it; the withdraw-to-card action checks it before
     * opening.
     */
    private String bankcardList;

    /**
     * The detail screen receives the tab title as its "title" extra, so one screen serves both the
     * income and rewards lists.
     */
    private void openDetail(String type) {
        Intent intent = new Intent(this, WithdrawDetailActivity.class);
        intent.putExtra("title", type);
        startActivity(intent);
    }

    @Override
    protected void onRequestFailed(String string) {
        ToastUtils.show("请检查网络");
    }

    @Override
    protected void onMqttMessage(String topic, byte[] payload) {
        if (topic.equals("REFRESH_UI_BANK_CHANGE")) {
            Logger.e("Looader", "EventType.REFRESH_UI.BANK_CHANGE");
            initData();
        }
    }

    @Override
    protected void handleResponse(JSONObject responseJson) {
        Logger.d("ProtocalFactory", responseJson.toString());
        if (OrderStateUtils.checkNeedLogin(responseJson)) {
            // When a new login is needed, the login flag is cleared, the stored profile fields are
            // set to empty strings, and the login screen is opened.
            AppConfig.getInstance().setIsLogin(false);
            PreferencesUtils.putString("name", "");
            PreferencesUtils.putString("code", "");
            PreferencesUtils.putString("score", "");
            PreferencesUtils.putString("avator", "");
            startActivity(new Intent(WalletActivity.this, LoginActivity.class));
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
            WalletActivity.this.finish();
        }
        if (OrderStateUtils.checkState(responseJson)) {
            WalletBean bean = JSON.parseObject(responseJson.toString(), WalletBean.class);
            // A missing item shows an error toast and returns early, before dismissProgressDialog.
            if (bean.getItem() == null) {
                ToastUtils.show("未知错误，请稍后重试。");
                return;
            }
            if (bean != null && bean.getItem() != null) {
                // If the card list is null, String.valueOf sends the text "null" in the event.
                bankcardList = bean.getItem().getBankcardlist();
                // Hands the current card list on to an open card list (BankActivity).
                EventNotifier.getInstance().notifyChange("REFRESH_UI_REFRESH_BANK_SUCCESS", String.valueOf(bankcardList).getBytes());
                if (bean.getItem().getSuminfo() != null) {
                    // Amounts are in cents and divided as doubles, so a balance of 12345 shows
                    // "123.45" and 1000 shows "10.0".
                    walletMoneyText.setText(Double.parseDouble("" + bean.getItem().getSuminfo().getBalance()) / 100 + "");
                } else {
                    // With no summary info, the balance falls back to the literal "0.00".
                    walletMoneyText.setText("0.00");
                }
                // cashPay and cashNetwork are strings. Double.parseDouble turns them into numbers,
                // so "500" shows as "5.0".
                cashMoneyText.setText(Double.parseDouble(bean.getItem().getCashPay()) / 100 + "");
                onlineMoneyText.setText(Double.parseDouble(bean.getItem().getCashNetwork()) / 100 + "");
            }

        } else {
            ToastUtils.show("未知错误，请稍后重试。");
        }
        dismissProgressDialog();
    }

    @Override
    protected String[] getTopics() {
        return new String[]{
                "REFRESH_UI_BANK_CHANGE"
        };
    }

    @Override
    protected void bindListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Sends the page index as a string, with this activity receiving the response in
        // handleResponse or onRequestFailed.
        ApiService.getInstance().driverWallet(pageIndex + "", this);
        Logger.e("Looader", "开始------加载更多的数据");
    }

    @Override
    protected void initView() {
        backImage = (ImageView) findViewById(R.id.ic_back);
        withdrawBankcardText = (TextView) findViewById(R.id.tv_withdraw_to_bankcard);
        walletMoneyText = (TextView) findViewById(R.id.tv_money_wallet);
        cashMoneyText = (TextView) findViewById(R.id.tv_cash_money);
        onlineMoneyText = (TextView) findViewById(R.id.tv_online_money);
        incomeDetailText = (TextView) findViewById(R.id.income_detail);
        withdrawDetailText = (TextView) findViewById(R.id.withdraw_detail);
        rewardsDetailText = (TextView) findViewById(R.id.rewards_detail);
    }

    /**
     * Picks the action by the clicked view's id. Ids not listed here do nothing.
     */
    public void onClickMethod(View v) {
        switch (v.getId()) {
            case R.id.tv_withdraw_to_bankcard:
                // Withdrawal opens only when a non-empty card list was received. The raw list
                // string is passed on as EXTRAS_BANKCARD_LIST.
                if (TextUtils.isEmpty(bankcardList)) {
                    ToastUtils.show("没有可提现的银行卡，请联系管理员添加！");
                } else {
                    Logger.e("bankcardList", bankcardList + "");
                    Intent intent = new Intent(context, WithdrawActivity.class);
                    intent.putExtra("EXTRAS_BANKCARD_LIST", bankcardList);
                    startActivity(intent);
                }
                break;
            case R.id.income_detail:
                openDetail("收入明细");
                break;
            case R.id.withdraw_detail:
                startActivity(new Intent(getApplicationContext(), WithdrawalRecordActivity.class));
                break;
            case R.id.rewards_detail:
                openDetail("奖励明细");
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume so that Umeng analytics tracks the time this screen is
        // visible.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
