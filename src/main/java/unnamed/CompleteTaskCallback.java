/*
 * Handles the server's answer to completing the phone-authentication task. On success it opens the
 * score result screen with the reward from the response data. On failure it only writes a log
 * line, and the user sees nothing.
 */
package unnamed;

import com.qihoo.freewifi.account.activity.AccountProfileActivity;
import com.qihoo.freewifi.account.activity.ScoreResultActivity;

import org.json.JSONObject;

/**
 * The phone-authentication task completed: shows its reward.
 */
public class CompleteTaskCallback implements ApiCallback {
    final AccountProfileActivity activity;

    public CompleteTaskCallback(AccountProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // Assumes the response data is a JSON object; a missing "reward" key gives an empty
        // string.
        ScoreResultActivity.start(activity, ((JSONObject) response.data).optString("reward"));
    }

    @Override
    public void onError(int errno, String errmsg) {
        Logger.error("AccountProfileActivity", "complete task: " + errno + " " + errmsg);
    }
}
