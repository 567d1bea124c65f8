/*
 * Tests the main screen against the local API server and the Wi-Fi service binding. It covers the
 * shown state with Wi-Fi off, already joined, or joined after a one-tap connect, plus the profile
 * and score entries. It also checks the server-known place and average speed, a speed test's
 * result, switching from the detail screen, and which option fragment each option code shows.
 * WifiServiceBinding is reset after every test, and open or openBound chooses whether a service
 * answers the app's bind.
 */
package com.qihoo.freewifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.freewifi.Application;
import com.qihoo.freewifi.R;
import com.qihoo.freewifi.account.activity.AccountProfileActivity;
import com.qihoo.freewifi.account.activity.MyScoreActivity;
import com.qihoo.freewifi.fragment.AccessPointOptionFragment;
import com.qihoo.freewifi.fragment.OptionCheckAccessPointFragment;
import com.qihoo.freewifi.fragment.OptionNeedLoginFragment;
import com.qihoo.freewifi.fragment.OptionNoInternetFragment;
import com.qihoo.freewifi.fragment.OptionTimerCardFragment;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;

import accountservice.SignInActivity;
import testsupport.ApiServerRule;
import testsupport.Reply;
import unnamed.AccessPoint;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AsyncApiHelper;
import unnamed.ConnectStatus;
import unnamed.ConnectionManager;
import unnamed.DeviceInfo;
import unnamed.FakeWifiService;
import unnamed.SessionManager;
import unnamed.WifiServiceBinding;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ApiServerRule server = new ApiServerRule();

    @After
    public void unbind() {
        // WifiServiceBinding is used through static calls, so it is reset here to keep one test's
        // binding out of the next.
        WifiServiceBinding.reset();
    }

    // no service answers the app's bind; a test puts its own in after
    private MainActivity open() {
        WifiServiceBinding.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the launch's posted main-looper work so the screen is settled when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ActivityController<MainActivity> openBound() throws Exception {
        // bind must come before the activity is built; the wait then allows up to 5 s for the app
        // to report the service bound.
        WifiServiceBinding.bind();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(server.waitFor(() -> Application.getInstance().isServiceBound(), 5000));
        return main;
    }

    private void answered(Consumer<ApiCallback> request) throws Exception {
        // Reply is the callback; await waits with the server for the answer, and a failed response
        // fails the test.
        Reply reply = new Reply();
        request.accept(reply);
        reply.await(server);
        assertTrue(reply.response.isSuccess());
    }

    @Test
    public void wifiOffAtLaunchShowsTheDisabledState() throws Exception {
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        MainActivity activity = openBound().get();
        assertEquals("WiFi已关闭", text(activity, R.id.connect_state));
    }

    @Test
    public void aConnectionMadeBeforeTheScreenShowsItsAccessPointAndOption() throws Exception {
        // Joining before the activity exists checks that the screen picks up a connection it did
        // not see happen.
        WifiServiceBinding.join("Cafe");
        MainActivity activity = openBound().get();
        assertTrue(server.waitFor(() -> text(activity, R.id.connect_state).equals("已连接"), 5000));
        assertEquals("Cafe", text(activity, R.id.connect_ap));
        // The connected state also leaves an option panel showing.
        assertTrue(activity.optionShowing);
    }

    @Test
    public void oneTapConnectEndsConnectedWithACheckStatus() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // One open access point ([ESS] without security flags) at -50 dBm on 2412 MHz is the scan
        // the one-tap connect picks from.
        shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "[ESS]", -50, 2412)));
        MainActivity activity = openBound().get();
        assertEquals("未连接", text(activity, R.id.connect_state));

        activity.findViewById(R.id.connect_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connect_progress).getVisibility());
        // The tap saves and enables a network config, and WifiConfiguration stores the SSID in
        // quotes.
        int id = shadowOf(wifi).getLastEnabledNetwork().first;
        assertEquals("\"Cafe\"", shadowOf(wifi).getWifiConfiguration(id).SSID);

        // the system joins it; the check finds no internet here, which calls for option 208
        WifiServiceBinding.join("Cafe");
        assertTrue(server.waitFor(() -> text(activity, R.id.connect_state).equals("已连接"), 5000));
        // The check's state must be unreachable, and the option container must hold the
        // no-internet fragment inside its option content.
        assertEquals(ConnectStatus.STATE_UNREACHABLE, ConnectionManager.getInstance().getConnectStatus().state);
        Fragment option = activity.getSupportFragmentManager().findFragmentById(R.id.option_container);
        assertTrue(option.getChildFragmentManager().findFragmentById(R.id.option_content_layout)
                instanceof OptionNoInternetFragment);
    }

    @Test
    public void entriesOpenTheProfileAfterSignInAndTheEarnCoinsPage() throws Exception {
        MainActivity activity = openBound().get();
        try {
            // Signed out, the profile entry opens sign-in first; the form is filled as in SignedIn
            // and the result is fed back by hand.
            activity.findViewById(R.id.main_profile).performClick();
            Intent signIn = shadowOf(activity).getNextStartedActivity();
            assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
            SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, signIn).setup().get();
            ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("13800001234");
            form.getChildAt(1).performClick();
            // RESULT_OK for the sign-in request makes the activity go on to the profile screen.
            shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
            assertEquals(AccountProfileActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            activity.findViewById(R.id.main_score).performClick();
            assertEquals(MyScoreActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Signs out even when an assertion failed, since the session is shared.
            SessionManager.getInstance().logout();
        }
    }

    @Test
    public void theCurrentNetworkCarriesThePlaceAndAverageSpeedTheServerKnows() throws Exception {
        // A fresh GPS fix, stamped now, gives the app a place to report.
        Location fix = new Location("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        DeviceInfo.setLocation(RuntimeEnvironment.getApplication(), fix);
        // another user's speed test of this network, in KB/s, sent once the device has its session
        answered(ApiClient::fetchConfig);
        // 150 is reported for the Cafe access point that join connects to below.
        answered(done -> AsyncApiHelper.setSpeedResult(new AccessPoint("Cafe", "00:00:00:00:00:01", 0), "150", done));
        WifiServiceBinding.join("Cafe");
        MainActivity activity = openBound().get();
        // Waits until the current access point carries the server's extra data, which the panel
        // and detail screen read.
        assertTrue(server.waitFor(() -> ConnectionManager.getInstance().getCurrentAccessPoint() != null
                && ConnectionManager.getInstance().getCurrentAccessPoint().getExtra() != null, 5000));

        // onOpen fills the panel from that data, showing the average speed in KB/s.
        activity.getMainPanel().onOpen();
        assertEquals("网友平均测速 150.0KB/s", text(activity, R.id.txt_speed_desc));
        activity.findViewById(R.id.connect_ap_detail).performClick();
        AccessPointDetailActivity detail = Robolectric.buildActivity(AccessPointDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail screen shows its map container for this access point.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ap_map_container).getVisibility());
    }

    @Test
    public void aSpeedTestFromTheFooterShowsTheTestedSpeed() throws Exception {
        WifiServiceBinding.join("Cafe");
        ActivityController<MainActivity> main = openBound();
        MainActivity activity = main.get();
        assertTrue(server.waitFor(() -> text(activity, R.id.connect_state).equals("已连接"), 5000));
        // Before any test, the panel shows the not-yet-tested text.
        assertEquals("尚未测速", text(activity, R.id.txt_speed_desc));

        activity.findViewById(R.id.btn_speed_test).performClick();
        // The main screen is paused while the speed test screen is in front, then resumed so it
        // refreshes the speed text.
        main.pause();
        ActivityController<SpeedTestActivityNew> test = Robolectric.buildActivity(SpeedTestActivityNew.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // Waits up to 15 s for a result ending in a per-second unit.
        assertTrue(server.waitFor(() -> text(test.get(), R.id.speed_result).endsWith("/s"), 15000));
        test.pause();
        main.resume();
        assertTrue(text(activity, R.id.txt_speed_desc).startsWith("您的测速为 "));
    }

    @Test
    public void switchingFromTheDetailScreenConnectsToTheAccessPoint() {
        MainActivity activity = open();
        // install replaces the service the app talks to with a fake that records the network it is
        // told to connect to.
        FakeWifiService service = FakeWifiService.install();
        AccessPoint ap = FakeWifiService.ap("Library", 2, null, null);
        AccessPointDetailActivity.start(activity, ap);
        // Result code 99 with the access point in the ap extra is the detail screen's answer for
        // switching networks.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 99,
                new Intent().putExtra("ap", ap));
        assertEquals("Library", service.connected.getSsid());
    }

    @Test
    public void optionForEachCode() {
        // getOption maps each status to an option code: 207, 208, 102, or 0 for the last one.
        assertEquals(207, MainActivity.getOption(FakeWifiService.status(0, 0, false, 31)));
        assertEquals(208, MainActivity.getOption(FakeWifiService.status(1, 1, true, 31)));
        assertEquals(102, MainActivity.getOption(FakeWifiService.status(2, 2, true, 27)));
        assertEquals(0, MainActivity.getOption(FakeWifiService.status(-1, 3, false, 0)));

        MainActivity activity = open();
        // Each code is shown through a fresh option fragment, checked for its content fragment,
        // then dismissed, after which it must be removed.
        int[] codes = { 102, 207, 208, 300 };
        Class<?>[] shown = { OptionCheckAccessPointFragment.class, OptionNeedLoginFragment.class,
                OptionNoInternetFragment.class, OptionTimerCardFragment.class };
        for (int i = 0; i < codes.length; i++) {
            AccessPointOptionFragment option = AccessPointOptionFragment.newInstance();
            Bundle args = new Bundle();
            args.putInt("option", codes[i]);
            option.setArguments(args);
            // commitNow attaches the fragment at once, and the idle that follows runs its posted
            // work before the child fragment is looked up.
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
