/*
 * Builds a plain-text ACTION_SEND aimed at the QQ package and starts it from the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/** Hands a share to the QQ app; throws ActivityNotFoundException when QQ is not installed. */
public class QqShareHelper {
    private final Context context;

    public QqShareHelper(Context context) {
        this.context = context;
    }

    // QQ takes no picture link by Intent, so pic is not passed on.
    public void share(String pic, String title, String url, String desc) {
        // The text is the description, a newline, then the link; for example, desc "Free" and url
        // "u" give "Free\nu".
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq").setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, desc + "\n" + url);
        context.startActivity(intent);
    }
}
