/*
 * Draws 27 index labels, each centred in an equal slice of the view's height, with the touched one
 * in blue. onTouchEvent maps the finger's Y to a slice, calls the listener only when the slice
 * changes, and clears the highlight on lift or cancel.
 */
package fenrolix.com.taxilibrary.view.cityview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z (and "#") index. Touching or sliding over it reports each new letter under the
 * finger to the listener.
 */
public class MyLetterAlistView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface LetterChangeListener {
        void onTouchingLetterChanged(String letter);
    }

    private LetterChangeListener listener;
    /**
     * -1 while no finger is down; otherwise the slice last reported.
     */
    private int touchedIndex = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLetterAlistView(Context context) {
        this(context, null);
    }

    public MyLetterAlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.BLUE : Color.DKGRAY);
            // Subtracting half of ascent plus descent centres the glyphs on the middle of the
            // slice; ascent is negative, so this moves the baseline down.
            float y = slot * i + slot / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: height 540 and a touch at y 105 give 105 / 540 * 27 = 5.25, cast to 5,
                // the letter F.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Y below the view, or far enough above it, is out of range and ignored; a point
                // just above the top truncates to 0 and still picks A.
                if (index != touchedIndex && index >= 0 && index < LETTERS.length) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                break;
        }
        // Always consumes the event so that the following MOVE and UP events arrive here.
        return true;
    }
}
