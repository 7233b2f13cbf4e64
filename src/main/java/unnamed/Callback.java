package unnamed;

/**
 * Delivers the outcome of an asynchronous operation as an exception and a result in one call.
 */
public interface Callback<T> {
    void onResult(Exception e, T result);
}
