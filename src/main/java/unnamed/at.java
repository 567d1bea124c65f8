package unnamed;

import com.android.volley.Cache;
import com.android.volley.Response;

/**
 * Volley's Response: a(result, entry) is Response.success, a(error) Response.error.
 */
public class at<T> {
    final Response<T> response;

    at(Response<T> response) {
        this.response = response;
    }

    public static <T> at<T> a(T result, Cache.Entry cacheEntry) {
        return new at<T>(Response.success(result, cacheEntry));
    }

    public static <T> at<T> a(aA error) {
        return new at<T>(Response.<T>error(error));
    }
}
