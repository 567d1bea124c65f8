/*
 * Singleton shared by the service's tasks. start must run first: it keeps the application context
 * and the proxy that startWork and stopWork use. startWork schedules or cancels a repeating
 * wake-up alarm that starts WifiService again, according to whether the current network is an
 * operator one; stopWork cancels it and stops the engine.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.qihoo.freewifi.service.WifiService;

/**
 * The service's daemon: while the device is on an operator network, an alarm starts the service
 * again every few minutes (with "from" = "deamon"), so a killed service comes back to keep the
 * operator session.
 */
public class DaemonManager {
    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private static final long INTERVAL = 5 * 60 * 1000L;
    private static DaemonManager instance;

    private Context context;
    private WifiProxy proxy;

    public static synchronized DaemonManager getInstance() {
        if (instance == null) {
            instance = new DaemonManager();
        }
        return instance;
    }

    /** Takes the service's proxy and starts the Wi-Fi engine under it. */
    public void start(Context context, WifiProxy proxy) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to a service or activity.
        this.context = context.getApplicationContext();
        this.proxy = proxy;
        try {
            proxy.start();
        } catch (Exception e) {
            Logger.error("DaemonManager", "start: " + e);
        }
    }

    /** Arms the alarm when on an operator network, and cancels it otherwise. */
    public void startWork() {
        AccessPoint current = null;
        try {
            // If the proxy throws, current stays null and goes on to the network test as is.
            current = proxy.getCurrentNetwork();
        } catch (Exception e) {
            Logger.error("DaemonManager", "startWork: " + e);
        }
        if (!CarrierType.isCarrierNetwork(current)) {
            getAlarmManager().cancel(getRestartIntent());
            return;
        }
        // Inexact, so the system may shift firings; the first comes one interval from now, and
        // calling again replaces the earlier alarm because the PendingIntent matches.
        getAlarmManager().setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, getRestartIntent());
    }

    /** The service is going: drops the alarm and stops the engine. */
    public void stopWork() {
        getAlarmManager().cancel(getRestartIntent());
        try {
            proxy.stop();
        } catch (Exception e) {
            Logger.error("DaemonManager", "stopWork: " + e);
        }
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent getRestartIntent() {
        Intent intent = new Intent(context, WifiService.class);
        intent.putExtra("from", "deamon");
        // Built identically each time, so cancel matches the alarm startWork set;
        // FLAG_UPDATE_CURRENT refreshes the extra, and FLAG_IMMUTABLE stops the receiver from
        // altering the intent.
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
