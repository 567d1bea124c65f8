/*
 * Static helpers used across the app: number parsing that falls back to zero, a speed formatter, a
 * density conversion, and checks for overlay permission and foreground state. startWifiService and
 * isOverlayAllowed reach the app through Application.getInstance(), so they need the application
 * to exist.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.qihoo.freewifi.Application;

import java.util.List;
import java.util.Locale;

public class DisplayUtils {

    /** Starts and binds the wifi service when it is not bound yet. */
    public static void startWifiService() {
        Application.getInstance().startWifiService();
    }

    // 解析失败时返回 0
    public static int parseInt(String s) {
        // Surrounding spaces are trimmed first. Any failure, including a null s (the
        // NullPointerException from trim) or text such as "12a", gives 0, so a caller cannot tell
        // a real 0 from bad input.
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Follows the same rules as parseInt. A value beyond the long range also fails and gives 0.
     */
    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Trims the text, and null or bad text gives 0.0. Double.parseDouble also accepts forms such
     * as "1e3" and "NaN".
     */
    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * An alias of parseInt, with the same 0 fallback.
     */
    public static int toInt(String s) {
        return parseInt(s);
    }

    public static long toLong(String s) {
        return parseLong(s);
    }

    /** A speed in bytes per second as "512B/s", "1.5KB/s" or "2.0MB/s". */
    public static String formatSpeed(float bytesPerSecond) {
        // Example: 1536 is not below 1024 but is below 1048576, so it gives 1536/1024 = "1.5KB/s".
        // Below 1024 the value is truncated, so 512.9 gives "512B/s". Locale.US keeps the decimal
        // point a dot.
        if (bytesPerSecond < 1024) {
            return String.format(Locale.US, "%dB/s", (int) bytesPerSecond);
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024);
        }
        return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024 * 1024));
    }

    /** Whether the app may draw over other apps (always so before Android 6.0). */
    public static boolean isOverlayAllowed() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // Settings.canDrawOverlays exists only from API 23, which is why the version check comes
        // before it.
        return Settings.canDrawOverlays(Application.getInstance());
    }

    public static float dipToPx(Context context, float dip) {
        // Example: 10 dip at density 2.0 gives 20 px. The result is not rounded.
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /** Whether one of the app's processes is in the foreground. */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, which is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // startsWith also matches the app's extra processes, whose names have the form
            // "package:name".
            if (info.processName.startsWith(packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private DisplayUtils() {
    }
}
