/*
 * A Volley string request that encrypts its form body with CryptoUtil.encrypt before sending and
 * decrypts the reply text with CryptoUtil.decrypt before delivery. It sends only a User-agent
 * header, chosen by the debug flag.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class EncryptedStringRequest extends StringRequest {
    public EncryptedStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public byte[] getBody() throws AuthFailureError {
        Logger.debug("EncryptedStringRequest", "enter getBody() ");
        // super.getBody returns the form-encoded parameters, or null when there are none. With
        // null, new String throws, and the catch returns null, so no body is sent.
        byte[] body = super.getBody();
        try {
            // Both the conversion from bytes to text and the conversion from text back to bytes
            // use the platform default charset.
            body = CryptoUtil.encrypt(new String(body)).getBytes();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
        Logger.debug("EncryptedStringRequest", "leave getBody() ");
        return body;
    }

    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Logger.debug("EncryptedStringRequest", "enter parseNetworkResponse() ");
        byte[] plain;
        try {
            // A failed decryption becomes a Volley error, which goes to the request's error
            // listener.
            plain = CryptoUtil.decrypt(new String(response.data)).getBytes("UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
            return Response.error(new VolleyError());
        }
        String text;
        try {
            // CryptoUtil's plain text is UTF-8, whatever charset the (Base64) body came in
            text = new String(plain, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            text = new String(plain);
        }
        // The cache headers are taken from the encrypted reply's headers.
        Response<String> result = Response.success(text, HttpHeaderParser.parseCacheHeaders(response));

        Logger.debug("EncryptedStringRequest", "leave parseNetworkResponse() ");
        return result;
    }

    /**
     * Builds a new map on every call that holds only User-agent.
     */
    public Map<String, String> getHeaders() {
        Map map = new HashMap();
        if (AppConfig.DEBUG)
            map.put("User-agent", "sample-client-debug");
        else
            map.put("User-agent", "sample-client");

        return map;
    }

}
