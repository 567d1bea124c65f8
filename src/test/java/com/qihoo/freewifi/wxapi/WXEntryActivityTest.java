/*
 * Tests WXEntryActivity's handling of a WeChat share reply. The static shareScene is set before
 * each launch, and the error code arrives as an intent extra. The activity must toast the result,
 * finish and reset the scene to NORMAL, and it broadcasts share success only for SCORE shares.
 */
package com.qihoo.freewifi.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ShareScene;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Returns every broadcast the application has sent so far in the test, not only the ones from
     * this launch.
     */
    private static List<Intent> reply(ShareScene scene, int errCode, String toast) {
        WXEntryActivity.shareScene = scene;
        Intent intent = new Intent().putExtra(IWXAPI.EXTRA_ERR_CODE, errCode);
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(ShareScene.NORMAL, WXEntryActivity.shareScene);
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void scoreShareSuccessIsAnnounced() {
        // Because the broadcast list grows through the test, the sizes 0, 0 then 1 show that only
        // the SCORE success sent a broadcast. NORMAL success and SCORE failure sent none.
        assertEquals(0, reply(ShareScene.NORMAL, 0, "分享成功").size());
        assertEquals(0, reply(ShareScene.SCORE, -3, "分享失败").size());
        List<Intent> sent = reply(ShareScene.SCORE, 0, "分享成功");
        assertEquals(1, sent.size());
        assertEquals("share_success_action", sent.get(0).getAction());
    }
}
