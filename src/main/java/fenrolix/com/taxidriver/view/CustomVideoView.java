/*
 * Draws ten bars of rising height. Bars up to the progress are white and the rest grey, and the
 * default size is 160 by 60 dp.
 */
package fenrolix.com.taxidriver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Volume level bar of the voice popup: a row of bars rising in height, lit from the left up to
 * the progress (0-100).
 */
public class CustomVideoView extends View {
    private static final int BARS = 10;

    private float progress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Clamped to 0 to 100, so 150 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps 160 by 60 dp unless the parent gives an exact size or a smaller bound.
        setMeasuredDimension(resolveSize((int) (160 * density), widthMeasureSpec),
                resolveSize((int) (60 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bar gets a tenth of the width, and a quarter of that slot is left as gap, half on
        // each side.
        float slot = (float) getWidth() / BARS;
        float gap = slot / 4;
        // Rounds to whole bars: 34 gives 3.4, so 3 bars are lit, and 36 gives 3.6, so 4 are lit.
        int lit = Math.round(progress / 100f * BARS);
        for (int i = 0; i < BARS; i++) {
            paint.setColor(i < lit ? 0xFFFFFFFF : 0xFF666666);
            // Bar i reaches (i+1)/10 of the height, so bar 0 is a tenth high and bar 9 fills the
            // height.
            float top = getHeight() - getHeight() * (i + 1) / (float) BARS;
            canvas.drawRect(slot * i + gap / 2, top, slot * (i + 1) - gap / 2, getHeight(), paint);
        }
    }
}
