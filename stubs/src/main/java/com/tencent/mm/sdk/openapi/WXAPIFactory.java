package unnamed;

import android.content.Context;

/** Stand-in for the WeChat SDK's API factory. */
public class WXApiFactory {
    public static WXApiWrapper create(Context context, String appId) {
        return new WXApiWrapper(context);
    }

    public static WXApiWrapper createApi(Context context, String appId, boolean checkSignature) {
        return new WXApiWrapper(context);
    }
}
