/*
 * Collects a cardholder name and phone number plus a bank and card type before moving on to
 * ShortMessageActivity. The bank and card-type rows open TextSelectListActivity with a fixed list,
 * and onActivityResult writes the chosen text back to the matching row. Choosing "信用卡" swaps which
 * of two layout sections is visible. submitVerify checks the name and the phone, then starts
 * ShortMessageActivity without extras.
 */
package fenrolix.com.taxilibrary.activitys.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.activitys.TextSelectListActivity;
import fenrolix.com.taxilibrary.activitys.WebClientActivity;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;

@PageTrack
public class BankVerifyActivity extends BaseActivity {

    /**
     * Set to this in onCreate before the listeners are attached, and used as the context for the
     * intents they build.
     */
    private Activity context;

    private EditText nameInput;
    private EditText phoneInput;
    private TextView agreementView;
    private Button   verifyButton;

    /**
     * devider1 is the card-type row and devider2 the bank row, both used as pickers. devider4 and
     * devider5 are shown one at a time according to card type. devider3 is only looked up.
     */
    private LinearLayout devider1, devider2, devider3, devider4, devider5;

    /**
     * The bank choices offered by the devider2 picker. cardTypes below supplies the devider1
     * picker.
     */
    private String[] bankNames = {
            "中国工商银行", "中国银行", "中国建设银行", "中国农业银行", "交通银行", "中国招商银行", "中信银行", "上海浦东发展银行",
            "中国民生银行", "兴业银行", "上海银行", "华夏银行", "北京银行", "北京农村商业银行", "深圳发展银行", "上海农村商业银行", "天津市商业银行",
            "深圳市商业银行", "渤海银行", "大连市商业银行"
    };

    private String[] cardTypes = {"储蓄卡", "信用卡"};


    private void registerConnectionReceiver() {
        this.actionBar.setTitle("验证银行卡信息");
        this.nameInput = (EditText)this.findViewById(AppResources.Id.et_bankverify_name);
        this.phoneInput = (EditText)this.findViewById(AppResources.Id.et_bankverify_phone);
        this.agreementView = (TextView)this.findViewById(AppResources.Id.tv_bankverify_deal);
        this.verifyButton = (Button)this.findViewById(AppResources.Id.btn_bankverify);

        this.devider1 = (LinearLayout) this.findViewById(AppResources.Id.ll_bankverify_cardtype);
        this.devider2 = (LinearLayout) this.findViewById(AppResources.Id.ll_bankverify_banktype);
        this.devider3 = (LinearLayout) this.findViewById(AppResources.Id.ll_bankverify_bankloc);
        this.devider4 = (LinearLayout) this.findViewById(AppResources.Id.ll_bankverify_bank_bg);
        this.devider5 = (LinearLayout) this.findViewById(AppResources.Id.ll_bankverify_credit_bg);

        this.bankNameView = (TextView) this.findViewById(AppResources.Id.tv_bankverify_bank);
        this.cardTypeView = (TextView) this.findViewById(AppResources.Id.tv_bankverify_cardtype);
    }

    private void unregisterConnectionReceiver() {

    }

    private TextView bankNameView;
    private TextView cardTypeView;

    private void setListeners() {
        this.agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BankVerifyActivity.this.context, WebClientActivity.class);
                intent.putExtra("URL", HostManager.rechargeUrl);
                intent.putExtra("title", "支付服务协议");
                BankVerifyActivity.this.startActivity(intent);
            }
        });
        this.phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Action id 6 (IME_ACTION_DONE) runs submitVerify and then falls through to
                // default, so false is returned in every case.
                switch(actionId) {
                    case 6:
                        BankVerifyActivity.this.submitVerify();
                    default:
                        return false;
                }
            }
        });
        this.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BankVerifyActivity.this.submitVerify();
            }
        });

        this.devider1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bankname = BankVerifyActivity.this.bankNameView.getText().toString();
                Intent intent = new Intent(BankVerifyActivity.this.context, TextSelectListActivity.class);
                intent.putExtra("TEXTSELECT_TITLE", "选择卡类");
                if(bankname.equals("请选择")) {
                    intent.putExtra("TEXTSELECT_CHECKED", "");
                } else {
                    intent.putExtra("TEXTSELECT_CHECKED", bankname);
                }

                intent.putExtra("TEXTSELECT_LIST", cardTypes);
                BankVerifyActivity.this.startActivityForResult(intent, 2);
            }
        });
        this.devider2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bankname = BankVerifyActivity.this.bankNameView.getText().toString();
                Intent intent = new Intent(BankVerifyActivity.this.context, TextSelectListActivity.class);
                intent.putExtra("TEXTSELECT_TITLE", "选择银行");
                // "请选择" is the placeholder text, so the picker opens with nothing pre-checked
                // until a bank has been chosen.
                if(bankname.equals("请选择")) {
                    intent.putExtra("TEXTSELECT_CHECKED", "");
                } else {
                    intent.putExtra("TEXTSELECT_CHECKED", bankname);
                }

                intent.putExtra("TEXTSELECT_LIST", bankNames);
                // Request code 1 means a bank choice and 2 (used by the card-type row) a card
                // type. onActivityResult tells them apart by these codes.
                BankVerifyActivity.this.startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Checks run in order: name, then phone. The first failure shows a toast and nothing else
     * happens.
     */
    private void submitVerify() {
        String name = this.nameInput.getText().toString().trim();
        if(TextUtils.isEmpty(name)) {
            ToastUtils.showImage("请输入正确的姓名", AppResources.Drawable2.common_toast_icon_info);
        } else {
            String phone = this.phoneInput.getText().toString().trim();
            if(TextUtils.isEmpty(phone)) {
                ToastUtils.showImage("请输入正确的手机号码", AppResources.Drawable2.common_toast_icon_info);
            } else {
                long phoneNumber = -1L;

                try {
                    phoneNumber = Long.valueOf(phone).longValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both checks are needed. "+8613800000000" parses to a positive long but fails the
                // digits-only pattern, while "138 0000" fails to parse and stays at -1.
                if(phoneNumber < 0L) {
                    ToastUtils.showImage("请输入正确的手机号码", AppResources.Drawable2.common_toast_icon_info);
                } else if(!phone.matches("[0-9]*$")) {
                    ToastUtils.showImage("请输入正确的手机号码", AppResources.Drawable2.common_toast_icon_info);
                } else {
                    startActivity(new Intent(this, ShortMessageActivity.class));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any non-null data updates the row, while a return without
        // data leaves it unchanged.
        switch(requestCode) {
            case 1:
                if(data != null) {
                    String bankName = data.getStringExtra("TEXTSELECT_CHECKED");
                    bankNameView.setText(bankName);
                }
                break;
            case 2:
                if(data != null) {
                    String cardType = data.getStringExtra("TEXTSELECT_CHECKED");
                    cardTypeView.setText(cardType);
                    // A credit card shows the devider5 section and hides devider4. Any other type,
                    // including a null choice, shows devider4 instead.
                    if(TextUtils.equals(cardType, "信用卡")) {
                        BankVerifyActivity.this.devider4.setVisibility(View.GONE);
                        BankVerifyActivity.this.devider5.setVisibility(View.VISIBLE);
                    } else {
                        BankVerifyActivity.this.devider4.setVisibility(View.VISIBLE);
                        BankVerifyActivity.this.devider5.setVisibility(View.GONE);
                    }
                }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.registerConnectionReceiver();
        this.unregisterConnectionReceiver();
        this.setListeners();
    }
}
