/*
 * Asks why the current access point is wrong and sends the report. onSetupContent builds one radio
 * button per reason and checks the first. The positive button passes the checked button's text,
 * with the access point's MAC and SSID, to AsyncApiHelper.reportWifi. The outcome comes back to
 * onSuccess or onError, each of which shows a toast.
 */
package com.qihoo.freewifi.fragment;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.qihoo.freewifi.Application;
import com.qihoo.freewifi.R;

import unnamed.AccessPoint;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.AsyncApiHelper;
import unnamed.ConnectionManager;
import unnamed.DialogBuilder;
import unnamed.ToastUtils;

/**
 * Reports the current access point as wrong, with the reason picked.
 */
public class AccessPointReportDialog extends DialogFragment implements DialogInterface.OnClickListener, ApiCallback {

	private static final int[] REASONS = { R.string.report_reason_password, R.string.report_reason_no_internet,
			R.string.report_reason_not_free };

	private RadioGroup reasonGroup;

	public static AccessPointReportDialog newInstance() {
		return new AccessPointReportDialog();
	}

	@Override
	protected void onSetupTitle(DialogBuilder builder) {
		builder.setTitle(R.string.report_title);
	}

	@Override
	protected void onSetupContent(DialogBuilder builder) {
		reasonGroup = new RadioGroup(getActivity());
		for (int i = 0; i < REASONS.length; i++) {
			RadioButton button = new RadioButton(getActivity());
			// Button ids are 1, 2 and 3 in REASONS order, which check(1) below relies on.
			button.setId(i + 1);
			button.setText(REASONS[i]);
			button.setTextColor(0xff333333);
			reasonGroup.addView(button);
		}
		// With one button checked from the start, the lookup in onClick always finds a checked
		// button.
		reasonGroup.check(1);
		builder.setContent(reasonGroup);
		builder.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.dialog_cancel);
		builder.setButton(DialogInterface.BUTTON_POSITIVE, R.string.report_submit);
		builder.setButtonListener(this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which != DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		AccessPoint ap = ConnectionManager.getInstance().getCurrentAccessPoint();
		// The access point is read at submit time, not when the dialog opened. With none current,
		// a toast is shown and nothing is sent.
		if (ap == null) {
			ToastUtils.showToast(Application.getInstance(), R.string.connect_no_ap, Toast.LENGTH_SHORT);
			return;
		}
		RadioButton reason = (RadioButton) reasonGroup.findViewById(reasonGroup.getCheckedRadioButtonId());
		// The reason is sent as the button's displayed text, not as its id.
		AsyncApiHelper.reportWifi(ap.getMac(), ap.getSsid(), reason.getText().toString(), this);
	}

	@Override
	public void onSuccess(ApiResponse response) {
		ToastUtils.showToast(Application.getInstance(), R.string.report_done, Toast.LENGTH_SHORT);
	}

	@Override
	public void onError(int errno, String errmsg) {
		// Every failure shows the same toast; errno and errmsg are not shown.
		ToastUtils.showToast(Application.getInstance(), R.string.report_failed, Toast.LENGTH_SHORT);
	}
}
