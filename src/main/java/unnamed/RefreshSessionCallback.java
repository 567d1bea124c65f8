/*
 * Redraws the profile screen whatever the outcome. Both paths call updateViews, so after a failure
 * the screen shows whatever the session now holds.
 */
package unnamed;

import com.qihoo.freewifi.account.activity.AccountProfileActivity;

/**
 * The session reloaded after authentication: the profile shows it.
 */
public class RefreshSessionCallback implements ApiCallback {
    final AccountProfileActivity activity;

    public RefreshSessionCallback(AccountProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        AccountProfileActivity.updateViews(activity);
    }

    @Override
    public void onError(int errno, String errmsg) {
        AccountProfileActivity.updateViews(activity);
    }
}
