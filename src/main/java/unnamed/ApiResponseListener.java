/*
 * Handles every HTTP reply that Volley delivers for ApiClient. An HTML page becomes errno -302.
 * Anything else is parsed into an ApiResponse, and some errnos are shown as toasts or log the user
 * out before the callback chain is told. Non-zero errnos other than those handled here still go
 * through notifyResult, so the wrapping callbacks must check isSuccess themselves.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.qihoo.freewifi.Application;

final class ApiResponseListener
        implements Response.Listener<RawResponse> {
    final ApiCallback callback;
    final String method;

    ApiResponseListener(ApiCallback callback, String method) {
        this.callback = callback;
        this.method = method;
    }

    @Override
    public void onResponse(RawResponse response) {
        String body = response.body;
        if (ApiClient.isHtmlResponse(response)) {
            ApiClient.notifyError(callback, -302, "");
        } else {
            ApiResponse apiresponse = new ApiResponse(body);
            if (!apiresponse.isSuccess()) {
                Logger.error("AsyncRequest", (new StringBuilder()).append("apiMethod:").append(method).append(" errno->").append(apiresponse.errno).append("->errmsg->").append(apiresponse.errmsg).toString());
                if (!Application.isServiceProcess(Application.getInstance())) {
                    // 0x3ea is 1002, so errnos 1001 to 1024 show a toast except 1002, the value
                    // isSessionInvalid tests for. These toasts appear only outside the service
                    // process.
                    if (apiresponse.errno > 1000 && apiresponse.errno <= 1024 && 0x3ea != apiresponse.errno) {
                        Toast.makeText(Application.getInstance(), apiresponse.errmsg, Toast.LENGTH_LONG).show();
                    }
                    if (apiresponse.errno == 9997) {
                        Toast.makeText(Application.getInstance(), apiresponse.errmsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
            // Unlike the toasts above, this one is shown in every process.
            if (apiresponse.errno == 9999) {
                Toast.makeText(Application.getInstance(), apiresponse.errmsg, Toast.LENGTH_LONG).show();
                ApiClient.notifyError(callback, apiresponse.errno, apiresponse.errmsg);
            } else if (apiresponse.errno == 2006 || apiresponse.errno == 2008 || apiresponse.errno == 2013) {
                if (SessionManager.getInstance().isLoggedIn()) {
                    SessionManager.getInstance().logout();
                }
                ApiClient.notifyError(callback, apiresponse.errno, apiresponse.errmsg);
            } else {
                // A reply with no errno key, including text that failed to parse as JSON, is
                // reported as -302 with an empty message.
                if (!apiresponse.hasErrno) {
                    ApiClient.notifyError(callback, -302, "");
                } else {
                    ApiClient.notifyResult(callback, apiresponse);
                }
            }
        }
    }
}
