package unnamed;

/**
 * Stand-in for the analytics SDK's entry point (an outside SDK, not rebuilt here): it takes the
 * app's keys and does nothing else.
 */
public class Statistics {

    public static void init(String appId, String appKey, String appSecret) {
    }
}
