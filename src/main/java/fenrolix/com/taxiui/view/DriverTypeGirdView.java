/*
 * Grid that paints divider lines over its cells after the children are drawn and measures itself
 * to the height of all its rows. dispatchDraw infers the column count from the first child's
 * width, then gives each cell a right line, a bottom line or both depending on whether it ends a
 * row or sits in the last partial row. It also extends right-edge lines into the empty slots of
 * that partial row.
 */
package fenrolix.com.taxiui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import fenrolix.com.taxiui.AppResource;

public class DriverTypeGirdView extends GridView {

    public DriverTypeGirdView(Context context) {
        super(context);
    }

    public DriverTypeGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DriverTypeGirdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View child = getChildAt(0);
        // no cells to draw dividers for
        if (child == null || child.getWidth() == 0) {
            return;
        }
        // Assumes equal cell widths; a 1080 px grid with 360 px cells gives 3 columns.
        int column = getWidth() / child.getWidth();//计算列数
        if (column == 0) {
            return;
        }
        int childCount = getChildCount();

        Paint localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setColor(getContext().getResources().getColor(AppResource.color.pamap_divider_color));

        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            // Last cell of a full row gets only a bottom line, with no right line at the grid
            // edge.
            if ((i + 1) % column == 0)

            {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), localPaint);
            } else if ((i + 1) > (childCount - (childCount % column))) {
                // Cells in the trailing partial row get only a right line; with 7 cells in 3
                // columns the bound is 7 - 7 % 3 = 6, so only position 7 (index 6) lands here.
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), localPaint);
            } else {
                // Every other cell gets both its right and bottom lines.
                canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(), cellView.getBottom(), localPaint);
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(), cellView.getBottom(), localPaint);
            }
        }
        // Fills the empty slots of the partial row: 7 cells in 3 columns leave 2, drawn at the
        // last cell's right edge and one cell width further right.
        if (childCount % column != 0) {
            for (int j = 0; j < (column - childCount % column); j++) {

                View lastView = getChildAt(childCount - 1);
                canvas.drawLine(lastView.getRight() + lastView.getWidth() * j, lastView.getTop(), lastView.getRight() + lastView.getWidth() * j, lastView.getBottom(), localPaint);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the bits MeasureSpec keeps for size, whereas a full
        // MAX_VALUE would spill into the mode bits.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }
}
