package unnamed;

final class ForwardCallback
        implements ApiCallback {
    final ApiCallback delegate;

    ForwardCallback(ApiCallback apicallback) {
        delegate = apicallback;
    }

    public void onError(int i, String s) {
        ApiClient.notifyError(delegate, i, s);
    }

    public void onSuccess(ApiResponse apiresponse) {
        ApiClient.notifyResult(delegate, apiresponse);
    }
}
