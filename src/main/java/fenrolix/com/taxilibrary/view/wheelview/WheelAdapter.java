/*
 * Supplies a wheel with its item count, item text and widest label.
 */
package fenrolix.com.taxilibrary.view.wheelview;

public interface WheelAdapter {
	int getItemsCount();
	String getItem(int index);
	int getMaximumLength();
}
