/*
 * Takes bytes from an Okio Buffer; flush and close drop the IOException declared by Flushable and
 * Closeable.
 */
package app.stream;

import java.io.Closeable;
import java.io.Flushable;

import okio.Buffer;
import okio.Timeout;

/** Receives a stream of bytes. */
public interface Sink extends Closeable, Flushable {
  void write(Buffer source, long byteCount);

  @Override void flush();

  Timeout timeout();

  @Override void close();
}
