package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.Map;

/**
 * Volley's Request under the names the callers use: g() getHeaders, l() getParams, o() getBody,
 * a(T) deliverResponse, a(am) parseNetworkResponse.
 */
public abstract class ap<T> extends Request<T> {

    public ap(int method, String url, au errorListener) {
        super(method, url, errorListener(errorListener));
    }

    static Response.ErrorListener errorListener(final au listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.a(new aA(error));
            }
        };
    }

    static <T> Response.Listener<T> listener(final av<T> listener) {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                listener.a(response);
            }
        };
    }

    @Override
    public final Map<String, String> getHeaders() {
        return g();
    }

    public Map<String, String> g() {
        return Collections.emptyMap();
    }

    @Override
    protected final Map<String, String> getParams() {
        return l();
    }

    protected Map<String, String> l() {
        return null;
    }

    @Override
    public final byte[] getBody() {
        return o();
    }

    public byte[] o() {
        try {
            return super.getBody();
        } catch (AuthFailureError e) {
            return null;
        }
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        return a(new am(response)).response;
    }

    protected abstract at<T> a(am response);

    @Override
    protected final void deliverResponse(T response) {
        a(response);
    }

    protected abstract void a(T response);
}
