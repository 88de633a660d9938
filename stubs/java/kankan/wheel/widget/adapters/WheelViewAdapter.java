// Stand-in for the kankan wheel picker library, which no registry serves: the adapter contract the app's wheel adapters implement.
package kankan.wheel.widget.adapters;

/** Supplies the items of a WheelView. */
public interface WheelViewAdapter {

	/** Number of items. */
	int getItemsCount();

	/** Text shown for the item at index. */
	CharSequence getItemText(int index);

	/** Id the app stores for the item at index. */
	int getItemId(int index);
}
