/*
 * Renders the home-screen widget from a status code sent by broadcast. onReceive picks out the
 * custom update action, unpacks its extras and calls updateWidget. updateWidget builds a fresh
 * RemoteViews for the widget_freewifi layout and pushes it to every instance of this provider.
 * updateWidget is static, so other code can also call it directly with a Context. onUpdate only
 * logs and defers to the base class.
 */
package com.qihoo.freewifi.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.qihoo.freewifi.R;

public class freewifiwidget extends AppWidgetProvider {
    /**
     * Log tag used by onUpdate.
     */
    private final String tag = "freewifitag";

    public freewifiwidget() {
    }

    /**
     * Each call starts from a new RemoteViews, so only what this call sets is applied. The count
     * view is cleared first and refilled only for type 1 with free networks. A type code with no
     * case, such as the -1 that onReceive uses when the extra is missing, pushes just that cleared
     * count.
     */
    public static void updateWidget(Context context, int type, String name, int freeCount, int uspeed, int dspeed) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_freewifi);
        views.setTextViewText(R.id.widget_freewifi_count, "");
        switch (type) {
            case 0:
                views.setImageViewResource(R.id.widget_freewifi_img, R.drawable.widget_wifi_off);
                views.setTextViewText(R.id.widget_freewifi_name, "WiFi\u672a\u5f00\u542f");
                break;
            case 1:
                // A zero or negative count falls through to the no-network image and label below.
                // Example: freeCount 3 sets the name from the formatted pattern and the count view
                // to "3".
                if (freeCount > 0) {
                    views.setImageViewResource(R.id.widget_freewifi_img, R.drawable.carrier_default);
                    views.setTextViewText(R.id.widget_freewifi_name, String.format("%d\u4e2a\u514d\u8d39\u7f51\u7edc", new Object[]{Integer.valueOf(freeCount)}));
                    views.setTextViewText(R.id.widget_freewifi_count, String.format("%d", new Object[]{Integer.valueOf(freeCount)}));
                    break;
                }
                views.setImageViewResource(R.id.widget_freewifi_img, R.drawable.widget_no_network);
                views.setTextViewText(R.id.widget_freewifi_name, "WiFi\u65e0\u7f51\u7edc");
                break;
            case 2:
                views.setImageViewResource(R.id.widget_freewifi_img, R.drawable.carrier_default);
                views.setTextViewText(R.id.widget_freewifi_name, "\u6b63\u5728\u8fde\u63a5...");
                break;
            case 3:
                views.setImageViewResource(R.id.widget_freewifi_img, R.drawable.carrier_default);
                views.setTextViewText(R.id.widget_freewifi_name, name);
                break;
            case 4:
                views.setImageViewResource(R.id.widget_freewifi_img, R.drawable.widget_no_network);
                views.setTextViewText(R.id.widget_freewifi_name, "需要登录");
                break;
            case 7:
                views.setImageViewResource(R.id.widget_freewifi_img, R.drawable.widget_no_network);
                views.setTextViewText(R.id.widget_freewifi_name, "无法上网");
                break;
            case 6:
                views.setImageViewResource(R.id.widget_freewifi_img, R.drawable.widget_no_network);
                views.setTextViewText(R.id.widget_freewifi_name, "有风险");
                break;
            default:
                break;
        }
        // Addressing by ComponentName updates every placed instance of this provider at once, not
        // one widget id.
        manager.updateAppWidget(new ComponentName(context, freewifiwidget.class), views);
    }

    @Override // android.appwidget.AppWidgetProvider
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.qihoo.freewifi.action.freewifiwiget_update")) {
            updateWidget(context, intent.getIntExtra("wifi_widget_type", -1), intent.getStringExtra("wifi_widget_name"), intent.getIntExtra("wifi_widget_count", 0), intent.getIntExtra("wifi_widget_uspeed", 0), intent.getIntExtra("wifi_widget_dspeed", 0));
        }
        // Runs for every action, including the custom one, so the base class still routes the
        // standard widget broadcasts to onUpdate.
        super.onReceive(context, intent);
    }

    @Override // android.appwidget.AppWidgetProvider
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(this.tag, "onUpdate");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
