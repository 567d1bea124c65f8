/*
 * Click listener that finishes the share dialog activity it was built with; the clicked view is
 * ignored.
 */
package unnamed;

import android.view.View;

import com.qihoo.freewifi.activity.ShareInviteDialogActivity;

/** A click on the share dialog's title bar closes it. */
public class ShareTitleClickListener implements View.OnClickListener {
    final ShareInviteDialogActivity activity;

    public ShareTitleClickListener(ShareInviteDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
