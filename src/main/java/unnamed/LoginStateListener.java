/*
 * A SessionListener for MyScoreActivity. It updates the coin text from each loaded ShareInfo and
 * resets the text to "0" on logout.
 */
package unnamed;

import android.view.View;

import com.qihoo.freewifi.account.activity.MyScoreActivity;

/**
 * 赚金币页面的登录状态: shows the user's coins and hides the phone item once it is authenticated.
 */
public class LoginStateListener implements SessionListener {
    final MyScoreActivity activity;

    public LoginStateListener(MyScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareInfoLoaded(ShareInfo shareInfo) {
        MyScoreActivity.getScoreText(activity).setText(String.valueOf(shareInfo.getScore()));
        // The phone item is only ever hidden here. This listener never shows it again, even when a
        // later ShareInfo is not authenticated.
        if (shareInfo.isAuthenticated()) {
            MyScoreActivity.getVerifyPhoneItem(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String msg) {
        Logger.error("MyScoreActivity", "user info: " + msg);
    }

    @Override
    public void onLogout() {
        MyScoreActivity.getScoreText(activity).setText("0");
    }

    @Override
    public void onShareInfoChanged(ShareInfo shareInfo, boolean success) {
    }
}
