/*
 * In onCreate it sets the layout, runs view injection, turns on the up button and prepares an
 * alert builder. While in the foreground it listens for connectivity changes: the receiver is
 * registered in onResume and removed in onPause, so the two always pair. It keeps one progress
 * dialog, created when first needed, and one alert dialog, and onDestroy dismisses both.
 */
package fenrolix.com.taxilibrary.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import fenrolix.com.taxilibrary.broadcast.ConnectionChangeReceiver;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.inject.ViewInjector;

/**
 * 所有页面的基类：按类上的 @PageTrack 设置布局并注入 @ViewId 控件，持有标题栏、对话框等公共成员。
 * 不带值的 @PageTrack 使用与类名对应的布局，例如 MessageActivity 对应 activity_message。
 */
public class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected ActionBar actionBar;
    protected Context context;
    protected Activity activity;
    protected AlertDialog.Builder alertBuilder;
    protected Menu menu;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        PageTrack pageTrack = getClass().getAnnotation(PageTrack.class);
        if (pageTrack != null) {
            int layoutId = pageTrack.value();
            // -1 marks a @PageTrack with no value. The whole name is lowercased without
            // underscores, so OrderListActivity maps to activity_orderlist.
            if (layoutId == -1) {
                String name = "activity_" + getClass().getSimpleName().replace("Activity", "").toLowerCase();
                layoutId = getResources().getIdentifier(name, "layout", getPackageName());
            }
            setContentView(layoutId);
            // Runs after setContentView so the views to inject already exist.
            ViewInjector.get(this).inject();
        }
        // This is null when the theme has no action bar, so subclasses that call
        // actionBar.setTitle need a theme that provides one.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        alertBuilder = new AlertDialog.Builder(this);
    }

    /**
     * 前台时接收网络变化，断网时提示
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(connectionReceiver);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow in the title bar just finishes the page and does not navigate to a
            // parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 标题栏显示返回按钮
     */
    protected void initTitleBar() {
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    protected void initData() {
    }

    public void showProgressDialog() {
        showProgressDialog("请稍候...");
    }

    public void showProgressDialog(String message) {
        // Created once and reused; later calls only change the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        // Showing is skipped while the activity is finishing, because its window is going away.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showMessageDialog(String message) {
        // Reuses the progress dialog, so the message appears with a spinner and is closed by
        // dismissProgressDialog.
        showProgressDialog(message);
    }

    public void showAlertDialog() {
        if (!isFinishing()) {
            // Shows whatever the subclass built into alertBuilder and keeps the result so
            // dismissAlertDialog can close it.
            alertDialog = alertBuilder.show();
        }
    }

    public void dismissAlertDialog() {
        // Closes the progress dialog too, which is how onDestroy clears both dialogs with one
        // call.
        dismissProgressDialog();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissAlertDialog();
        super.onDestroy();
    }
}
