/*
 * Tests WifiService's outputs: notification contents per Wi-Fi state, the floating window that
 * replaces the notification, statistics and trace uploads, the daily update check and the widget
 * broadcast. Each test creates the service after registering the shared-pref provider. Network
 * work goes to the test server through ApiServerRule, and the test waits for it by idling the main
 * looper. Preferences are read and written through PrefsUtil to set up and observe the service's
 * state.
 */
package com.qihoo.freewifi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.provider.spdb.SharedPrefProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import testsupport.ApiServerRule;
import testsupport.Reply;
import unnamed.AsyncApiHelper;
import unnamed.DateFormats;
import unnamed.OperatorReporter;
import unnamed.PrefsUtil;
import unnamed.TraceRecord;
import unnamed.WifiState;

@RunWith(RobolectricTestRunner.class)
public class WifiServiceTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    private WifiService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Registered before the service is created, so the provider already exists when the
        // service starts.
        Robolectric.buildContentProvider(SharedPrefProvider.class)
                .create(SharedPrefProvider.CONTENT_URI.getAuthority());
        service = Robolectric.buildService(WifiService.class).create().get();
        notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Notification only() {
        // Requires exactly one posted notification, which shows that a later state replaces the
        // earlier notification instead of adding one.
        assertEquals(1, notifications.getAllNotifications().size());
        return notifications.getAllNotifications().get(0);
    }

    @Test
    public void stateShowsItsTitleAndIconInTheNotification() {
        service.updateNotification(WifiState.DISABLED);
        assertEquals(R.drawable.notify_wifi_disabled, only().getSmallIcon().getResId());
        assertEquals("WiFi已关闭", only().extras.getString(Notification.EXTRA_TITLE));

        // nothing scanned: the idle notification says so, in place of the last one
        service.updateNotification(WifiState.IDLE);
        assertEquals(R.drawable.notify_idle, only().getSmallIcon().getResId());
        assertEquals("附近暂未发现免费WiFi", only().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void floaterSwitchShowsTheStateInAFloatingWindowInstead() {
        // The first update posts a normal notification. With show_floater_switch on, the second
        // update must take it away (count 0) and add a window view instead.
        service.updateNotification(WifiState.DISABLED);
        PrefsUtil.putBoolean(service, "show_floater_switch", true);
        service.updateNotification(WifiState.DISABLED);

        assertEquals(0, notifications.getAllNotifications().size());
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // The floater is taken as the last view added to the window manager, and its second child
        // holds the state title.
        View floater = windows.getViews().get(windows.getViews().size() - 1);
        assertEquals("WiFi已关闭", ((TextView) ((ViewGroup) floater).getChildAt(1)).getText().toString());
    }

    @Test
    public void statisticsGoToTheStatisticsAddress() throws Exception {
        // on Wi-Fi: traces are not sent on mobile data
        shadowOf((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // Queues an operator report. The wait below sees it sent when operator_report_pending
        // becomes empty after the service starts.
        OperatorReporter.getInstance().report(service, "CMCC", "00:00:00:00:00:01", "cmcc", "1", 0);
        service.onStartCommand(new Intent(service, WifiService.class), 0, 1);
        Reply traced = new Reply();
        AsyncApiHelper.uploadTrace(new ArrayList<TraceRecord>(Arrays.asList(new TraceRecord("main", "t1", "", "open",
                "1", 1, 2, ""))), traced);
        // Today's date in the same format the service stores under stat_report_date.
        String today = DateFormats.DATE_FORMAT.format(new Date());
        // Passes only once the trace upload has a response, today's statistics date is stored and
        // the operator report is no longer pending.
        assertTrue(server.waitFor(() -> traced.response != null && today.equals(PrefsUtil.getString(service, "stat_report_date", ""))
                && PrefsUtil.getString(service, "operator_report_pending", "").isEmpty(), 5000));
    }

    @Test
    public void theDailyCheckOffersANewerPublishedVersionAndItsTapOpensIt() throws Exception {
        service.onStartCommand(new Intent(service, WifiService.class), 0, 1);
        // Nothing is published on the server yet, so no notification with id 2 may appear within
        // one second.
        assertFalse("nothing newer published", server.waitFor(() -> notifications.getNotification(2) != null, 1000));

        server.server.publish(2, "2.0", "更快连接", "http://localhost/allfreewifi-2.0.apk");
        // last_update_date records the day's check. Clearing it lets the second start check again
        // on the same day.
        PrefsUtil.putString(service, "last_update_date", "");
        service.onStartCommand(new Intent(service, WifiService.class), 0, 2);
        assertTrue(server.waitFor(() -> notifications.getNotification(2) != null, 5000));
        assertEquals("发现新版本 2.0", notifications.getNotification(2).extras.getString(Notification.EXTRA_TITLE));

        // Feeds the notification's content intent back into onStartCommand. The service reacts by
        // starting an activity that views the published APK address.
        service.onStartCommand(shadowOf(notifications.getNotification(2).contentIntent).getSavedIntent(), 0, 3);
        Intent view = shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals("http://localhost/allfreewifi-2.0.apk", view.getDataString());
    }

    @Test
    public void stateChangeIsSentToTheWidget() {
        // DISABLED arrives at the widget as type 0 in an explicit broadcast to the freewifiwidget
        // class.
        service.callback.onStateChanged(WifiState.DISABLED);
        List<Intent> broadcasts = shadowOf(service.getApplication()).getBroadcastIntents();
        Intent sent = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.qihoo.freewifi.action.freewifiwiget_update", sent.getAction());
        assertEquals(0, sent.getIntExtra("wifi_widget_type", -1));
        assertTrue(sent.getComponent().getClassName().endsWith("freewifiwidget"));
    }
}
