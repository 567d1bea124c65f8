/*
 * Handles the profile options dialog; any button other than the positive one does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.freewifi.account.activity.AccountProfileActivity;

/**
 * The profile's options dialog: its positive button logs out and closes the profile.
 */
public class ProfileEditCallback implements DialogInterface.OnClickListener {
    final AccountProfileActivity activity;

    public ProfileEditCallback(AccountProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Logout signs out, clears the session and tells the listeners before the screen
            // closes.
            SessionManager.getInstance().logout();
            activity.finish();
        }
    }
}
