/*
 * Adds load-more paging to the support-library refresh layout. Touch dispatch records where the
 * finger went down and where it is now. Both the list's scroll callback and the finger lifting ask
 * loadIfPulledUp whether to start a load. The loading flag allows only one load until
 * setLoading(false) removes the footer and clears the touch positions.
 */
package fenrolix.com.taxilibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh layout that also loads more: when the finger pulls the ListView inside it up
 * while its last row is shown, the load listener is called once and a "加载中..." footer is shown
 * until setLoading(false). The ListView must be the layout's direct child.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * The platform's density-scaled minimum distance for a drag; it also sets the footer padding.
     */
    private int touchSlop;
    private ListView listView;
    private TextView footerView;
    private OnLoadListener onLoadListener;
    private boolean loading = false;
    /**
     * Raw screen Y of the last ACTION_DOWN and of the latest move; downY - lastY is how far the
     * finger has travelled up.
     */
    private float downY;
    private float lastY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerView = new TextView(context);
        footerView.setText("加载中...");
        footerView.setGravity(Gravity.CENTER);
        int padding = touchSlop * 2;
        footerView.setPadding(padding, padding, padding, padding);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Before the first layout finds the ListView, only the flag changes and no footer is
        // added.
        if (listView == null) {
            return;
        }
        if (loading) {
            listView.addFooterView(footerView, null, false);
        } else {
            listView.removeFooterView(footerView);
            // Clearing both positions makes downY - lastY zero, so later scroll callbacks cannot
            // start another load until a new drag.
            downY = 0;
            lastY = 0;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Looks up the ListView once, on the first layout, and only among direct children; any
        // scroll listener it already had is replaced.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    listView = (ListView) child;
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            loadIfPulledUp();
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = event.getRawY();
                loadIfPulledUp();
                break;
        }
        // Positions are recorded before the event is passed on, so the refresh gesture and the
        // list still get every event.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Loads when the list shows its last row, the finger has moved up by more than the touch slop,
     * and neither a refresh nor a load is running.
     */
    private void loadIfPulledUp() {
        if (listView == null || listView.getAdapter() == null || onLoadListener == null
                || loading || isRefreshing()) {
            return;
        }
        int count = listView.getAdapter().getCount();
        // Example: touch slop 16, finger down at 800 and now at 780 gives 20 >= 16, so with the
        // last row shown a load starts; a downward pull gives a negative distance and never loads.
        if (count > 0 && listView.getLastVisiblePosition() == count - 1 && downY - lastY >= touchSlop) {
            // The flag is set before the listener runs, so a listener that calls setLoading(false)
            // at once leaves no footer behind.
            setLoading(true);
            onLoadListener.onLoad();
        }
    }
}
