/*
 * Broadcast receiver bound to one earn-coins page. On each broadcast it reports the task at index
 * 1 of the page's task keys as completed, and the page's share listener receives the server reply.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.freewifi.account.activity.MyScoreActivity;

/**
 * share_success_action: a moments share from the earn-coins page went out, so its task is
 * completed.
 */
public class ShareSuccessReceiver extends BroadcastReceiver {
    final MyScoreActivity activity;

    public ShareSuccessReceiver(MyScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AsyncApiHelper.completeTask(MyScoreActivity.getTaskKeys(activity)[1], MyScoreActivity.getShareListener(activity));
    }
}
