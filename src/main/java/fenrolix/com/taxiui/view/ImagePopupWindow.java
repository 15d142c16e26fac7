/*
 * Popup window built from one inflated layout holding a tip text, an image and a button, with the
 * caller's click listener attached to the button. It spans the full width, wraps its content
 * height, takes focus and sits on a fully transparent background.
 */
package fenrolix.com.taxiui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import fenrolix.com.taxiui.AppResource;

public class ImagePopupWindow extends PopupWindow {
    private Context context;
    private TextView tipText;
    private Button upButton;
    private ImageView imageView;
    private View contentView;

    public ImagePopupWindow(Activity activity, View.OnClickListener onClickListener) {
        super(activity);
        context = activity;
        LayoutInflater mUninflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout's root params are not applied; the size comes
        // from setWidth and setHeight.
        contentView = mUninflater.inflate(AppResource.layout.image_layout, null);
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable has to be set for touches outside the popup to dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        bindViews(onClickListener);
    }

    private void bindViews(View.OnClickListener onClickListener) {
        tipText = (TextView) contentView.findViewById(AppResource.id.tv_image);
        upButton = (Button) contentView.findViewById(AppResource.id.up_image);
        imageView = (ImageView) contentView.findViewById(AppResource.id.iv_ui_image);
        upButton.setOnClickListener(onClickListener);
    }

    /**
     * The int is a drawable resource id; text and image are replaced together.
     */
    public void setTips(String s, int i) {
        tipText.setText(s);
        imageView.setImageResource(i);
    }

}
