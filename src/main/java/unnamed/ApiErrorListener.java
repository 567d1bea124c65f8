package unnamed;

final class ApiErrorListener
        implements au {
    final ApiCallback callback;

    ApiErrorListener(ApiCallback apicallback) {
        callback = apicallback;
    }

    @Override
    public void a(aA networkerror) {
        Logger.error("AsyncRequest", (new StringBuilder()).append("onErrorResponse->").append(networkerror != null ? networkerror.toString() : "").append(" networkResponse: ").append(networkerror.a != null ? networkerror.a.a : 0).toString());
        int i = -1;
        if (networkerror.a != null) {
            i = networkerror.a.a;
        }
        ApiClient.notifyError(callback, i, networkerror.getMessage());
    }
}
