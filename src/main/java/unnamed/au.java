package unnamed;

/**
 * Volley's Response.ErrorListener.
 */
public interface au {
    void a(aA error);
}
