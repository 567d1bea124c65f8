package com.qihoo.freewifi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.provider.spdb.SharedPrefProvider;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.PrefsUtil;
import unnamed.WifiState;

@RunWith(RobolectricTestRunner.class)
public class WifiServiceTest {
    private WifiService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(SharedPrefProvider.class)
                .create(SharedPrefProvider.CONTENT_URI.getAuthority());
        service = Robolectric.buildService(WifiService.class).create().get();
        notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Notification only() {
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
        service.updateNotification(WifiState.DISABLED);
        PrefsUtil.putBoolean(service, "show_floater_switch", true);
        service.updateNotification(WifiState.DISABLED);

        assertEquals(0, notifications.getAllNotifications().size());
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View floater = windows.getViews().get(windows.getViews().size() - 1);
        assertEquals("WiFi已关闭", ((TextView) ((ViewGroup) floater).getChildAt(1)).getText().toString());
    }

    @Test
    public void stateChangeIsSentToTheWidget() {
        service.callback.onStateChanged(WifiState.DISABLED);
        List<Intent> broadcasts = shadowOf(service.getApplication()).getBroadcastIntents();
        Intent sent = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.qihoo.freewifi.action.freewifiwiget_update", sent.getAction());
        assertEquals(0, sent.getIntExtra("wifi_widget_type", -1));
        assertTrue(sent.getComponent().getClassName().endsWith("freewifiwidget"));
    }
}
