package im.yixin.sdk.api;

/** Stand-in for the Yixin SDK's message. */
public class YXMessage {
    public YXTextMessageData messageData;
    public String title;
    public String description;
    public byte[] thumbData;

    public YXMessage(YXTextMessageData messageData) {
        this.messageData = messageData;
    }
}
