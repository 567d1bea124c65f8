/*
 * Wraps NotificationManager for one ongoing state notification under id 1, plus a builder for
 * other notifications. On API 26 and later, the constructor registers the low-importance channel
 * that every builder from builder() uses. show replaces the state notification in place, and
 * cancel removes it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The service's notifications: the ongoing one that shows the connection state (an icon and a
 * title; a tap opens the app) and the builders for the others, on the service's channel.
 */
public class NotificationHelper {
    private static final int STATE_ID = 1;
    private static final String CHANNEL_ID = "wifi_state";

    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel with an existing id keeps the
        // existing channel, so building several helpers still leaves one channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "WiFi状态",
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    public NotificationManager getManager() {
        return manager;
    }

    /**
     * Below API 26 the builder has no channel parameter, so the plain constructor is used.
     */
    public Notification.Builder builder() {
        if (Build.VERSION.SDK_INT >= 26) {
            return new Notification.Builder(context, CHANNEL_ID);
        }
        return new Notification.Builder(context);
    }

    public void show(int icon, String title) {
        Notification.Builder builder = builder().setSmallIcon(icon).setContentTitle(title).setOngoing(true);
        // Null when the package has no launcher activity; the notification still shows, but
        // tapping it does nothing.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT makes every show reuse one PendingIntent.
            // From API 31 an explicit mutability flag such as FLAG_IMMUTABLE is required.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // The same id each time, so a new state replaces the old notification instead of adding a
        // second one.
        manager.notify(STATE_ID, builder.build());
    }

    public void cancel() {
        manager.cancel(STATE_ID);
    }
}
