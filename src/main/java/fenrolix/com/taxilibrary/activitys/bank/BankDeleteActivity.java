/*
 * Shows one bound bank card passed in by the caller and unbinds it on request. onCreate first
 * looks up the views with registerConnectionReceiver and then fills them from the intent's
 * parcelable card with unregisterConnectionReceiver. onClick sends the card's account number to
 * deleteBindcard. On success it broadcasts REFRESH_UI_BANK_CHANGE through EventNotifier and
 * finishes.
 */
package fenrolix.com.taxilibrary.activitys.bank;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.event.EventNotifier;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.BankIconUtils;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;

import org.json.JSONObject;

@PageTrack
public class BankDeleteActivity extends BaseActivity {
    private ImageView iv_bank_item_logo;
    private TextView     tv_bank_item_name;
    private TextView     tv_bank_item_type;
    private TextView     tv_bank_item_number;
    private RelativeLayout rl_bank_item_bg;

    /**
     * Set from the "EXTRAS_BANKCARD_SELECT" extra. onClick uses its account number as the key for
     * unbinding.
     */
    private BankActivity.Bankcard bankcard;


    /**
     * Must run before unregisterConnectionReceiver, which writes into these views.
     */
    private void registerConnectionReceiver() {
        this.setTitle("银行卡详情");
        this.iv_bank_item_logo = (ImageView) this.findViewById(AppResources.Id.iv_bank_item_logo);
        this.tv_bank_item_name = (TextView) this.findViewById(AppResources.Id.tv_bank_item_name);
        this.tv_bank_item_type = (TextView) this.findViewById(AppResources.Id.tv_bank_item_type);
        this.tv_bank_item_number = (TextView) this.findViewById(AppResources.Id.tv_bank_item_number);
        this.rl_bank_item_bg = (RelativeLayout) this.findViewById(AppResources.Id.relative_bank_item_bg);
    }

    private void unregisterConnectionReceiver() {
        Intent intent = this.getIntent();
        if (intent != null) {
            bankcard = intent.getParcelableExtra("EXTRAS_BANKCARD_SELECT");
            // A missing bank name shows as empty text, and a missing card type falls back to
            // "银行卡".
            String bankname = bankcard.getBankname() == null ? "" : bankcard.getBankname();
            tv_bank_item_name.setText(bankname);
            String accNo = bankcard.getAccNo();
            if (TextUtils.isEmpty(accNo) || accNo.length() < 4) {
                tv_bank_item_number.setText("");
            } else {
                tv_bank_item_number.setText("****　****　****　" + accNo.substring(accNo.length() - 4));
            }
            String cardtype = bankcard.getCardtype() == null ? "银行卡" : bankcard.getCardtype();
            tv_bank_item_type.setText(cardtype);
            // The background colour and logo both come from the same BankIconUtils lookup by bank
            // name.
            final JSONObject bankJson = BankIconUtils.getBankResourceIdWithBankname(bankcard.getBankname());
            rl_bank_item_bg.setBackgroundColor(Color.parseColor(bankJson.optString("color")));
            iv_bank_item_logo.setImageResource(bankJson.optInt("icon"));
        }

    }


    public void onClick(View view) {
        if (this.bankcard == null) {
            ToastUtils.showLong("未知错误，请稍后重试。");
            return;
        }

        this.showProgressDialog();

        ApiService.getInstance().deleteBindcard(this.bankcard.getAccNo(), new ApiService.Callback<JSONObject>() {
            @Override
            public void onErrorResponse(String errorMessage) {
                BankDeleteActivity.this.dismissProgressDialog();
                ToastUtils.showLong("网络连接不可用，请稍后重试。");
            }

            @Override
            public void onResponse(JSONObject response) {
                BankDeleteActivity.this.dismissProgressDialog();
                // The needs-login check runs before the state check. In that case the app is
                // marked logged out and the screen stays open.
                if (OrderStateUtils.checkNeedLogin(response)) {
                    AppConfig.getInstance().setIsLogin(false);
                    ToastUtils.showLong("请先登录！");
                } else if (OrderStateUtils.checkState(response)) {
                    ToastUtils.showLong("解绑成功");
                    //发送解绑通知
                    EventNotifier.getInstance().notifyChange("REFRESH_UI_BANK_CHANGE");
                    // The screen closes only on success. Failures leave it open so the user can
                    // retry.
                    BankDeleteActivity.this.finish();
                } else {
                    ToastUtils.showLong("未知错误，请稍后重试。");
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.registerConnectionReceiver();
        this.unregisterConnectionReceiver();
    }
}
