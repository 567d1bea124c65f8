/*
 * Shares text to Yixin. The constructor creates the API object with the app id and registers it,
 * so an instance can send straight away. shareText builds a titled text message with the logo
 * drawable as a compressed thumbnail, and sends it with scene 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXTextMessageData;

public class YxShareHelper {

    private Context context;
    private YxApi api;

    public YxShareHelper(Context context) {
        this.context = context;
        // 获取易信API的实例
        api = YxApiFactory.create(context, "YOUR_YX_APP_ID");

        // 将应用的appId注册到易信
        api.register();
    }

    public void shareText(String title, String text) {
        YXTextMessageData textMessageData = new YXTextMessageData();
        textMessageData.text = text;

        YXMessage msg = new YXMessage(textMessageData);
        msg.title = title;
        msg.description = text;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        msg.thumbData = ThumbUtil.compress(thumb, true);

        YxSendRequest req = new YxSendRequest();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = 0;
        api.send(req);// 调用api接口，发送数据到易信
    }

    /**
     * Type followed by the current milliseconds, or the milliseconds alone for a null type.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
