package im.yixin.sdk.api;

/** Stand-in for the Yixin SDK's text message body. */
public class YXTextMessageData {
    public String text;
}
