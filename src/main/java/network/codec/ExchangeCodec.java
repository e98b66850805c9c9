package network.codec;

import app.stream.Sink;
import app.stream.Source;

import http.Request;
import http.Response;

import transport.Connection;

/**
 * Writes one HTTP request and reads its response over the connection it returns.
 */
public interface ExchangeCodec {
    void cancel();

    Connection connection();

    Sink createRequestBody(Request request, long contentLength);

    void finishRequest();

    void flushRequest();

    Source openResponseBodySource(Response response);

    Response.Builder readResponseHeaders(boolean expectContinue);

    long reportedContentLength(Response response);

    void writeRequestHeaders(Request request);
}
