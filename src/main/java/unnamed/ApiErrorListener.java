/*
 * Turns a Volley failure into an ApiCallback error that carries the HTTP status code.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ApiErrorListener
        implements Response.ErrorListener {
    final ApiCallback callback;

    ApiErrorListener(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("AsyncRequest", (new StringBuilder()).append("onErrorResponse->").append(error != null ? error.toString() : "").append(" networkResponse: ").append(error.networkResponse != null ? error.networkResponse.statusCode : 0).toString());
        // When no network response arrived, the errno stays -1, so notifyError drops the message
        // and the caller gets (-1, "").
        int status = -1;
        if (error.networkResponse != null) {
            status = error.networkResponse.statusCode;
        }
        ApiClient.notifyError(callback, status, error.getMessage());
    }
}
