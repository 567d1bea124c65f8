/*
 * Assembles GET query strings. build always puts method first. With withCommon it adds the device
 * id (read lazily on first use) and a signed-in user's qid, then the caller's pairs. The encoded
 * result is appended to the base after '?' or, if the base already has a query, after '&'.
 * buildUrl is build with withCommon true.
 */
package unnamed;

import com.qihoo.freewifi.Application;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds API request URLs: base?method=NAME&m2=DEVICE_ID[&qid=QID]&pairs..., where m2 is the
 * device id and qid the signed-in user's id (left out when no one is signed in).
 */
public class UrlBuilder {
    /**
     * Cached after the first init; build calls init only while this is null.
     */
    private static String deviceId;

    /** Reads the device id that every request carries. */
    public static void init() {
        deviceId = DeviceInfo.getDeviceId(Application.getInstance());
    }

    /** Points the app at another API address (sent by the server's config). */
    public static void setApiUrl(String url) {
        ApiClient.apiUrl = url;
    }

    public static String buildUrl(String baseUrl, String method, List<NameValuePair> params, String charset) {
        return build(baseUrl, method, params, charset, true);
    }

    /** withCommon adds the device id and the signed-in user's qid before params. */
    public static String build(String baseUrl, String method, List<NameValuePair> params, String charset,
            boolean withCommon) {
        List<NameValuePair> all = new ArrayList<NameValuePair>();
        all.add(new BasicNameValuePair("method", method));
        if (withCommon) {
            if (deviceId == null) {
                init();
            }
            all.add(new BasicNameValuePair("m2", deviceId));
            SessionManager session = SessionManager.getInstance();
            if (session.isLoggedIn()) {
                all.add(new BasicNameValuePair("qid", session.getQid()));
            }
        }
        if (params != null) {
            all.addAll(params);
        }
        // Example: base "B", method "User.getInfo", device id "d1", signed in as "7", pair k="a b"
        // and charset UTF-8 give "B?method=User.getInfo&m2=d1&qid=7&k=a+b". A base already holding
        // '?' gets '&' instead.
        return baseUrl + (baseUrl.indexOf('?') < 0 ? "?" : "&") + encodeParams(all, charset);
    }

    /** name=value pairs joined with '&', both URL-encoded; "" for none. A null value is sent empty. */
    public static String encodeParams(List<NameValuePair> params, String charset) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = pair.getValue() == null ? "" : pair.getValue();
                sb.append(URLEncoder.encode(pair.getName(), charset)).append('=')
                        .append(URLEncoder.encode(value, charset));
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name surfaces as an unchecked IllegalArgumentException, so
            // callers need no checked-exception handling.
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }

    private UrlBuilder() {
    }
}
