/*
 * Builds a settings screen as a list whose rows come from a fixed label array, with tap handling
 * keyed on row position, so the array order and the click switch must stay in step. Taps open
 * other screens, check the driver app version against the server and open a download URL, log out,
 * or open a dialog that manages one city's offline map. The offline map manager is created when
 * that dialog is shown and reports download and update progress back to this activity, which
 * stores it as a status string that the adapter draws in the map row. A persisted flag seeds that
 * status on start, and preferences also hold the traffic toggle and cached profile fields, which
 * are cleared on logout or forced re-login.
 */
package fenrolix.com.taxidriver.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.HostManager;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.mqtt.MqttService;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.activitys.SuggestActivity;
import fenrolix.com.taxilibrary.activitys.WebClientActivity;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
@PageTrack(R.layout.activity_setting)
public class SetttingActivity extends BaseActivity implements OfflineMapManager.OfflineMapDownloadListener {

    private ListView listView;
    private SettingsAdapter adapter;

    /**
     * Row labels in display order. An empty string marks a spacer row, which is drawn with a
     * different layout and ignored on tap. The click switch matches on the index in this array, so
     * inserting a row shifts every case below it. The last entry is drawn with a centered title.
     */
    private String[] menuItems = {"导航提供程序",
            "在地图上显示交通情况",
            "离线地图下载(深圳)",
            "",
            "版本更新",
            "使用条款",
            "关于我们",
            "重置密码",
            "意见反馈",
            "",
            "退出登录"};

    /**
     * Text shown in the offline-map row. initAdapter seeds it from the persisted flag, and the
     * dialog choices and onDownload update it. Each change is followed by notifyDataSetChanged so
     * the row redraws.
     */
    private String mapDownloadStatus;
    private boolean isDownloading = false;
    AlertDialog dialog;

    /**
     * Must run before initAdapter, since it assigns listView, which initAdapter then uses.
     */
    private void initToolbar() {
        actionBar.setTitle(getResources().getString(R.string.title_section5));
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        listView = (ListView) findViewById(R.id.lv_setting);
    }

    private void initAdapter() {
        adapter = new SettingsAdapter();
        listView.setAdapter(adapter);
        // The flag defaults to false, so on a first run the row offers a download.
        boolean isdownMap = PreferencesUtils.getBoolean("isdownMap", false);
        if (isdownMap) {
            mapDownloadStatus = "已下载";
            adapter.notifyDataSetChanged();
        } else {
            mapDownloadStatus = "点击可下载";
            adapter.notifyDataSetChanged();
        }

    }

