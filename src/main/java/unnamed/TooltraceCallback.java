/*
 * Forwards a trace reply to the wrapped callback and logs each outcome. A response with a non-zero
 * errno becomes an error carrying the server's errno and message. A null response becomes -1 with
 * an empty message.
 */
package unnamed;

final class TooltraceCallback
        implements ApiCallback {
    final ApiCallback delegate;

    TooltraceCallback(ApiCallback callback) {
        delegate = callback;
    }

    public void onSuccess(ApiResponse response) {
        if (response == null || !response.isSuccess()) {
            int errno = -1;
            if (response != null) {
                errno = response.errno;
            }
            String errmsg = "";
            if (response != null) {
                errmsg = response.errmsg;
            }
            Logger.debug("AsyncApiHelper", (new StringBuilder()).append("WiFiTooltrace is not Success ").append(errmsg).toString());
            onError(errno, errmsg);
        } else {
            Logger.debug("AsyncApiHelper", "WiFiTooltrace onSuccess ");
            ApiClient.notifyResult(delegate, response);
        }
    }

    /**
     * onSuccess also routes its failures through here, so every failure is logged at this point on
     * its way out.
     */
    public void onError(int errno, String errmsg) {
        Logger.debug("AsyncApiHelper", (new StringBuilder()).append("WiFiTooltrace onError errno : ").append(errno).append(" errmsg : ").append(errmsg).toString());
        ApiClient.notifyError(delegate, errno, errmsg);
    }
}
