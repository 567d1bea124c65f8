/*
 * Shows the option bar entry for a network that wants a portal login. Its action opens
 * ApiClient.webUrl in whatever app handles ACTION_VIEW, then dismisses the option through the
 * parent AccessPointOptionFragment.
 */
package com.qihoo.freewifi.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.freewifi.R;

import unnamed.ApiClient;

/**
 * Option 207: the network wants a login on its portal page.
 */
public class OptionNeedLoginFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.freewifi_option_item, container, false);
		((TextView) view.findViewById(R.id.option_text)).setText(R.string.option_login_text);
		((TextView) view.findViewById(R.id.option_action)).setText(R.string.option_login_action);
		// Only the action text takes taps, not the whole row.
		view.findViewById(R.id.option_action).setOnClickListener(this);
		return view;
	}

	/**
	 * The view intent leaves the app, and the option is dismissed at once rather than when the
	 * user returns.
	 */
	@Override
	public void onClick(View v) {
		// Any plain http page brings up the portal's login page.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiClient.webUrl)));
		((AccessPointOptionFragment) getParentFragment()).dismissOption();
	}
}
