/*
 * On success the profile redraws from the session's cached data, and the response itself is not
 * read here. Errors are only logged, so the views stay as they were.
 */
package unnamed;

import com.qihoo.freewifi.account.activity.AccountProfileActivity;

/**
 * User.getInfo answered: the profile shows the figures (sex).
 */
public class ProfileInfoCallback implements ApiCallback {
    final AccountProfileActivity activity;

    public ProfileInfoCallback(AccountProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        AccountProfileActivity.updateViews(activity);
    }

    @Override
    public void onError(int errno, String errmsg) {
        Logger.error("AccountProfileActivity", "user info: " + errno + " " + errmsg);
    }
}
