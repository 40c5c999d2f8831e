package app.request;

import app.http.ErrorResponse;

/**
 * Told when a request's stream closes and when it reports an error.
 */
public interface RequestListener {

    void onClose();

    void onUpdate(ErrorResponse errorResponse);
}
