package unnamed;

import com.tencent.mm.sdk.openapi.WXMediaMessage;

/** Stand-in for the WeChat SDK's send-message request; scene 0 = a chat, 1 = Moments. */
public class WxSendRequest extends ShareRequest {
    public WXMediaMessage message;
    public int scene;
}
