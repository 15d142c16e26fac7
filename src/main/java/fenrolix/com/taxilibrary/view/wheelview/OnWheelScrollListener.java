/*
 * Callbacks marking the start and end of a wheel's scrolling.
 */
package fenrolix.com.taxilibrary.view.wheelview;

public interface OnWheelScrollListener {
	void onScrollingFinished(WheelView wheel);
	void onScrollingStarted(WheelView wheel);
}
