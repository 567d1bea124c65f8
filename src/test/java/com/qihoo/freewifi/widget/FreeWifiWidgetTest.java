/*
 * Tests the home-screen widget's redraw. One widget instance is created through the shadow
 * AppWidgetManager. send delivers an update intent straight to the widget's provider, and the text
 * and icon helpers read back the views the provider pushed. The type, name and count extras decide
 * which label, count and icon appear.
 */
package com.qihoo.freewifi.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.qihoo.freewifi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Installs ProviderUpdates in place of the stock AppWidgetManager shadow for this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FreeWifiWidgetTest.ProviderUpdates.class)
public class FreeWifiWidgetTest {
    /** Robolectric's shadow lacks the by-provider update the widget uses: apply it to the provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the shadow's id-array overload with every id created for that provider,
            // so the widget made in setUp receives the views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;
    private int id;

    @Before
    public void setUp() {
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        // One widget of freewifiwidget with the widget_freewifi layout. Its id is what send, text
        // and icon use.
        id = widgets.createWidget(freewifiwidget.class, R.layout.widget_freewifi);
    }

    private void send(int type, String name, int count) {
        // Same action and extras that WifiService broadcasts, delivered by calling onReceive
        // directly with no real broadcast.
        Intent intent = new Intent("com.qihoo.freewifi.action.freewifiwiget_update");
        intent.putExtra("wifi_widget_type", type);
        intent.putExtra("wifi_widget_name", name);
        intent.putExtra("wifi_widget_count", count);
        widgets.getAppWidgetProviderFor(id).onReceive(context, intent);
    }

    private String text(int viewId) {
        return ((TextView) widgets.getViewFor(id).findViewById(viewId)).getText().toString();
    }

    private int icon() {
        View img = widgets.getViewFor(id).findViewById(R.id.widget_freewifi_img);
        // The resource id the ImageView's drawable was created from, so icons are compared by
        // resource.
        return shadowOf(((ImageView) img).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void updateBroadcastRedrawsTheWidget() {
        // Type 1 with count 3: the name view shows the count phrase, the count view shows "3" and
        // the default carrier icon appears.
        send(1, null, 3);
        assertEquals("3个免费网络", text(R.id.widget_freewifi_name));
        assertEquals("3", text(R.id.widget_freewifi_count));
        assertEquals(R.drawable.carrier_default, icon());

        // Type 3 shows the given name and blanks the count.
        send(3, "CMCC", 0);
        assertEquals("CMCC", text(R.id.widget_freewifi_name));
        assertEquals("", text(R.id.widget_freewifi_count));

        // Type 0 is the Wi-Fi-off label and icon.
        send(0, null, 0);
        assertEquals("WiFi未开启", text(R.id.widget_freewifi_name));
        assertEquals(R.drawable.widget_wifi_off, icon());
    }

    @Test
    public void idleWithoutFreeNetworksShowsNoNetwork() {
        // Type 1 with zero free networks switches to the no-network label and icon.
        send(1, null, 0);
        assertEquals("WiFi无网络", text(R.id.widget_freewifi_name));
        assertEquals(R.drawable.widget_no_network, icon());
    }
}
