package unnamed;

/** Stand-in for the WeChat SDK's base request. */
public class ShareRequest {
    public String transaction;
}
