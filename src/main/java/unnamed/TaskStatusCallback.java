/*
 * Turns the Task.check reply into a map from each of the page's task keys to its status string. It
 * hands the map to the page and then, with the raw reply, to applyTaskRewards. Errors are only
 * logged, and nothing on the page changes here.
 */
package unnamed;

import com.qihoo.freewifi.account.activity.MyScoreActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Task.check's answer for the earn-coins page: each task's status by its key, and the sign-in
 * reward ("reward"), laid out by the page.
 */
public class TaskStatusCallback implements ApiCallback {
    final MyScoreActivity activity;
    final String action;

    public TaskStatusCallback(MyScoreActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        JSONObject data = (JSONObject) response.data;
        Map<String, String> result = new HashMap<String, String>();
        for (String key : MyScoreActivity.getTaskKeys(activity)) {
            // optString yields an empty string for a key missing from the reply, so every task key
            // is always present in the map.
            result.put(key, data.optString(key));
        }
        MyScoreActivity.setResultParams(activity, result);
        MyScoreActivity.applyTaskRewards(activity, result, data);
    }

    @Override
    public void onError(int errno, String errmsg) {
        Logger.error("MyScoreActivity", "task check: " + errno + " " + errmsg);
    }
}
