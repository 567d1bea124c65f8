package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.YXResponse;
import unnamed.YxApiFactory;

/**
 * Stand-in for the Yixin SDK's receiver base: a broadcast from Yixin carrying a reply (extra
 * YXResponse.EXTRA_ERR_CODE) goes to a(YXResponse); any other registers the app id a().
 */
public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {
    protected abstract String a();

    protected abstract void a(YXResponse response);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(YXResponse.EXTRA_ERR_CODE)) {
            YXResponse response = new YXResponse();
            response.errCode = intent.getIntExtra(YXResponse.EXTRA_ERR_CODE, 0);
            a(response);
        } else {
            YxApiFactory.create(context, a()).register();
        }
    }
}
