package unnamed;

final class ChainedCallback
        implements ApiCallback {
    final ApiCallback delegate;

    ChainedCallback(ApiCallback apicallback) {
        delegate = apicallback;
    }

    public void onSuccess(ApiResponse apiresponse) {
        ApiClient.notifyResult(delegate, apiresponse);
    }

    public void onError(int i, String s) {
        ApiClient.notifyError(delegate, i, s);
    }
}
