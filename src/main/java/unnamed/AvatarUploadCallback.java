/*
 * Handles the sign-in service's answer to an avatar upload for the profile screen. Both outcomes
 * close the loading dialog first. Success stores the returned avatar URL in the profile and
 * refreshes the views, and failure passes the message to the screen's error display.
 */
package unnamed;

import android.net.Uri;

import com.qihoo.freewifi.account.activity.AccountProfileActivity;

import accountservice.RequestListener;

/**
 * The sign-in service's answer to an avatar upload: the profile shows the new avatar.
 */
public class AvatarUploadCallback implements RequestListener {
    final AccountProfileActivity activity;
    final Uri imageUri;

    public AvatarUploadCallback(AccountProfileActivity activity, Uri imageUri) {
        this.activity = activity;
        this.imageUri = imageUri;
    }

    @Override
    public void onSuccess(String avatarUrl) {
        AccountProfileActivity.getLoadingDialog(activity).dismiss();
        // The profile keeps the URL the server returns, not the local image.
        AccountProfileActivity.getUserInfo(activity).getProfile().avatarUrl = avatarUrl;
        AccountProfileActivity.updateViews(activity);
    }

    @Override
    public void onError(int code, String msg) {
        AccountProfileActivity.getLoadingDialog(activity).dismiss();
        AccountProfileActivity.notifyError(activity, msg);
    }
}
