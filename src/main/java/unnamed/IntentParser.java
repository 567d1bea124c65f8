/*
 * Builds an AppInfo that holds only the app name, taken from the "alliance_app_name" extra. The
 * other AppInfo fields keep their defaults.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.alliance.AppInfo;

/**
 * Reads which partner app started the service from the start intent's extras.
 */
public class IntentParser {

    /** Returns null when the intent names no app. */
    public static AppInfo parseAppInfo(Intent intent) {
        String name = intent.getStringExtra("alliance_app_name");
        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        AppInfo info = new AppInfo();
        info.appName = name;
        return info;
    }
}
