/*
 * Wires radio buttons nested inside ViewGroup children of a FlowRadioGroup into that group. When
 * such a child is added directly to the group, each button found by FlowRadioGroup.getRadioButtons
 * gets an id if it lacks one, reports a checked state to the group and gets a
 * CheckedChangeListener. Removing the child detaches those listeners. Events from other parents,
 * or for children that aren't ViewGroups, are ignored.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.widget.RadioButton;

import com.qihoo.freewifi.widget.radio.FlowRadioGroup;

import java.util.ArrayList;

public class RadioGroupHierarchyListener implements OnHierarchyChangeListener {

	final FlowRadioGroup group;

	public RadioGroupHierarchyListener(FlowRadioGroup group) {
		this.group = group;
	}

	// ===============================================================
	// Hierarchy Change Listener Implementation
	// ===============================================================

	@Override
	public void onChildViewRemoved(View parent, View child) {
		if (parent == group && child instanceof ViewGroup) {
			ArrayList<RadioButton> buttons = FlowRadioGroup.getRadioButtons(group,
					(ViewGroup) child);
			for (RadioButton button : buttons) {
				button.setOnCheckedChangeListener(null);
			}
		}
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		if (parent == group && child instanceof ViewGroup) {
			ArrayList<RadioButton> buttons = FlowRadioGroup.getRadioButtons(group,
					(ViewGroup) child);
			for (RadioButton button : buttons) {
				int id = button.getId();
				// The id must exist before group.check, which selects by id: API 17 and later use
				// generateViewId, and older versions fall back to hashCode.
				if (id == View.NO_ID) {
					if (Build.VERSION.SDK_INT >= 17) {
						id = View.generateViewId();
					} else {
						id = button.hashCode();
					}
					button.setId(id);
				}
				if (button.isChecked()) {
					group.check(id);
				}

				button.setOnCheckedChangeListener(new CheckedChangeListener(
						this, button));
			}
		}
	}

}
