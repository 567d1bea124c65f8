/*
 * Starts the Wi-Fi background service whenever this receiver fires, logging the action first. Any
 * failure, including a null intent, is swallowed so the broadcast cannot crash the process.
 */
package com.qihoo.freewifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DisplayUtils;
import unnamed.Logger;

/**
 *应用商店解锁屏幕判断
 *
 */
public class AppStoreUnLockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	try{
			Logger.info("startWifiService AppStoreUnLockScreenReceiver ", intent.getAction());
		DisplayUtils.startWifiService();
    	}catch(Throwable t){
    		
    	}
    }
}
