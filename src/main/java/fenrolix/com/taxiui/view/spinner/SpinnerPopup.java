/*
 * Shows a wrap-content dropdown list of strings in a focusable popup. Rows come from a
 * StringSpinnerAdapter, and refreshData passes new items and a selection to it. A row tap closes
 * the popup first, then reports the row position to the listener, if one is set.
 */
package fenrolix.com.taxiui.view.spinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import fenrolix.com.taxiui.AppResource;

import java.util.List;

/**
 * 下拉菜单列表
 */
public class SpinnerPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context context;

    private ListView listView;
    private StringSpinnerAdapter adapter;
    private SpinnerBaseAdapter.ItemClickListener itemListener;

    public SpinnerPopup(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init(){
        View contentView = LayoutInflater.from(context).inflate(AppResource.layout.spiner_window_layout,null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A transparent background is used, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));

        listView = (ListView) contentView.findViewById(AppResource.id.listview);
        adapter = new StringSpinnerAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The popup closes before the callback runs, so the listener sees it already dismissed.
        dismiss();
        if(itemListener !=null){
            itemListener.onItemClick(i);
        }
    }

    public void refreshData(List<String> items,int selectedPosition){
        // A null list or position -1 is ignored and leaves the old data; other out-of-range
        // positions are clamped by the adapter.
        if(items ==null || selectedPosition ==-1 ){
            return;
        }else {
            adapter.refreshData(items,selectedPosition);
        }
    }

    public void setItemListener(SpinnerBaseAdapter.ItemClickListener listener){
        this.itemListener = listener;
    }
}
