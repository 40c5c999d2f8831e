package common;

/** Settings that go with an ApiRequest when it is wrapped in an ApiRequestImpl. */
public final class RequestConfig {
}
