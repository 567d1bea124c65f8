/*
 * Receives share results from the WX SDK. onCreate and onNewIntent hand the incoming intent to the
 * IWXAPI, which calls back onResp. onResp shows a toast for the outcome and broadcasts a success
 * action when shareScene is SCORE. It then closes any open share-invite dialog, resets shareScene
 * and finishes, so the activity lives for one response.
 */
package com.qihoo.freewifi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.qihoo.freewifi.R;
import com.qihoo.freewifi.activity.ShareInviteDialogActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.ShareScene;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set by callers before a share and reset to NORMAL after every response, so a SCORE broadcast
     * fires at most once per setting.
     */
    public static ShareScene shareScene = ShareScene.NORMAL;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        this.api.registerApp("YOUR_WX_APP_ID");
        try {
            this.api.handleIntent(getIntent(), this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the intent just handled.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Codes 0, -3 and -5 get a toast. Any other code shows none but still runs the cleanup
        // below.
        switch (resp.errCode) {
            case -5:
            case -3:
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(this, getResources().getText(R.string.share_success), Toast.LENGTH_SHORT).show();
                if (shareScene == ShareScene.SCORE) {
                    Intent intent = new Intent();
                    intent.setAction("share_success_action");
                    sendBroadcast(intent);
                    break;
                }
                break;
        }

        if (ShareInviteDialogActivity.getActivity() != null) {
            ShareInviteDialogActivity.getActivity().finish();
        }
        shareScene = ShareScene.NORMAL;
        finish();
    }
}
