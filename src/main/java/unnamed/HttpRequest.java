/*
 * An abstract request whose URL and form parameters are fixed at construction. Subclasses supply
 * the success and error handlers.
 */
package unnamed;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * A request for HttpDispatcher; its callbacks run on the dispatcher's thread.
 */
public abstract class HttpRequest {
    public final String url;
    public final List<NameValuePair> params;

    public HttpRequest(String url, List<NameValuePair> params) {
        this.url = url;
        this.params = params;
    }

    public abstract void onSuccess(String response);

    /**
     * Receives an error number together with the raw response text.
     */
    public abstract void onError(int errno, String response);
}
