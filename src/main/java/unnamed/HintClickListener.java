/*
 * A click on the hint starts sign-in through SessionManager, with the share-invite activity as
 * context. It does not check whether the user is already signed in.
 */
package unnamed;

import android.view.View;

import com.qihoo.freewifi.activity.ShareInviteDialogActivity;

/** The signed-out hint ("登录后邀请好友赚金币") opens the sign-in screen. */
public class HintClickListener implements View.OnClickListener {
    final ShareInviteDialogActivity activity;

    public HintClickListener(ShareInviteDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SessionManager.getInstance().login(activity);
    }
}
