/*
 * Relays both outcomes to the wrapped callback through ApiClient's null and errno -1 rules, and
 * adds no handling of its own.
 */
package unnamed;

final class PassThroughCallback
        implements ApiCallback {
    final ApiCallback delegate;

    PassThroughCallback(ApiCallback callback) {
        delegate = callback;
    }

    public void onError(int errno, String errmsg) {
        ApiClient.notifyError(delegate, errno, errmsg);
    }

    public void onSuccess(ApiResponse response) {
        ApiClient.notifyResult(delegate, response);
    }
}
