/*
 * Tests each row of the access point action dialog. Every action gets a freshly shown dialog
 * through click. The fake Wi-Fi service records what the rows asked of it, and the test server
 * answers the speed test. The rows run in one test on a shared MainActivity and service, so the
 * assertions read the service's counters and the latest toast in order.
 */
package com.qihoo.freewifi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.activity.AccessPointDetailActivity;
import com.qihoo.freewifi.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.ApiServerRule;
import unnamed.AccessPoint;
import unnamed.AccessPointAdapter;
import unnamed.FakeWifiService;

@RunWith(RobolectricTestRunner.class)
public class AccessPointDialogTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    private MainActivity activity;
    private AccessPointDialog dialog;

    /**
     * Shows a new dialog for ap, idles so it is laid out, and takes the ListView as the first
     * child of dialog_content. It then clicks the row at the AccessPointAdapter index, passing it
     * as both position and id, and idles again so the action runs.
     */
    private void click(AccessPoint ap, int row) {
        dialog = AccessPointDialog.newInstance().show(activity, activity.getSupportFragmentManager(), ap);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) ((ViewGroup) dialog.getDialog().findViewById(R.id.dialog_content)).getChildAt(0);
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachRowDoesItsAction() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FakeWifiService service = FakeWifiService.install();
        AccessPoint ap = FakeWifiService.ap("Cafe", 3, null, null);

        click(ap, AccessPointAdapter.SPEED_TEST);
        // The speed test talks to the test server. The wait idles until the latest toast starts
        // with the completion text, then checks that the fake service recorded a positive user
        // speed.
        assertTrue(server.waitFor(new ApiServerRule.Condition() {
            public boolean holds() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("测速完成");
            }
        }, 5000));
        assertTrue(Double.parseDouble(service.userSpeed) > 0);

        click(ap, AccessPointAdapter.DETAIL);
        assertEquals(AccessPointDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(ap, AccessPointAdapter.DISCONNECT);
        assertEquals(1, service.disconnects);

        click(ap, AccessPointAdapter.SAVE);
        // Save passes the very same AccessPoint object to the service, not a copy.
        assertSame(ap, service.marked);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // An access point built with -1 as the second argument makes the save fail, as the failure
        // toast shows.
        click(FakeWifiService.ap("Hotel", -1, null, null), AccessPointAdapter.SAVE);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());

        click(ap, AccessPointAdapter.SHOW_IN_MAIN);
        // Show-in-main writes the ssid into the main panel's connect_ap view and removes the
        // dialog.
        assertEquals("Cafe", ((TextView) activity.getMainPanel().getView().findViewById(R.id.connect_ap)).getText().toString());
        assertFalse(dialog.isAdded());
    }
}
