/*
 * Lists test actions in a plain list; tapping a row shows a shared progress dialog and then runs
 * the action at that position. Rows 0 to 2 call ApiService, and their callbacks log the result or
 * error and dismiss the dialog. Row 3 requests the wallet, and its callbacks only log. Row 4
 * dismisses the dialog at once and opens a confirm dialog whose buttons show toasts.
 */
package fenrolix.com.taxidriver.demo;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fenrolix.com.taxidriver.view.dialog.CustomDialog;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetworkActivity extends ListActivity {

    /**
     * Created once in onCreate and reused for every tap.
     */
    private ProgressDialog loginProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, buildMenuItems()));

        loginProgressDialog = new ProgressDialog(this);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Shows the dialog only when it is not already showing, so a second tap before a response
        // does not show it again.
        if (loginProgressDialog != null && !loginProgressDialog.isShowing()){
            loginProgressDialog.show();
        }
        // Positions must match the order of the titles in buildMenuItems; reordering one without
        // the other runs the wrong action.
        switch (position){
            case 0:
                // Logs in with a fixed test account and password.
                ApiService.getInstance().driverLoginWithPwd("10000000000", "PASSWORD_PLACEHOLDER", new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Logger.e("NetworkActivity", "loginstart: "+ result.toString());
                        loginProgressDialog.dismiss();
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        Logger.e("NetworkActivity","login error : "+error);
                        loginProgressDialog.dismiss();
                    }
                });
                break;
            case 1:
                ApiService.getInstance().driverUserInfo(new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Logger.e("NetworkActivity", "userInfo: "+ result.toString());
                        loginProgressDialog.dismiss();
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        Logger.e("NetworkActivity","userInfo error : "+error);
                        loginProgressDialog.dismiss();
                    }
                });
                break;
            case 2:
                // Sends fixed sample values to the edit-profile request.
                ApiService.getInstance().driverUserInfoEdit("李四", "1", "1", new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Logger.e("NetworkActivity", "userInfoEdit: "+ result.toString());
                        loginProgressDialog.dismiss();
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        Logger.e("NetworkActivity","userInfoEdit error : "+error);
                        loginProgressDialog.dismiss();
                    }
                });
                break;

            case 3:
                // Both callbacks only log, so nothing here dismisses the dialog shown above.
                ApiService.getInstance().driverWallet("1", new ApiService.Callback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Logger.d("NetworkActivity", "driverWallet success: "+ result.toString());

                    }

                    @Override
                    public void onErrorResponse(String error) {
                        Logger.d("NetworkActivity", "driverWallet error: " + error.toString());
                    }
                });
                break;
            case 4:
                // This row makes no request, so the dialog just shown is dismissed right away.
                loginProgressDialog.dismiss();
                final CustomDialog.ConfirmDialog dialog = new CustomDialog.ConfirmDialog(NetworkActivity.this);
                dialog.setMessage("这个就是自定义的提示框的内容,的内容的内容这个就是自定义的提示框的内容");
                dialog.setPositiveButton("不取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtils.showLong("不取消");
                            }
                        });
                dialog.setNegativeButton("确定取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtils.showLong("确定取消");
                            }
                        });
                dialog.create().show();
                break;
        }
    }

    /**
     * The row titles in display order. Each index is the position handled in onListItemClick.
     */
    private List<String> buildMenuItems() {
        List<String> items = new ArrayList<String>();
        items.add("登录");
        items.add("用户信息");
        items.add("编辑用户信息");
        items.add("收入");
        items.add("测试弹出框");
        return items;
    }

}
