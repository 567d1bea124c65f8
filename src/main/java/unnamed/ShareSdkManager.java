/*
 * Process-wide singleton for sharing text to Weibo. share sends an ACTION_SEND intent pinned to
 * the Weibo package with startActivityForResult. The calling activity must forward its
 * onActivityResult arguments to handleResult, which toasts success only for REQUEST_SHARE with
 * RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.qihoo.freewifi.Application;

/** Weibo sharing: hands the text to the Weibo app and reports its result. */
public class ShareSdkManager {
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    static final int REQUEST_SHARE = 110;
    private static ShareSdkManager instance;
    private final Context context;

    private ShareSdkManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context rather than the caller's, so the singleton never holds an
     * activity and handleResult can toast after that activity is gone.
     */
    public static ShareSdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareSdkManager(context.getApplicationContext());
        }
        return instance;
    }

    /** True when the Weibo app is installed. */
    public static boolean isSupported() {
        try {
            // Looks the package up by name; NameNotFoundException means the app is absent.
            Application.getInstance().getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(String text, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        // Without Weibo installed, the prepared intent is dropped and a toast explains why.
        if (isSupported()) {
            activity.startActivityForResult(intent, REQUEST_SHARE);
        } else {
            Toast.makeText(activity, "您还未安装微博，请安装后再分享", Toast.LENGTH_SHORT).show();
        }
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE && resultCode == Activity.RESULT_OK) {
            Toast.makeText(context, R.string.share_success, Toast.LENGTH_SHORT).show();
        }
    }
}
