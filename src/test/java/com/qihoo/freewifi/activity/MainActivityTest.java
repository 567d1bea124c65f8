package com.qihoo.freewifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.fragment.AccessPointOptionFragment;
import com.qihoo.freewifi.fragment.OptionCheckAccessPointFragment;
import com.qihoo.freewifi.fragment.OptionNeedLoginFragment;
import com.qihoo.freewifi.fragment.OptionNoInternetFragment;
import com.qihoo.freewifi.fragment.OptionTimerCardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccessPoint;
import unnamed.FakeWifiService;
import unnamed.WifiState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // the app binds the service (Robolectric answers with none); the test's own goes in after
    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void opensWithItsMainPanelAndConnectsInOneTap() throws Exception {
        MainActivity activity = open();
        FakeWifiService service = FakeWifiService.install();
        AccessPoint free = FakeWifiService.ap("Cafe", -1, null, null);
        service.scanned.add(free);

        assertFalse(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());
        View panel = activity.getMainPanel().getView();
        assertEquals("未连接", ((TextView) panel.findViewById(R.id.connect_state)).getText().toString());

        panel.findViewById(R.id.connect_button).performClick();
        assertSame(free, service.connected);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.connect_progress).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.connect_row).getVisibility());

        // the service reports the connection, checked: no internet calls for option 208
        service.current = free;
        service.state = WifiState.CONNECTED;
        service.status = FakeWifiService.status(1, 1, true, 31);
        service.listener.onStateChanged(WifiState.CONNECTED.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cafe", ((TextView) panel.findViewById(R.id.connect_ap)).getText().toString());
        assertTrue(activity.optionShowing);
        Fragment option = activity.getSupportFragmentManager().findFragmentById(R.id.option_container);
        assertTrue(option.getChildFragmentManager().findFragmentById(R.id.option_content_layout)
                instanceof OptionNoInternetFragment);
    }

    @Test
    public void switchingFromTheDetailScreenConnectsToTheAccessPoint() {
        MainActivity activity = open();
        FakeWifiService service = FakeWifiService.install();
        AccessPoint ap = FakeWifiService.ap("Library", 2, null, null);
        AccessPointDetailActivity.start(activity, ap);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 99,
                new Intent().putExtra("ap", ap));
        assertEquals("Library", service.connected.getSsid());
    }

    @Test
    public void optionForEachCode() {
        assertEquals(207, MainActivity.getOption(FakeWifiService.status(0, 0, false, 31)));
        assertEquals(208, MainActivity.getOption(FakeWifiService.status(1, 1, true, 31)));
        assertEquals(102, MainActivity.getOption(FakeWifiService.status(2, 2, true, 27)));
        assertEquals(0, MainActivity.getOption(FakeWifiService.status(-1, 3, false, 0)));

        MainActivity activity = open();
        int[] codes = { 102, 207, 208, 300 };
        Class<?>[] shown = { OptionCheckAccessPointFragment.class, OptionNeedLoginFragment.class,
                OptionNoInternetFragment.class, OptionTimerCardFragment.class };
        for (int i = 0; i < codes.length; i++) {
            AccessPointOptionFragment option = AccessPointOptionFragment.newInstance();
            Bundle args = new Bundle();
            args.putInt("option", codes[i]);
            option.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction().add(R.id.option_container, option).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(codes[i] + " shows " + shown[i], shown[i].isInstance(
                    option.getChildFragmentManager().findFragmentById(R.id.option_content_layout)));
            option.dismissOption();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(option.isAdded());
        }
    }
}
