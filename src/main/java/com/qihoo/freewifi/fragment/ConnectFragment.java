/*
 * Runs the main panel. onCreateView wires the drawer, texts, footer and buttons, and while the
 * fragment is resumed a WifiCallback registered with ConnectionManager routes state changes,
 * errors and resets into onStateChanged. That method sets the state text and which of progress,
 * row and button show. On CONNECTED it also refreshes the shown access point, the footer and the
 * activity's option bar. accessPoint holds the network last shown and feeds the detail and more
 * buttons.
 */
package com.qihoo.freewifi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.activity.AccessPointDetailActivity;
import com.qihoo.freewifi.activity.MainActivity;
import com.qihoo.freewifi.widget.PortalFooterViewOld;
import com.qihoo.freewifi.widget.TwoStepSlidingDrawer;

import unnamed.AccessPoint;
import unnamed.ConnectButtonListener;
import unnamed.ConnectDetail;
import unnamed.ConnectionManager;
import unnamed.SlideListener;
import unnamed.WifiCallback;
import unnamed.WifiState;

/**
 * The main panel: the connection state, the access point shown, the one-tap connect button and,
 * in its drawer, the security footer of the current connection.
 */
public class ConnectFragment extends Fragment implements SlideListener, View.OnClickListener {

	private ConnectionManager manager;

	private View rootView;

	private TwoStepSlidingDrawer dragLayout;

	private PortalFooterViewOld footer;

	private TextView stateText;

	private TextView apText;

	private TextView apInfoText;

	private AccessPoint accessPoint;

	public static ConnectionManager getManager(ConnectFragment fragment) {
		return fragment.manager;
	}

	public static View getRootView(ConnectFragment fragment) {
		return fragment.rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = ConnectionManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.freewifi_connect_fragment, container, false);
		// The inflated root is itself the TwoStepSlidingDrawer, so dragLayout and rootView are the
		// same object.
		dragLayout = (TwoStepSlidingDrawer) rootView;
		dragLayout.setSlideListener(this);
		stateText = (TextView) rootView.findViewById(R.id.connect_state);
		apText = (TextView) rootView.findViewById(R.id.connect_ap);
		apInfoText = (TextView) rootView.findViewById(R.id.connect_ap_info);
		footer = (PortalFooterViewOld) rootView.findViewById(R.id.portal_footer);
		footer.setFragment(this);
		rootView.findViewById(R.id.connect_button).setOnClickListener(new ConnectButtonListener(this));
		rootView.findViewById(R.id.connect_ap_detail).setOnClickListener(this);
		rootView.findViewById(R.id.connect_ap_more).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The callback is registered only between onResume and onPause, so a paused panel gets no
		// callbacks. The current state is applied at once because changes made while paused were
		// missed.
		manager.addListener(connectionCallback);
		onStateChanged(manager.getState());
	}

	@Override
	public void onPause() {
		super.onPause();
		manager.removeListener(connectionCallback);
	}

	public TwoStepSlidingDrawer getDragLayout() {
		return dragLayout;
	}

	public void showAccessPoint(AccessPoint ap) {
		accessPoint = ap;
		// A null access point shows connect_no_ap and clears the info line. The buttons then do
		// nothing, because onClick returns early.
		if (ap == null) {
			apText.setText(R.string.connect_no_ap);
			apInfoText.setText("");
			return;
		}
		apText.setText(ap.getSsid());
		apInfoText.setText(getString(R.string.connect_ap_info, ap.getSignalLevel(101),
				AccessPoint.getSecurityString(getActivity(), ap.getSecurity())));
	}

	@Override
	public void onClick(View v) {
		if (accessPoint == null) {
			return;
		}
		// the service's copy of the current network carries what became known after it was shown
		AccessPoint current = manager.getCurrentAccessPoint();
		// Only an equal network is replaced, so a shown access point that is no longer current
		// keeps its own copy.
		if (accessPoint.equals(current)) {
			accessPoint = current;
		}
		if (v.getId() == R.id.connect_ap_detail) {
			AccessPointDetailActivity.start(getActivity(), accessPoint);
		} else {
			// Any other clicked view, which is the more button, opens the access point dialog.
			AccessPointDialog.newInstance().show(getActivity(), getFragmentManager(), accessPoint);
		}
	}

	private void onStateChanged(WifiState state) {
		// The method returns when the fragment is detached, because the cast to MainActivity below
		// needs an activity.
		if (getActivity() == null) {
			return;
		}
		boolean connecting = false;
		int text;
		// All five connecting stages share one text and the spinner; any state not listed falls to
		// the idle text.
		switch (state) {
		case DISABLED:
			text = R.string.connect_state_disabled;
			break;
		case CONNECTING:
		case CONNECTING_IPADDR:
		case CONNECTING_AUTH:
		case CHECKING:
		case LOGINING:
			text = R.string.connect_state_connecting;
			connecting = true;
			break;
		case CONNECTED:
			text = R.string.connect_state_connected;
			break;
		default:
			text = R.string.connect_state_idle;
			break;
		}
		stateText.setText(text);
		rootView.findViewById(R.id.connect_progress).setVisibility(connecting ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.connect_row).setVisibility(connecting ? View.GONE : View.VISIBLE);
		// INVISIBLE keeps the button's space, so the layout does not shift while connecting or
		// connected.
		rootView.findViewById(R.id.connect_button).setVisibility(
				connecting || state == WifiState.CONNECTED ? View.INVISIBLE : View.VISIBLE);
		// Only CONNECTED touches the option bar, and that step assumes the host is MainActivity.
		if (state == WifiState.CONNECTED) {
			showAccessPoint(manager.getCurrentAccessPoint());
			footer.refreshSecurityStatus();
			((MainActivity) getActivity()).showConnectionOption(manager.getConnectStatus());
		}
	}

	private final WifiCallback connectionCallback = new WifiCallback() {
		public void onStateChanged(WifiState state) {
			ConnectFragment.this.onStateChanged(state);
		}

		// An error does not use errorCode; the panel just redraws from the manager's current
		// state.
		public void onError(int errorCode) {
			ConnectFragment.this.onStateChanged(manager.getState());
		}

		public void onStart() {
		}

		public void onStop() {
		}

		public void onConnected(AccessPoint ap, ConnectDetail detail) {
		}

		public void onReset() {
			ConnectFragment.this.onStateChanged(manager.getState());
		}
	};

	@Override
	public void onOpen() {
		footer.refreshSecurityStatus();
	}

	@Override
	public void onClose() {
	}
}
