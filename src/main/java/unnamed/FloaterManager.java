/*
 * A process-wide singleton tied to WifiService. showFloater builds the view lazily in prepare,
 * cancels the notification and adds the window once; later calls only update the icon and text.
 * showNotification removes the window through hide and then shows the notifier. The shown flag
 * tracks whether the view is attached, which keeps every add paired with one remove.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.freewifi.service.WifiService;

/**
 * Shows the connection state either as the service's notification or as a small floating window
 * (an icon and a title); showing one removes the other.
 */
public class FloaterManager {
    /**
     * The shared instance. getInstance rebinds it to the latest service on each call.
     */
    private static FloaterManager instance;

    private WifiService service;
    private WindowManager windowManager;
    private LinearLayout floater;
    private ImageView icon;
    private TextView title;
    /**
     * True while floater is attached to the window manager. It blocks a second addView, which
     * would throw, and a removeView on a view that is not attached.
     */
    private boolean shown;

    public static synchronized FloaterManager getInstance(WifiService service) {
        if (instance == null) {
            instance = new FloaterManager();
        }
        // Set on every call, so prepare and the notifier use the service passed most recently.
        instance.service = service;
        return instance;
    }

    /** Builds the floating view once. */
    public void prepare() {
        if (floater != null) {
            return;
        }
        // The view is built with the application context, not with the service itself.
        Context context = service.getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floater = new LinearLayout(context);
        floater.setGravity(Gravity.CENTER_VERTICAL);
        // An ARGB colour: black at alpha 0xCC, about 80% opaque.
        floater.setBackgroundColor(0xCC000000);
        floater.setPadding(12, 8, 12, 8);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(8, 0, 0, 0);
        floater.addView(icon);
        floater.addView(title);
    }

    public void showFloater(int iconResource, String titleText) {
        prepare();
        // Cancels the notification first so that only one of the two indicators is visible.
        WifiService.getNotifier(service).cancel();
        icon.setImageResource(iconResource);
        title.setText(titleText);
        // If the window is already attached, the new icon and text show in it and no second
        // addView is made.
        if (shown) {
            return;
        }
        // TYPE_PHONE cannot be used for overlays from API 26, where TYPE_APPLICATION_OVERLAY
        // replaces it.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE lets key input go to the app underneath the floater.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pins the floater to the top right corner.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        try {
            windowManager.addView(floater, params);
            // Set only after addView succeeds, so a failed attempt is tried again on the next
            // call.
            shown = true;
        } catch (RuntimeException e) {
            // 没有悬浮窗权限
            Logger.warn("FloaterManager", "showFloater: " + e);
        }
    }

    public void showNotification(int iconResource, String titleText) {
        hide();
        WifiService.getNotifier(service).show(iconResource, titleText);
    }

    /** Removes the floating window, if shown. */
    public void hide() {
        if (shown) {
            windowManager.removeView(floater);
            shown = false;
        }
    }
}
