/*
 * Persists the wall-clock start of a timing session as a string preference under one key. Starting
 * writes System.currentTimeMillis(), stopping overwrites it with an empty string, and getStartTime
 * parses whatever is stored through DisplayUtils.toLong.
 */
package unnamed;

import android.content.Context;

/**
 * Keeps the start time of the running timing session in preferences, so a restarted process can
 * take the session up again.
 */
public class SessionTracker {
    private static final String KEY_START_TIME = "timing_start_time";

    public static void onTimingStarted(Context context) {
        PrefsUtil.putString(context, KEY_START_TIME, String.valueOf(System.currentTimeMillis()));
    }

    static long getStartTime(Context context) {
        return DisplayUtils.toLong(PrefsUtil.getString(context, KEY_START_TIME, ""));
    }

    static void onTimingStopped(Context context) {
        PrefsUtil.putString(context, KEY_START_TIME, "");
    }
}
