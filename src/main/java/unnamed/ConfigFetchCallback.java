/*
 * Finishes the config fetch: reads data.url from the response and, when it is not empty, passes it
 * to UrlBuilder.setApiUrl. The response is then forwarded whatever its errno.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

final class ConfigFetchCallback
        implements ApiCallback {
    final ApiCallback callback;

    ConfigFetchCallback(ApiCallback callback) {
        this.callback = callback;
    }

    public void onSuccess(ApiResponse response) {
        if (response != null && response.data != null) {
            // Any failure here, such as data not being a JSONObject, is swallowed so that the
            // response is still forwarded.
            try {
                JSONObject json = (JSONObject) response.data;
                String url = json.optString("url");
                if (!TextUtils.isEmpty(url))
                    UrlBuilder.setApiUrl(url);
            } catch (Exception exception) {
            }
        }
        ApiClient.notifyResult(callback, response);
    }

    public void onError(int errno, String errmsg) {
        ApiClient.notifyError(callback, errno, errmsg);
    }
}
