/*
 * Sends share requests to WeChat through its SDK, and opens an in-app share dialog. Each share
 * method creates an IWXAPI and checks that WeChat is installed, then registers the app id. It
 * builds a WXMediaMessage around a text or webpage object and sends it in a SendMessageToWX.Req
 * with a transaction string from buildTransaction. The webpage variants take thumbnails from the
 * session's share info or from bundled drawables, and store the ShareScene in WXEntryActivity
 * before sending. One shared instance is reached through getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.qihoo.freewifi.activity.ShareInviteDialogActivity;
import com.qihoo.freewifi.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WxShareHelper {

    private static WxShareHelper instance;

    private WxShareHelper() {
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static WxShareHelper getInstance() {
        if (instance == null) {
            instance = new WxShareHelper();
        }
        return instance;
    }

    /**
     * Starts ShareInviteDialogActivity with a fixed url, title, description and "crack" source
     * tag, but only when getActivity() returns null or DisplayUtils reports the app in the
     * foreground. A failure to start is caught and printed, not thrown.
     */
    public void showShareDialog(Context cxt) {
        if (ShareInviteDialogActivity.getActivity() == null || DisplayUtils.isAppForeground(cxt)) {
            Intent intent = new Intent(cxt, ShareInviteDialogActivity.class);
            intent.putExtra("url", "http://intro.sharepage.example/wajueji.html");
            intent.putExtra("title", "挖掘机技术哪家强？全能WiFi挖掘功能告诉你！");
            intent.putExtra("desc", "我挖到了\ufffd?个免费WiFi，无限使用时长网速\ufffd?\ufffd儿爽，分享给你了快来用吧！");
            intent.putExtra("from", "crack");
            try {
                cxt.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The scene passes straight into the request, and the text fills both the text object and the
     * message description. Without WeChat, or when isWXAppSupportAPI fails, a toast is shown and
     * nothing is sent.
     */
    public void shareText(Context cxt, String text, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(cxt, "YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(cxt, "请您先安装微信", Toast.LENGTH_SHORT).show();
        } else if (!api.isWXAppSupportAPI()) {
            Toast.makeText(cxt, "您的微信版本过低，暂不支持", Toast.LENGTH_SHORT).show();
        } else {
            api.registerApp("YOUR_WX_APP_ID");
            // 初始化一个WXTextObject对象
            WXTextObject textObj = new WXTextObject();
            textObj.text = text;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = text;

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text");
            req.message = msg;
            req.scene = scene;

            api.sendReq(req);// 调用api接口，发送数据到微信
        }
    }

    /**
     * Only checks installation before launching WeChat; it neither registers the app id nor checks
     * API support.
     */
    public void openWeChat(Context cxt) {
        IWXAPI api = WXAPIFactory.createWXAPI(cxt, "YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(cxt, "您还未安装微信，请安装后再分享", Toast.LENGTH_SHORT).show();
        } else {
            api.openWXApp();
        }
    }

    /**
     * Appends the current time in milliseconds to the type, so type "text" at 12345 ms gives
     * "text12345", and a null type gives just "12345". Equal types within the same millisecond
     * give equal strings.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The scene is always 1 here, since no scene parameter is taken. The thumbnail is loaded from
     * the session ShareInfo's thumb URL, or is null when there is no share info.
     */
    public void shareWebpage(ShareScene shareScene, String title, String desc, String url, Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信，请安装后再分享", Toast.LENGTH_SHORT).show();
        } else {
            api.registerApp("YOUR_WX_APP_ID");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;
            ShareInfo shareInfo = SessionManager.getInstance().getShareInfo();
            Bitmap thumb = shareInfo != null ? ImageUtil.load(shareInfo.getThumbUrl()) : null;
            msg.setThumbImage(thumb);

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = 1;
            WXEntryActivity.shareScene = shareScene;
            api.sendReq(req);// 调用api接口，发送数据到微信
        }
    }

    /**
     * thumbUrl is only compared, never loaded. With "invite" or "share", a logged-in user gets the
     * share-info thumbnail, and the wxicon drawable is used when that is absent or loads as null;
     * a logged-out user gets wxicon. Any other value, null included, sends the logo drawable as
     * PNG bytes.
     */
    public void shareWebpageWithThumb(ShareScene shareScene, String title, String desc, String url, Context context, int scene, String thumbUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信，请安装后再分享", Toast.LENGTH_SHORT).show();
        } else {
            api.registerApp("YOUR_WX_APP_ID");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;

            if ("invite".equals(thumbUrl) || "share".equals(thumbUrl)) {
                Bitmap thumb = null;
                if (SessionManager.getInstance().isLoggedIn()) {
                    ShareInfo shareInfo = SessionManager.getInstance().getShareInfo();
                    if (shareInfo != null) {
                        thumb = ImageUtil.load(shareInfo.getThumbUrl());
                    }
                    if (thumb == null) {
                        thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.wxicon);
                    }
                } else {
                    thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.wxicon);
                }
                msg.setThumbImage(thumb);
            } else {
                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
                msg.thumbData = compressBitmap(thumb, true);
            }

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            WXEntryActivity.shareScene = shareScene;
            api.sendReq(req);// 调用api接口，发送数据到微信
        }
    }

    /**
     * Encodes the bitmap as PNG into memory; with recycle true the bitmap is freed after encoding,
     * so callers must not use it afterwards. The bytes are taken out before the stream is closed.
     */
    private byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
