/*
 * Extends Source and ReadableByteChannel with buffered reads. Reads of a fixed size or type,
 * together with require and readUtf8Line, declare EOFException for input that ends too early.
 * skip, readAll, exhausted and select declare no checked exception, and inputStream exposes the
 * data as a java.io stream.
 */
package app.stream;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

/** A source that keeps a buffer. */
public interface BufferedSource extends Source, ReadableByteChannel {
  String readUtf8Line() throws EOFException;
  Buffer buffer();

  byte[] readByteArray(long byteCount) throws EOFException;

  void skip(long byteCount);

  long readAll(Sink sink);
  void require(long byteCount) throws EOFException;
  long readDecimalLong() throws EOFException;
  boolean exhausted();

  ByteString readByteString(long byteCount) throws EOFException;
  String readUtf8(long byteCount) throws EOFException;
  byte readByte() throws EOFException;
  short readShort() throws EOFException;
  int readInt() throws EOFException;
  int select(Options options);

  InputStream inputStream();
}
