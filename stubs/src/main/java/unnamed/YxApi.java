package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/** Stand-in for the Yixin SDK's API: hands a text message to the Yixin app as a share Intent. */
public class YxApi {
    public static final String YX_PACKAGE = "im.yixin";
    private final Context context;

    YxApi(Context context) {
        this.context = context;
    }

    public boolean register() {
        try {
            context.getPackageManager().getPackageInfo(YX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean send(YxSendRequest req) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(YX_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, req.message.title)
                .putExtra(Intent.EXTRA_TEXT, req.message.messageData.text)
                .putExtra("transaction", req.transaction);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
