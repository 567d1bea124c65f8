/*
 * Click handler for the invite button of ShareInviteDialogActivity. What it does depends on
 * SessionManager's sign-in state.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.freewifi.activity.ShareInviteDialogActivity;

/** "邀请好友": signed in, sends the invite text through an app the user picks; signed out, signs in first. */
public class InviteButtonClickListener implements View.OnClickListener {
    final ShareInviteDialogActivity activity;

    public InviteButtonClickListener(ShareInviteDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SessionManager.getInstance().isLoggedIn()) {
            // The share text is the activity's own "desc" intent extra. When that extra is absent,
            // the text sent is null.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, activity.getIntent().getStringExtra("desc"));
            // createChooser shows the app picker every time, even when the user has set a default
            // app.
            activity.startActivity(Intent.createChooser(send, "邀请好友"));
        } else {
            SessionManager.getInstance().login(activity);
        }
    }
}
