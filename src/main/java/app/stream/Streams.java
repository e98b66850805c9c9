/*
 * Each method passes its argument to the matching Okio static method and returns Okio's result
 * unchanged. The imported okio Sink, Source, BufferedSink and BufferedSource shadow the app.stream
 * interfaces of the same names. As a result, callers receive Okio's own types, not this package's
 * interfaces.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Static entry points that only delegate to Okio.
 */
public abstract class Streams {

    public static final boolean isAndroidGetsocknameError(AssertionError e) {
        return Okio.isAndroidGetsocknameError(e);
    }

    public static final Sink sink(Socket socket) throws IOException {
        return Okio.sink(socket);
    }

    public static final Source source(InputStream buffer) {
        return Okio.source(buffer);
    }

    public static final Source source(Socket socket) throws IOException {
        return Okio.source(socket);
    }

    public static final BufferedSink bufferSink(Sink sink) {
        return Okio.buffer(sink);
    }

    public static final BufferedSource bufferSource(Source source) {
        return Okio.buffer(source);
    }

}
