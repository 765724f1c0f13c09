package unnamed;

/**
 * The answer of an {@link HttpTask}: the body of the page it fetched, or null when the request failed
 * (no connection, a refused host, an error status).
 */
public interface HttpCallback {
    void onResponse(String body);
}
