/*
 * Handles the sign-in reply. It opens the result screen with the reward text and reloads the
 * session for the new coin total. It then re-checks all task statuses with a fresh
 * TaskStatusCallback whose action is null.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.freewifi.account.activity.MyScoreActivity;
import com.qihoo.freewifi.account.activity.ScoreResultActivity;

import org.json.JSONObject;

/**
 * 签到结果: shows the reward, reloads the coins and the task statuses.
 */
public class SignInCallback implements ApiCallback {
    final MyScoreActivity activity;

    public SignInCallback(MyScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        ScoreResultActivity.start(activity, ((JSONObject) response.data).optString("reward"));
        SessionManager.getInstance().refreshSession(activity, null);
        AsyncApiHelper.checkTasks(MyScoreActivity.getTaskKeys(activity), new TaskStatusCallback(activity, null));
    }

    @Override
    public void onError(int errno, String errmsg) {
        // An empty or null server message falls back to a fixed network-failure text.
        Toast.makeText(activity, TextUtils.isEmpty(errmsg) ? "签到失败，请检查网络" : errmsg, Toast.LENGTH_SHORT).show();
    }
}
