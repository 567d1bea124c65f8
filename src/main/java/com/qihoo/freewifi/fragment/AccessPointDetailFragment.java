/*
 * Shows one Wi-Fi access point passed in as a fragment argument: its name, security, use count,
 * signal percentage and BSSID, with connect, switch and disconnect actions. When the point carries
 * usable coordinates it also shows an AMap map with a marker for the point and the user's own
 * position. onViewCreated settles mapReady once, and the later lifecycle callbacks check that flag
 * before touching the map, the connectivity receiver or the connection listener. Location fixes
 * from LocationHelper arrive in onLocationChanged, which passes them to the listener the map
 * handed over in activate, centres the camera on the first fix and switches the location icon by
 * bearing.
 */
package com.qihoo.freewifi.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.CancelableCallback;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.AMap.OnMyLocationChangeListener;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.qihoo.freewifi.R;

import unnamed.AccessPoint;
import unnamed.AccessPointExtra;
import unnamed.ConnectionManager;
import unnamed.CloseClickListener;
import unnamed.ConnectionStateCallback;
import unnamed.ConnectivityReceiver;
import unnamed.DialogHelper;
import unnamed.DisconnectConfirmListener;
import unnamed.MapLocationListener;
import unnamed.NetworkUtils;
import unnamed.LocationHelper;
import unnamed.DisplayUtils;
import unnamed.WifiCallback;

