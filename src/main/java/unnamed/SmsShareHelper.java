/*
 * Builds an ACTION_SENDTO intent on an smsto: URI, puts the text in the "sms_body" extra, and
 * starts it from the given context.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** Opens the SMS app with the text, to the given number (null: the user picks). */
public class SmsShareHelper {
    private final String number;

    public SmsShareHelper(Context context, String number) {
        this.number = number;
    }

    public void share(Context context, String text) {
        // A null number becomes "smsto:" with no recipient, leaving the choice to the user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number)));
        intent.putExtra("sms_body", text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到短信应用", Toast.LENGTH_SHORT).show();
        }
    }
}
