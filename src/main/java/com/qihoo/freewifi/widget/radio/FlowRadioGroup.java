/*
 * A RadioGroup that installs a RadioGroupHierarchyListener from both constructors and ignores
 * check calls made while a check is already running. The static getRadioButtons exposes a
 * depth-first search that gathers RadioButtons nested at any depth below a given ViewGroup.
 */
package com.qihoo.freewifi.widget.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import unnamed.RadioGroupHierarchyListener;

public class FlowRadioGroup extends RadioGroup {
    /**
     * True only while super.check runs, so a nested check, for example from a checked-change
     * listener, returns without acting.
     */
    private boolean inCheck = false;

    public static ArrayList getRadioButtons(FlowRadioGroup group,ViewGroup viewgroup) {
        return group.findRadioButtons(viewgroup);
    }

    public FlowRadioGroup(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        init();
    }

    public FlowRadioGroup(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnHierarchyChangeListener(new RadioGroupHierarchyListener(this));
    }

    @Override
    public void check(int id)
    {
        if(!inCheck)
        {
            inCheck = true;
            super.check(id);
            inCheck = false;
        }
    }

    private ArrayList<RadioButton> findRadioButtons(ViewGroup viewgroup)
    {
        ArrayList<RadioButton> buttons;
        // A null viewgroup yields an empty list rather than an exception.
        if(viewgroup == null) {
            buttons = new ArrayList<>();
        } else {
            buttons = new ArrayList<>();
            collectRadioButtons(viewgroup,buttons);
        }
        return buttons;
    }

    private void collectRadioButtons(ViewGroup viewgroup,ArrayList<RadioButton> buttons)
    {
        int count = viewgroup.getChildCount();
        // The search visits children pre-order, by child index. For LinearLayout[rb1,
        // FrameLayout[rb2], rb3] the list is rb1, rb2, rb3. A RadioButton is added and not
        // searched further.
        for(int i = 0; i < count; i++)
        {
            View view = viewgroup.getChildAt(i);
            if(view instanceof RadioButton)
            {
                buttons.add((RadioButton)view);
                continue;
            }
            if(view instanceof ViewGroup)
                collectRadioButtons((ViewGroup)view,buttons);
        }
    }
}
