/*
 * Finishes a nickname edit in AccountItemEditActivity. On success it writes the new name into the
 * cached profile, closes the loading dialog and reports success. On error it closes the dialog and
 * shows the service's message.
 */
package unnamed;

import com.qihoo.freewifi.account.activity.AccountItemEditActivity;

import accountservice.Account;
import accountservice.RequestListener;

/**
 * The sign-in service's answer to a nickname change: the session's profile takes the new name.
 */
public class NicknameResultCallback implements RequestListener {
    final AccountItemEditActivity activity;
    final String nickname;

    public NicknameResultCallback(AccountItemEditActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(String result) {
        Account profile = SessionManager.getInstance().getProfile();
        // With no profile cached, the local update is skipped but the screen is still told of
        // success.
        if (profile != null) {
            profile.nickname = nickname;
        }
        AccountItemEditActivity.getLoadingDialog(activity).dismiss();
        AccountItemEditActivity.modifySuccess(activity);
    }

    @Override
    public void onError(int code, String msg) {
        AccountItemEditActivity.getLoadingDialog(activity).dismiss();
        AccountItemEditActivity.toast(activity, msg);
    }
}
