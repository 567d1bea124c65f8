/*
 * Sends Upgrade.check with the installed version code and channel, and acts only on a reply naming
 * a higher version with a non-empty URL. A background check notifies once per version until
 * VersionUtils.resetVersionCheck clears the record. A foreground check calls applyUpgrade at once,
 * which cancels the notification and opens the URL in whichever app handles ACTION_VIEW.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.freewifi.service.WifiService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Asks the server for a newer version. In the background it offers the upgrade in a notification,
 * whose tap comes back to the service ("from" = "upgrade") to apply it: the new package is
 * downloaded through the browser.
 */
public class UpgradeChecker {
    /**
     * Serves as both the notification id and the PendingIntent request code, so a newer offer
     * replaces the old notification and its intent.
     */
    private static final int NOTIFICATION_ID = 2;

    private final WifiService service;

    public UpgradeChecker(WifiService service) {
        this.service = service;
    }

    public void checkUpdate(final boolean background) {
        // Captured once, so the reply is compared against the version that was asked about.
        // Example: current 30 and a reply of 31 with a URL proceeds; a reply of 30 stops.
        final int current = getVersionCode(service);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ver", String.valueOf(current)));
        params.add(new BasicNameValuePair("ch", AppConfig.channel));
        ApiClient.request(ApiClient.apiUrl, "Upgrade.check", params, null, null, null, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (!response.isSuccess() || !(response.data instanceof JSONObject)) {
                    return;
                }
                UpgradeInfo info = UpgradeInfo.fromJson((JSONObject) response.data);
                if (info.versionCode <= current || TextUtils.isEmpty(info.url)) {
                    return;
                }
                if (background) {
                    // 同一版本每天只提示一次（VersionUtils.resetVersionCheck 每天清除）
                    String told = String.valueOf(info.versionCode);
                    // The record is written before notifying, so the same version code is never
                    // notified twice until the record is cleared; a higher code differs and
                    // notifies again.
                    if (!told.equals(PrefsUtil.getString(service, VersionUtils.KEY_NOTIFIED_VERSION, ""))) {
                        PrefsUtil.putString(service, VersionUtils.KEY_NOTIFIED_VERSION, told);
                        notifyUpgrade(info);
                    }
                } else {
                    applyUpgrade(info);
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
                Logger.info("UpgradeChecker", "check failed: " + errno + " " + errmsg);
            }
        });
    }

    /** The installed version code, 0 when unknown. */
    public static int getVersionCode(Context context) {
        try {
            // Any exception yields 0, which makes any positive server version count as newer.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public void applyUpgrade(UpgradeInfo info) {
        if (info == null || TextUtils.isEmpty(info.url)) {
            return;
        }
        service.getNotificationManager().cancel(NOTIFICATION_ID);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
        // A service has no activity task, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(view);
    }

    private void notifyUpgrade(UpgradeInfo info) {
        Intent intent = new Intent(service, WifiService.class);
        intent.putExtra("from", "upgrade");
        intent.putExtra("apkinfo", info);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a tap
        // delivers the latest UpgradeInfo; FLAG_IMMUTABLE stops the intent from being altered by
        // whoever sends it.
        PendingIntent pending = PendingIntent.getService(service, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        service.getNotificationManager().notify(NOTIFICATION_ID, service.getNotificationHelper().builder()
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle("发现新版本 " + info.versionName)
                .setContentText(info.desc)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build());
    }
}
