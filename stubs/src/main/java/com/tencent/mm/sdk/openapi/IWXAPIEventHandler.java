package unnamed;

/** Stand-in for the WeChat SDK's handler of what WeChat sends back to the app. */
public interface WXEventHandler {
    void onReq(ShareRequest req);

    void onResp(ShareResponse resp);
}
