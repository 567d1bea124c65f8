/*
 * A dialog for one access point. show() records the point and, when it has a BSSID, updates it
 * from the database row with the same BSSID. The dialog's content is a list from
 * AccessPointAdapter, and its item clicks go to DialogItemClickListener. Static bridges let other
 * classes run the private actions: speed test, detail screen, main-panel display, disconnect and
 * save.
 */
package com.qihoo.freewifi.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.activity.AccessPointDetailActivity;
import com.qihoo.freewifi.activity.MainActivity;

import unnamed.AccessPoint;
import unnamed.AccessPointAdapter;
import unnamed.AccessPointCursor;
import unnamed.AccessPointQuery;
import unnamed.ConnectionManager;
import unnamed.DataSource;
import unnamed.DialogBuilder;
import unnamed.DialogItemClickListener;
import unnamed.Logger;
import unnamed.SpeedTestTask;
import unnamed.ToastUtils;

public class AccessPointDialog extends DialogFragment {

	static public AccessPointDialog newInstance() {
		return new AccessPointDialog();
	}

	public static void startSpeedTest(AccessPointDialog dialog) {
		dialog.startSpeedTest();
	}

	public static void openDetail(AccessPointDialog dialog) {
		dialog.openDetail();
	}

	public static void showInMainAndDismiss(AccessPointDialog dialog) {
		dialog.showInMainAndDismiss();
	}

	public static void disconnect(AccessPointDialog dialog) {
		dialog.disconnect();
	}

	public static void saveAccessPoint(AccessPointDialog dialog) {
		dialog.saveAccessPoint();
	}

	private Context context;
	private AccessPointAdapter adapter;

	public AccessPointDialog() {
	}

	private AccessPoint accessPoint;

	/**
	 * A null point does nothing. Otherwise the dialog is shown, then the point is refreshed from
	 * the first matching database row. Any error while reading that row is ignored, and the cursor
	 * is closed in both cases. An empty BSSID skips the lookup.
	 */
	public AccessPointDialog show(Context ctx, FragmentManager manager, AccessPoint ap) {
		if (ap != null) {
			context = ctx;
			super.show(manager);
			accessPoint = ap;

			if(!TextUtils.isEmpty(accessPoint.getBssid())){
				
				AccessPointCursor apc = queryBssid(ctx, accessPoint.getBssid());
				if(apc!=null && apc.getCount()>0){
					try {
						apc.moveToFirst();
						this.accessPoint.updateFrom(apc.getAccessPoint(), DataSource.DATABASE);
					}catch(Throwable e) {}
				}
				if (apc != null) {
					apc.close();
				}
				return this;
				
				
			}
		}
		return this;
	}
	
	private AccessPointCursor queryBssid(Context context, String bssid) {
		Logger.debug("AccessPointDialog", "dbg001 enter query");
		AccessPointQuery accessPointQuery = new AccessPointQuery();
		Logger.debug("AccessPointDialog", "dbg001 before query");
		// Passes the BSSID as a bound argument to the "bssid=?" selection rather than placing it
		// inside the SQL text.
		AccessPointCursor apc = accessPointQuery.query(
				context.getContentResolver(), null, "bssid=?",
				new String[] { bssid }, null);
		Logger.debug("AccessPointDialog", "dbg001 after query");
		return apc;
	}

	@Override
	public boolean isShowing2() {
		// Reports true once the fragment is added, or when its dialog exists and is showing.
		return isAdded() || getDialog() != null && getDialog().isShowing();
	}

	private AdapterView.OnItemClickListener itemClickListener = new DialogItemClickListener(this);

	@Override
	protected void onSetupTitle(DialogBuilder builder) {
		super.onSetupTitle(builder);
		if (accessPoint != null) {
			builder.setTitle(accessPoint.getSsid());
		}
	}

	@Override
	protected void onSetupContent(DialogBuilder builder) {
		if (accessPoint != null) {
			// Without an activity no content view is built.
			if (getActivity() == null) {
				return;
			}

			ListView list = new ListView(getActivity());
			adapter = AccessPointAdapter.create(getActivity(), accessPoint);
			list.setAdapter(adapter);
			list.setSelector(new ColorDrawable(Color.TRANSPARENT));
			list.setOnItemClickListener(itemClickListener);
			builder.setContent(list);
		}
	}

	private void startSpeedTest() {
		// Runs a SpeedTestTask for this point, passing 10 as its last argument.
		SpeedTestTask task = SpeedTestTask.create(getActivity(), accessPoint, 10);
		task.execute();
	}

	private void openDetail() {
		AccessPointDetailActivity.start(getActivity(), accessPoint);
	}

	private void showInMainAndDismiss() {
		// The cast requires show to have been called with a MainActivity context.
		MainActivity mainActivity = (MainActivity) context;
		mainActivity.getMainPanel().showAccessPoint(accessPoint);
		dismissAllowingStateLoss();
	}

	private void disconnect() {
		ConnectionManager.getInstance().disconnect();
	}

	private void saveAccessPoint() {
		// A negative network id only shows the failure toast. After a save, the point is
		// disconnected if it is the current connection.
		if (accessPoint.getNetworkId() >= 0) {
			ConnectionManager.getInstance().save(accessPoint);
			ToastUtils.showToast(getActivity(), R.string.ap_save_saved, Toast.LENGTH_SHORT);
			AccessPoint connection = ConnectionManager.getInstance().getCurrentAccessPoint();
			if (connection != null && accessPoint.equals(connection)) {
				ConnectionManager.getInstance().disconnect();
			}
		} else {
			ToastUtils.showToast(getActivity(), R.string.ap_save_saving_failed, Toast.LENGTH_SHORT);
		}
	}

}
