/*
 * Screen listing six driver types in a grid, each with a status label, from which the user starts
 * registration. Only the first two types lead on. A click on one of them records the service type
 * on a new CarTypeEntity, opens ShortSMSActivity with it and closes this screen. The other types
 * only show a not-yet-available toast.
 */
package fenrolix.com.taxiui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fenrolix.com.taxilibrary.activitys.BaseActivity;
import fenrolix.com.taxilibrary.bean.CarTypeEntity;
import fenrolix.com.taxilibrary.utils.basic.ToastUtils;
import fenrolix.com.taxiui.AppResource;
import fenrolix.com.taxiui.view.DriverTypeGirdView;

/**
 * 招募司机
 */
public class RecruitDriverActivity extends BaseActivity {
    /**
     * Set in onCreate before the adapter is attached; getView inflates rows with it.
     */
    private Context context;
    private TypeAdapter adapter;
    private DriverTypeGirdView driverTypeGridView;
    private CarTypeEntity carType;

    /**
     * Parallel to typeStatuses: position n shows typeNames[n] with typeStatuses[n], and there are
     * six of each.
     */
    private String[] typeNames = {"出租车司机", "专车司机", "过港司机", "跨城司机", "大巴司机", "货车司机"};
    private String[] typeStatuses = {"立即加盟", "快速注册", "虚位以待", "虚位以待", "虚位以待", "虚位以待"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResource.layout.activity_recruit_driver);
        initTitleBar();
        context = this;
        initViews();
        initAdapter();
        bindListeners();
    }

    private void initViews() {
        actionBar.setTitle("招募司机");
        carType = new CarTypeEntity();
        driverTypeGridView = (DriverTypeGirdView)findViewById(AppResource.id.gv_selecct_type);
        // A color of 0 is fully transparent, so grid clicks show no selector highlight.
        driverTypeGridView.setSelector(new ColorDrawable(0));
    }

    private void initAdapter() {
        adapter = new TypeAdapter();
        driverTypeGridView.setAdapter(adapter);
    }

    private void bindListeners() {
        driverTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 proceed; every other position shows the toast.
                if(position <= 1 ){
                    // The id comes from getItemId, which returns the position, so position 0
                    // stores service type "1" and position 1 stores "2".
                    carType.setServiceType(""+(id + 1));//选择的服务类型
                    Intent intent = new Intent(RecruitDriverActivity.this, ShortSMSActivity.class);
                    intent.putExtra("CAR_TYPE_ENTITY", carType);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so going back from the
                    // next step skips it.
                    finish();
                }else {
                    ToastUtils.show("此功能暂未开通，敬请期待");
                }

            }

        });

    }

    /**
     * 招募司机类型接口适配器
     */
    class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return typeNames.length;
        }

        @Override
        public Object getItem(int position) {
            return typeNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is given; the ViewHolder caches both
            // TextViews in the view's tag.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(AppResource.layout.recruit_driver_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            holder.typeNameView.setText(typeNames[position] + "");
            holder.typeStatusView.setText(typeStatuses[position] + "");

            return convertView;
        }

        class ViewHolder{
            TextView typeNameView;
            TextView typeStatusView;

            public ViewHolder(View view){
                typeNameView = (TextView) view.findViewById(AppResource.id.tv_driver_type);
                typeStatusView = (TextView) view.findViewById(AppResource.id.tv_add_type);
            }
        }
    }


}