public class AccessPointDetailFragment extends Fragment implements View.OnClickListener,
		AMapLocationListener, InfoWindowAdapter, OnCameraChangeListener, OnInfoWindowClickListener, OnMapClickListener,
		OnMapLoadedListener, OnMarkerClickListener, OnMyLocationChangeListener, LocationSource {

	/**
	 * Stores the point under "argument_access_point", the key onCreate reads back, so instances
	 * should be built through this factory.
	 */
	public static AccessPointDetailFragment newInstance(AccessPoint ap) {
		AccessPointDetailFragment fragment = new AccessPointDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("argument_access_point", ap);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Static bridge that lets other classes trigger the private refreshUi.
	 */
	public static void refreshUi(AccessPointDetailFragment fragment) {
		fragment.refreshUi();
	}

	/**
	 * Gives out the listener the map handed over in activate; it is null before activation and
	 * after deactivate.
	 */
	public static LocationSource.OnLocationChangedListener getLocationChangedListener(AccessPointDetailFragment fragment) {
		return fragment.locationChangedListener;
	}

	/**
	 * Last successful fix. onLocationChanged uses its null state to animate the camera only on the
	 * first fix.
	 */
	public AMapLocation lastLocation = null;

	private AccessPoint accessPoint;

	private MapView mapView;

	/**
	 * 地图实例
	 */
	private AMap aMap;

	private View tipPanel;

	private TextView statusText;

	private TextView titleText;

	/**
	 * Set to true by animateCamera when a camera animation starts.
	 */
	private boolean cameraMoving = false;

	private ConnectionManager connectionManager;

	/**
	 * Gates MapView lifecycle forwarding, receiver unregistration and connection-listener removal;
	 * onViewCreated settles its value.
	 */
	private boolean mapReady = true;

	private Button connectButton;
	private Button switchButton;

	private LocationSource.OnLocationChangedListener locationChangedListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The point may still be null; onViewCreated and refreshUi check for that before using it.
		accessPoint = getArguments().getParcelable("argument_access_point");
		connectionManager = ConnectionManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.freewifi_access_point_detail_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		titleText = (TextView) view.findViewById(R.id.ap_detail_title);
		mapView = (MapView) view.findViewById(R.id.ap_map);
		statusText = (TextView) view.findViewById(R.id.ap_status);
		connectButton = (Button) view.findViewById(R.id.ap_connect);
		switchButton = (Button) view.findViewById(R.id.ap_switch);
		tipPanel = view.findViewById(R.id.ap_tip_panel);
		view.findViewById(R.id.ap_back).setOnClickListener(new CloseClickListener(this));
		connectButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		view.findViewById(R.id.ap_disconnect).setOnClickListener(this);

		// 检查热点坐标是否有效
		if (accessPoint != null && accessPoint.getExtra() != null && !TextUtils.isEmpty(accessPoint.getExtra().longitude)
				&& !TextUtils.isEmpty(accessPoint.getExtra().latitude) && !"0".equals(accessPoint.getExtra().longitude)
				&& !"0".equals(accessPoint.getExtra().latitude)) {
			// Coordinates count as usable only if both strings are non-empty and neither is
			// exactly "0". A value such as "0.0" still passes this test.
			mapReady = true;
		} else {
			AccessPointExtra centralExtra = accessPoint != null ? accessPoint.getExtra() : null;
			if (centralExtra != null && !TextUtils.isEmpty(centralExtra.longitude) && !TextUtils.isEmpty(centralExtra.latitude)
					&& !"0".equals(centralExtra.longitude) && !"0".equals(centralExtra.latitude)) {
				accessPoint.setExtra(centralExtra);
				mapReady = true;
			} else {
				// Without usable coordinates the map container is hidden and none of the map,
				// receiver or listener setup below runs.
				mapReady = false;
			}
		}

		if (mapReady) {
			view.findViewById(R.id.ap_map_container).setVisibility(View.VISIBLE);
			// Any exception from MapView.onCreate is ignored so that the rest of the setup still
			// runs.
			try {
				mapView.onCreate(savedInstanceState);
			} catch (Exception e) {
			}
			// initMap registers the connectivity receiver and assigns aMap; it must run before
			// addMarker, which draws on aMap.
			initMap();
			connectionManager.addListener(connectionStateListener);
			// Resumes the MapView and asks LocationHelper for updates every 2000 ms; onDestroy
			// reverses both under the same flag.
			setActivated(true);
			addMarker();
		} else {
			view.findViewById(R.id.ap_map_container).setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// refreshUi runs on every resume, map or not, so the status reflects connection changes
		// made while the fragment was paused.
		refreshUi();
		if (mapReady) {
			if (aMap != null) {
				aMap.setMyLocationEnabled(true);
				// Turns off the default location button that configureMap enabled.
				aMap.getUiSettings().setMyLocationButtonEnabled(false);
				mapView.onResume();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapReady) {
			mapView.onPause();
			// Stops LocationHelper updates for this fragment and drops the map's listener, so no
			// fixes reach the map while paused.
			deactivate();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapReady) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapReady) {
			setActivated(false);
			mapView.onDestroy();
			// initMap registered the receiver only in the map case, so unregistering follows the
			// same flag.
			getActivity().unregisterReceiver(connectivityReceiver);
			if (connectionManager != null) {
				connectionManager.removeListener(connectionStateListener);
			}
		}
	}

	/**
	 * Rebuilds every detail text and the button visibility from accessPoint and the current
	 * connection. With no access point it only shows a toast.
	 */
	private void refreshUi() {
		if (accessPoint == null) {
			Toast.makeText(getActivity(), R.string.ap_detail_unknown, Toast.LENGTH_SHORT).show();
			return;
		}

		titleText.setText(accessPoint.getSsid());

		// state holds a string resource id that is used as a status code; signal is treated as a
		// percentage, compared with 60 and shown with a % sign.
		int state = getConnectionState();
		int signal = accessPoint.getSignalLevel(101);
		// If this point is the current connection, the tip panel is hidden and only the connect
		// button shows. Otherwise the tip appears: 59 gives the weak-signal hint and 60 the
		// good-signal one.
		if (state == R.string.ap_status_connected || state == R.string.ap_status_proxy_serving) {
			((TextView) getView().findViewById(R.id.tip_list_item_signal))
					.setText("信号大于60%时较稳定");
			tipPanel.setVisibility(View.GONE);
			connectButton.setVisibility(View.VISIBLE);
			switchButton.setVisibility(View.GONE);

		} else {
			tipPanel.setVisibility(View.VISIBLE);

			if (signal >= 60) {
				statusText.setText("当前信号较好，可直接连接");
			} else {
				statusText.setText("当前信号较弱，建议按图示中心方向移动几步");
			}
			switchButton.setVisibility(View.VISIBLE);
			connectButton.setVisibility(View.GONE);

		}

		((TextView) getView().findViewById(R.id.ap_use_times)).setText("" + accessPoint.getUseCount());
		((TextView) getView().findViewById(R.id.ap_distance)).setText(signal + "%");

		getView().findViewById(R.id.ap_disconnect).setVisibility(View.VISIBLE);

		((TextView) getView().findViewById(R.id.ap_encrypt)).setText(AccessPoint.getSecurityString(getActivity(), accessPoint
				.getSecurity()));

		View bssidPanel = getView().findViewById(R.id.ap_bssid_panel);
		// The BSSID row is hidden when the point has no BSSID.
		if (getBssid(accessPoint) == null) {
			bssidPanel.setVisibility(View.GONE);
		} else {
			bssidPanel.setVisibility(View.VISIBLE);
			((TextView) getView().findViewById(R.id.ap_bssid)).setText(getBssid(accessPoint));
		}
	}

	/**
	 * 判断当前连接状态
	 */
	private int getConnectionState() {
		int state = R.string.ap_status_failed;
		AccessPoint connectedAP = connectionManager.getCurrentAccessPoint();
		if (accessPoint != null && connectedAP != null && connectedAP.getBssid().equals(accessPoint.getBssid())) {
			boolean isProxyServing = connectionManager.isProxyServing();
			state = isProxyServing ? R.string.ap_status_proxy_serving : R.string.ap_status_connected;
		} else {
			state = R.string.ap_status_failed;
		}
		return state;
	}

	private String getBssid(AccessPoint ap) {
		return ap.getBssid();
	}

	private WifiCallback connectionStateListener = new ConnectionStateCallback(this);

	private boolean locationIconOn = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ap_connect: {
			// The connect button is visible only while this point is connected; pressing it
			// disconnects and closes the activity.
			connectionManager.getInstance().disconnect();
			getActivity().finish();
		}
			break;
		case R.id.ap_switch: {
			Intent data = new Intent();
			data.putExtra("ap", accessPoint);
			// Returns this point to the caller under "ap" with result code 99.
			getActivity().setResult(99, data);
			getActivity().finish();
		}
			break;
		case R.id.ap_disconnect: {
			// Disconnecting first goes through a confirmation dialog.
			DialogHelper.showPlainDialog(getActivity(), new DisconnectConfirmListener(this));
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Registers the receiver on each call. aMap is fetched and configured only once, while it is
	 * still null.
	 */
	private void initMap() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(connectivityReceiver, filter);
		if (mapView != null && aMap == null) {
			aMap = mapView.getMap();
			configureMap();
		}
	}

	private void updateLocationIcon(boolean on) {
		// Returns early when the requested state matches the current one. Because locationIconOn
		// starts as true, the first call from configureMap with false does apply the off icon.
		if (locationIconOn && on || (!locationIconOn && !on)) {
			return;
		}
		locationIconOn = on;
		MyLocationStyle style = new MyLocationStyle();
		int iconRes = on ? R.drawable.freewifi_ap_map_location_on : R.drawable.freewifi_ap_map_location_off;

		style.myLocationIcon(BitmapDescriptorFactory.fromResource(iconRes));
		// An alpha of 0 makes the accuracy-circle stroke fully transparent.
		style.strokeColor(Color.argb(0, 7, 95, 255));
		style.radiusFillColor(0xFFC602);
		style.strokeWidth(2);

		aMap.setMyLocationStyle(style);

	}

	/**
	 * Makes this fragment the location source and the handler for every map event. It needs aMap
	 * to be assigned already.
	 */
	private void configureMap() {

		updateLocationIcon(false);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
		aMap.getUiSettings().setScaleControlsEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setOnMapClickListener(this);
		aMap.setOnMyLocationChangeListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnCameraChangeListener(this);
	}

	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	/**
	 * Besides resuming or pausing the MapView and starting or stopping updates, it stores the flag
	 * that activate checks.
	 */
	public void setActivated(boolean activated) {
		this.activated = activated;
		if (activated) {
			if (mapView != null) {
				mapView.onResume();
			}
			// Passes 2000 ms as the interval and 10 as the second argument to
			// LocationHelper.requestUpdates.
			requestLocation(2000L, this);
		} else {
			if (mapView != null) {
				mapView.onPause();
			}
			LocationHelper.getInstance(getActivity()).removeUpdates(this, true);
		}
	}

	/**
	 * activate requests updates only when this is true and the device has a network connection.
	 */
	private boolean activated = false;

	private void requestLocation(long interval, AMapLocationListener locationListener) {
		LocationHelper.getInstance(getActivity()).requestUpdates(interval, 10, locationListener);
	}

	protected AMapLocationListener locationListener = new MapLocationListener(this);

	/**
	 * Animates the camera over 1000 ms.
	 */
	private void animateCamera(CameraUpdate cameraUpdate, CancelableCallback callback) {
		cameraMoving = true;
		aMap.animateCamera(cameraUpdate, 1000, callback);
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onMapClick(LatLng latLng) {
	}

	@Override
	public void onMyLocationChange(Location location) {
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Inflates a custom container for every marker, so the map uses this view as the whole
		// info window.
		return getActivity().getLayoutInflater().inflate(R.layout.freewifi_marker_info_window_container, null);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
	}

	/**
	 * An error code of 0 means the fix succeeded. Any other code stops updates for this fragment
	 * and does not retry.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (locationChangedListener == null || location == null) {
			return;
		}
		if (location.getAMapException().getErrorCode() == 0) {
			locationChangedListener.onLocationChanged(location);
			if (lastLocation == null) {
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				// On the first fix the camera moves to the fix with zoom 20, tilt 0 and bearing 0.
				animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 20, 0, 0)),
						null);
			}
			if (location != null) {
				// A fix without a bearing passes -1, which rotateMap treats as having no heading.
				rotateMap(location.hasBearing() ? location.getBearing() : -1);
			}
			lastLocation = location;
		} else {
			LocationHelper.getInstance(getActivity()).removeUpdates(this, true);
		}
	}

	/**
	 * Any bearing above -1, including 0 for north, shows the on icon and rotates the marker. -1
	 * restores the off icon.
	 */
	private void rotateMap(float bearing) {
		if (bearing > -1) {
			updateLocationIcon(true);
			aMap.setMyLocationRotateAngle(bearing);
		} else {
			updateLocationIcon(false);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * The map calls this because the fragment is its location source. It stores the map's listener
	 * and requests updates only if the fragment is activated and online.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		this.locationChangedListener = listener;
		if (activated && NetworkUtils.isConnected(getActivity())) {
			long locationInterval = 2000L;

			requestLocation(locationInterval, this);
		}
	}

	@Override
	public void deactivate() {
		LocationHelper.getInstance(getActivity()).removeUpdates(this, true);
		locationChangedListener = null;
	}

	/**
	 * Parses the stored coordinate strings and centres the icon on them. The icon comes from the
	 * point's source, and the marker carries the point as its object and opens its info window at
	 * once.
	 */
	private void addMarker() {
		if (accessPoint == null || accessPoint.getExtra() == null) {
			return;
		}

		MarkerOptions options = new MarkerOptions();

		LatLng latLng = new LatLng(DisplayUtils.parseDouble(accessPoint.getExtra().latitude), DisplayUtils.parseDouble(accessPoint
				.getExtra().longitude));
		options.position(latLng);
		options.title(accessPoint.getSsid());
		options.anchor(0.5f, 0.5f);// 图标居中
		View iconView = View.inflate(getActivity(), R.layout.freewifi_central_icon, null);
		ImageView icon = (ImageView) iconView.findViewById(R.id.icon);
		icon.setImageResource(accessPoint.getSource().iconResId);

		options.icon(BitmapDescriptorFactory.fromView(iconView));

		Marker marker = aMap.addMarker(options);
		marker.setObject(accessPoint);
		marker.showInfoWindow();// 显示信息窗口

	}

}
