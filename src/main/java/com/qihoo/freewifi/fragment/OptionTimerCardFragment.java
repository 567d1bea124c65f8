/*
 * Shows the signed-in user's timer card, the hours left out of the total hours, with one action
 * button that closes the option panel holding this fragment.
 */
package com.qihoo.freewifi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.freewifi.R;

import unnamed.SessionManager;

/**
 * Option 300: the signed-in user's timer card, hours left of the total.
 */
public class OptionTimerCardFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both times are divided by 3600 in whole numbers, so they are read as seconds and shown
		// as whole hours rounded down: 5400 s remaining and 36000 s total show as 1 and 10.
		View view = inflater.inflate(R.layout.freewifi_option_item, container, false);
		((TextView) view.findViewById(R.id.option_text)).setText(getString(R.string.option_timer_text, SessionManager.getInstance().timeInfo.remaining / 3600L,
				SessionManager.getInstance().timeInfo.total / 3600L));
		((TextView) view.findViewById(R.id.option_action)).setText(R.string.option_timer_action);
		view.findViewById(R.id.option_action).setOnClickListener(this);
		return view;
	}

	/**
	 * The parent fragment must be an AccessPointOptionFragment, or the cast fails when the button
	 * is tapped.
	 */
	@Override
	public void onClick(View v) {
		((AccessPointOptionFragment) getParentFragment()).dismissOption();
	}
}
