package fenrolix.com.taxilibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Swaps a content view for an empty-state message and back. The message sits in a frame that is
 * put into the content's parent right after the content, with the content's layout params, so it
 * takes the content's place while the content is gone. StateViews made later for the same content
 * find and reuse that frame.
 */
public class StateView {
    /**
     * Tag of the empty-message TextView inside the frame.
     */
    private static final String EMPTY = "empty";

    protected Context context;
    private View content;
    private String emptyMessage;

    public StateView(Context context, View content) {
        this.context = context;
        this.content = content;
    }

    public void setEmptyMessage(String message) {
        this.emptyMessage = message;
    }

    public void showContent() {
        content.setVisibility(View.VISIBLE);
        // findStates only looks the frame up, so showContent never adds one.
        FrameLayout states = findStates();
        if (states != null) {
            states.setVisibility(View.GONE);
        }
    }

    public void showEmpty() {
        FrameLayout states = getStates();
        // With no parent there is nowhere to put the frame, and the content stays as it is.
        if (states == null) {
            return;
        }
        TextView emptyView = (TextView) states.findViewWithTag(EMPTY);
        if (emptyView == null) {
            emptyView = new TextView(context);
            emptyView.setTextColor(Color.GRAY);
            addState(states, emptyView, EMPTY);
        }
        // A null message keeps the text already set; a new view is left with no text.
        if (emptyMessage != null) {
            emptyView.setText(emptyMessage);
        }
        showState(states, EMPTY);
    }

    /**
     * Returns the frame of state views beside the content, adding it the first time. Null while
     * the content has no parent.
     */
    protected FrameLayout getStates() {
        FrameLayout states = findStates();
        if (states == null && content.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) content.getParent();
            states = new FrameLayout(context);
            // Tagged with the content view itself. findStates matches this tag by identity, which
            // is how a later StateView finds the same frame.
            states.setTag(content);
            // Starts hidden, so adding it leaves the layout unchanged until a state is shown.
            states.setVisibility(View.GONE);
            // Placed directly after the content, so it takes the content's place once the content
            // is gone.
            parent.addView(states, parent.indexOfChild(content) + 1, content.getLayoutParams());
        }
        return states;
    }

    /** Adds a state view, centred in the frame and kept under tag. */
    protected void addState(FrameLayout states, View state, String tag) {
        state.setTag(tag);
        states.addView(state, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Hides the content and shows only the state view kept under tag. */
    protected void showState(FrameLayout states, String tag) {
        for (int i = 0; i < states.getChildCount(); i++) {
            View child = states.getChildAt(i);
            // A child with a null or different tag is hidden.
            child.setVisibility(tag.equals(child.getTag()) ? View.VISIBLE : View.GONE);
        }
        content.setVisibility(View.GONE);
        states.setVisibility(View.VISIBLE);
    }

    private FrameLayout findStates() {
        ViewParent parent = content.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Compared with ==, so only a frame tagged with this very content matches.
                // Whatever matches is cast to FrameLayout.
                if (group.getChildAt(i).getTag() == content) {
                    return (FrameLayout) group.getChildAt(i);
                }
            }
        }
        return null;
    }
}
