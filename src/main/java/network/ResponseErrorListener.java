package network;

import app.http.ErrorCallback;

/** Takes the failure of a request (the profile update's error listener). */
public interface ResponseErrorListener extends ErrorCallback {
}
