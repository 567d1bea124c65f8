/*
 * Handles the invite-info response. Each value passes through a ShareInviteDialogActivity setter,
 * and the string that setter returns is what gets stored. The views are refreshed from the
 * activity afterwards.
 */
package unnamed;

import android.content.Context;

import com.qihoo.freewifi.activity.ShareInviteDialogActivity;

import org.json.JSONObject;

/** User.invite: keeps the invite figures in the "invite" preferences and shows them. */
public class InviteInfoCallback implements ApiCallback {
    final ShareInviteDialogActivity activity;

    public InviteInfoCallback(ShareInviteDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // A failed response, or data that is not a JSON object, changes nothing, just as onError
        // does.
        if (!response.isSuccess() || !(response.data instanceof JSONObject)) {
            return;
        }
        JSONObject data = (JSONObject) response.data;
        // Defaults apply when a key is absent: "100" per user, and "0" for the count and the
        // total. apk_url becomes "" when it is missing.
        String scorePerUser = ShareInviteDialogActivity.setScorePerUser(activity, data.optString("score_per_user", "100"));
        String apkUrl = ShareInviteDialogActivity.setApkUrl(data.optString("apk_url"));
        String count = ShareInviteDialogActivity.setInviteCount(activity, data.optString("user_count", "0"));
        String total = ShareInviteDialogActivity.setTotalScore(activity, data.optString("total_score", "0"));
        // commit writes to disk before returning, so the stored values are in place when
        // updateInviteViews runs.
        activity.getSharedPreferences("invite", Context.MODE_PRIVATE).edit()
                .putString("invite_score_per_user", scorePerUser).putString("invite_apk_url", apkUrl)
                .putString("invite_user_count", count).putString("invite_total_score", total).commit();
        activity.updateInviteViews();
    }

    // 失败时保留上次的数据
    @Override
    public void onError(int errno, String errmsg) {
    }
}
