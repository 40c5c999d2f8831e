/*
 * Pairs an ApiRequest with a RequestConfig; both references are set once in the constructor and
 * never change.
 */
package remote;

import api.ApiRequest;

import common.RequestConfig;

/** An ApiRequest together with its RequestConfig. */
public final class ApiRequestImpl {
    public final ApiRequest request;
    public final RequestConfig config;

    public ApiRequestImpl(ApiRequest request, RequestConfig config) {
        this.request = request;
        this.config = config;
    }
}
