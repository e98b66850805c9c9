/*
 * Reads into an Okio Buffer and returns a long count; unlike Sink's, close still declares
 * IOException.
 */
package app.stream;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

/** Supplies a stream of bytes. */
public interface Source extends Closeable {
  long read(Buffer sink, long byteCount);

  Timeout timeout();

  @Override void close() throws IOException;
}
