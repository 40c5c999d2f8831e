package api;

/**
 * A request description held by ApiResponseHandler and wrapped by FlowHandler state 13 and
 * ApiRequestImpl; it carries no data of its own.
 */
public final class ApiRequest {
}
