package unnamed;

/**
 * Volley's Response.Listener.
 */
public interface av<T> {
    void a(T response);
}
