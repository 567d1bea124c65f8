package unnamed;

import im.yixin.sdk.api.YXMessage;

/** Stand-in for the Yixin SDK's send-message request (scene 0 = a chat). */
public class YxSendRequest {
    public String transaction;
    public YXMessage message;
    public int scene;
}
