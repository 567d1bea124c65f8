/*
 * Tests the access point detail screen. The screen is opened with an "ap" extra, looper work is
 * idled, then the tests check the title, map visibility and button visibility. Pressing switch
 * hands the same access point back as the activity result. Without the extra, the screen hides the
 * map and shows the unknown toast.
 */
package com.qihoo.freewifi.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.activity.AccessPointDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccessPoint;
import unnamed.FakeWifiService;

@RunWith(RobolectricTestRunner.class)
public class AccessPointDetailFragmentTest {

    /**
     * mapVisibility is the View constant expected for the map container. Looper idling lets work
     * the activity posts during setup run before anything is asserted.
     */
    private void switchReturnsTheAccessPoint(AccessPoint ap, int mapVisibility) {
        FakeWifiService.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccessPointDetailActivity.class).putExtra("ap", ap);
        AccessPointDetailActivity activity = Robolectric.buildActivity(AccessPointDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ap.getSsid(), ((TextView) activity.findViewById(R.id.ap_detail_title)).getText().toString());
        assertEquals(mapVisibility, activity.findViewById(R.id.ap_map_container).getVisibility());
        // not the current connection: the switch button shows
        assertEquals(View.GONE, activity.findViewById(R.id.ap_connect).getVisibility());
        activity.findViewById(R.id.ap_switch).performClick();

        // 99 is the result code the switch button sets. The caller gets the access point back
        // under the same "ap" key it was opened with.
        assertEquals(99, shadowOf(activity).getResultCode());
        AccessPoint back = shadowOf(activity).getResultIntent().getParcelableExtra("ap");
        assertEquals(ap.getSsid(), back.getSsid());
    }

    @Test
    public void withCoordinatesShowsTheMap() {
        switchReturnsTheAccessPoint(FakeWifiService.ap("Cafe", 1, "39.9", "116.4"), View.VISIBLE);
    }

    @Test
    public void withoutCoordinatesHidesTheMap() {
        // A latitude of "0" counts as no coordinates, so the map container is GONE even though a
        // longitude is given.
        switchReturnsTheAccessPoint(FakeWifiService.ap("Cafe", 1, "0", "116.4"), View.GONE);
    }

    @Test
    public void withoutAnAccessPointSaysItIsUnknown() {
        FakeWifiService.install();
        // Opened with no "ap" extra at all.
        AccessPointDetailActivity activity = Robolectric.buildActivity(AccessPointDetailActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.ap_map_container).getVisibility());
        assertEquals(activity.getString(R.string.ap_detail_unknown), ShadowToast.getTextOfLatestToast());
    }
}
