/*
 * Collects free-text feedback and posts it to the server through ApiService, either as a general
 * suggestion or, when an order id arrives in the intent, as a trip-help request tied to that order
 * and a help type. onCreate sets up the views before reading the extras, because reading the
 * extras may change the input hint. submit picks the endpoint from hasOrder and shows a progress
 * dialog. Each callback dismisses the dialog and reports the outcome with a toast.
 */
package fenrolix.com.taxilibrary.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fenrolix.com.taxilibrary.AppResources;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import org.json.JSONObject;

public class SuggestActivity extends BaseActivity {

    private TextView lengthHint;
    private EditText inputEdit;
    private String orderId;
    /**
     * Help category sent with travelHelp; it defaults to 7 when the intent carries no ORDER_HELP
     * extra.
     */
    private int helpType;
    /**
     * Set only by readIntentExtras, and it decides which endpoint submit calls.
     */
    private boolean hasOrder = false;

    private void initViews() {
        actionBar.setTitle("意见反馈");
        inputEdit = (EditText) findViewById(AppResources.Id.et_suggest_info_edit);
        lengthHint = (TextView) findViewById(AppResources.Id.tv_sugest_length);
        //设置输入框变化监听
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int count = editable.toString().length();
                lengthHint.setText("还可以输入:" + (150 - count) + "字");
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            helpType = intent.getIntExtra("ORDER_HELP", 7);
            orderId = intent.getStringExtra("ORDERID");
            // An empty or missing ORDERID keeps hasOrder false, so the feedback goes out as a
            // plain suggestion.
            if(!TextUtils.isEmpty(orderId)){
                hasOrder = true;
                inputEdit.setHint("请详细描述您遇到的情况");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_suggest);
        initTitleBar();
        initViews();
        // Must follow initViews, since it may set the hint on inputEdit.
        readIntentExtras();
    }

    //提交意见反馈，有订单时提交行程求助
    public void submit(View view) {
        // Empty text never reaches the network; the Snackbar below asks the user to write
        // something instead.
        if (!TextUtils.isEmpty(inputEdit.getText())) {
            showProgressDialog();
            if (!hasOrder) {
                ApiService.getInstance().suggest(inputEdit.getText().toString(), new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onErrorResponse(String error) {
                        Logger.e("NetworkActivity", "suggest error : " + error);
                        dismissProgressDialog();
                        ToastUtils.showLong("网络连接不可用，请稍后重试。");
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e("NetworkActivity", "suggest: " + response.toString());
                        dismissProgressDialog();
                        // Only state 1 counts as success. Any other value, including a missing
                        // state that optInt reads as 0, keeps the text so the user can submit it
                        // again.
                        if (response.optInt("state") == 1) {
                            inputEdit.setText("");
                            ToastUtils.showLong("提交成功，谢谢您的支持，我们会尽快改进！");
                        } else {
                            ToastUtils.showLong("提交失败，请稍后重试！");
                        }
                    }
                });
            }else {
                // Same flow as the suggestion branch, but the request also carries the order id
                // and help type read from the intent.
                ApiService.getInstance().travelHelp(orderId, helpType, inputEdit.getText().toString(), new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onErrorResponse(String error) {
                        Logger.e("NetworkActivity", "travelHelp error : " + error);
                        dismissProgressDialog();
                        ToastUtils.showLong("网络连接不可用，请稍后重试。");
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.e("NetworkActivity", "travelHelp: " + response.toString());
                        dismissProgressDialog();
                        if (response.optInt("state") == 1) {
                            inputEdit.setText("");
                            ToastUtils.showLong("提交成功，谢谢您的支持，我们会尽快改进！");
                        } else {
                            ToastUtils.showLong("提交失败，请稍后重试！");
                        }
                    }
                });
            }
        } else {
            Snackbar.make(inputEdit,"亲，有什么就说吧，不要留白哦！",Snackbar.LENGTH_SHORT).show();
        }
    }
}
