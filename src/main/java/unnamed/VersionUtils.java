/*
 * Holds the preference key UpgradeChecker uses to notify each version once. Resetting blanks the
 * stored value, so any version code compares unequal and is notified again.
 */
package unnamed;

import android.content.Context;

public class VersionUtils {
    /** PrefsUtil key: the newest version the upgrade check has already told the user of. */
    public static final String KEY_NOTIFIED_VERSION = "upgrade_notified_version";

    /** Forgets which version was told of, so the day's upgrade check tells again. */
    public static void resetVersionCheck(Context context) {
        PrefsUtil.putString(context, KEY_NOTIFIED_VERSION, "");
    }

    private VersionUtils() {
    }
}
