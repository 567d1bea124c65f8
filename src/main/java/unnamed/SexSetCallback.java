/*
 * Handles the server's reply after a sex change. The loading dialog is dismissed first on every
 * outcome. Then either the locally held user figures get the new sex and the views are redrawn, or
 * the error message is shown.
 */
package unnamed;

import com.qihoo.freewifi.account.activity.AccountProfileActivity;

/**
 * User.setinfo's answer to a sex change: the profile shows the new sex.
 */
public class SexSetCallback implements ApiCallback {
    final AccountProfileActivity activity;
    final int sex;

    public SexSetCallback(AccountProfileActivity activity, int sex) {
        this.activity = activity;
        this.sex = sex;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        AccountProfileActivity.getLoadingDialog(activity).dismiss();
        ShareInfo info = AccountProfileActivity.getUserInfo(activity);
        // A successful reply while the figures are still unloaded (info null) changes nothing and
        // shows no error.
        if (response.isSuccess() && info.info != null) {
            info.info.sex = sex;
            AccountProfileActivity.updateViews(activity);
        } else if (!response.isSuccess()) {
            AccountProfileActivity.notifyError(activity, response.errmsg);
        }
    }

    @Override
    public void onError(int errno, String errmsg) {
        AccountProfileActivity.getLoadingDialog(activity).dismiss();
        AccountProfileActivity.notifyError(activity, errmsg);
    }
}
