/*
 * Tests the profile screen in three cases. A signed-in account's nickname and sex, set through the
 * API, show up after a session refresh. Taps on nickname and sex do nothing when signed out. A
 * camera picture still reaches cropping after the screen is recreated between the capture request
 * and its result.
 */
package com.qihoo.freewifi.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.widget.ProfileItemView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.ApiServerRule;
import testsupport.Reply;
import unnamed.AsyncApiHelper;
import unnamed.NicknameRequest;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class AccountProfileActivityTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    @After
    public void logout() {
        SessionManager.getInstance().logout();
    }

    @Test
    public void showsSignedInAccountNicknameAndSex() throws Exception {
        SignedIn.as(server, "13800001234");
        SessionManager session = SessionManager.getInstance();
        // An array, so that the anonymous listener can set the flag the wait below reads.
        final boolean[] named = {false};
        // Sets the nickname through the account API, using the session's token, qid and ticket.
        new NicknameRequest(RuntimeEnvironment.getApplication(), session.getToken(), Looper.getMainLooper(),
                new accountservice.RequestListener() {
                    public void onSuccess(String result) {
                        named[0] = true;
                    }

                    public void onError(int code, String msg) {
                    }
                }).execute(session.getQid(), session.getTicket(), "小明");
        assertTrue(server.waitFor(() -> named[0], 5000));
        Reply set = new Reply();
        // Sex 2 is stored for the same account, and the reply must report success.
        AsyncApiHelper.setUserInfo("sex", "2", set);
        set.await(server);
        assertTrue(set.response.isSuccess());

        // Reloads the profile so the screen below reads the new nickname and sex.
        session.refreshSession(RuntimeEnvironment.getApplication(), null);
        AccountProfileActivity a = Robolectric.buildActivity(AccountProfileActivity.class).setup().get();
        ProfileItemView sex = (ProfileItemView) a.findViewById(R.id.sex);
        // The sex row ends with no text and a left compound drawable, which the next assertion
        // checks.
        assertTrue(server.waitFor(() -> sex.getValue().getText().length() == 0, 5000));
        assertNotNull(sex.getValue().getCompoundDrawables()[0]);
        assertEquals("13800001234", ((ProfileItemView) a.findViewById(R.id.account)).getValue().getText().toString());
        assertEquals("小明", ((ProfileItemView) a.findViewById(R.id.nickname)).getValue().getText().toString());
        // The ID line prefixes the session's qid.
        assertEquals("您的ID：" + session.getQid(), ((android.widget.TextView) a.findViewById(R.id.user_id)).getText().toString());
        // Not yet authenticated: the account row invites to authenticate.
        assertEquals("立即认证", ((ProfileItemView) a.findViewById(R.id.account)).getSummary().getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tip).getVisibility());
    }

    @Test
    public void signedOutProfileIgnoresNicknameAndSexTaps() {
        // There is no sign-in here, so the session is empty.
        AccountProfileActivity a = Robolectric.buildActivity(AccountProfileActivity.class).setup().get();
        a.findViewById(R.id.nickname).performClick();
        a.findViewById(R.id.sex).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void cameraPictureIsCroppedAfterTheScreenIsRecreated() {
        ActivityController<AccountProfileActivity> screen = Robolectric.buildActivity(AccountProfileActivity.class).setup();
        // Opens the avatar menu, which is a popup window, and picks the camera.
        screen.get().findViewById(R.id.edit_avatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pick_camera).performClick();
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // Destroys the activity and builds a new one, so any state kept only in fields of the old
        // instance is lost.
        screen.recreate();
        // The camera result is delivered to the new instance with request code 103.
        screen.get().onActivityResult(103, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen.get()).getNextStartedActivity();
        // The crop request reads the same Uri the camera was told to write to, so that Uri must
        // survive recreation.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
    }
}
