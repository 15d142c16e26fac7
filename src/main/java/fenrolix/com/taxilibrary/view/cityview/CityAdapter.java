/*
 * Builds each row in code, a grey letter header above the name, and keeps its views in a
 * ViewHolder on the row's tag so recycled rows are not rebuilt. getView asks getPositionForSection
 * for the first row with the current row's letter and shows the header only on that row. The list
 * must therefore be grouped by letter, as CityComparator sorts it.
 */
package fenrolix.com.taxilibrary.view.cityview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of names sorted by letter. The first row of each letter carries a header with that
 * letter, and the row chosen through setData is highlighted.
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<CityItem> list;
    /**
     * -1 means no row is highlighted; setData does not refresh the list, so the change shows on
     * the next redraw.
     */
    private int selectedPosition = -1;

    public CityAdapter(Context context, List<CityItem> list) {
        this.context = context;
        this.list = list;
    }

    /** Shows a new (filtered) list. */
    public void updateListView(List<CityItem> list) {
        // The caller's list is stored by reference, so later changes to it show on the next
        // refresh.
        this.list = list;
        notifyDataSetChanged();
    }

    /** Marks the row at position as selected. */
    public void setData(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = dp(12);
            holder.letterText = new TextView(context);
            holder.letterText.setPadding(padding, dp(4), padding, dp(4));
            holder.letterText.setBackgroundColor(0xFFEEEEEE);
            holder.letterText.setTextColor(Color.GRAY);
            row.addView(holder.letterText);
            holder.nameText = new TextView(context);
            holder.nameText.setPadding(padding, padding, padding, padding);
            holder.nameText.setTextColor(Color.BLACK);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.addView(holder.nameText);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityItem item = list.get(position);
        String letter = item.getSortLetters();
        // Example: for rows A, A, B, position 2 maps B to 2 and shows the header, while position 1
        // maps A to 0 and hides it; each bind scans from the top.
        if (position == getPositionForSection(letter.charAt(0))) {
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setText(letter);
        } else {
            holder.letterText.setVisibility(View.GONE);
        }
        holder.nameText.setText(item.getName());
        // Each bound row sets its background and header visibility, so a recycled row never keeps
        // an old highlight.
        holder.nameText.setBackgroundColor(position == selectedPosition ? 0xFFDDDDDD : Color.TRANSPARENT);
        return convertView;
    }

    /**
     * Returns the first position whose sort letter is section, or -1 when no row has it.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < list.size(); i++) {
            // Only the first character of the upper-cased sort letter is compared; an empty sort
            // letter would throw.
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    private int dp(int value) {
        // Converts dp to pixels with truncation: 12 dp at density 1.5 is 18 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    static class ViewHolder {
        TextView letterText;
        TextView nameText;
    }
}
