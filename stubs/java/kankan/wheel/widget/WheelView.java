// Stand-in for the kankan wheel picker library, which no registry serves: a scrolling wheel built on the framework's NumberPicker.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/** A wheel showing the texts of a WheelViewAdapter; the user scrolls it to pick an item. */
public class WheelView extends FrameLayout {

	private final NumberPicker picker;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private WheelViewAdapter adapter;
	// Last item the listeners were told about
	private int current;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		picker = new NumberPicker(context);
		// No soft keyboard: the wheel is only scrolled
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker p, int oldVal, int newVal) {
				moveTo(newVal);
			}
		});
		addView(picker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setViewAdapter(null);
	}

	/** Sets the items; the current item is kept within the new range. */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		String[] texts;
		if (count == 0) {
			// Nothing to show: a single blank entry at 0
			texts = new String[] { "" };
		} else {
			texts = new String[count];
			for (int i = 0; i < count; i++) {
				CharSequence text = viewAdapter.getItemText(i);
				texts[i] = text == null ? "" : text.toString();
			}
		}
		// Drop the old texts first so the range can change in any direction
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(texts.length - 1);
		picker.setDisplayedValues(texts);
		picker.setWrapSelectorWheel(false);
		if (count == 0) {
			picker.setValue(0);
		}
		// When the new range is smaller or empty, the listeners can be told of a change here, but
		// kankan's setViewAdapter leaves the current item as it is and tells no one.
		moveTo(picker.getValue());
	}

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	/** Moves to index (clamped to the items); listeners are told if it changes. */
	public void setCurrentItem(int index) {
		// Here an out-of-range index is clamped to the nearest end, whereas kankan's WheelView,
		// when it is not cyclic, ignores the call and keeps the current item.
		picker.setValue(Math.max(picker.getMinValue(), Math.min(index, picker.getMaxValue())));
		moveTo(picker.getValue());
	}

	public int getCurrentItem() {
		return current;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		if (listener != null) {
			changingListeners.add(listener);
		}
	}

	// Records the new item and tells the listeners when it differs from the last one
	private void moveTo(int newValue) {
		int oldValue = current;
		if (oldValue == newValue) {
			return;
		}
		current = newValue;
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, oldValue, newValue);
		}
	}
}
