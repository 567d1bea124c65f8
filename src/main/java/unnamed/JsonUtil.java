/*
 * Holds the debug API addresses as mutable statics and wraps JSONObject.optString.
 */
package unnamed;

import org.json.JSONObject;

public class JsonUtil {
    // 调试用的接口地址，由 Application.loadDebugConfig 设置
    public static String apiUrl;
    public static String capiUrl;
    public static String hapiUrlH;
    public static String hapiUrlD;

    /** The value under key as a string; "" when the key is absent. */
    public static String getString(JSONObject json, String key) {
        return json.optString(key);
    }

    private JsonUtil() {
    }
}
