/*
 * After a successful sign-in, starts a task-status check using the activity's task keys. A failure
 * is only logged.
 */
package unnamed;

import com.qihoo.freewifi.account.activity.MyScoreActivity;

/**
 * Signed in from the earn-coins page: reloads the task statuses for the new account.
 */
public class LoginResultCallback implements ApiCallback {
    final MyScoreActivity activity;

    public LoginResultCallback(MyScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // The response itself is not read. TaskStatusCallback gets null as its second argument.
        AsyncApiHelper.checkTasks(MyScoreActivity.getTaskKeys(activity), new TaskStatusCallback(activity, null));
    }

    @Override
    public void onError(int errno, String errmsg) {
        Logger.error("MyScoreActivity", "login: " + errno + " " + errmsg);
    }
}
