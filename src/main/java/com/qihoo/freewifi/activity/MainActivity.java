/*
 * Hosts the main screen. onCreate starts the Wi-Fi service, asks for location permission on API 23
 * and up, and adds ConnectFragment as the main panel unless one was restored. When the panel sees
 * a connection, showConnectionOption maps its ConnectStatus to an option code through getOption
 * and shows or updates one AccessPointOptionFragment, tracked by optionShowing. Back collapses
 * that option first, and results from the detail screen and from sign-in arrive through
 * onActivityResult.
 */
package com.qihoo.freewifi.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.qihoo.freewifi.Application;
import com.qihoo.freewifi.R;
import com.qihoo.freewifi.account.activity.AccountProfileActivity;
import com.qihoo.freewifi.account.activity.MyScoreActivity;
import com.qihoo.freewifi.fragment.AccessPointOptionFragment;
import com.qihoo.freewifi.fragment.ConnectFragment;

import unnamed.AccessPoint;
import unnamed.ConnectStatus;
import unnamed.ConnectionManager;
import unnamed.SessionManager;

/**
 * The launcher: starts and binds the Wi-Fi service, holds the main panel and shows the option
 * bar a checked connection calls for, with the entries to the profile and the earn-coins page.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * True from the moment an option fragment is added until setOptionShowing(false) is called.
	 * While it is true, new options update that fragment instead of adding another.
	 */
	public boolean optionShowing = false;

	private ConnectFragment mainPanel;

	private AccessPointOptionFragment optionFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freewifi_main_activity);
		findViewById(R.id.main_profile).setOnClickListener(this);
		findViewById(R.id.main_score).setOnClickListener(this);
		Application.getInstance().startWifiService();
		// Scan results and location fixes need the location permission.
		if (Build.VERSION.SDK_INT >= 23) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
		}
		FragmentManager manager = getSupportFragmentManager();
		// After recreation the fragment manager has already restored the panel, so it is looked up
		// first to avoid adding a second one.
		mainPanel = (ConnectFragment) manager.findFragmentById(R.id.main_panel);
		if (mainPanel == null) {
			mainPanel = new ConnectFragment();
			manager.beginTransaction().add(R.id.main_panel, mainPanel).commit();
		}
	}

	public ConnectFragment getMainPanel() {
		return mainPanel;
	}

	public void setOptionShowing(boolean showing) {
		optionShowing = showing;
	}

	/**
	 * 102 check the access point (a security risk), 207 log in (not authenticated), 208 no
	 * internet, 300 the signed-in user's timer card; 0 when the connection calls for none.
	 */
	public static int getOption(ConnectStatus status) {
		if (status == null) {
			return 0;
		}
		// errorCode is tested before state. An OK code always returns here, with 207, 300 or 0,
		// and only other codes reach the state checks.
		if (status.errorCode == ConnectStatus.STATE_OK) {
			if (!status.isAuthenticated()) {
				return 207;
			}
			// An authenticated, signed-in connection gives 300. An authenticated connection with
			// no one signed in gives 0, so no option is shown.
			return SessionManager.getInstance().isLoggedIn() ? 300 : 0;
		}
		if (status.state == ConnectStatus.STATE_UNREACHABLE) {
			return 208;
		}
		if (status.state == ConnectStatus.STATE_RISK) {
			return 102;
		}
		return 0;
	}

	public void showConnectionOption(ConnectStatus status) {
		int option = getOption(status);
		if (option == 0) {
			return;
		}
		// While an option is showing, the same fragment is reused. If the flag is set but no
		// fragment is held, a new one is added below.
		if (optionShowing && optionFragment != null) {
			// one still waiting for its transaction takes the option when it is created
			if (optionFragment.isAdded()) {
				optionFragment.setOption(option);
			} else {
				optionFragment.getArguments().putInt("option", option);
			}
			return;
		}
		optionFragment = AccessPointOptionFragment.newInstance();
		Bundle args = new Bundle();
		args.putInt("option", option);
		optionFragment.setArguments(args);
		// commitAllowingStateLoss lets the option be added even after state was saved, but that
		// addition can be lost if the activity is recreated.
		getSupportFragmentManager().beginTransaction().add(R.id.option_container, optionFragment)
				.commitAllowingStateLoss();
		optionShowing = true;
	}

	/** The profile needs an account: signed out, the user signs in first and the profile opens after. */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.main_score) {
			startActivity(new Intent(this, MyScoreActivity.class));
		} else if (SessionManager.getInstance().isLoggedIn()) {
			startActivity(new Intent(this, AccountProfileActivity.class));
		} else {
			SessionManager.getInstance().login(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 with RESULT_OK completes sign-in through login(this, null). The profile
		// opens only if the session is signed in afterwards.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			SessionManager.getInstance().login(this, null);
			if (SessionManager.getInstance().isLoggedIn()) {
				startActivity(new Intent(this, AccountProfileActivity.class));
			}
		}
		// The detail screen's switch answers 99 with the access point to connect to.
		if (resultCode == 99 && data != null) {
			// The request code is not checked, so any result of 99 that carries data shows and
			// connects the returned access point.
			AccessPoint ap = data.getParcelableExtra("ap");
			mainPanel.showAccessPoint(ap);
			ConnectionManager.getInstance().connect(ap);
		}
	}

	@Override
	public void onBackPressed() {
		// Back collapses a showing option instead of leaving the screen. Leaving takes a back
		// press after optionShowing is false again.
		if (optionShowing && optionFragment != null) {
			optionFragment.collapse();
		} else {
			super.onBackPressed();
		}
	}
}
