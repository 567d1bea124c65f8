/*
 * Routes four broadcast actions to the owning WifiService. A package install reloads the
 * home-screen whitelist, and a connectivity change calls handleConnected only while a network is
 * connected. Screen-on asks for a status update, and screen-off drops any queued floater-refresh
 * messages, code 360.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.qihoo.freewifi.service.WifiService;

/**
 * WifiService's receiver for installed packages, network changes and the screen going on or off.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final WifiService service;

    public NetworkChangeReceiver(WifiService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // 新装的应用可能是桌面
            WifiService.setWhitelistPackages(service, PackageWhitelist.load(context));
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Connectivity broadcasts also arrive on disconnect, and those are ignored.
            if (NetworkUtils.isConnected(context)) {
                WifiService.handleConnected(service, context);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            WifiService.requestStatusUpdate(service);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // 灭屏时停止刷新悬浮窗
            WifiService.getHandler(service).removeMessages(360);
        }
    }
}
