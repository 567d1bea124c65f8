/*
 * Static helpers for a connected access point. They report a connection result, keep the connected
 * SSID in preferences to decide restores, and store an access mode with its session id as JSON.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class OperatorUtil implements  OperatorCallback{

    /**
     * Reports only when the network is non-null and has an SSID or a BSSID. The device id and type
     * are sent as strings.
     */
    public static void reportConnection(final Context context, final AccessPoint network, final int result) {
        if (network!=null) {
            String ssid = network.getSsid();
            String bssid = network.getBssid();
            if (!TextUtils.isEmpty(ssid) || !TextUtils.isEmpty(bssid)) {
                String id = String.valueOf(DeviceInfo.getId(context));
                String type = String.valueOf(DeviceInfo.getType(context));
                OperatorReporter.getInstance().report(context, ssid, bssid,type,id, result);
            }
        }
    }


    /**
     * True only when a current SSID is known and equals the one saved by saveConnectedSsid.
     * clearConnectedSsid saves an empty string, so after it this is false for every current SSID.
     */
    public static boolean needRestore(final Context context) {
        boolean restore = false;
        final String lastSsid = PrefsUtil.getString(context, "connected_ssid", "");
        String curSsid = NetworkUtils.getCurrentSsid(context);
        Logger.debug("OperatorUtil", "needRestore lastSsid: " + lastSsid + " curSsid: " + curSsid);
        if (!TextUtils.isEmpty(curSsid)) {
            final boolean same = curSsid.equals(lastSsid);
            if (same) {
                restore = true;
            }
            restore = same;
        }
        return restore;
    }


    public static void saveConnectedSsid(final Context context, final AccessPoint network) {

        if (network!=null) {
            PrefsUtil.putString(context, "connected_ssid", network.getSsid());
        }
    }

    public static void clearConnectedSsid(final Context context) {
        PrefsUtil.putString(context, "connected_ssid", "");
    }


    /**
     * 存储认证方式信息：认证方式+sessionid
     * @param context
     * @param sessionId
     * @param accessmode
     */
    public static void saveAccessMode(Context context,String sessionId, String accessmode) {
        if (context == null || TextUtils.isEmpty(sessionId)||TextUtils.isEmpty(accessmode)) {
            return;
        }

        // Overwrites any earlier value, so only the last session's mode is kept.
        String json = String.format("{\"session_id\":\"%1$s\",\"mode\":\"%2$s\"}",sessionId,accessmode);
        PrefsUtil.putString(context, "cmcc_access_mode", json);

    }




}
