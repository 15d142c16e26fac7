/*
 * Lets the user type a bank card number and either binds it through a UnionPay request or, in
 * driver-registration mode, hands it back to the caller. A text watcher spaces the digits in
 * groups of four and, at six digits, asks the server for the card's bank so the icon and name can
 * be shown. Submitting validates the number, runs that lookup first if no card is known yet, and
 * then calls bindUnionPay. bindUnionPay opens WebClientActivity with the HTML the server returns.
 * Either of two subscribed events closes the screen.
 */
package fenrolix.com.taxilibrary.activitys.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.activitys.BaseObserverActivity;
import fenrolix.com.taxilibrary.activitys.WebClientActivity;
import fenrolix.com.taxilibrary.bean.BankCardResponse;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.BankIconUtils;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;

import org.json.JSONObject;

@PageTrack
public class BankAddActivity extends BaseObserverActivity {
    private EditText etAddNumber;
    private Button   btnSubmit;

    /**
     * Read from the launching intent in onCreate and passed on unchanged to WebClientActivity when
     * binding succeeds.
     */
    private boolean isBindCard;

    private ImageView bankIcon;
    private TextView  tvBankName;

    /**
     * Filled by queryBankInfo when the server finds the card. Once it is set, submitCardNumber
     * skips the lookup and binds at once.
     */
    private BankCardResponse.BankCard bankCard;

    /**
     * tradeNo, txnTime and money come from intent extras in readIntentExtras and are sent
     * unchanged with the bind request.
     */
    private String tradeNo;
    private String txnTime;
    /**
     * Stays 1 when no "money" extra is present, matching the default in readIntentExtras.
     */
    private long money = 1;

    private boolean bindingInProgress = false;

    /**
     * 绑卡
     */
    private void bindUnionPay(final String bankCardNo) {
        // If no lookup ever succeeded, a generic debit card with the label "银行卡" is sent so the
        // request still has a bank name and card type.
        if (bankCard == null) {
            bankCard = new BankCardResponse.BankCard();
            bankCard.setBankname("银行卡");
            bankCard.setCardtype("借记卡");
        }

        // While this is set, later calls skip the request; the request's answer or error clears it.
        if (!bindingInProgress) {
            bindingInProgress = true;
            ApiService.getInstance().unionPayBind(tradeNo, money, bankCard, bankCardNo, txnTime, new ApiService
                    .Callback<JSONObject>() {
                @Override
                public void onErrorResponse(String errorMessage) {
                    bindingInProgress = false;
                    dismissProgressDialog();
                    ToastUtils.showLong("网络连接不可用，请稍后重试。");
                }

                @Override
                public void onResponse(JSONObject response) {
                    bindingInProgress = false;
                    dismissProgressDialog();
                    // On a good state with an "item" object, its "html" opens in
                    // WebClientActivity. Both failure branches show the same toast, and the
                    // progress dialog is already dismissed on every path.
                    if (OrderStateUtils.checkState(response)) {
                        JSONObject item = response.optJSONObject("item");
                        if (item != null) {
                            String html = item.optString("html");
                            Intent intent = new Intent(activity, WebClientActivity.class);
                            intent.putExtra("html", html);
                            intent.putExtra("title", "银联支付");
                            intent.putExtra("EXTRAS_IS_BIND_CARD", isBindCard);
                            startActivity(intent);
                        } else {
                            ToastUtils.showLong("未知错误，请稍后重试。");
                        }
                    } else {
                        ToastUtils.showLong("未知错误，请稍后重试。");
                    }
                }
            });

        }
    }


