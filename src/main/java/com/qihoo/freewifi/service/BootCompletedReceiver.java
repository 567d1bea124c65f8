/*
 * Starts the Wi-Fi background service on the broadcast it receives, logging the action first. Any
 * failure, including a null intent, is swallowed so the receiver cannot crash the process.
 */
package com.qihoo.freewifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DisplayUtils;
import unnamed.Logger;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

    	try{
    	Logger.info("startWifiService BootCompletedReceiver", intent.getAction());
		DisplayUtils.startWifiService();
		}catch(Throwable t){
			
		}
    }

}
