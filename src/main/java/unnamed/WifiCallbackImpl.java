/*
 * Turns engine callbacks into updates of the service's notification, the home-screen widget and
 * the current network's stored extras. Only onStateChanged and onConnected act. A state change
 * goes first to the service, then into a widget broadcast whose type is worked out from the state
 * and the connection manager's status. A connection triggers the service's scheduled check and a
 * server lookup whose reply is parsed back onto the current network. Failures in either path are
 * logged and never rethrown.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;

import com.qihoo.freewifi.service.WifiService;
import com.qihoo.freewifi.widget.freewifiwidget;

import org.json.JSONObject;

/**
 * The service's own reaction to the engine's events: each state change updates the notification
 * (or floater) and the home-screen widget; a connection schedules the status check and asks the
 * server what it knows of the network (Wifi.info), whose place and average speed the current
 * network then carries.
 */
public class WifiCallbackImpl implements WifiCallback {
    private final WifiService service;

    public WifiCallbackImpl(WifiService service) {
        this.service = service;
    }

    @Override
    public void onStateChanged(WifiState state) {
        service.updateNotification(state);
        updateWidget(state);
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onConnected(AccessPoint ap, ConnectDetail detail) {
        // The check is triggered whether or not the upload that follows succeeds.
        WifiService.triggerScheduleCheck(service);
        AsyncApiHelper.uploadWifiInfo("", "", ap, "wifi", "android", Build.MODEL, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // The reply's extra is a JSON string whose "info" field is itself a JSON
                    // string, hence the double parse. A missing field or a non-string extra
                    // throws, is logged below, and leaves the current network unchanged.
                    JSONObject info = new JSONObject(new JSONObject((String) response.extra).getString("info"));
                    AccessPointExtra extra = new AccessPointExtra();
                    // 0 is the server's "no place known"
                    if (info.optDouble("lat", 0) != 0 && info.optDouble("lng", 0) != 0) {
                        // Both coordinates must be nonzero, or latitude and longitude stay unset.
                        // They are copied as the server's strings, not as the parsed doubles.
                        extra.latitude = info.getString("lat");
                        extra.longitude = info.getString("lng");
                    }
                    // A missing speed gives 0.
                    extra.averageSpeed = info.optDouble("speed", 0);
                    WifiService.peekConnectionManager(service).updateCurrentInfo(extra);
                } catch (Exception e) {
                    Logger.error("WifiCallbackImpl", "Wifi.info: " + e);
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
                Logger.info("WifiCallbackImpl", "Wifi.info failed: " + errno + " " + errmsg);
            }
        });
    }

    @Override
    public void onReset() {
    }

    /**
     * Sends the widget's update broadcast with the type its switch knows: 0 WiFi off, 1 idle with
     * the count of free networks, 2 connecting, 3 connected (with the name), 4 login needed,
     * 7 no internet, 6 at risk. Other states send nothing.
     */
    private void updateWidget(WifiState state) {
        WifiProxy proxy = WifiService.peekConnectionManager(service);
        // A type of -1 means nothing is sent. It stays -1 for unlisted states and for a CONNECTED
        // status that is neither OK, unreachable nor at risk.
        int type = -1;
        int count = 0;
        String name = null;
        // An exception after type is set still lets the broadcast go with the values reached so
        // far, for example type 1 with count 0 when getScannedList throws.
        try {
            switch (state) {
            case DISABLED:
                type = 0;
                break;
            case IDLE:
                type = 1;
                count = proxy.getScannedList(true).size();
                break;
            case CONNECTING_IPADDR:
            case CONNECTING_AUTH:
            case CONNECTING:
            case CHECKING:
            case LOGINING:
                type = 2;
                break;
            case CONNECTED:
                ConnectStatus info = proxy.getConnectInfo();
                // An OK code without authentication means a login is still needed, which is type
                // 4.
                if (info.errorCode == ConnectStatus.STATE_OK) {
                    if (info.isAuthenticated()) {
                        type = 3;
                        AccessPoint ap = proxy.getCurrentNetwork();
                        // With no current network the name is sent as an empty string rather than
                        // null.
                        name = ap != null ? ap.getDisplayName() : "";
                    } else {
                        type = 4;
                    }
                } else if (info.state == ConnectStatus.STATE_UNREACHABLE) {
                    type = 7;
                } else if (info.state == ConnectStatus.STATE_RISK) {
                    type = 6;
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            Logger.error("WifiCallbackImpl", "updateWidget: " + e);
        }
        if (type < 0) {
            return;
        }
        Intent intent = new Intent("com.qihoo.freewifi.action.freewifiwiget_update");
        // setClass makes the broadcast explicit, so it reaches only the widget's receiver.
        intent.setClass(service, freewifiwidget.class);
        intent.putExtra("wifi_widget_type", type);
        intent.putExtra("wifi_widget_name", name);
        intent.putExtra("wifi_widget_count", count);
        service.sendBroadcast(intent);
    }
}
