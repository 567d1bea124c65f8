package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Stand-in for the WeChat SDK's API: asks the package manager whether WeChat is installed, hands a
 * message to WeChat as a plain-text share Intent, and reads WeChat's reply Intent (extra
 * EXTRA_ERR_CODE) as a BaseResp. (The SDK's IWXAPI is an interface; one class is enough here.)
 */
public class IWXAPI {
    public static final String WX_PACKAGE = "com.tencent.mm";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isWXAppSupportAPI() {
        return isWXAppInstalled();
    }

    public boolean registerApp(String appId) {
        return isWXAppInstalled();
    }

    public boolean sendReq(SendMessageToWX.Req req) {
        WXMediaMessage msg = req.message;
        String text;
        if (msg.mediaObject instanceof WXTextObject) {
            text = ((WXTextObject) msg.mediaObject).text;
        } else {
            String url = ((WXWebpageObject) msg.mediaObject).webpageUrl;
            text = TextUtils.isEmpty(msg.description) ? url : msg.description + "\n" + url;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WX_PACKAGE).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, msg.title).putExtra(Intent.EXTRA_TEXT, text)
                .putExtra("scene", req.scene).putExtra("transaction", req.transaction);
        return start(intent);
    }

    public boolean openWXApp() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
        return intent != null && start(intent);
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        handler.onResp(resp);
        return true;
    }

    private boolean start(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
