/*
 * Lets the driver choose which installed navigation app is the default and stores the choice under
 * "driver_setting_default_map" as "gaode" or "baidu". onCreate restores the check boxes from that
 * preference, then unhides the row for each app whose package is installed. Row clicks and box
 * changes both end in onCheckedChanged, which unchecks the other box and writes the preference.
 * The static checkedMapId records the id of the box last handled as checked, or -1.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

@PageTrack(R.layout.activity_challenmap)
public class ChallengeMapActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private CheckBox baiduCheckBox;//百度地图
    private CheckBox gaodeCheckBox; //高德地图

    private LinearLayout gaodeLayout;
    private LinearLayout baiduLayout;

    private LinearLayout gaodeNullLayout;
    private LinearLayout baiduNullLayout;

    /**
     * Static, so other classes can read it and it outlives this activity; it holds a check box
     * view id or -1.
     */
    public static int checkedMapId = -1;

    private void showInstalledMaps() {
        // A row becomes clickable and visible only when its package is found; rows for missing
        // packages keep the state the layout gives them.
        if (isAvilible(this, "com.autonavi.minimap")) {
            gaodeCheckBox.setClickable(true);
            gaodeLayout.setVisibility(View.VISIBLE);
            gaodeNullLayout.setVisibility(View.GONE);
        }
        if (isAvilible(this, "com.baidu.BaiduMap")) { //传入指定应用包名
            baiduCheckBox.setClickable(true);
            baiduLayout.setVisibility(View.VISIBLE);
            baiduNullLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        actionBar.setTitle(getResources().getString(R.string.map_challenge));
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        baiduCheckBox = (CheckBox) findViewById(R.id.cb_baidumap);
        gaodeCheckBox = (CheckBox) findViewById(R.id.cb_gaodemap);

        gaodeLayout = (LinearLayout) findViewById(R.id.layout_map_gaode);
        baiduLayout = (LinearLayout) findViewById(R.id.layout_map_baidu);
        gaodeNullLayout = (LinearLayout) findViewById(R.id.layout_map_gaode_null);
        baiduNullLayout = (LinearLayout) findViewById(R.id.layout_map_baidu_null);
        // An empty or unrecognised saved value leaves both boxes unchecked.
        String map = PreferencesUtils.getString("driver_setting_default_map","");
        if ("gaode".equals(map)) {
            gaodeCheckBox.setChecked(true);
            baiduCheckBox.setChecked(false);
        }else if("baidu".equals(map)){
            baiduCheckBox.setChecked(true);
            gaodeCheckBox.setChecked(false);
        }else{
            gaodeCheckBox.setChecked(false);
            baiduCheckBox.setChecked(false);
        }
        // Listeners are attached only after the restore above, so restoring the saved choice does
        // not run onCheckedChanged and rewrite the preference.
        baiduCheckBox.setOnCheckedChangeListener(this);
        gaodeCheckBox.setOnCheckedChangeListener(this);
        gaodeLayout.setOnClickListener(this);
        baiduLayout.setOnClickListener(this);
    }


    /**
     * Collects every installed package name and looks the given one up; a null package list yields
     * false.
     */
    public boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        showInstalledMaps();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both blocks run on every change, and the setChecked calls inside re-enter this method,
        // so the value written last wins. Example: a change from the gaode box while baidu is
        // checked unchecks baidu. The nested call and this one both save "gaode", then the second
        // block sets checkedMapId to -1 because baidu is now unchecked.
        if (gaodeCheckBox.isChecked()) {
            if (buttonView == gaodeCheckBox && baiduCheckBox != null) {
                baiduCheckBox.setChecked(false);
            }
            ChallengeMapActivity.checkedMapId = buttonView.getId();
            PreferencesUtils.putString("driver_setting_default_map", "gaode");
        } else {
            ChallengeMapActivity.checkedMapId = -1;
        }
        if (baiduCheckBox.isChecked()) {
            try {
                // When gaode was just handled as checked and baidu is also checked, baidu wins:
                // gaode is unchecked and "baidu" is saved after it.
                if (ChallengeMapActivity.checkedMapId != -1 && gaodeCheckBox != null) {
                    gaodeCheckBox.setChecked(false);
                }
                ChallengeMapActivity.checkedMapId = buttonView.getId();
                PreferencesUtils.putString("driver_setting_default_map", "baidu");
            } catch (Exception e) {

                e.printStackTrace();
            }

        } else {
            ChallengeMapActivity.checkedMapId = -1;
        }

    }

    @Override
    public void onClick(View v) {
        // A row click first clears the other box, then toggles this one; each setChecked that
        // changes the state runs onCheckedChanged.
        switch (v.getId()) {
            case R.id.layout_map_gaode:
                baiduCheckBox.setChecked(false);
                if (!gaodeCheckBox.isChecked()) {
                    gaodeCheckBox.setChecked(true);
                } else {
                    gaodeCheckBox.setChecked(false);
                }
                break;
            case R.id.layout_map_baidu:
                gaodeCheckBox.setChecked(false);
                if (!baiduCheckBox.isChecked()) {
                    baiduCheckBox.setChecked(true);
                } else {
                    baiduCheckBox.setChecked(false);
                }
                break;
        }
    }

}
