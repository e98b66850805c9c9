/*
 * Extends Sink and WritableByteChannel with a buffer accessor and typed writes. Each write returns
 * a BufferedSink so calls can be chained, and flush, like Sink's, declares no checked exception.
 */
package app.stream;

import java.nio.channels.WritableByteChannel;

import okio.Buffer;
import okio.ByteString;

/** A sink that keeps a buffer. */
public interface BufferedSink extends Sink, WritableByteChannel {
  Buffer buffer();

  BufferedSink writeRange(byte[] source, int offset, int count);

  BufferedSink writeByteString(ByteString byteString);

  BufferedSink writeUtf8(String string);

  BufferedSink write(byte[] source);

  BufferedSink writeDecimalLong(long v);

  BufferedSink writeHexadecimalLong(long v);

  BufferedSink writeByte(int b);

  BufferedSink writeShort(int s);

  BufferedSink writeInt(int i);

  @Override void flush();

}
