/*
 * Keeps every argument of one request so it can be sent again after a config refresh. On a reply
 * with errno 1002 while retryOnLogin is set, it calls ApiClient.fetchConfig with a RetryCallback
 * instead of telling the caller. Any other reply or error goes straight to the caller.
 */
package unnamed;

import java.util.List;

final class RetryOnLoginCallback implements ApiCallback {
    /**
     * False on the reissued request, which limits the refresh to a single round.
     */
    final boolean retryOnLogin;
    final String baseUrl;
    final String method;
    final List urlParams;
    final List postParams;
    final List headers;
    final List cookies;
    final ApiCallback callback;

    RetryOnLoginCallback(boolean retryOnLogin, String baseUrl, String method, List urlParams, List postParams, List headers, List cookies, ApiCallback callback) {
        this.retryOnLogin = retryOnLogin;
        this.baseUrl = baseUrl;
        this.method = method;
        this.urlParams = urlParams;
        this.postParams = postParams;
        this.headers = headers;
        this.cookies = cookies;
        this.callback = callback;
    }

    public void onSuccess(ApiResponse response) {
        if (retryOnLogin && ApiClient.isSessionInvalid(response)) {
            ApiClient.fetchConfig(new RetryCallback(this));
        } else {
            ApiClient.notifyResult(callback, response);
        }
    }

    public void onError(int errno, String errmsg) {
        ApiClient.notifyError(callback, errno, errmsg);
    }
}
