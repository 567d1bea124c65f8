/*
 * Schedules a one-shot alarm on the elapsed-realtime clock for the service's own class, then stops
 * the service so that the alarm can start it again.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Stops a service and has an alarm start it again a second later.
 */
public class ServiceRestarter {

    public static void restart(Service service) {
        Intent intent = new Intent(service, service.getClass());
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a repeated restart
        // replaces the alarm already pending.
        PendingIntent pending = PendingIntent.getService(service, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, pending);
        service.stopSelf();
    }
}
