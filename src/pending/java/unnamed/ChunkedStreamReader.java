/*
 * Rebuilds length-prefixed sections from a stream of payloads and hands each complete one to a
 * SegmentSink. When bit 0 of flags is set, the payload starts with a pointer byte giving the
 * offset where a new section begins. While discarding, whole payloads are skipped until one
 * carries that flag. Each section starts with a 3-byte header holding a checksum flag and a 12-bit
 * length, and its bytes are gathered across calls in a growable buffer. seek and markDiscontinuity
 * both force discarding until the next start.
 */
package unnamed;

public final class ChunkedStreamReader implements StreamReader {
   public final SegmentSink owner;
   public int chunkLength;
   public int bytesRead;
   public boolean hasChecksum;
   public boolean discarding;
   public final ByteBufferReader buffer = new ByteBufferReader(32);

   public ChunkedStreamReader(SegmentSink pesReader) {
      this.owner = pesReader;
   }

   @Override
   public final void consume(int flags, ByteBufferReader payload) {
      int startOfVideoFrame = flags & 1;
      startOfVideoFrame = startOfVideoFrame == 0 ? 0 : 1;
      int nextStartOfVideoFrame;
      if (startOfVideoFrame != 0) {
         nextStartOfVideoFrame = payload.readUnsignedByte();
         // The pointer counts from the byte just after the pointer itself.
         nextStartOfVideoFrame += payload.position;
      } else {
         nextStartOfVideoFrame = -1;
      }

      if (this.discarding) {
         if (startOfVideoFrame == 0) {
            return;
         }

         this.discarding = false;
         payload.setPosition(nextStartOfVideoFrame);
         this.bytesRead = 0;
      }

      while (payload.remaining() > 0) {
         int value;
         if (this.bytesRead < 3) {
            // 读取 3 字节的头部，0xFF 开头表示填充数据
            if (this.bytesRead == 0) {
               value = payload.readUnsignedByte();
               // Steps back so the first header byte is only peeked, not consumed.
               payload.setPosition(payload.position - 1);
               // A first byte of 0xFF marks filler, so the rest of this payload and any later ones
               // are dropped until a flagged start.
               if (value == 255) {
                  this.discarding = true;
                  break;
               }
            }

            value = Math.min(payload.remaining(), 3 - this.bytesRead);
            payload.readBytes(this.buffer.data, this.bytesRead, value);
            this.bytesRead += value;
            if (this.bytesRead == 3) {
               this.buffer.setPosition(0);
               this.buffer.setLimit(3);
               this.buffer.skipBytes(1);
               value = this.buffer.readUnsignedByte();
               int secondByte = this.buffer.readUnsignedByte();
               this.hasChecksum = (value & 128) != 0;
               // Example: header bytes 0x81 and 0x20 set hasChecksum and give a length of (0x1<<8
               // | 0x20) + 3 = 291, counting the 3 header bytes.
               this.chunkLength = ((value & 15) << 8 | secondByte) + 3;
               if (this.buffer.data.length < this.chunkLength) {
                  // The 12-bit length plus 3 is at most 4098, so capping growth at 4098 still fits
                  // any section.
                  this.buffer.ensureCapacity(Math.min(4098, Math.max(this.chunkLength, this.buffer.data.length * 2)));
               }
            }
         } else {
            value = Math.min(payload.remaining(), this.chunkLength - this.bytesRead);
            payload.readBytes(this.buffer.data, this.bytesRead, value);
            this.bytesRead += value;
            if (this.bytesRead == this.chunkLength) {
               byte[] data;
               if (this.hasChecksum) {
                  // 校验失败时丢弃后续数据，直到下一个起始标记
                  data = this.buffer.data;
                  // A non-zero result over the whole section, trailing 4 bytes included, means the
                  // check failed.
                  int checksum = CryptoConstants.computeChecksum(0, this.chunkLength, -1, data);
                  if (checksum != 0) {
                     this.discarding = true;
                     break;
                  }

                  // The trailing 4 checksum bytes are kept out of what the sink sees.
                  this.buffer.setLimit(this.chunkLength - 4);
               } else {
                  this.buffer.setLimit(this.chunkLength);
               }

               this.buffer.setPosition(0);
               this.owner.processBuffer(this.buffer);
               // Resets for the next section, which may begin later in the same payload.
               this.bytesRead = 0;
            }
         }
      }
   }

   @Override
   public final void seek(TrackIdGenerator outputs, ExtractorOutput timestampAdjuster, TrackIdHint idGenerator) {
      this.owner.init(outputs, timestampAdjuster, idGenerator);
      this.discarding = true;
   }

   @Override
   public final void markDiscontinuity() {
      this.discarding = true;
   }
}
