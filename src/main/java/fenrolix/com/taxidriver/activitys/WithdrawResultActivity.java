/*
 * Screen shown after a withdrawal request: onCreate sets a title bar without an up arrow, binds a
 * button and a detail row, then attaches their click handlers. The button closes the screen and
 * broadcasts "WITHDRAW_SUCCESS" through EventNotifier. The detail row opens
 * WithdrawalRecordActivity.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.event.EventNotifier;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;

/**
 * 提现结果
 */
@PageTrack(R.layout.activity_withdraw_result)
public class WithdrawResultActivity extends BaseActivity {

    Button     loginButton;
    RelativeLayout withdrawDetailLayout;

    /**
     * Views must be bound before the listeners are set, since setClickListeners dereferences both
     * fields and would throw on null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        bindViews();
        setClickListeners();
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        actionBar.setTitle("提现结果");
        // Hides the up arrow, so the button is this screen's on-screen way out.
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * 绑定布局中的控件
     */
    private void bindViews() {
        loginButton = (Button) findViewById(R.id.btn_login_withdraw_result);
        withdrawDetailLayout = (RelativeLayout) findViewById(R.id.withdraw_detail);
    }

    /**
     * 设置控件的点击事件
     */
    private void setClickListeners() {

        // The screen is finished first and observers are notified after; both run within this one
        // click.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawResultActivity.this.finish();
                //通知观察者提现成功
                EventNotifier.getInstance().notifyChange("WITHDRAW_SUCCESS");
            }
        });

        // Uses the application context rather than this activity to start the record list.
        withdrawDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), WithdrawalRecordActivity.class));
            }
        });
    }
}
