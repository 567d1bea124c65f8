/*
 * Closes the share invite dialog activity when its back button is tapped.
 */
package unnamed;

import android.view.View;

import com.qihoo.freewifi.activity.ShareInviteDialogActivity;

/** The dialog's back button closes it. */
public class BackClickListener implements View.OnClickListener {
    final ShareInviteDialogActivity activity;

    public BackClickListener(ShareInviteDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
