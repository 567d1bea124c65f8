package unnamed;

import com.android.volley.NetworkResponse;

import java.util.Map;

/**
 * Volley's NetworkResponse: a status code, b data, c headers.
 */
public class am extends NetworkResponse {
    public final int a;
    public final byte[] b;
    public final Map<String, String> c;

    am(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
        a = statusCode;
        b = data;
        c = headers;
    }
}
