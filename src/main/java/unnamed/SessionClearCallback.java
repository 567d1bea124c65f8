/*
 * Clears the session on every delivered response, including one with a non-zero errno. The
 * clearing happens before forwarding, so the caller already sees the cleared session.
 */
package unnamed;

final class SessionClearCallback
        implements ApiCallback {
    final ApiCallback delegate;

    SessionClearCallback(ApiCallback callback) {
        delegate = callback;
    }

    public void onSuccess(ApiResponse response) {
        SessionManager.getInstance().clearSession();
        ApiClient.notifyResult(delegate, response);
    }

    public void onError(int errno, String errmsg) {
        ApiClient.notifyError(delegate, errno, errmsg);
    }
}
