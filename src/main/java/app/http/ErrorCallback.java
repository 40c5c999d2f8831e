package app.http;

/**
 * Receives a request's failure.
 */
public interface ErrorCallback {
    void onError(ErrorResponse error);
}
