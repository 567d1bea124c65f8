/*
 * Receiver built on the imported SDK's base class: a() returns a fixed id string, and responses
 * passed to a(YXResponse) are ignored.
 */
package com.qihoo.freewifi.yxapi;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;

import unnamed.YXResponse;

public class AppRegister extends YXAPIBaseBroadcastReceiver {
    @Override
    protected String a() {
        return "YOUR_YX_APP_ID";
    }

    @Override
    protected void a(YXResponse response) {
    }
}
