/*
 * A Volley request that turns the raw reply into a RawResponse holding the decoded body and the
 * headers, and delivers it to a single listener. Failures go to the error listener passed to
 * Request.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

class StringApiRequest extends Request<RawResponse> {

    private final Response.Listener<RawResponse> listener;

    public StringApiRequest(int method, String url, Response.Listener<RawResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(RawResponse response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<RawResponse> parseNetworkResponse(NetworkResponse response) {
        String body;
        RawResponse raw = new RawResponse();
        try {
            // The charset comes from Content-Type, with Volley's ISO-8859-1 default when none is
            // named. An unknown charset falls back to the platform default.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            body = new String(response.data);
        }

        raw.body = body;
        // The headers are copied so that ApiClient.isHtmlResponse can check Content-Type.
        raw.setHeaders(response.headers);

        return Response.success(raw, HttpHeaderParser.parseCacheHeaders(response));
    }

    public String toString() {
        return super.toString();
    }

}
