/*
 * Keeps a current index and a drag offset in pixels. setCurrentItem is the one path that reports a
 * change: it wraps or rejects out-of-range indexes and calls every listener with the old and new
 * index, while setAdapter only clamps. onTouchEvent adds each move to the offset and turns each
 * half-item overshoot into a one-step setCurrentItem call, and onDraw shifts the rows by what
 * remains. onMeasure sizes the view from textSize, the adapter's maximum length and the label.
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
 * Vertical wheel that shows the adapter's items around the current one. Dragging it by more than
 * half an item height moves the current item, and every change is reported to the changing
 * listeners. A cyclic wheel wraps from the last item to the first and back.
 */
public class WheelView extends View {
    /**
     * Height is five rows; onDraw draws 5 / 2 + 1 = 3 rows on each side of the centre, so a row
     * sliding in during a drag is already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    /** Text size in pixels. */
    public int textSize;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private boolean cyclic = false;
    private String label;
    /**
     * Listeners run in the order added, with one call per item step, drags included.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    private float lastTouchY;
    /** How far the items are dragged from their rest position, in pixels. */
    private float scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 sp in pixels: with a scaled density of 2 this is 36 px, so each row is 72 px high.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFCCCCCC);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter adapter (31 days, then 28) keeps the current item on its last entry.
        int count = getItemsCount();
        if (currentItem >= count) {
            // Clamping here does not notify the listeners; an empty adapter gives 0.
            currentItem = Math.max(count - 1, 0);
        }
        // Layout again, since the measured width depends on the adapter's maximum length.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index out of range wraps on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // With 12 items, -1 gives (-1 % 12 + 12) % 12 = 11, and 12 gives 0.
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int oldValue = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, oldValue, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        return textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textSize);
        int length = adapter == null ? 0 : adapter.getMaximumLength();
        // Width counted in "0" glyphs, two more than the maximum length: a length of 4 with a 10
        // px "0" gives 60 px before the label.
        float textWidth = textPaint.measureText("0") * (length + 2);
        if (label != null) {
            textWidth += textPaint.measureText(label);
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The lines frame the centre row and are drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moves the text so its glyphs centre on the row's y instead of sitting above it.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            if (i == 0 && label != null) {
                text = text + label;
            }
            textPaint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(text, centerX, centerY + i * itemHeight + scrollOffset + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                int itemHeight = getItemHeight();
                // Dragging down shows earlier items, dragging up later ones.
                while (scrollOffset > itemHeight / 2f && (cyclic || currentItem > 0)) {
                    // With 72 px rows, an offset of 40 passes 36 and becomes 40 - 72 = -32, and
                    // the item before becomes current; a non-cyclic wheel stops at item 0.
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2f && (cyclic || currentItem < getItemsCount() - 1)) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // At either end of a non-cyclic wheel the offset is zeroed, so the rows cannot be
                // pulled past the first or last item.
                if (!cyclic && ((currentItem == 0 && scrollOffset > 0)
                        || (currentItem == getItemsCount() - 1 && scrollOffset < 0))) {
                    scrollOffset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The partial drag left over is dropped, so the rows jump back to rest on the
                // current item.
                scrollOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
