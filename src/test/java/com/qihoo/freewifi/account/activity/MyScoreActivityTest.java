/*
 * Tests the score screen in two ways. Signing in to a task raises the score and opens the reward
 * screen, which closes itself after about 1.5 seconds. applyTaskRewards moves only undone task
 * items to the end of the list and sets the reward texts.
 */
package com.qihoo.freewifi.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.allfreewifi.android.R;

import com.qihoo.freewifi.widget.ScoreOptionItem;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ApiServerRule;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class MyScoreActivityTest {
    /**
     * Keys of the task-status map that applyTaskRewards reads: one for the sign-in item and one
     * for the share-moments item.
     */
    static final String SIGNIN = "f1c8ec723723b818e7073261a7700f59";
    static final String MOMENTS = "9334e8c2c29bd3f2e2b173c4887724ec";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    @After
    public void logout() {
        SessionManager.getInstance().logout();
    }

    /**
     * Position among container_items' children, or -1 when the view is not a direct child.
     */
    private static int indexOf(MyScoreActivity a, int id) {
        LinearLayout items = (LinearLayout) a.findViewById(R.id.container_items);
        return items.indexOfChild(a.findViewById(id));
    }

    @Test
    public void signInRaisesScoreAndShowsReward() throws Exception {
        SignedIn.as(server, "13800003333");
        MyScoreActivity a = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        TextView score = (TextView) a.findViewById(R.id.score_text);
        // Task.check: nothing done today, so both task items go to the end, sign-in first.
        int last = ((LinearLayout) a.findViewById(R.id.container_items)).getChildCount() - 1;
        // Waits up to 5 s for the server's task check to move share-moments to the last slot.
        assertTrue(server.waitFor(() -> indexOf(a, R.id.item_share_moments) == last, 5000));
        assertEquals(last - 1, indexOf(a, R.id.item_sign_in));
        assertEquals("明天奖励30金币", ((ScoreOptionItem) a.findViewById(R.id.item_sign_in)).getScoreView().getText().toString());
        // The score shows 0 before signing in to the task.
        assertEquals("0", score.getText().toString());

        // The click signs in to the task; the score reaching 30 and the started activity both
        // follow from the server's answer.
        a.findViewById(R.id.item_sign_in).performClick();
        assertTrue(server.waitFor(() -> "30".equals(score.getText().toString()), 5000));
        Intent shown = shadowOf(a).getNextStartedActivity();
        assertEquals(ScoreResultActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(server.waitFor(() -> "签到奖励30金币".equals(
                ((ScoreOptionItem) a.findViewById(R.id.item_sign_in)).getScoreView().getText().toString()), 5000));

        // Builds the reward screen from the intent the score screen started.
        ScoreResultActivity result = Robolectric.buildActivity(ScoreResultActivity.class, shown).setup().get();
        assertEquals("获得 30 金币", ((TextView) result.findViewById(R.id.result_text)).getText().toString());
        // At 1400 ms it is still open and by 1500 ms it has finished, so it closes somewhere in
        // that last 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(result.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(result.isFinishing());
    }

    @Test
    public void taskStatusesMoveOnlyUndoneItems() throws Exception {
        // Signed out; applyTaskRewards is called directly, so no server answer is needed.
        MyScoreActivity a = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        ScoreOptionItem signIn = (ScoreOptionItem) a.findViewById(R.id.item_sign_in);
        int signInAt = indexOf(a, R.id.item_sign_in);
        int momentsAt = indexOf(a, R.id.item_share_moments);
        Map<String, String> done = new HashMap<String, String>();
        done.put(SIGNIN, "1");
        done.put(MOMENTS, "2");
        // Both statuses are numeric and count as done, so neither item moves and the reward of 50
        // goes into the sign-in text.
        MyScoreActivity.applyTaskRewards(a, done, new JSONObject().put("reward", "50"));
        assertEquals(signInAt, indexOf(a, R.id.item_sign_in));
        assertEquals(momentsAt, indexOf(a, R.id.item_share_moments));
        assertEquals("签到奖励50金币", signIn.getScoreView().getText().toString());

        // Non-numeric statuses count as not done; a non-numeric reward falls back to 30.
        Map<String, String> undone = new HashMap<String, String>();
        undone.put(SIGNIN, "x");
        MyScoreActivity.applyTaskRewards(a, undone, new JSONObject().put("reward", "abc"));
        // Recomputed as the last index; both items now sit at the end, with sign-in just before
        // share-moments.
        int last = ((LinearLayout) a.findViewById(R.id.container_items)).getChildCount() - 1;
        assertEquals(last, indexOf(a, R.id.item_share_moments));
        assertEquals(last - 1, indexOf(a, R.id.item_sign_in));
        // The fallback reward also appears as the item's title.
        assertEquals("30", signIn.getTitleView().getText().toString());
        assertEquals("签到奖励30金币", signIn.getScoreView().getText().toString());
    }
}
