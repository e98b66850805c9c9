package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Static entry points that only delegate to StreamAdapters or Buffering.
 */
public abstract class Streams {

    public static final boolean isAndroidGetsocknameError(AssertionError e) {
        return StreamAdapters.isAndroidGetsocknameError(e);
    }

    public static final Sink sink(Socket socket) throws IOException {
        return StreamAdapters.socketSink(socket);
    }

    public static final Source source(InputStream buffer) {
        return StreamAdapters.inputStreamSource(buffer);
    }

    public static final Source source(Socket socket) throws IOException {
        return StreamAdapters.socketSource(socket);
    }

    /**
     * Wraps a raw sink or source so that it gains an in-memory buffer.
     */
    public static final BufferedSink bufferSink(Sink sink) {
        return Buffering.bufferSink(sink);
    }

    public static final BufferedSource bufferSource(Source source) {
        return Buffering.bufferSource(source);
    }

}
