/*
 * Fetches the driver's profile from the server and shows it as key/value rows in a list, with the
 * avatar image above it. initData clears the rows and starts the driverUserInfo request, and the
 * reply is handled in handleResponse. If the server says a new login is needed, handleResponse
 * clears cached login fields and opens LoginActivity. Otherwise it builds six rows, caches some
 * profile fields in preferences, starts loading the avatar in the background, and sets a new
 * InfoAdapter over the shared row list. No MQTT topics are subscribed, and the MQTT handler does
 * nothing.
 */
package fenrolix.com.taxidriver.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import fenrolix.com.taxidriver.R;
import fenrolix.com.taxidriver.bean.InformationBean;
import fenrolix.com.taxilibrary.AppConfig;
import fenrolix.com.taxilibrary.activitys.BaseDisplayHistoricalDataActivity;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.OrderStateUtils;
import fenrolix.com.taxilibrary.utils.inject.PageTrack;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.PreferencesUtils;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@PageTrack(R.layout.activity_informationdetail)
public class InformationDetailActivity extends BaseDisplayHistoricalDataActivity {

    private InformationBean info;
    private ImageView avatarView;
    private ListView listView;
    /**
     * The adapter keeps this same list reference, so clearing it in initData also empties what the
     * adapter sees.
     */
    private List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    private InfoAdapter adapter;

    @Override
    public void initView() {
        actionBar.setTitle(getResources().getString(R.string.title_infomation));
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        listView = (ListView) findViewById(R.id.lv_information);
        avatarView = (ImageView) findViewById(R.id.iv_head);
    }

    /**
     * Clears the rows before each request so a reload does not append duplicates. The list is
     * filled again in handleResponse.
     */
    @Override
    public void initData() {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        ApiService.getInstance().driverUserInfo(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onMqttMessage(String topic, byte[] content) {
    }

    @Override
    protected String[] getTopics() {
        return new String[]{};
    }

    @Override
    protected void onEmpty() {

    }

    @Override
    protected void onRequestFailed(String msg) {
        ToastUtils.show("网络连接不可用，请稍后重试。");
    }

    @Override
    protected void handleResponse(JSONObject json) {
        // Clears the cached name, code, score and avatar, but not driverphone, then opens the
        // login screen and closes this one.
        if (OrderStateUtils.checkNeedLogin(json)) {

            AppConfig.getInstance().setIsLogin(false);
            PreferencesUtils.putString("name", "");
            PreferencesUtils.putString("code", "");
            PreferencesUtils.putString("score", "");
            PreferencesUtils.putString("avatar", "");
            startActivity(new Intent(InformationDetailActivity.this, LoginActivity.class));
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
            finish();
        } else if (json != null && json.optJSONObject("item") != null) {
            Log.e("object", json + "");

            // Only reached when the response carries an "item" object.
            info = JSON.parseObject(json.optJSONObject("item").toString(), InformationBean.class);
            HashMap<String, String> item1 = new HashMap<String, String>();
            item1.put("key", "姓名");
            item1.put("value", info.getName());
            items.add(item1);
            HashMap<String, String> item2 = new HashMap<String, String>();
            item2.put("key", "性别");
            // Only the string "1" selects the first label. Any other value, including null,
            // selects the second.
            item2.put("value", TextUtils.equals(info.getSex(), "1") ? "男" : "女");
            items.add(item2);
            HashMap<String, String> item3 = new HashMap<String, String>();
            item3.put("key", "电话");
            // An 11-character phone keeps its first three and last three characters, so
            // "12345678901" becomes "123*****901". Any other length adds the row with no value,
            // and the row shows blank.
            if (info.getPhone().length() == 11) {
                item3.put("value", info.getPhone().substring(0, 3) + "*****" + info.getPhone().substring(8, 11));
            }
            items.add(item3);
            HashMap<String, String> item4 = new HashMap<String, String>();
            item4.put("key", "工号");
            item4.put("value", info.getCode());
            items.add(item4);
            HashMap<String, String> item5 = new HashMap<String, String>();
            item5.put("key", "车牌");
            item5.put("value", info.getCarid());
            items.add(item5);
            HashMap<String, String> item6 = new HashMap<String, String>();
            item6.put("key", "评分");
            // An empty or missing score is shown as "5.0".
            item6.put("value", (TextUtils.isEmpty(info.getScore()) ? "5.0" : info.getScore()) + "分");
            items.add(item6);

            // The phone is cached in full, not in the masked form shown in the list.
            PreferencesUtils.putString("driverphone", info.getPhone());
            PreferencesUtils.putString("avatar", info.getAvatar());
            PreferencesUtils.putString("name", info.getName());
            PreferencesUtils.putString("score", info.getScore());
            // The avatar loads in the background. The list below is set up without waiting for it.
            ApiService.getInstance().getBitmap(info.getAvatar(), new ApiService.Callback<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    avatarView.setImageBitmap(response);
                    Logger.e("InformationDetailActivity", response.toString());
                }

                @Override
                public void onErrorResponse(String msg) {
                    Logger.e("InformationDetailActivity", "test----" + msg);

                }
            });
            // A new adapter is made on every successful response, always over the same items list.
            adapter = new InfoAdapter(getApplicationContext(), items);
            listView.setAdapter(adapter);
        }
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

    /**
     * Maps each position to one row map and shows its "key" and "value" entries.
     */
    private class InfoAdapter extends BaseAdapter {
        Context context;
        private List<HashMap<String, String>> rows;

        public InfoAdapter(Context context, List<HashMap<String, String>> rows) {
            this.context = context;
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given. The holder rides in the view's
            // tag, so reused rows skip findViewById.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_activity_informationdetail, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            HashMap<String, String> item = rows.get(position);
            viewHolder.keyView.setText(item.get("key"));
            viewHolder.valueView.setText(item.get("value"));
            return convertView;
        }

        /**
         * Holds the two text views of one inflated row, looked up once when the row is created.
         */
        public class ViewHolder {
            public final View rootView;
            public final TextView keyView;
            public final TextView valueView;

            public ViewHolder(View rootView) {
                this.keyView = (TextView) rootView.findViewById(R.id.tv_information);
                this.valueView = (TextView) rootView.findViewById(R.id.tv_information_detail);
                this.rootView = rootView;
            }
        }

    }
}
