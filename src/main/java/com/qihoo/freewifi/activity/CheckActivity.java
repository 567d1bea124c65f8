/*
 * Lists five security checks of the current connection, one row each with its name and a passed or
 * failed result, and counts the failures in a summary line. The results come from
 * ConnectionManager's ConnectStatus. With no status, or an unchecked one, only the not-checked
 * summary is shown and no rows are added.
 */
package com.qihoo.freewifi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.freewifi.R;

import unnamed.ConnectStatus;
import unnamed.ConnectionManager;

/**
 * The security checks of the current connection, one row each, as the engine's ConnectStatus
 * reports them.
 */
public class CheckActivity extends FragmentActivity {

	/**
	 * The names are in the same order as the passed array in onCreate, so index i names check i.
	 */
	private static final int[] CHECK_NAMES = { R.string.check_dns, R.string.check_http, R.string.check_gateway,
			R.string.check_cipher, R.string.check_tls };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freewifi_check_activity);
		TextView summary = (TextView) findViewById(R.id.check_summary);
		ConnectStatus status = ConnectionManager.getInstance().getConnectStatus();
		if (status == null || status.state == ConnectStatus.STATE_UNCHECKED) {
			summary.setText(R.string.footer_not_checked);
			return;
		}
		boolean[] passed = { status.isFirstCheckPassed(), status.isSecondCheckPassed(), status.isThirdCheckPassed(),
				status.isFourthCheckPassed(), status.isFifthCheckPassed() };
		LinearLayout list = (LinearLayout) findViewById(R.id.check_list);
		int failed = 0;
		for (int i = 0; i < passed.length; i++) {
			View row = LayoutInflater.from(this).inflate(R.layout.freewifi_check_item, list, false);
			((TextView) row.findViewById(R.id.check_name)).setText(CHECK_NAMES[i]);
			TextView result = (TextView) row.findViewById(R.id.check_result);
			result.setText(passed[i] ? R.string.check_passed : R.string.check_failed);
			// Passed and failed results get two distinct fixed ARGB colors.
			result.setTextColor(passed[i] ? 0xff15c363 : 0xffff7b05);
			list.addView(row);
			if (!passed[i]) {
				failed++;
			}
		}
		// With two failed checks the summary is check_risks formatted with 2; with zero failures
		// it is check_all_passed.
		summary.setText(failed == 0 ? getString(R.string.check_all_passed) : getString(R.string.check_risks, failed));
	}
}
