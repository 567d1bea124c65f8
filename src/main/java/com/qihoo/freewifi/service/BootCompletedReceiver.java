package com.qihoo.freewifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DisplayUtils;
import unnamed.Logger;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent arg1) {

    	try{
    	Logger.info("startWifiService BootCompletedReceiver", arg1.getAction());
		DisplayUtils.startWifiService();
		}catch(Throwable t){
			
		}
    }

}
