package unnamed;

final class TooltraceCallback
        implements ApiCallback {
    final ApiCallback delegate;

    TooltraceCallback(ApiCallback apicallback) {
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
            Logger.debug("AsyncApiHelper", (new StringBuilder()).append("WiFiTooltrace is not Success ").append(s).toString());
            onError(i, s);
        } else {
            Logger.debug("AsyncApiHelper", "WiFiTooltrace onSuccess ");
            ApiClient.notifyResult(delegate, apiresponse);
        }
    }

    public void onError(int i, String s) {
        Logger.debug("AsyncApiHelper", (new StringBuilder()).append("WiFiTooltrace onError errno : ").append(i).append(" errmsg : ").append(s).toString());
        ApiClient.notifyError(delegate, i, s);
    }
}
