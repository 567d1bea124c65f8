package unnamed;

import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Volley's HttpHeaderParser: a(headers) parseCharset, a(response) parseCacheHeaders.
 */
public class aN {

    public static String a(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    public static Cache.Entry a(am response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
