/*
 * Shows the option bar entry for a failed security check, using text and an action from the shared
 * option item layout. Tapping the action opens CheckActivity and dismisses the option through the
 * parent AccessPointOptionFragment.
 */
package com.qihoo.freewifi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.activity.CheckActivity;

/**
 * Option 102: the connection failed a security check; opens the check screen.
 */
public class OptionCheckAccessPointFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.freewifi_option_item, container, false);
		((TextView) view.findViewById(R.id.option_text)).setText(R.string.option_check_text);
		((TextView) view.findViewById(R.id.option_action)).setText(R.string.option_check_action);
		view.findViewById(R.id.option_action).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The check screen starts before the option is dismissed. The cast below assumes this
		// fragment is nested in an AccessPointOptionFragment.
		startActivity(new Intent(getActivity(), CheckActivity.class));
		((AccessPointOptionFragment) getParentFragment()).dismissOption();
	}
}
