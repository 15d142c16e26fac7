/*
 * Adds an error state with a retry button, and a loading state, to a StateView built over a
 * content layout. Each state view is created the first time it is shown. It is tagged so later
 * calls find it and only switch to it. Both show methods return quietly when getStates gives no
 * container.
 */
package fenrolix.com.taxidriver.helper;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fenrolix.com.taxilibrary.widget.StateView;

/**
 * StateView with two more states for a content layout: an error message with a retry button,
 * and a loading spinner.
 */
public class StateLayoutHelper extends StateView {
    /**
     * These tags are passed to addState and showState and used with findViewWithTag to tell
     * whether a state view already exists.
     */
    private static final String ERROR = "error";
    private static final String LOADING = "loading";

    private View.OnClickListener errorButtonClickListener;

    public StateLayoutHelper(Activity activity, LinearLayout content) {
        super(activity, content);
        // Sets the text of the empty state inherited from StateView.
        setEmptyMessage("暂无数据");
    }

    public void setErrorButtonClickListener(View.OnClickListener listener) {
        this.errorButtonClickListener = listener;
    }

    public void showError() {
        FrameLayout states = getStates();
        if (states == null) {
            return;
        }
        // The error view is built only once; later calls skip this block and go straight to
        // showState.
        if (states.findViewWithTag(ERROR) == null) {
            LinearLayout errorView = new LinearLayout(context);
            errorView.setOrientation(LinearLayout.VERTICAL);
            TextView message = new TextView(context);
            message.setText("加载失败");
            errorView.addView(message);
            Button retry = new Button(context);
            retry.setText("重试");
            // The listener is read on each click, so one set after the first error still works.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (errorButtonClickListener != null) {
                        errorButtonClickListener.onClick(v);
                    }
                }
            });
            errorView.addView(retry);
            // Registered under the ERROR tag, so the findViewWithTag check above finds it on the
            // next call.
            addState(states, errorView, ERROR);
        }
        showState(states, ERROR);
    }

    public void showLoading() {
        FrameLayout states = getStates();
        if (states == null) {
            return;
        }
        if (states.findViewWithTag(LOADING) == null) {
            // A bare ProgressBar is enough for loading; it is added once and reused through its
            // tag.
            addState(states, new ProgressBar(context), LOADING);
        }
        showState(states, LOADING);
    }
}
