/*
 * Picker screen that lists either car body colors or the companies a car can belong to, and hands
 * the chosen entry back to the caller as an activity result. The launching intent's CAR_COLOR int
 * extra chooses the mode. When it equals 11003, the fixed color arrays are shown; otherwise the
 * company list is fetched from the server and shown. The title, adapter and click handler all
 * re-read that same extra, so they stay in step. On a click, the choice is written into the
 * launching intent, which is returned with RESULT_OK before the activity finishes.
 */
package fenrolix.com.taxiui.activitys;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.request.ApiService;
import fenrolix.com.taxilibrary.utils.basic.Logger;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxiui.AppResource;
import fenrolix.com.taxiui.model.CompanyList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择所属公司，选择车身颜色
 */
public class CarMessageActivity extends BaseActivity {

    private ListView listView;
    /**
     * Starts empty, so the adapter shows no rows until the server response replaces this
     * reference.
     */
    private List<CompanyList.Company> companies = new ArrayList<CompanyList.Company>();
    private ColorCompanyAdapter adapter;
    private CompanyList companyList;
    private String logTag = "CarMessageActivity";

    /**
     * Parallel to colorIcons: index n names the color whose icon is colorIcons[n], and both hold
     * ten entries. The leading spaces are part of the text returned to the caller.
     */
    private String[] colorNames = {"     白色", "     红色", "     黑色", "     银色", "     金色", "     灰色", "     蓝色", "     黄色", "     绿色", "     其他"};
    private int [] colorIcons = {AppResource.drawable.cl_ico_wh, AppResource.drawable.cl_ico_rd, AppResource.drawable.cl_ico_bk, AppResource.drawable.cl_ico_sl, AppResource.drawable.cl_ico_gd,
                                AppResource.drawable.cl_ico_gy, AppResource.drawable.cl_ico_bl, AppResource.drawable.cl_ico_yw, AppResource.drawable.cl_ico_gr, AppResource.drawable.cl_ico_ot};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResource.layout.activity_car_message);
        initTitleBar();
        initViews();
        bindListeners();
    }

    private void initViews() {
        if(getIntent() != null && getIntent().getIntExtra("CAR_COLOR", 0) == 11003){
            actionBar.setTitle("选择颜色");
        }else{
            actionBar.setTitle("选择所属公司");
            loadCompanies();
        }
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(AppResource.id.lv_car_color);
        adapter = new ColorCompanyAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * 从服务器获取「车辆所属公司」列表，完成后回调Callback.onResponse()方法
     */
    private void loadCompanies() {
        // The dialog is dismissed on both the error path and the response path.
        showProgressDialog();
        //请求后台服务器
        ApiService.getInstance().getCarBelongCompany(new ApiService.Callback<JSONObject>() {
            @Override
            public void onErrorResponse(String msg) {
                ToastUtils.show("网络异常，请稍后重试");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(JSONObject response) {
                Logger.sd(logTag, "JSONObject :" + response.toString());
                companyList = JSON.parseObject(response.toString(), CompanyList.class);
                // State 1 counts as success; any other state shows the same network-error toast as
                // a failed request.
                if (companyList.getState() == 1) {
                    // Replacing the field is enough for the adapter to pick up the new rows once
                    // notified, because it reads companies on every call.
                    companies = companyList.getItem();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show("网络异常，请稍后重试");
                }
                dismissProgressDialog();
            }
        });

    }



    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(getIntent() != null && getIntent().getIntExtra("CAR_COLOR", 0) == 11003){
                    // In color mode, the int extra is overwritten with the chosen color string,
                    // leading spaces included.
                    getIntent().putExtra("CAR_COLOR", colorNames[position]);
                    setResult(RESULT_OK,getIntent());
                }else{
                    // The company's name and id are returned under two separate extras.
                    getIntent().putExtra("SELETE_BELONG_COMPANY",companies.get(position).getName());
                    getIntent().putExtra("SELETE_BELONG_COMPANY_ID",companies.get(position).getId());
                    setResult(RESULT_OK,getIntent());
                }
                finish();
            }
        });

    }

    /**
     * 车身颜色或车辆所属公司列表的适配器
     */
    class ColorCompanyAdapter extends  BaseAdapter {


        @Override
        public int getCount() {
            if(getIntent() != null && getIntent().getIntExtra("CAR_COLOR", 0) == 11003){
                return colorNames.length;
            }
            return companies.size();
        }

        @Override
        public Object getItem(int position) {
            if(getIntent() != null && getIntent().getIntExtra("CAR_COLOR", 0) == 11003){
                return colorNames[position];
            }
            return companies.get(position).getCity();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view recycling: a row is inflated and its TextView cached in a ViewHolder
            // tag only when no recycled view is given.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(CarMessageActivity.this).inflate(AppResource.layout.car_color_item, null);
                holder.textView = (TextView)convertView.findViewById(AppResource.id.tv_car_color);
                convertView.setTag(holder);

            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            if(getIntent() != null && getIntent().getIntExtra("CAR_COLOR", 0) == 11003){
                holder.textView.setText(colorNames[position]);
                Drawable drawable = getResources().getDrawable(colorIcons[position]);
                // setCompoundDrawables draws a drawable using its existing bounds, so they are set
                // to the icon's minimum size before it is attached on the left.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.textView.setCompoundDrawables(drawable, null, null, null);
            }else{
                holder.textView.setText(companies.get(position).getName());
            }
            return convertView;
        }

        class ViewHolder{
            TextView textView;
        }
    }


}
