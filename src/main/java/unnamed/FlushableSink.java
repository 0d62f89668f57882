/*
 * Byte sink contract taking a count of bytes from an okio Buffer and exposing a timeout; flush and
 * close are redeclared without checked IOException.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public interface FlushableSink extends Closeable, Flushable {
   void write(okio.Buffer source, long byteCount);

   okio.Timeout timeout();

   @Override
   void flush();

   @Override
   void close();
}
