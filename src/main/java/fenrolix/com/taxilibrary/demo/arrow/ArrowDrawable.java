package fenrolix.com.taxilibrary.demo.arrow;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Home indicator drawn with three lines that morph from a hamburger (parameter 0) into an arrow
 * (parameter 1) while turning half a circle. Flipped, the same parameters turn on the other half
 * of the circle, so closing the drawer keeps the icon spinning the same way.
 */
public class ArrowDrawable extends Drawable {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;
    private float parameter = 0;
    private boolean flip = false;

    public ArrowDrawable(Resources resources) {
        float density = resources.getDisplayMetrics().density;
        // The intrinsic size is 24 dp square; at density 3 that is 72 px.
        size = (int) (24 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * density);
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
        invalidateSelf();
    }

    /** Sets the morph, 0 (hamburger) to 1 (arrow). */
    public void setParameter(float parameter) {
        // Clamped, so 1.5 draws the same as the full arrow.
        this.parameter = Math.max(0, Math.min(1, parameter));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // Half-length is 35% of the shorter side: 72 px bounds give 25.2 px, and a gap of 15.12
        // px.
        float half = Math.min(bounds.width(), bounds.height()) * 0.35f;
        float gap = half * 0.6f;
        float t = parameter;

        canvas.save();
        // Opening turns 0 to 180 degrees; closing (flipped) goes on from 180 to 360.
        canvas.rotate(flip ? 360 - 180 * t : 180 * t, cx, cy);
        // The middle line is the shaft. The outer lines keep their right ends on the way to the
        // tip and swing their left ends back into barbs, so before the turn the arrow points right.
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        // At t 0 the outer lines run full width at ±gap, forming a hamburger. At t 1 they run from
        // barbs 0.8 half out to the shaft's right end.
        float barbX = lerp(cx - half, cx + half * 0.1f, t);
        float barbY = lerp(gap, half * 0.8f, t);
        float tipX = cx + half;
        float tipY = lerp(gap, 0, t);
        canvas.drawLine(barbX, cy - barbY, tipX, cy - tipY, paint);
        canvas.drawLine(barbX, cy + barbY, tipX, cy + tipY, paint);
        canvas.restore();
    }

    private static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the strokes leave the rest of the bounds clear.
        return PixelFormat.TRANSLUCENT;
    }
}
