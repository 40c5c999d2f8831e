package app.request;

/**
 * Receives the value a request produced (for FlowHandler: the raw reply text).
 */
public interface ResponseCallback {

    void handleValue(Object value);
}
