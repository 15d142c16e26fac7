/*
 * Binds SpinnerBaseAdapter to strings, so each row shows the string itself.
 */
package fenrolix.com.taxiui.view.spinner;

import android.content.Context;

/**
 * 字符串列表适配器
 */
public class StringSpinnerAdapter extends SpinnerBaseAdapter<String> {

    public StringSpinnerAdapter(Context context) {
        super(context);
    }
}
