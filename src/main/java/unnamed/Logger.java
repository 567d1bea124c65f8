/*
 * Each level maps to the matching Log call, with the tag passed through unchanged. Only the
 * message goes through String.valueOf.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log, over android.util.Log. A null message (an exception's getMessage()) is logged
 * as "null".
 */
public class Logger {

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private Logger() {
    }
}
