package app.network;

import app.header.HeaderListBuilder;

import http.HttpUrl;

/**
 * An HTTP request being put together: its URL and headers (TaggedHolder kind 21 is built from it).
 */
public final class RequestBuilder {
    public HttpUrl url;
    public HeaderListBuilder headers = new HeaderListBuilder();
}
