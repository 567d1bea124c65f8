/*
 * Wraps a caller's callback for User.getInfo. SessionManager updates its cache and tells its
 * listeners first, then ApiClient passes the same result or error on, so the caller sees the
 * updated session.
 */
package unnamed;

/**
 * Hands the User.getInfo reply to SessionManager, then to the caller's callback.
 */
final class SessionInfoCallback implements ApiCallback {
    final ApiCallback callback;

    SessionInfoCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        SessionManager.getInstance().onUserInfo(response);
        ApiClient.notifyResult(callback, response);
    }

    @Override
    public void onError(int errno, String errmsg) {
        SessionManager.getInstance().onError(errmsg);
        ApiClient.notifyError(callback, errno, errmsg);
    }
}