    //item点击事件
    private void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cases are list positions and match the indices of menuItems. Positions 3 and 9
                // are the spacer rows and do nothing.
                switch (position) {
                    case 0:
                        //导航提供程序
                        startActivity(new Intent(SetttingActivity.this, ChallengeMapActivity.class));
                        break;
                    // The traffic row is toggled by the click listener that the adapter sets on
                    // its layout, not in this switch.
                    case 1:
                        //在地图上显示交通情况
                        break;
                    case 2:
                        //离线地图下载(深圳)
                        showDeleteUpdateDialog("深圳市");
                        break;
                    case 3:
                        //空行
                        break;
                    case 4:
                        //版本更新
                        //网络请求判断云端版本
                        ApiService.getInstance().driverUpdate(new ApiService.Callback<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // A response that needs login clears the four cached profile
                                // strings, sends the driver to the login screen and closes
                                // settings.
                                if (OrderStateUtils.checkNeedLogin(response)) {
                                    PreferencesUtils.putString("name", "");
                                    PreferencesUtils.putString("code", "");
                                    PreferencesUtils.putString("score", "");
                                    PreferencesUtils.putString("avator", "");
                                    startActivity(new Intent(SetttingActivity.this, LoginActivity.class));
                                    Toast.makeText(SetttingActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if (OrderStateUtils.checkState(response)) {
                                    JSONObject jsonObject = null;
                                    try {
                                        // Re-parses the response's string form into a new object
                                        // before reading its item field.
                                        jsonObject = new JSONObject(response + "");
                                        JSONObject item = jsonObject.optJSONObject("item");
                                        //拿取云端最新版本号和下载的地址
                                        latestVersion = item.optString("vcode");
                                        downloadPath = item.optString("path");
                                        //判断最新版本号是否等于本地版本号
                                        if (Float.parseFloat(latestVersion) != Float.parseFloat(AppConfig.versionCode.toString())) {
                                            Toast.makeText(getApplicationContext(), "您有新版本未更新，请稍等", Toast.LENGTH_SHORT).show();
                                            DownloadUrlThread downloadUrlThread = new DownloadUrlThread();
                                            downloadUrlThread.start();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                } else if (response.optInt("state") == -9) {
                                    ToastUtils.showLong("当前已是最新版本");
                                }
                            }

                            // A failed request shows nothing to the driver.
                            @Override
                            public void onErrorResponse(String error) {
                                //网络请求失败
                            }
                        });
                        break;
                    case 5:
                        //使用条款
                        Intent intent = new Intent(SetttingActivity.this, WebClientActivity.class);
                        // The web screen receives both the page URL and its title as extras.
                        intent.putExtra("URL", HostManager.agreementPageUrl);
                        intent.putExtra("title", "使用条款");
                        startActivity(intent);
                        Logger.e(TAG, "使用条款：" + HostManager.agreementPageUrl);
                        break;
                    case 6:
                        //关于我们
                        Intent intent1 = new Intent(SetttingActivity.this, WebClientActivity.class);
                        intent1.putExtra("URL", HostManager.aboutUrl);
                        intent1.putExtra("title", "关于我们");
                        startActivity(intent1);
                        Logger.e(TAG, "关于我们：" + HostManager.aboutUrl);
                        break;
                    case 7:
                        //重置密码
                        Intent intent2 = new Intent(SetttingActivity.this, ResetCodeActivity.class);
                        // The reset screen is told the user is logged in and is given the current
                        // user name.
                        intent2.putExtra("isLoginValue", true);
                        intent2.putExtra("name", AppConfig.userName());
                        startActivity(intent2);
                        break;
                    case 8:
                        //意见反馈
                        startActivity(new Intent(SetttingActivity.this, SuggestActivity.class));
                        break;
                    case 9:
                        //空行
                        break;
                    case 10:
                        //退出登录
                        AppConfig.getInstance().setIsLogin(false);
                        PreferencesUtils.putString("name", "");
                        PreferencesUtils.putString("code", "");
                        PreferencesUtils.putString("score", "");
                        PreferencesUtils.putString("avator", "");
                        startActivity(new Intent(SetttingActivity.this, LoginActivity.class));
                        MqttService.getInstance().disconnect();
                        MobclickAgent.onProfileSignOff();
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * 下载地图
     */
    private OfflineMapManager offlineMapManager = null;

    /**
     * Starts downloading the Shenzhen package. It needs showDeleteUpdateDialog to have created
     * offlineMapManager first. Progress arrives later through onDownload, and an AMapException
     * only shows a failure toast.
     */
    public void downLoadMap() {
        try {
            offlineMapManager.downloadByCityName("深圳市");
            ToastUtils.show("开始下载离线地图数据");
            adapter.notifyDataSetChanged();
        } catch (AMapException e) {
            e.printStackTrace();
            ToastUtils.show("下载失败，请稍候重试");
        }
    }

    /**
     * Filled by the version response and read by DownloadUrlThread on its own thread. downloadPath
     * is the address that thread opens.
     */
    String latestVersion;
    String downloadPath;

    /**
     * Called by the offline map manager after an update check started by OfflineCityUpdateTask.
     * When an update exists, it reuses downLoadMap, which downloads the same city again.
     */
    @Override
    public void onCheckUpdate(boolean b, String s) {

        if (b) {
            //如果有更新
            downLoadMap();
            Toast.makeText(SetttingActivity.this, "正在更新", Toast.LENGTH_LONG).show();

        } else {
            ToastUtils.show("目前版本已经为最新版本");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the toolbar step finds the list, the adapter step attaches to it, and the
        // click listener goes on last.
        initToolbar();
        initAdapter();
        setItemClickListener();
        PackageManager pm = this.getPackageManager();
        try {
            pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Handled status codes are 0 (download progress), 1 (unzip progress) and 4 (done), with i1 as
     * the percentage. Any other code leaves the row unchanged. Completion persists the flag, so
     * the next start shows the row as downloaded.
     */
    @Override
    public void onDownload(int i, int i1, String s) {

        switch (i) {
            case 0:
                //正在下载
                mapDownloadStatus = "正在下载  " + i1 + "%";
                adapter.notifyDataSetChanged();
                break;
            case 1:
                //正在解压
                mapDownloadStatus = "正在解压  " + i1 + "%";
                adapter.notifyDataSetChanged();
                break;
            case 4:
                //下载完成
                adapter.notifyDataSetChanged();
                mapDownloadStatus = "下载完成";
                PreferencesUtils.putBoolean("isdownMap", true);
                break;
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen; every other item goes to the superclass, and its result is
        // returned.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics library can time the page session.
        MobclickAgent.onPause(this);
    }

    /**
     * Removal callbacks from the offline map manager are not acted on.
     */
    @Override
    public void onRemove(boolean b, String s, String s1) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 离线地图下载
     */
    public void showDeleteUpdateDialog(final String title) {
        // A new manager is made on each dialog open, with this activity as the listener for its
        // download, update and remove callbacks. downLoadMap and OfflineCityUpdateTask use
        // whichever manager was made last.
        offlineMapManager = new OfflineMapManager(this, this);
        Logger.e("downMap", offlineMapManager.getDownloadOfflineMapCityList() + "");
        // The builder is themed through a ContextThemeWrapper with the custom dialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle(title);
        // No item starts checked (-1), and picking one acts at once, with no confirm button.
        builder.setSingleChoiceItems(new String[]{"下载", "检查更新"}, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // dialog is the field assigned below by create(), so it is set by the time
                        // any item can be tapped.
                        dialog.dismiss();
                        if (offlineMapManager != null) {
                            switch (which) {
                                case 0:
                                    //下载
                                    if (offlineMapManager.getDownloadOfflineMapCityList().size() > 0) {
                                        ToastUtils.show("离线包已存在");
                                        mapDownloadStatus = "已下载";
                                        PreferencesUtils.putBoolean("isdownMap", true);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        downLoadMap();
                                    }

                                    break;
                                case 1:
                                    //检查更新
                                    if (offlineMapManager.getDownloadOfflineMapCityList().size() > 0) {
                                        // The city title is passed to an AsyncTask so the update
                                        // call runs off the main thread. Its answer comes back
                                        // through onCheckUpdate.
                                        new OfflineCityUpdateTask().execute(title);
                                    } else {
                                        ToastUtils.show("离线包不存在，点击可下载");
                                        mapDownloadStatus = "点击可下载";
                                        PreferencesUtils.putBoolean("isdownMap", false);
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;
                            }
                        }
                    }
                });
        builder.setNegativeButton("取消", null);
        dialog = builder.create();
        dialog.show();
    }


    /**
     * Calls updateOfflineCityByName for params[0] on a background thread. It has no onPostExecute,
     * so the outcome is reported only through onCheckUpdate.
     */
    class OfflineCityUpdateTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                offlineMapManager.updateOfflineCityByName(params[0]);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Draws menuItems. getItem and getItemId are not relied on by the click handling, which works
     * from position alone.
     */
    class SettingsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Spacers count as rows, so adapter positions equal array indices.
            return menuItems.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            InfoViewHolder holder;
            // Spacer rows are inflated fresh every time and never reuse convertView, because they
            // carry no holder tag. A recycled spacer view passed to a text row has a null tag, so
            // a text row inflates its own view then too.
            if (TextUtils.equals(menuItems[position], "")) {
                convertView = View.inflate(SetttingActivity.this, R.layout.item_infomation_unedit, null);
            } else {
                if (convertView == null || convertView.getTag() == null) {
                    convertView = View.inflate(SetttingActivity.this, R.layout.item_infomation, null);
                    holder = new InfoViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (InfoViewHolder) convertView.getTag();
                }

                holder.titleText.setText(menuItems[position]);
                // A recycled view keeps what another row set on it, so that is reset first.
                holder.moreIcon.setVisibility(View.VISIBLE);
                holder.detailText.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.trafficCheckBox.setVisibility(View.GONE);
                holder.itemLayout.setOnClickListener(null);
                holder.itemLayout.setClickable(false);
                holder.titleText.setGravity(Gravity.CENTER_VERTICAL);
                //当前版本
                if (TextUtils.equals(menuItems[position], "版本更新")) {
                    holder.detailText.setVisibility(View.VISIBLE);
                    holder.detailText.setText("1.0.0.1104");
                }

                if (TextUtils.equals(menuItems[position], "退出登录")) {
                    holder.moreIcon.setVisibility(View.GONE);
                }

                // The map row shows mapDownloadStatus in place of the arrow icon.
                if (TextUtils.equals("离线地图下载(深圳)", menuItems[position])) {
                    holder.moreIcon.setVisibility(View.GONE);
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(mapDownloadStatus);
                }

                if (TextUtils.equals(menuItems[position], "在地图上显示交通情况")) {
                    holder.moreIcon.setVisibility(View.GONE);
                    holder.trafficCheckBox.setVisibility(View.VISIBLE);

                    //获取实时交通的开关
                    boolean real_time_traffic = PreferencesUtils.getBoolean("driver_setting_real_time_traffic", true);
                    if (real_time_traffic) {
                        holder.trafficCheckBox.setChecked(true);
                    } else {
                        holder.trafficCheckBox.setChecked(false);
                    }
                    // A final copy lets the click listener reach this row's views.
                    final InfoViewHolder trafficHolder = holder;
                    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips the checkbox, then saves its new state. For example, a checked
                            // box becomes unchecked and false is written.
                            if (trafficHolder.trafficCheckBox.isChecked()) {
                                trafficHolder.trafficCheckBox.setChecked(false);
                            } else {
                                trafficHolder.trafficCheckBox.setChecked(true);
                            }

                            if (trafficHolder.trafficCheckBox.isChecked()) {
                                PreferencesUtils.putBoolean("driver_setting_real_time_traffic", true);
                            }
                            if (!trafficHolder.trafficCheckBox.isChecked()) {
                                PreferencesUtils.putBoolean("driver_setting_real_time_traffic", false);
                            }
                        }
                    });
                    // The checkbox is disabled, so only the row layout's listener changes it,
                    // which keeps the saved value and the checkbox in step.
                    holder.trafficCheckBox.setEnabled(false);
                    holder.moreIcon.setEnabled(false);
                }

                // editText stays hidden for every row in this list.
                holder.editText.setVisibility(View.GONE);
                // Only the last row, logout, gets a centered title.
                if (position == menuItems.length - 1) {
                    holder.titleText.setGravity(Gravity.CENTER);
                }

            }

            return convertView;
        }

    }

    /**
     * Holds one text row's views, so getView looks them up once per inflated view and keeps the
     * holder as that view's tag. Spacer rows never get one.
     */
    public class InfoViewHolder {

        public final TextView versionText;

        public final ImageView moreIcon;
        public final TextView titleText;
        public final TextView contentText;
        public final TextView detailText;
        public final EditText editText;
        public final CheckBox trafficCheckBox;
        public final RelativeLayout itemLayout;

        public final View rootView;

        public InfoViewHolder(View view) {
            versionText = (TextView) view.findViewById(R.id.tv_information_setting_version);
            moreIcon = (ImageView) view.findViewById(R.id.iv_infomation_more);
            titleText = (TextView) view.findViewById(R.id.tv_infomation_title);
            contentText = (TextView) view.findViewById(R.id.tv_infomation_content);
            detailText = (TextView) view.findViewById(R.id.tv_infomation_detail);
            editText = (EditText) view.findViewById(R.id.et_infomation_content);
            trafficCheckBox = (CheckBox) view.findViewById(R.id.cb_traffic);
            itemLayout = (RelativeLayout) view.findViewById(R.id.lv_item);
            rootView = view;
        }
    }

    /**
     * Started when the server version differs. After a short wait, it opens downloadPath in
     * whichever app handles viewing that URI.
     */
    class DownloadUrlThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                sleep(1500);//休眠1.5s才跳转
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Parses the address stored from the version response.
            Uri uri = Uri.parse(downloadPath);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Opening the URL needs an app that can handle ACTION_VIEW for it. Without one,
            // startActivity would throw. Here that case shows a toast instead, on the UI thread,
            // since this thread has no Looper.
            if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null)
                startActivity(intent);//跳转下载页面
            else {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null)
                    startActivity(intent);//跳转下载页面
                else
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "抱歉，由于您的手机不能访问下载地址，请您联系客服", Toast.LENGTH_LONG).show();
                        }
                    });
            }
        }
    }
}
