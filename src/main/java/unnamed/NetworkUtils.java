/*
 * Static helpers over ConnectivityManager and WifiManager: three checks on the active network, the
 * current wifi SSID with its quotes stripped, and a record of when a connect was handed off. Each
 * check returns false when the service or the active network is missing.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.qihoo.freewifi.Application;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        // A network can be available without being connected, so this can be true where
        // isConnected is false.
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Checks the type only, so a mobile network that is still connecting also counts.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * The SSID of the wifi network the device is on, without quotes; null when there is none.
     */
    public static String getCurrentSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Android reports "<unknown ssid>" when it cannot read the name, so that value and an
        // empty one both give null.
        if (TextUtils.isEmpty(ssid) || "<unknown ssid>".equals(ssid)) {
            return null;
        }
        // Android wraps UTF-8 SSIDs in quotes, so "\"Cafe\"" becomes Cafe. A lone quote (length 1)
        // or an unquoted hex SSID passes through unchanged.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Called once a connect to network has been handed to the wifi core: keeps the time (seconds)
     * that the next password query sends as wifiinfo_check_time.
     */
    public static void onConnect(AccessPoint network) {
        // Milliseconds become whole seconds as text; for example, 12345678 ms is stored as
        // "12345".
        PrefsUtil.putString(Application.getInstance(), "wifiinfo_check_time",
                String.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * Gives null when there is no active network, and each caller turns that into false.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private NetworkUtils() {
    }
}
