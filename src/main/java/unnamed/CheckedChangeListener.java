/*
 * Keeps a FlowRadioGroup's selection in step with one radio button: when the button turns checked,
 * the group is told to check it by id, and uncheck events are ignored.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;

class CheckedChangeListener implements OnCheckedChangeListener {
	final RadioButton button;
	final RadioGroupHierarchyListener listener;

	CheckedChangeListener(RadioGroupHierarchyListener listener,
			RadioButton button) {
		this.listener = listener;
		this.button = button;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Detached around group.check so that any change the group makes to this button does
			// not re-enter this listener.
			button.setOnCheckedChangeListener(null);
			listener.group.check(buttonView.getId());
			button.setOnCheckedChangeListener(this);
		}
	}
}
