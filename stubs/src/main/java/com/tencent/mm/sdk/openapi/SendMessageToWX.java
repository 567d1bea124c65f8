package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's send-message call. */
public final class SendMessageToWX {

    /** The request; scene 0 = a chat, 1 = Moments. */
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
