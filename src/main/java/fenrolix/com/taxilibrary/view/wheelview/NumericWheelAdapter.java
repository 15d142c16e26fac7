/*
 * Wheel adapter whose items are the consecutive integers from minValue to maxValue inclusive,
 * optionally formatted with a String.format pattern.
 */
package fenrolix.com.taxilibrary.view.wheelview;

public class NumericWheelAdapter implements WheelAdapter {
	private int maxValue;
	private String labelFormat;
	private int minValue;
	public NumericWheelAdapter() {
		this(0, 9);
	}
	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.labelFormat = format;
	}
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = this.minValue + index;
			return this.labelFormat != null ? String.format(this.labelFormat, new Object[]{Integer.valueOf(value)}) : Integer.toString(value);
		} else {
			return null;
		}
	}

	@Override
	public int getItemsCount() {
		// Inclusive count: a range of 0 to 9 gives 10 items.
		return (this.maxValue - this.minValue) + 1;
	}

	@Override
	public int getMaximumLength() {
		// Digits of the larger magnitude, plus one for a minus sign: min -5 and max 12 give 2 + 1
		// = 3.
		int length = Integer.toString(Math.max(Math.abs(this.maxValue), Math.abs(this.minValue))).length();
		return this.minValue < 0 ? length + 1 : length;
	}
}
