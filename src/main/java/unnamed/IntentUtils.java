/*
 * Formats an intent for the log, printing "null" for a missing intent instead of throwing.
 */
package unnamed;

import android.content.Intent;

public class IntentUtils {

    /** The intent with its extras, for the log. */
    public static String toLogString(Intent intent) {
        if (intent == null) {
            return "null";
        }
        // A missing extras Bundle prints as "null".
        return intent.toString() + " extras=" + intent.getExtras();
    }

    private IntentUtils() {
    }
}