    private void queryBankInfo(final String bankCardNumber, final ApiService.Callback callback) {
        // Spaces added by the text watcher are stripped before the query. Typing "6222 02"
        // therefore queries with the digits 622202 followed by the fixed suffix.
        final String data = bankCardNumber.replaceAll(" ", "");
        ApiService.getInstance().bankcardinfo(data + "0000000000", new ApiService.Callback<JSONObject>() {
            @Override
            public void onErrorResponse(String errorMessage) {
                Logger.e("BankAddActivity", "error: " + errorMessage);
                if (callback != null) {
                    callback.onErrorResponse(errorMessage);
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                Logger.e("BankAddActivity", "bankcardinfo: " + response.toString());
                // Only status 1 with a non-null data object counts as a found card. Every other
                // outcome goes to callback.onErrorResponse when a callback was given.
                if (response != null && response.optInt("status") == 1) {
                    BankCardResponse bankCardResponse = JSON.parseObject(response.toString(), BankCardResponse.class);
                    // With no data this returns without updating the views and reports an error to callback.
                    if (bankCardResponse.getData() == null) {
                        if (callback != null) {
                            callback.onErrorResponse("status = 1, no data");
                        }
                        return;
                    }
                    // Storing the card here is what lets a later submit skip a second lookup and
                    // send this card's name and type with the bind request.
                    bankCard = bankCardResponse.getData();

                    String bankname = bankCard.getBankname();
                    String cardtype = bankCard.getCardtype();

                    // The icon and label change only when both bank name and card type are
                    // non-empty, but the callback still gets onResponse either way.
                    if (!TextUtils.isEmpty(bankname) && !TextUtils.isEmpty(cardtype)) {
                        bankIcon.setVisibility(View.VISIBLE);



                        Glide.with((Activity) activity).load(BankIconUtils.getBankResourceIdWithBankname(bankname).optInt("icon"))
                                .into(bankIcon);
                        tvBankName.setText(bankname + " " + cardtype);
                    }
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                } else {
                    if(callback != null){
                        callback.onErrorResponse("status = " + response.optInt("status"));
                    }
                }
            }
        });

    }

    /**
     * Looks up the views that readIntentExtras and bindListeners rely on, so onCreate calls it
     * first. When the intent's DRIVER_REGIST extra equals "DRIVER_REGIST", the button reads "完成".
     */
    private void unregisterConnectionReceiver() {
        actionBar.setTitle("添加银行卡");
        this.etAddNumber = (EditText) this.findViewById(AppResources.Id.et_bankadd);
        this.btnSubmit = (Button) this.findViewById(AppResources.Id.btn_bankadd);

        this.bankIcon = (ImageView) this.findViewById(AppResources.Id.iv_bankadd_bankicon);
        this.tvBankName = (TextView) this.findViewById(AppResources.Id.tv_bankadd_bankname);

        if (this.getIntent() != null && "DRIVER_REGIST".equals(this.getIntent().getStringExtra("DRIVER_REGIST"))) {
            btnSubmit.setText("完成");
        }
    }

    private void readIntentExtras() {
        Intent intent = this.getIntent();
        if (intent != null) {
            tradeNo = intent.getStringExtra("tradeno");
            money = intent.getLongExtra("money", 1);
            txnTime = intent.getStringExtra("txntime");
        }
    }

    private void bindListeners() {
        this.etAddNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Action id 6 is EditorInfo.IME_ACTION_DONE. Returning false leaves the editor's
                // default handling in place.
                switch (actionId) {
                    case 6:
                        BankAddActivity.this.submitCardNumber();
                        break;
                }

                return false;
            }
        });
        etAddNumber.addTextChangedListener(new TextWatcher() {
            // Holds the text length after the previous pass. Comparing it with the new length is
            // how a backspace over a separator space is recognised.
            int length;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                int currentLength = input.length();
                // 退格删掉分隔空格时，连同前一位数字一起删除
                if (((length == 5) || (length == 10) || (length == 15) || (length == 20)) && ((currentLength == 4) ||
                        (currentLength == 9) || (currentLength == 14) || (currentLength == 19))) {
                    // Example: from "6222 " (length 5), a backspace gives "6222" (length 4), so
                    // the text becomes "622" with the cursor at 3. The pass triggered by setText
                    // then records length 3.
                    etAddNumber.setText(input.substring(0, currentLength - 1));
                    etAddNumber.setSelection(currentLength - 1);
                } else {
                    length = currentLength;
                    // 在第 4 9 14 19 位数字后添加空格
                    if ((currentLength == 4) || (currentLength == 9) || (currentLength == 14) || (currentLength == 19)) {
                        // setText re-enters afterTextChanged with length 5, and that nested pass
                        // moves the cursor to the end through the setSelection branch. Recording
                        // currentLength + 1 afterwards keeps length equal to the spaced text.
                        etAddNumber.setText( etAddNumber.getText() + " " );
                        length = currentLength + 1;
                    } else if ((currentLength == 5) || (currentLength == 10) || (currentLength == 15) || (currentLength == 20)) {
                        etAddNumber.setSelection(currentLength);
                    }
                    // At 7 characters the text holds six digits and one space, which is enough for
                    // a bank lookup whose result only updates the views. Dropping back to 6 or to
                    // 0 characters hides the shown bank.
                    if (currentLength == 7) {
                        queryBankInfo(input, null);
                    } else if (currentLength == 6) {
                        bankIcon.setVisibility(View.INVISIBLE);
                        tvBankName.setText("");
                    } else if (currentLength == 0) {
                        bankIcon.setVisibility(View.INVISIBLE);
                        tvBankName.setText("");
                    }
                }
            }
        });

        this.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In driver-registration mode nothing is sent to the server. The result carries
                // the number as displayed, spaces included, plus the bank label text.
                if (BankAddActivity.this.getIntent() != null && TextUtils.equals("DRIVER_REGIST",
                        BankAddActivity.this.getIntent().getStringExtra("DRIVER_REGIST"))) {
                    // 司机注册，不需要上传服务器，返回银行卡和类型数据
                    BankAddActivity.this.getIntent().putExtra("BANK_CARD_NUMBER", etAddNumber.getText().toString());
                    BankAddActivity.this.getIntent().putExtra("BANK_CARD_TYPE", tvBankName.getText().toString());
                    BankAddActivity.this.setResult(Activity.RESULT_OK, BankAddActivity.this.getIntent());
                    BankAddActivity.this.finish();
                } else {
                    submitCardNumber();
                }
            }
        });
    }

    private void submitCardNumber() {
        String bankCardNumber = BankAddActivity.this.etAddNumber.getText().toString().trim()
                                                                     .replaceAll(" ", "");

        if (TextUtils.isEmpty(bankCardNumber)) {
            ToastUtils.show("请正确输入银行卡号！");
            return;
        }

        // -1 marks a failed parse: non-digits, or more than 19 digits, which overflows long. Input
        // such as "-5" parses but is also rejected by the sign check.
        long cardNumber = -1L;
        try {
            cardNumber = Long.valueOf(bankCardNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cardNumber < 0) {
            ToastUtils.show("请正确输入银行卡号！");
            return;
        }

        // This dialog is dismissed only inside bindUnionPay's callbacks.
        showProgressDialog();

        //进行银行查询
        if (bankCard == null) {
            queryBankInfo(bankCardNumber, new ApiService.Callback() {
                @Override
                public void onErrorResponse(String errorMessage) {
                    bindUnionPay(bankCardNumber);
                }

                @Override
                public void onResponse(Object response) {
                    bindUnionPay(bankCardNumber);
                }
            });
        } else {
            bindUnionPay(bankCardNumber);
        }
    }

    @Override
    protected void onMqttMessage(String event, byte[] data) {
        // Either subscribed topic closes the screen.
        if (event.equals("REFRESH_UI_BANK_CHANGE")) {
            // 绑卡或者充值成功后 finish 本界面
            finish();
        } else if (event.equals("REFRESH_UI_MONEY_RECHARGE_CALLBACK_SUCCESS")) {
            finish();
        }
    }

    @Override
    protected String[] getTopics() {
        return new String[] {
                "REFRESH_UI_BANK_CHANGE",
                "REFRESH_UI_MONEY_RECHARGE_CALLBACK_SUCCESS"
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first, because bindListeners attaches listeners to them.
        this.unregisterConnectionReceiver();
        this.readIntentExtras();
        this.bindListeners();
        isBindCard = getIntent().getBooleanExtra("EXTRAS_IS_BIND_CARD", false);
    }
}
