package app.http;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * A failed request, as Volley reports it (a VolleyError): the server's response if one came back,
 * or the cause.
 */
public class ErrorResponse extends VolleyError {

    public ErrorResponse() {
        super();
    }

    public ErrorResponse(String message) {
        super(message);
    }

    public ErrorResponse(Throwable cause) {
        super(cause);
    }

    public ErrorResponse(NetworkResponse response) {
        super(response);
    }
}
