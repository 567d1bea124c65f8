/*
 * Robolectric tests for the invite share dialog, signed out and signed in. launchInvite captures
 * the intent the dialog is started with. click then builds a new dialog from that intent, presses
 * one channel button and returns whatever the dialog started. assertChannels runs every channel
 * against the expected link and message texts. Signing in makes the dialog fetch its link from the
 * test server, so that path waits on the server before it clicks.
 */
package com.qihoo.freewifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.allfreewifi.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import accountservice.SignInActivity;
import testsupport.ApiServerRule;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ShareInviteDialogActivityTest {
    /**
     * Expected link while signed out. APK is the link expected once signed in: click waits until
     * getApkUrl returns it.
     */
    static final String SHORT = "http://short.example/invite";
    static final String APK = "http://intro.hotspotapp.example/";
    /**
     * Expected subject for the Moments share, and the "title" extra on a signed-in launch.
     */
    static final String TITLE = "我在用全能WiFi，邀请你和我一起免费上网！";

    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * Registers each share target's package with the shadow package manager before every test, so
     * every channel finds its app. weChatMissingOnlyToasts removes one of them to reach the
     * missing-app path.
     */
    @Before
    public void installApps() {
        for (String pkg : new String[] {"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo", "im.yixin"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * SessionManager is a singleton, so a login left in place would carry into the next test and
     * switch click onto the signed-in path.
     */
    @After
    public void logout() {
        SessionManager.getInstance().logout();
    }

    /**
     * Starts the dialog from a bare host activity and returns the started intent instead of
     * running it, so tests can read its extras and reuse it for every click.
     */
    private static Intent launchInvite() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareInviteDialogActivity.launchInvite(host);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Opens the dialog for the launch, clicks a channel and returns what it handed to the other app. */
    private Intent click(Intent launch, int id, boolean finishes) throws Exception {
        // Each click gets a fresh dialog built from a copy of the launch intent, so finishing one
        // dialog or changing its intent cannot affect the next channel.
        ShareInviteDialogActivity d = Robolectric.buildActivity(ShareInviteDialogActivity.class,
                new Intent(launch)).setup().get();
        TextView count = (TextView) d.findViewById(R.id.share_dialog_invite_count);
        if (SessionManager.getInstance().isLoggedIn()) {
            // Signed in, the link and invite count come from the test server. waitFor idles the
            // main looper until the link has arrived, and only then is the count text checked as
            // zero.
            assertTrue(server.waitFor(() -> ShareInviteDialogActivity.getApkUrl().equals(APK), 5000));
            assertEquals("您已成功邀请 0 人，获得 0 金币", count.getText().toString());
        }
        d.findViewById(id).performClick();
        // Every channel finishes the dialog except Weibo, which the tests call with finishes set
        // to false.
        assertEquals(finishes, d.isFinishing());
        // Null when the click started nothing, as for copy-link or a missing app.
        return shadowOf(d).getNextStartedActivity();
    }

    private static void assertSent(Intent sent, String pkg, String subject, String text) {
        assertEquals(pkg, sent.getPackage());
        assertEquals(subject, sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * url is the bare link expected in QQ, Moments, Weibo and the clipboard. weixin is the full
     * message used for WeChat chat, Yixin and SMS. yixinTitle is the Yixin subject, which is null
     * when signed out.
     */
    private void assertChannels(Intent launch, String url, String weixin, String yixinTitle) throws Exception {
        Intent wx = click(launch, R.id.share_dialog_weixin, true);
        assertSent(wx, "com.tencent.mm", null, weixin);
        // The "scene" extra tells WeChat chat (0) from Moments (1); the -1 default shows when the
        // extra is missing.
        assertEquals(0, wx.getIntExtra("scene", -1));
        Intent moments = click(launch, R.id.share_dialog_weixin_moment_text, true);
        assertSent(moments, "com.tencent.mm", TITLE, url);
        assertEquals(1, moments.getIntExtra("scene", -1));
        assertSent(click(launch, R.id.share_dialog_qq, true), "com.tencent.mobileqq", "邀请你一起免费上网",
                "我一直用全能WiFi，到哪儿都能免费\n上网，你也来用吧！\n" + url);
        assertSent(click(launch, R.id.share_dialog_weibo, false), "com.sina.weibo", null,
                "对不起，我不是土豪，流量费伤不起！所以我选择@全能WiFi ，走到哪儿都能让我免费上网。如果你不是土\n豪，请点击：" + url);
        assertSent(click(launch, R.id.share_dialog_yixin, true), "im.yixin", yixinTitle, weixin);
        Intent sms = click(launch, R.id.share_dialog_sms_text, true);
        assertEquals("smsto:", sms.getDataString());
        assertEquals(weixin, sms.getStringExtra("sms_body"));

        // Copy-link starts no activity: the link goes to the clipboard and a toast confirms it.
        assertNull(click(launch, R.id.share_dialog_copylink, true));
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, cm.getText().toString());
        assertEquals("已复制链接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutInviteReachesEveryChannel() throws Exception {
        Intent launch = launchInvite();
        // No title extra on a signed-out launch, which is why the Yixin subject expected below is
        // null.
        assertFalse(launch.hasExtra("title"));
        assertChannels(launch, SHORT, "我一直用全能WiFi，到哪儿都能免费上网，省了不少流量，你也来用吧！从这儿" + SHORT + " 下载就行！", null);
    }

    @Test
    public void signedInInviteUsesTheServersLink() throws Exception {
        // Works the sign-in form by position: the first child takes the phone number and clicking
        // the second child submits it. The test then calls login directly so isLoggedIn holds.
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("13800005555");
        form.getChildAt(1).performClick();
        SessionManager.getInstance().login(RuntimeEnvironment.getApplication(), null);
        assertTrue(SessionManager.getInstance().isLoggedIn());

        Intent launch = launchInvite();
        assertEquals(TITLE, launch.getStringExtra("title"));
        assertChannels(launch, APK, "我一直用全能WiFi，到哪儿都能免费上网，省了不少流量，你也来用吧！从这儿" + APK + " 下载就行", TITLE);
    }

    @Test
    public void weChatMissingOnlyToasts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.tencent.mm");
        // With WeChat gone, clicking the text channel starts nothing but still finishes the dialog
        // after its toast.
        assertNull(click(launchInvite(), R.id.share_dialog_weixin_text, true));
        assertEquals("请您先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
