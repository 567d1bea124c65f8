/*
 * Tests the security line of PortalFooterViewOld against statuses from the fake Wi-Fi service. A
 * fresh footer is built for every status.
 */
package com.qihoo.freewifi.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.qihoo.freewifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FakeWifiService;

@RunWith(RobolectricTestRunner.class)
public class PortalFooterViewOldTest {

    /**
     * Sets the fake service's status from an error code, a state, true and a passed-check bitmask,
     * then builds a new footer, refreshes it and returns the status text.
     */
    private String statusFor(FakeWifiService service, int errorCode, int state, int passed) {
        service.status = FakeWifiService.status(errorCode, state, true, passed);
        PortalFooterViewOld footer = new PortalFooterViewOld(RuntimeEnvironment.getApplication(), null);
        footer.refreshSecurityStatus();
        return ((TextView) footer.findViewById(R.id.txt_security_status)).getText().toString();
    }

    @Test
    public void countsFailedChecks() {
        FakeWifiService service = FakeWifiService.install();
        // Error code 0 with passed = 31 (bits 0 to 4 all set) reports every check passed.
        assertEquals("已通过6项安全检测", statusFor(service, 0, 0, 31));
        // DNS and gateway checks failed
        assertEquals("存在 2 项安全风险", statusFor(service, 2, 2, 31 & ~1 & ~4));
        // Error code -1 with nothing passed reads as no check having been run.
        assertEquals("未进行安全检测", statusFor(service, -1, 3, 0));
    }
}
