/*
 * Supplies headers and form parameters for the POST requests that ApiClient queues, adding to the
 * reply parsing done in StringApiRequest.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
final class ApiRequest extends StringApiRequest {
    final List cookies;
    final List headers;
    final List postParams;

    ApiRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener, List cookies, List headers, List postParams) {
        super(method, url, listener, errorListener);
        this.cookies = cookies;
        this.headers = headers;
        this.postParams = postParams;
    }

    /**
     * Builds a new map on every call, in this order: User-agent by build type, then a Cookie line
     * encoded from the cookie pairs, then the caller's headers. The caller's headers go in last,
     * so they replace either earlier entry when a name clashes.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<String, String>();

        if (AppConfig.DEBUG) {
            map.put("User-agent", "sample-client-debug");
        } else {
            map.put("User-agent", "sample-client");
        }
        String s = UrlBuilder.encodeParams(cookies, "UTF-8");
        if (!TextUtils.isEmpty(s)) {
            map.put("Cookie", s);
        }

        if (headers != null) {
            map.putAll(ApiClient.toMap(headers));
        }

        return map;
    }

    /**
     * Volley form-encodes this map into the POST body. A null list gives an empty map and so no
     * parameters.
     */
    @Override
    protected Map<String, String> getParams() {
        return ApiClient.toMap(postParams);
    }

}
