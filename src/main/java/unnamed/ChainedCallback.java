/*
 * Forwards results and errors to the wrapped callback unchanged. The only changes are that a null
 * response becomes errno -1 with "resp is null", and errno -1 errors lose their message.
 */
package unnamed;

final class ChainedCallback
        implements ApiCallback {
    final ApiCallback delegate;

    ChainedCallback(ApiCallback callback) {
        delegate = callback;
    }

    public void onSuccess(ApiResponse response) {
        ApiClient.notifyResult(delegate, response);
    }

    public void onError(int errno, String errmsg) {
        ApiClient.notifyError(delegate, errno, errmsg);
    }
}
