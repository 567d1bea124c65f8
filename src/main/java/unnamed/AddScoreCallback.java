package unnamed;

final class AddScoreCallback
        implements ApiCallback {
    final ApiCallback delegate;

    AddScoreCallback(ApiCallback apicallback) {
        delegate = apicallback;
    }

    public void onSuccess(ApiResponse apiresponse) {
        if (apiresponse == null || !apiresponse.isSuccess()) {
            int i = -1;
            if (apiresponse != null) {
                i = apiresponse.errno;
            }
            String s = "";
            if (apiresponse != null) {
                s = apiresponse.errmsg;
            }
            onError(i, s);
        } else {
            ApiClient.notifyResult(delegate, apiresponse);
        }
    }

    public void onError(int i, String s) {
        ApiClient.notifyError(delegate, i, s);
    }
}
