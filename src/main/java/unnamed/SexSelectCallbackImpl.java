/*
 * Forwards the sex picked in the dialog, unchanged, to AccountProfileActivity.changeSex for the
 * activity captured at construction.
 */
package unnamed;

import com.qihoo.freewifi.account.activity.AccountProfileActivity;

public class SexSelectCallbackImpl implements SexSelectCallback {
    final AccountProfileActivity activity;

    public SexSelectCallbackImpl(AccountProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSexSelected(int sex) {
        AccountProfileActivity.changeSex(activity, sex);
    }
}
