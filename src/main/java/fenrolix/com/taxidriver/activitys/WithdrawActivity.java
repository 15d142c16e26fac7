/*
 * Lets the driver withdraw money to a bank card chosen from a card list that arrives as a JSON
 * string in the launching intent. onCreate reads that JSON, binds the views, preselects the first
 * card and then wires the listeners, so the views exist before showBankcard writes into them. The
 * withdraw button checks the card and amount, converts the amount to cents and calls
 * ApiService.withdraw; the response opens the login page, opens the result page or shows a toast.
 * Tapping the card area opens BankActivity to pick a different card, and a "WITHDRAW_SUCCESS"
 * notification closes this page.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenrolix.com.taxidriver.DriverApplication;
import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.activitys.bank.BankActivity;
import fenrolix.com.taxilibrary.event.observer.ChangeObserver;
import fenrolix.com.taxilibrary.event.observer.ObserverRegistry;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.BankIconUtils;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@PageTrack(value = R.layout.activity_withdraw)
public class WithdrawActivity extends BaseActivity
{
    /**
     * Bound in findViews; the amount watcher turns withdrawButton on or off from this field's
     * text.
     */
    EditText amountEdit;
    Button withdrawButton;
    private AmountWatcher amountWatcher;
    private String bankcardJson;//银行卡列表Json字符串
    /**
     * Stays null until loadBankcard parses a card or BankActivity returns one; the withdraw click
     * will not send a request without it.
     */
    private BankActivity.Bankcard selectedCard;//当前选中的银行卡
    private RelativeLayout bankLayout;
    private TextView explainView;
    private TextView bankNameView;
    private TextView bankNumView;
    private ImageView bankIconView;
    private Intent intent;
    /**
     * Kept so onDestroy can unregister the same observer instance that setListeners registered.
     */
    private ChangeObserver withdrawObserver;

    /**
     * Does nothing when the JSON is null or empty. A parse failure is only logged, so selectedCard
     * stays null and the withdraw click later asks for a card.
     */
    private void loadBankcard()
    {
        Logger.e(TAG,bankcardJson);
        if (!TextUtils.isEmpty(bankcardJson)){
            try {
                JSONArray array = new JSONArray(bankcardJson);
                // Only the first card in the array is preselected; the rest can be picked through
                // BankActivity.
                if (array.length() > 0){
                    selectedCard = new BankActivity.Bankcard();
                    JSONObject object = array.optJSONObject(0);
                    String accNo = object.optString("accNo");//银行卡号
                    selectedCard.setAccNo(accNo);
                    String bankname = object.optString("bankname");//银行名称
                    selectedCard.setBankname(bankname);
                    selectedCard.setBankcity(object.optString("bankcity"));
                    showBankcard();
                }else {
                    // With an empty list no card is shown, so the icon is hidden rather than drawn
                    // blank.
                    bankIconView.setVisibility(View.INVISIBLE);
                }
            }catch (JSONException e){
                e.printStackTrace();
                Logger.e("error",e.toString());
            }
        }
    }

    /**
     * Draws selectedCard into the bank views. It is called after the first card is parsed and
     * after a card comes back from BankActivity.
     */
    private void showBankcard()
    {
        if (selectedCard != null) {
            String bankname = selectedCard.getBankname();
            String accNo = selectedCard.getAccNo();
            // Adds the "bank" suffix when the name lacks it, so the arrival text check and the
            // icon lookup below always get the full name.
            if (!bankname.contains("银行")) {
                bankname += "银行";
            }
            // One exact bank name gets the two-hour arrival text; every other name gets the
            // three-day text.
            if (bankname.equals("招商银行")){
                explainView.setText("两小时内到账");
            }
            else{
                explainView.setText("三天内到账");
            }
            bankNameView.setText(bankname);
            // Shows only the last four digits after a "tail number" prefix. For example, an
            // account ending in 6789 shows that prefix plus 6789. Accounts shorter than four
            // characters show nothing.
            if (!TextUtils.isEmpty(accNo) && accNo.length() >= 4){
                bankNumView.setText("尾号" + accNo.substring(accNo.length() - 4));
            }else {
                bankNumView.setText("");
            }
            // The icon is looked up by the suffixed bank name. optInt gives 0 when the returned
            // JSON has no "icon" key.
            JSONObject bankJson = BankIconUtils.getBankResourceIdWithBankname(bankname);
            bankIconView.setImageResource(bankJson.optInt("icon"));
            bankIconView.setVisibility(View.VISIBLE);
            // Marks the card as selected before it is passed to BankActivity as
            // EXTRAS_BANKCARD_SELECT.
            selectedCard.setCheck(true);
        }
    }

    private void setListeners()
    {
        amountWatcher = new AmountWatcher();
        amountEdit.addTextChangedListener(amountWatcher);

        withdrawButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checks run in order: a card with an account number, a non-empty amount, not
                // a lone decimal point, then at least one cent. Only the first failing check shows
                // its toast.
                if (selectedCard != null && !TextUtils.isEmpty(selectedCard.getAccNo())) {
                    String amountStr = amountEdit.getText().toString();
                    if (TextUtils.isEmpty(amountStr)) {
                        ToastUtils.show("提现金额不能为空");
                    }
                    else if (TextUtils.equals(".", amountStr)) {
                        ToastUtils.show("提现金额输入有误");
                    }
                    else {
                        // 元转为分，四舍五入避免浮点误差
                        int surplus = (int) Math.round(Double.parseDouble(amountStr) * 100);
                        // For example, "12.3" times 100 gives about 1230.0000000000002, which
                        // rounds to 1230 cents. "0.004" rounds to 0 and is refused here.
                        if (surplus < 1) {
                            ToastUtils.show("提现金额不能为0，请重新输入");
                        }
                        else {

                            // Both callbacks dismiss this dialog before doing anything else, so it
                            // closes on error and on success.
                            showProgressDialog();
                            ApiService.getInstance().withdraw(selectedCard.getAccNo(), surplus, selectedCard.getBankcity(), selectedCard.getBankname(), new ApiService.Callback<JSONObject>() {
                                @Override
                                public void onErrorResponse(String error) {
                                    dismissProgressDialog();
                                    Logger.e(TAG, "withdraw: " + error);
                                }

                                @Override
                                public void onResponse(JSONObject response) {
                                    dismissProgressDialog();
                                    Logger.e(TAG,"withdraw: " + response.toString());
                                    // A response asking for a new login takes priority. The app is
                                    // flagged logged out and the login page opens instead of
                                    // showing a result.
                                    if (OrderStateUtils.checkNeedLogin(response)){
                                        //重新登陆
                                        DriverApplication.autoStart = true;
                                        AppConfig.getInstance().setIsLogin(false);
                                        startActivity(new Intent(context, LoginActivity.class));
                                    }
                                    else if (OrderStateUtils.checkState(response)) {
                                        // This page stays open here; it is closed by the
                                        // WITHDRAW_SUCCESS observer below.
                                        startActivity(new Intent(getApplicationContext(), WithdrawResultActivity.class));
                                    }
                                    else{
                                        // Failed states are matched against three codes, each with
                                        // its own toast: daily limit reached, amount too low, or
                                        // balance too low. Any other code gets the generic retry
                                        // message.
                                        if (response.optInt("state") == -65){
                                            ToastUtils.showLong("已达每日提现次数上限");
                                        }else if (response.optInt("state") == -64){
                                            ToastUtils.showLong("提现金额过低");
                                        }else if (response.optInt("state") == -63){
                                            ToastUtils.showLong("余额不足");
                                        }
                                        else {
                                            ToastUtils.showLong("未知错误，请稍后重试。");
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                else{
                    ToastUtils.show("提现银行卡不能为空");
                }
            }
        });

        // Sends the same card list JSON and the current selection to BankActivity with the
        // checkbox shown. Request code 1 is the value onActivityResult checks.
        bankLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, BankActivity.class);
                intent.putExtra("EXTRAS_BANKCARD_LIST", bankcardJson);
                intent.putExtra("EXTRAS_BANKCARD_ISVISIABLE_CHECKBOX", true);
                intent.putExtra("EXTRAS_BANKCARD_SELECT", selectedCard);
                startActivityForResult(intent, 1);
            }
        });

        //接收提现成功消息后关闭页面
        ObserverRegistry.getInstance().registerObserver(withdrawObserver = new ChangeObserver() {
            // The action and data are ignored; any notification under this key finishes the page.
            @Override
            public void onChange(String action, byte[] data) {
                finish();
            }
        }, "WITHDRAW_SUCCESS");
    }

    private void findViews(){
        amountEdit = (EditText) findViewById(R.id.monet_et);
        withdrawButton = (Button) findViewById(R.id.btn_login_withdraw);
        bankLayout = (RelativeLayout) findViewById(R.id.relative_withdraw_bankbg);
        bankIconView = (ImageView) findViewById(R.id.iv_withdraw_bankicon);
        bankNumView = (TextView) findViewById(R.id.tv_withdraw_banknum);
        bankNameView = (TextView) findViewById(R.id.tv_withdraw_bankname);
        explainView = (TextView) findViewById(R.id.tv_withdraw_explain);
    }

    private void setupToolbar(){
        actionBar.setTitle("提现");
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the card picker is handled, and the returned card replaces the
        // current selection.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            selectedCard = (BankActivity.Bankcard) data.getParcelableExtra("EXTRAS_BANKCARD_SELECT");
            // The views are redrawn only when a card actually came back.
            if (selectedCard != null) {
                showBankcard();
            }
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The intent must be read before loadBankcard, and findViews must run before it, because
        // showBankcard writes into the bound views.
        intent=getIntent();
       if(intent!=null){
           //获取传过来的银行卡列表的Json
           bankcardJson=intent.getStringExtra("EXTRAS_BANKCARD_LIST");
       }
        setupToolbar();
        findViews();
        loadBankcard();
        setListeners();
    }

    @Override protected void onDestroy()
    {
        // Unregisters the observer from setListeners so the registry no longer refers to this
        // finished activity.
        ObserverRegistry.getInstance().removeObserver(withdrawObserver);
        super.onDestroy();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        // Keeps the inflated menu in the inherited menu field.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.withdraw_money, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Enables the withdraw button only while the amount field has text.
     */
    class AmountWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // The text is checked only when the amount field has focus. When no view has focus,
            // the button state is left as it was.
            View focusView = getCurrentFocus();
            if (focusView != null) {
                int viewId = focusView.getId();
                String content = s.toString();
                switch (viewId) {
                    case R.id.monet_et: {
                        if (content.length() > 0) {
                            withdrawButton.setEnabled(true);
                        }
                        else {
                            withdrawButton.setEnabled(false);
                        }
                    }
                }
            }
        }
    }
}
