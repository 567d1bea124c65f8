/*
 * Measures the speed of the current access point with a SpeedTestTask and shows the outcome. With
 * no current access point it shows connect_no_ap and starts no test.
 */
package com.qihoo.freewifi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.qihoo.freewifi.R;

import unnamed.AccessPoint;
import unnamed.ConnectionManager;
import unnamed.DisplayUtils;
import unnamed.SpeedTestTask;

/**
 * Runs the speed test on the current access point and shows its result.
 */
public class SpeedTestActivityNew extends FragmentActivity {

	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freewifi_speed_test_activity);
		resultText = (TextView) findViewById(R.id.speed_result);
		AccessPoint ap = ConnectionManager.getInstance().getCurrentAccessPoint();
		if (ap == null) {
			resultText.setText(R.string.connect_no_ap);
			return;
		}
		((TextView) findViewById(R.id.speed_ssid)).setText(ap.getSsid());
		resultText.setText(R.string.speed_testing);
		new SpeedTestTask(this, ap, 10) {
			@Override
			protected void onPostExecute(Float speed) {
				super.onPostExecute(speed);
				// A result above zero is formatted by DisplayUtils; zero or less shows
				// speed_test_failed.
				resultText.setText(speed > 0 ? DisplayUtils.formatSpeed(speed) : getString(R.string.speed_test_failed));
			}
		}.execute();
	}
}
