/*
 * Shows the option bar entry for a connection without internet. Its action asks ConnectionManager
 * to disconnect and then dismisses the option through the parent AccessPointOptionFragment.
 */
package com.qihoo.freewifi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.freewifi.R;

import unnamed.ConnectionManager;

/**
 * Option 208: connected, but the internet is not reached; offers to disconnect.
 */
public class OptionNoInternetFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.freewifi_option_item, container, false);
		((TextView) view.findViewById(R.id.option_text)).setText(R.string.option_no_internet_text);
		((TextView) view.findViewById(R.id.option_action)).setText(R.string.option_no_internet_action);
		view.findViewById(R.id.option_action).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The panel is not told about the disconnect here; it redraws only from its own
		// WifiCallback.
		ConnectionManager.getInstance().disconnect();
		((AccessPointOptionFragment) getParentFragment()).dismissOption();
	}
}
