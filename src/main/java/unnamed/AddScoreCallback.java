/*
 * Wraps an ApiCallback so that a response whose errno is not 0 reaches the wrapped callback as an
 * error. Successful responses are forwarded unchanged.
 */
package unnamed;

final class AddScoreCallback
        implements ApiCallback {
    final ApiCallback delegate;

    AddScoreCallback(ApiCallback callback) {
        delegate = callback;
    }

    public void onSuccess(ApiResponse response) {
        // A null response is reported as errno -1 with an empty message.
        if (response == null || !response.isSuccess()) {
            int errno = -1;
            if (response != null) {
                errno = response.errno;
            }
            String errmsg = "";
            if (response != null) {
                errmsg = response.errmsg;
            }
            onError(errno, errmsg);
        } else {
            ApiClient.notifyResult(delegate, response);
        }
    }

    public void onError(int errno, String errmsg) {
        ApiClient.notifyError(delegate, errno, errmsg);
    }
}
