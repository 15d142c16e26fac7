/*
 * Sets up a demo screen that inflates its layout and then configures the smooth progress bar in
 * code: unit speed for motion and for progressive start and stop, five sections, 4 dp separators
 * and stroke, an accelerating interpolator and black color.
 */
package fenrolix.com.taxidriver.demo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;

import fenrolix.com.taxidriver.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class SmoothProgressDemoActivity extends Activity {

	private SmoothProgressBar progressBar;

	/**
	 * Converts density-independent pixels to pixels with the screen's metrics; the cast drops any
	 * fraction, so 3 dp at density 1.5 gives 4.5 and returns 4.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
		return px;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smooth_progress);
		progressBar = (SmoothProgressBar) findViewById(R.id.progressbar_smoothdemo);
		progressBar.setSmoothProgressDrawableSpeed(1);
		progressBar.setSmoothProgressDrawableProgressiveStartSpeed(1);
		progressBar.setSmoothProgressDrawableProgressiveStopSpeed(1);
		progressBar.setSmoothProgressDrawableSectionsCount(5);
		progressBar.setSmoothProgressDrawableSeparatorLength(dpToPx(4));
		progressBar.setSmoothProgressDrawableStrokeWidth(dpToPx(4));
		progressBar.setSmoothProgressDrawableInterpolator(new AccelerateInterpolator());
		progressBar.setSmoothProgressDrawableColor(Color.BLACK);

	}
}
