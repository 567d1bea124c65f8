package unnamed;

final class SessionClearCallback
        implements ApiCallback {
    final ApiCallback delegate;

    SessionClearCallback(ApiCallback apicallback) {
        delegate = apicallback;
    }

    public void onSuccess(ApiResponse apiresponse) {
        SessionManager.getInstance().clearSession();
        ApiClient.notifyResult(delegate, apiresponse);
    }

    public void onError(int i, String s) {
        ApiClient.notifyError(delegate, i, s);
    }
}
