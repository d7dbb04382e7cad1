// Stand-in for android-wheel (kankan.wheel.widget): told when an item of a wheel is clicked.
package kankan.wheel.widget;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
