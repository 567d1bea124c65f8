/*
 * Holds a reply's decoded body and a private copy of its headers, for use by ApiResponseListener
 * and ApiClient.isHtmlResponse.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

class RawResponse {

    String body;
    HashMap<String, String> headers;

    public RawResponse() {
        headers = new HashMap<String, String>();
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers.clear();
        this.headers.putAll(headers);
    }

}
