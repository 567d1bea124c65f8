/*
 * Shows a single-choice dialog for the profile's sex, coded 1 for male and 2 for female. setSex
 * may be called before the dialog is built so that the current value is checked when the content
 * is set up. The first new choice goes to the SexSelectCallback, and the dialog then dismisses
 * itself.
 */
package com.qihoo.freewifi.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.widget.radio.FlowRadioGroup;

import unnamed.DialogBuilder;
import unnamed.SexSelectCallback;

/**
 * 选择性别: two choices (1 male, 2 female); a choice goes to the listener and closes the dialog.
 */
public class ProfileSexDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {
    private SexSelectCallback listener;
    /**
     * Any value other than 1 or 2 leaves both buttons unchecked when the dialog opens.
     */
    private int sex;

    public static ProfileSexDialog newInstance() {
        return new ProfileSexDialog();
    }

    public void setOnSexSelectListener(SexSelectCallback listener) {
        this.listener = listener;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    @Override
    protected void onSetupTitle(DialogBuilder builder) {
        builder.setTitle(R.string.profile_sex_title);
    }

    @Override
    protected void onSetupContent(DialogBuilder builder) {
        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.profile_sex_dialog, null);
        FlowRadioGroup group = (FlowRadioGroup) view.findViewById(R.id.sex_group);
        // The preselection happens before the listener is attached, so checking the current value
        // does not report a choice or close the dialog.
        if (sex == 1 || sex == 2) {
            group.check(sex == 1 ? R.id.sex_boy : R.id.sex_girl);
        }
        group.setOnCheckedChangeListener(this);
        builder.setContent(view);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every id that is not the male button maps to 2. The listener must be set before the user
        // picks, because it is called without a null check.
        listener.onSexSelected(checkedId == R.id.sex_boy ? 1 : 2);
        dismiss();
    }
}
