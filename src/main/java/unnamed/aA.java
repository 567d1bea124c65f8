package unnamed;

import com.android.volley.VolleyError;

/**
 * Volley's VolleyError: a is the network response, if any.
 */
public class aA extends VolleyError {
    public final am a;

    public aA() {
        a = null;
    }

    aA(VolleyError error) {
        super(error.getMessage(), error);
        a = error.networkResponse != null ? new am(error.networkResponse) : null;
    }
}
