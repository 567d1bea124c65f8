package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Map;

/**
 * Volley's StringRequest under the names the callers use (see ap).
 */
public class aT extends StringRequest {

    public aT(int method, String url, av<String> listener, au errorListener) {
        super(method, url, ap.listener(listener), ap.errorListener(errorListener));
    }

    @Override
    public final Map<String, String> getHeaders() {
        return g();
    }

    public Map<String, String> g() {
        return Collections.emptyMap();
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
    protected final Response<String> parseNetworkResponse(NetworkResponse response) {
        return a(new am(response)).response;
    }

    protected at<String> a(am response) {
        return new at<String>(super.parseNetworkResponse(response));
    }
}
