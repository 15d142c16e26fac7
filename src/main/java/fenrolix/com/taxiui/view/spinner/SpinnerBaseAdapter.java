/*
 * Backs a dropdown ListView with a generic list, showing each item's toString in a single-TextView
 * row layout and reusing row views through a ViewHolder tag. refreshData swaps in a new list and
 * clamps the stored selection index into range. Subclasses fix the item type.
 */
package fenrolix.com.taxiui.view.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fenrolix.com.taxiui.AppResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表适配器
 */
public abstract class SpinnerBaseAdapter<T> extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;
    /**当前选中的位置*/
    private int selectedPosition =0;
    private List<T> items =new ArrayList<>();

    public SpinnerBaseAdapter(Context context) {
        init(context);
    }

    private void init(Context context){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns text rather than the item itself, and getView relies on this when it casts to
        // String.
        return items.get(i).toString();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // is taken from the tag.
        if(view ==null){
            view = inflater.inflate(AppResource.layout.spiner_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) view.findViewById(AppResource.id.textView);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String text = (String) getItem(position);
        viewHolder.textView.setText(text);
        return view;
    }

    /**
     * The list reference is stored as given. The position is clamped to [0, size-1], so 7 on a
     * three-item list becomes 2, and an empty list leaves -1.
     */
    public void refreshData(List<T> items,int selectedPosition){
        this.items = items;

        if(selectedPosition <0){
            selectedPosition =0;
        }
        if(selectedPosition >= items.size())
            selectedPosition = items.size()-1;

        this.selectedPosition = selectedPosition;
    }

    /**
     * Reports a clicked row position; SpinnerPopup uses it to notify its owner.
     */
    public interface ItemClickListener{
         void onItemClick(int position);
    }

    /**
     * 缓存的视图
     * */
    public static class ViewHolder{
        public TextView textView;
    }
}
