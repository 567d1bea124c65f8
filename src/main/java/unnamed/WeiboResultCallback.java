/*
 * Closes the edit screen's loading dialog on every outcome. It then calls modifySuccess for a
 * successful reply, or toasts the server's message for a rejected reply or a transport error.
 * WeixinResultCallback reuses it unchanged.
 */
package unnamed;

import com.qihoo.freewifi.account.activity.AccountItemEditActivity;

/**
 * User.setinfo's answer to an account edit: success closes the screen, else its message shows.
 */
public class WeiboResultCallback implements ApiCallback {
    final AccountItemEditActivity activity;

    public WeiboResultCallback(AccountItemEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // Dismissing first keeps the dialog from staying up whichever branch runs.
        AccountItemEditActivity.getLoadingDialog(activity).dismiss();
        if (response.isSuccess()) {
            AccountItemEditActivity.modifySuccess(activity);
        } else {
            AccountItemEditActivity.toast(activity, response.errmsg);
        }
    }

    @Override
    public void onError(int errno, String errmsg) {
        AccountItemEditActivity.getLoadingDialog(activity).dismiss();
        AccountItemEditActivity.toast(activity, errmsg);
    }
}
