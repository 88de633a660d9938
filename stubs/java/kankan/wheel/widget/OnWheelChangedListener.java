// Stand-in for the kankan wheel picker library, which no registry serves: the listener told when the current item changes.
package kankan.wheel.widget;

/** Told when the current item of a WheelView changes. */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
