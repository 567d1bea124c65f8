/*
 * Checks PrefsUtil against the Robolectric application's preferences. An absent key must read as
 * absent and yield the given default, the last of two writes must win, and a boolean written false
 * must override a default of true.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsBackWhatWasWritten() {
        // Robolectric gives each test a fresh application, so the key starts absent.
        assertFalse(PrefsUtil.hasKey(context, "connected_ssid"));
        assertEquals("none", PrefsUtil.getString(context, "connected_ssid", "none"));
        PrefsUtil.putString(context, "connected_ssid", "Cafe");
        PrefsUtil.putString(context, "connected_ssid", "Home");
        assertTrue(PrefsUtil.hasKey(context, "connected_ssid"));
        assertEquals("Home", PrefsUtil.getString(context, "connected_ssid", ""));

        // Read first with the default true, so the later false proves the write took effect.
        assertTrue(PrefsUtil.getBoolean(context, "user_agreement", true));
        PrefsUtil.putBoolean(context, "user_agreement", false);
        assertFalse(PrefsUtil.getBoolean(context, "user_agreement", true));
    }
}
