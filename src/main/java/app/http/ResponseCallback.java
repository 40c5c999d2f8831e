package app.http;

/**
 * Receives a request's reply (for ProfileRequest: Volley's NetworkResponse with the raw bytes).
 */
public interface ResponseCallback {
    void handleResponse(Object result);
}
