/*
 * Checks that the boot-completed receiver starts WifiService. The shadow application keeps a queue
 * of started services, and the queue is emptied first so the receiver's start is the next entry.
 */
package com.qihoo.freewifi.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {

    @Test
    public void bootStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        // Empties the started-service queue, so the entry read after onReceive can only come from
        // the receiver.
        while (shadow.getNextStartedService() != null) {
            // the app's own start
        }

        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(WifiService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }
}
