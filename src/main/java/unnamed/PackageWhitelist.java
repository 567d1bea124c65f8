/*
 * Asks the package manager which activities answer ACTION_MAIN with CATEGORY_HOME, and takes the
 * package name of each.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages over which the floater may show: the home screens installed on the device.
 */
public class PackageWhitelist {

    public static List<String> load(Context context) {
        List<String> packages = new ArrayList<String>();
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        try {
            // A package with several home activities appears more than once, and the duplicates
            // are kept.
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
                packages.add(info.activityInfo.packageName);
            }
        } catch (Exception e) {
            Logger.error("PackageWhitelist", "load: " + e);
        }
        return packages;
    }
}
