/*
 * Reacts to the server confirming the moments-share task. It refreshes that task's row on the
 * earn-coins page, opens the result screen with the reply's reward text, then reloads the session
 * so the coin total updates.
 */
package unnamed;

import com.qihoo.freewifi.account.activity.MyScoreActivity;
import com.qihoo.freewifi.account.activity.ScoreResultActivity;

import org.json.JSONObject;

/**
 * The moments-share task completed: marks its item, shows the reward and reloads the coins.
 */
public class ShareCallback implements ApiCallback {
    final MyScoreActivity activity;

    public ShareCallback(MyScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        MyScoreActivity.refreshItem(activity, MyScoreActivity.getShareMomentsItem(activity));
        // The reply data must be a JSONObject; optString gives an empty string when "reward" is
        // absent.
        ScoreResultActivity.start(activity, ((JSONObject) response.data).optString("reward"));
        SessionManager.getInstance().refreshSession(activity, null);
    }

    @Override
    public void onError(int errno, String errmsg) {
        Logger.error("MyScoreActivity", "share task: " + errno + " " + errmsg);
    }
}
