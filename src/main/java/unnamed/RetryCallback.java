/*
 * Finishes the config refresh started by RetryOnLoginCallback. Any non-null config reply, even one
 * with a non-zero errno, reissues the original request once with retrying turned off. A config
 * error goes to the original callback.
 */
package unnamed;

class RetryCallback implements ApiCallback {
    final RetryOnLoginCallback owner;

    RetryCallback(RetryOnLoginCallback owner) {
        this.owner = owner;
    }

    public void onSuccess(ApiResponse response) {
        ApiClient.requestWithLoginRetry(owner.baseUrl, owner.method, owner.urlParams, owner.postParams, owner.headers, owner.cookies, owner.callback, false);
    }

    public void onError(int errno, String errmsg) {
        ApiClient.notifyError(owner.callback, errno, errmsg);
    }
}
