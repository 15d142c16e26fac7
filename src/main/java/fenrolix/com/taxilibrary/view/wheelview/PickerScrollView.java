/*
 * Draws the selected entry at the centre and up to three neighbours on each side, all shifted by
 * scrollOffset during a drag. Each MOVE adds the finger's travel to scrollOffset; every time it
 * passes half a row, selected steps by one and the offset is pulled back by a row, so it stays
 * within half a row of zero. Lifting resets the offset and compares with the entry held at
 * ACTION_DOWN.
 */
package fenrolix.com.taxilibrary.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list picker with the selected entry in the middle. Dragging moves the selection one
 * entry per row height; when the finger lifts on another entry than it went down on, the
 * listener gets that entry. setSelected(int) moves the selection without telling the listener.
 */
public class PickerScrollView extends View {
    private static final int VISIBLE_ITEMS = 5;

    public interface OnSelectListener {
        void onSelect(Pickers pickers);
    }

    private List<Pickers> data = new ArrayList<Pickers>();
    /**
     * Index into data; setData resets it to 0, and setSelected ignores values out of range.
     */
    private int selected = 0;
    private int selectedAtDown;
    private OnSelectListener onSelectListener;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    private float itemHeight;
    private float lastTouchY;
    private float scrollOffset;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        // Row height is 2.4 times the text size: 15 sp at density 2 gives 30 px text and 72 px
        // rows.
        itemHeight = textSize * 2.4f;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<Pickers> data) {
        this.data = data;
        selected = 0;
        scrollOffset = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setSelected(int selected) {
        if (selected >= 0 && selected < data.size()) {
            this.selected = selected;
            scrollOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (textSize * 6) + getPaddingLeft() + getPaddingRight();
        // Asks for room for five rows and about six characters; resolveSize lets the parent's
        // limits win.
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // One row beyond the visible five is drawn on each side, so a row sliding in during a drag
        // is already painted.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            // The selected entry is larger and darker than the ones around it.
            textPaint.setTextSize(i == 0 ? textSize * 1.2f : textSize);
            textPaint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Row i sits i row heights from the centre plus the drag offset, with its baseline
            // shifted to centre the glyphs.
            float y = centerY + i * itemHeight + scrollOffset - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(data.get(index).getShowConetnt(), centerX, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the base View handles touches, so no drag or selection starts.
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                selectedAtDown = selected;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over a drag that started here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // Example with 72 px rows: an offset of 40 exceeds 36, so selected moves back one
                // entry and the offset becomes -32.
                while (scrollOffset > itemHeight / 2 && selected > 0) {
                    scrollOffset -= itemHeight;
                    selected--;
                }
                while (scrollOffset < -itemHeight / 2 && selected < data.size() - 1) {
                    scrollOffset += itemHeight;
                    selected++;
                }
                // At either end the offset cannot push past the first or last entry, so the list
                // does not drift beyond its edges.
                if ((selected == 0 && scrollOffset > 0) || (selected == data.size() - 1 && scrollOffset < 0)) {
                    scrollOffset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                if (selected != selectedAtDown && onSelectListener != null) {
                    onSelectListener.onSelect(data.get(selected));
                }
                break;
        }
        return true;
    }
}
