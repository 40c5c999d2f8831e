package app.network;

import api.ApiRequest;

/**
 * Wraps the ApiRequest that ApiResponseHandler (kind 7) holds.
 */
public final class RequestWrapper {
    public final ApiRequest request;

    public RequestWrapper(ApiRequest request) {
        this.request = request;
    }
}
