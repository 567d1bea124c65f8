package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Holds the app's one Volley request queue; a(request) queues a request on it.
 */
public class AppComponent {
    private final RequestQueue queue;

    AppComponent(RequestQueue queue) {
        this.queue = queue;
    }

    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
