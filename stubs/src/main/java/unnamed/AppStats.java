package unnamed;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's app statistics (an outside SDK, not rebuilt here): it takes the
 * context and the channel and does nothing else.
 */
public class AppStats {

    public static void init(Context context, String channel) {
    }
}
