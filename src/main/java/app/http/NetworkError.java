package app.http;

/**
 * A request that failed because the network could not be reached (no reply from the server).
 */
public class NetworkError extends ErrorResponse {

    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
