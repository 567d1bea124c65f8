/*
 * Tests editing the nickname on the account item screen: a valid submit saves and finishes, and a
 * blank one is refused.
 */
package com.qihoo.freewifi.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.qihoo.freewifi.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.ApiServerRule;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class AccountItemEditActivityTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    /**
     * SessionManager is a shared singleton, so each test signs out to leave no session for the
     * next.
     */
    @After
    public void logout() {
        SessionManager.getInstance().logout();
    }

    private AccountItemEditActivity submitNickname(String nickname) {
        // Item 1 with origin set opens the screen prefilled with the old nickname, which the next
        // lines check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountItemEditActivity.class)
                .putExtra("item", 1).putExtra("origin", "旧昵称");
        AccountItemEditActivity a = Robolectric.buildActivity(AccountItemEditActivity.class, intent).setup().get();
        assertEquals("旧昵称", ((EditText) a.findViewById(R.id.input)).getText().toString());
        ((EditText) a.findViewById(R.id.input)).setText(nickname);
        a.findViewById(R.id.submit_button).performClick();
        return a;
    }

    @Test
    public void nicknameEditFinishesWithResultOk() throws Exception {
        SignedIn.as(server, "13800002222");
        // Surrounding spaces are trimmed before the nickname is saved.
        AccountItemEditActivity a = submitNickname(" 新昵称 ");
        assertTrue(server.waitFor(() -> a.isFinishing(), 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新昵称", SessionManager.getInstance().getProfile().getNickname());
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        SignedIn.as(server, "13800002222");
        AccountItemEditActivity a = submitNickname("   ");
        // There is nothing to wait for, so this pauses 300 ms to let any request that should not
        // happen show up.
        server.waitFor(() -> false, 300);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The nickname is still the account number it had after sign-in.
        assertEquals("13800002222", SessionManager.getInstance().getProfile().getNickname());
    }
}
