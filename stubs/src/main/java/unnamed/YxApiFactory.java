package unnamed;

import android.content.Context;

/** Stand-in for the Yixin SDK's API factory. */
public class YxApiFactory {
    public static YxApi create(Context context, String appId) {
        return new YxApi(context);
    }
}
