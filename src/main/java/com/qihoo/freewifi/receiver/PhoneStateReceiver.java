/*
 * Starts the Wi-Fi background service on every broadcast it receives, after logging the intent.
 * There is no catch here, so a failure in startWifiService propagates out of onReceive.
 */
package com.qihoo.freewifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DisplayUtils;
import unnamed.IntentUtils;
import unnamed.Logger;

public class PhoneStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("startWifiService PhoneStateReceiver", "onReceive.intent = " + IntentUtils.toLogString(intent));
		DisplayUtils.startWifiService();
	}

}
