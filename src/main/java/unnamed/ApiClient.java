/*
 * Builds POST requests to the service endpoints, queues them, and delivers their results through
 * ApiCallback objects. A call goes from request or requestWithLoginRetry to doRequest. doRequest
 * encodes the URL parameters, wraps the callback in a response listener and an error listener, and
 * adds the request to the application's Volley queue. Callbacks are usually chained wrappers, and
 * each one ends by calling notifyResult or notifyError, which apply the shared null and errno -1
 * rules. The URL fields are public and mutable, so the getters build from whatever webUrl holds at
 * the time of the call.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class ApiClient {
    public static String webUrl = "http://web.service.example/";
    private static String lotteryPath = "lottery";
    private static String exchangePath = "exchange";
    private static String portalPath = "lobby/portal?mac=%s&ssid=%s&qid=%s&m2=%s";
    private static String internetPath = "internet/index";
    public static String apiUrl = "http://api.service.example/intf.php";
    public static String qaUrl = "http://qa3.api.service.example/intf.php";
    public static String statsUrl = "http://stat.service.example/intf.php";

    public static String getExchangeUrl() {
        return webUrl + exchangePath;
    }

    public static String getLotteryUrl() {
        return webUrl + lotteryPath;
    }

    public static String getInternetUrl() {
        return webUrl + internetPath;
    }

    public static void request(String baseUrl, String apiMethod, List<NameValuePair> urlParams, List<NameValuePair> postParams, List<NameValuePair> headers, List<NameValuePair> cookies, ApiCallback callback) {
        doRequest(Request.Method.POST, baseUrl, apiMethod, urlParams, postParams, headers, cookies, callback);
    }

    /**
     * When retryOnLogin is true, a reply with errno 1002 triggers one config fetch and then one
     * reissue of the same request. The reissue passes false, so it cannot loop.
     */
    public static void requestWithLoginRetry(String baseUrl, String apiMethod, List<NameValuePair> urlParams, List<NameValuePair> postParams, List<NameValuePair> headers, List<NameValuePair> cookies, ApiCallback callback, boolean retryOnLogin) {
        RetryOnLoginCallback wrapped = new RetryOnLoginCallback(retryOnLogin, baseUrl, apiMethod, urlParams, postParams, headers, cookies, callback);
        doRequest(Request.Method.POST, baseUrl, apiMethod, urlParams, postParams, headers, cookies, wrapped);
    }

    /**
     * Decides from the Content-Type header first, and looks at the body only when that header is
     * missing or names neither type. The lookup uses the exact key "Content-Type", so a
     * "content-type" key falls through to the body check. For example, a body starting with
     * "<!DOCTYPE html" with no such header gives true.
     */
    public static boolean isHtmlResponse(RawResponse raw) {
        boolean isHtml = false;
        Map headers = raw.headers;
        // An empty header map gives false without the body being checked.
        if (headers == null || headers.size() == 0) {
            return false;
        }
        String contentType = (String) headers.get("Content-Type");
        if (!TextUtils.isEmpty(contentType)) {
            if (contentType.toLowerCase().contains("text/html")) {
                return true;
            }
            if (contentType.toLowerCase().contains("application/json")) {
                return false;
            }
        }

        String body = raw.body;
        if (!TextUtils.isEmpty(body)) {
            if (body.startsWith("<!DOCTYPE html") || body.startsWith("<!DOCTYPE HTML") || body.contains("<html") || body.contains("<HTML")) {
                isHtml = true;
            }
        }
        return isHtml;
    }

    /**
     * The URL parameters are encoded into the URL as UTF-8. The post params, headers and cookies
     * travel inside ApiRequest and are read when Volley asks for them.
     */
    private static void doRequest(int httpMethod, String baseUrl, String apiMethod, List<NameValuePair> urlParams, List<NameValuePair> postParams, List<NameValuePair> headers, List<NameValuePair> cookies, ApiCallback callback) {
        String url = UrlBuilder.buildUrl(baseUrl, apiMethod, urlParams, "UTF-8");
        ApiResponseListener listener = new ApiResponseListener(callback, apiMethod);
        ApiErrorListener errorListener = new ApiErrorListener(callback);
        ApiRequest apiRequest = new ApiRequest(httpMethod, url, listener, errorListener, cookies, headers, postParams);
        com.qihoo.freewifi.Application.getInstance().getRequestQueue().add(apiRequest);
    }

    public static void fetchConfig(ApiCallback callback) {
        ConfigFetchCallback wrapped = new ConfigFetchCallback(callback);
        ApiClient.request(ApiClient.apiUrl, "User.getConfig", null, null, null, null, wrapped);
    }

    /**
     * A null list gives an empty map, and when names repeat the later pair wins.
     */
    static Map<String, String> toMap(List<NameValuePair> params) {
        Map<String, String> map = new HashMap<String, String>();
        if (params != null) {
            for (NameValuePair nameValue : params) {
                map.put(nameValue.getName(), nameValue.getValue());
            }
        }
        return map;
    }

    public static void notifyError(ApiCallback callback, int errno, String errmsg) {
        if (callback != null) {
            // An errno of -1 always reaches the callback with an empty message, whatever errmsg
            // was passed in.
            callback.onError(errno, errno == -1 ? "" : errmsg);
        }
    }

    public static void notifyResult(ApiCallback callback, ApiResponse response) {
        if (callback != null) {
            // This calls onError directly rather than going through notifyError, so the "resp is
            // null" text is kept even though the errno is -1.
            if (response == null) {
                callback.onError(-1, "resp is null");
            } else {
                callback.onSuccess(response);
            }
        }
    }

    public static boolean isSessionInvalid(ApiResponse response) {
        return response != null && response.errno == 1002;
    }
}
