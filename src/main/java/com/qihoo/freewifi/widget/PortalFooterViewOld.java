/*
 * Footer widget for a portal Wi-Fi screen that shows a security-check summary and a speed line,
 * and routes taps to the check screen, the speed-test screen or a feedback dialog. The layout is
 * inflated once in the constructor and its views are cached in fields. refreshSecurityStatus
 * rebuilds both text lines from ConnectionManager's shared state each time it is called.
 * setFragment must run before the feedback button can show anything, because the dialog is shown
 * through that fragment's manager.
 */
package com.qihoo.freewifi.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.activity.CheckActivity;
import com.qihoo.freewifi.activity.SpeedTestActivityNew;
import com.qihoo.freewifi.fragment.AccessPointReportDialog;

import unnamed.AccessPoint;
import unnamed.ConnectionManager;
import unnamed.ConnectStatus;
import unnamed.DisplayUtils;

public class PortalFooterViewOld extends FrameLayout implements View.OnClickListener {

	private TextView statusText;
	private TextView reportButton;
	private TextView speedText;
	/**
	 * Created lazily on the first feedback tap and then reused, so repeated taps work with one
	 * dialog instance.
	 */
	private AccessPointReportDialog reportDialog;
	/**
	 * Host fragment whose FragmentManager shows the report dialog; null until setFragment is
	 * called, and while null the dialog is never shown.
	 */
	private Fragment fragment;
	
	public PortalFooterViewOld(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(createView());
	}
	
	private ViewGroup createView() {
		// 布局
		ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.wifi_portal_footer, this, false);
		
		// 初始化安全状态
		statusText = (TextView) view.findViewById(R.id.txt_security_status);
		
		// 初始化安全检测项
		view.findViewById(R.id.layout_check_mtk)
			.setOnClickListener(this);
		
		// 初始化测速
		view.findViewById(R.id.btn_speed_test)
			.setOnClickListener(this);
		view.findViewById(R.id.img_speed_test)
			.setOnClickListener(this);
		
		// 反馈
		reportButton = (TextView) view.findViewById(R.id.btn_report_feedback);
		reportButton.setOnClickListener(this);
		
		// 显示速度
		speedText = (TextView) view.findViewById(R.id.txt_speed_desc);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		Context context = getContext();
		
		// Both speed ids fall into one branch, so the icon and the button open the same screen.
		switch (v.getId()) {
		// 跳转到安全检测界面（6项）
		case R.id.layout_check_mtk:
			if (context != null) {
				Intent intent = new Intent(context, CheckActivity.class);
				context.startActivity(intent);
			}
			break;
			
		// 跳转到测速界面
		case R.id.img_speed_test:
		case R.id.btn_speed_test:
			if (context != null) {
				Intent intent = new Intent(context, SpeedTestActivityNew.class);
				context.startActivity(intent);
			}
			break;
			
		// 显示反馈对话框
		case R.id.btn_report_feedback:
			showReportDialog();
			break;
		}
	}
	
	public void refreshSecurityStatus() {
		// Runs before the status lookup, so the speed line is updated even when no ConnectStatus
		// is available.
		refreshSpeedText();
		
		ConnectStatus status = ConnectionManager.getInstance().getConnectStatus();
		if (status != null) {
			if (status.state == ConnectStatus.STATE_UNCHECKED) {
				statusText.setText("未进行安全检测");
				statusText.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.icon_no_detect_new), null, null, null);
			} else {
				// Adds one for each check that did not pass; for example, failed second and fourth
				// checks give 2, shown as "存在 2 项安全风险" with the no-detect icon.
				int issueCount = 0;
				if (!status.isFirstCheckPassed()) {
					issueCount += 1;
				}
				if (!status.isSecondCheckPassed()) {
					issueCount += 1;
				}
				if (!status.isThirdCheckPassed()) {
					issueCount += 1;
				}
				if (!status.isFourthCheckPassed()) {
					issueCount += 1;
				}
				if (!status.isFifthCheckPassed()) {
					issueCount += 1;
				}
				
				if (issueCount == 0) {
					statusText.setText("已通过6项安全检测");
					statusText.setCompoundDrawablesWithIntrinsicBounds(getResources()
							.getDrawable(R.drawable.icon_secure_new), null, null, null);
				} else {
					statusText.setText(String.format("存在 %d 项安全风险", issueCount));
					statusText.setCompoundDrawablesWithIntrinsicBounds(getResources()
							.getDrawable(R.drawable.icon_no_detect_new), null, null, null);
				}
			}
		}
	}
	
	private void refreshSpeedText() {
		AccessPoint ap = ConnectionManager.getInstance().getCurrentAccessPoint();
		// A saved user speed takes priority over the shared average; if it fails to parse, the
		// catch leaves userSpeed at 0 and control falls through to the average.
		if (ap != null && ap.getUserSpeed() != null) {
			double userSpeed = 0;
			try {
				userSpeed = Double.valueOf(ap.getUserSpeed());
			} catch (Exception e) {}
			
			if (userSpeed > 0) {
				speedText.setText(Html.fromHtml("您的测速为 <font color=\"#15c363\">"
						+ DisplayUtils.formatSpeed((float) userSpeed)));
				return;
			}
		}
		
		if (ap != null && ap.getSpeedInfo() != null) {
			// The average is scaled by 1024 before formatting; for example, averageSpeed 1.5
			// becomes 1536.0, and a value of 0 or less falls through to the default text.
			double netSpeed = ap.getSpeedInfo().averageSpeed * 1024.0;
			if (netSpeed > 0) {
				speedText.setText(Html.fromHtml("网友平均测速 <font color=\"#15c363\">"
						+ DisplayUtils.formatSpeed((float) netSpeed)));
				return;
			}
		}
		
		// 默认值
		speedText.setText(Html.fromHtml("尚未测速"));
	}
	
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
	
	public void showReportDialog() {
		if (reportDialog == null) {
			reportDialog = AccessPointReportDialog.newInstance();
		}
		// The dialog is shown only when it is neither added nor showing, which keeps a second tap
		// from showing it twice; any exception here is discarded.
		try {
			if (!reportDialog.isAdded() && !reportDialog.isShowing()) {
				if (fragment != null) {
					reportDialog.showDialog(getContext(), fragment.getFragmentManager());
				}
			}
		} catch (Exception e) {}
	}
}
