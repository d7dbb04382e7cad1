// Stand-in for android-wheel (kankan.wheel.widget.adapters): wheel items for the whole numbers min..max.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // An out-of-range index still gives a number; android-wheel returns null.
        return Integer.toString(minValue + index);
    }
}
