/*
 * Reads bits out of a byte array in one of two styles chosen by mode: mode 1 reads each byte from
 * its most significant bit down, and any other mode reads from the least significant bit up.
 * readBit, readBits and skipBits branch on mode, while every other method uses the mode-1 field
 * roles and checks its cursor with checkInvariant.
 */
package unnamed;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;

// In mode 1 position is the byte index, bitOffset the bit within that byte and limit the byte count.
// In mode 2 the roles shift: position holds the array length, bitOffset the byte index and limit the bit offset.
public final class BitReader {
   /**
    * Only the value 1 has its own branches, so modes 0 and 2 both take the default
    * least-significant-first branches.
    */
   public final int mode;
   public byte[] buffer;
   public int position;
   public int bitOffset;
   public int limit;

   /**
    * In mode 0 the arguments go into the fields that the default branches read as array length and
    * byte index, and the buffer gets initialBits*2-1 bytes, so 5 gives 9.
    */
   public BitReader(int capacity, int initialBits) {
      this.mode = 0;
      this.position = capacity;
      this.bitOffset = initialBits;
      this.buffer = new byte[initialBits * 2 - 1];
      this.limit = 0;
   }

   /**
    * The cursor must lie in [0, limit), or sit exactly on limit at a byte boundary; with limit 4,
    * position 4 passes only when bitOffset is 0.
    */
   public void checkInvariant() {
      boolean valid;
      if (this.position >= 0) {
         valid = this.position < this.limit || this.position == this.limit && this.bitOffset == 0;
      } else {
         valid = false;
      }
      Assertions.checkState(valid);
   }

   public int bitsRemaining() {
      // With limit 10, position 3 and bitOffset 5 this gives 7*8-5 = 51 bits.
      return (this.limit - this.position) * 8 - this.bitOffset;
   }

   /**
    * A partly read byte is dropped whole, while an aligned cursor stays put.
    */
   public void alignToByte() {
      if (this.bitOffset == 0) {
         return;
      }
      this.bitOffset = 0;
      ++this.position;
      this.checkInvariant();
   }

   public int alignedBytePosition() {
      Assertions.checkState(this.bitOffset == 0);
      return this.position;
   }

   public int bitPosition() {
      return this.position * 8 + this.bitOffset;
   }

   public boolean readBit() {
      switch (this.mode) {
         case 1: {
            // The mask 128>>bitOffset makes offset 0 the top bit of the byte.
            boolean bit = (this.buffer[this.position] & (128 >> this.bitOffset)) != 0;
            this.advanceBit();
            return bit;
         }
         default: {
            // Here bitOffset is the byte index and limit the bit within it, counted from the low
            // end.
            boolean bit = (((this.buffer[this.bitOffset] & 0xff) >> this.limit) & 1) == 1;
            this.skipBits(1);
            return bit;
         }
      }
   }

   public int readBits(int numBits) {
      switch (this.mode) {
         case 1: {
            int result = 0;
            // A zero-bit read returns 0 without moving the cursor.
            if (numBits != 0) {
               // The offset is pushed past the end first, then cut by 8 per whole byte crossed,
               // each crossed byte landing in high above the bits still owed; from offset 6,
               // reading 4 bits ORs the old byte in shifted left 2 and leaves offset 2.
               this.bitOffset += numBits;
               int high = 0;
               int offset;
               while (true) {
                  offset = this.bitOffset;
                  if (offset <= 8) {
                     break;
                  }
                  offset -= 8;
                  this.bitOffset = offset;
                  high |= (this.buffer[this.position++] & 0xff) << offset;
               }
               // Continuing that case, the top 2 bits of the new byte fill the low end and the
               // mask keeps 4 bits.
               result = (-1 >>> (32 - numBits)) & (((0xff & this.buffer[this.position]) >> (8 - offset)) | high);
               // Ending exactly on a byte edge moves to the next byte, so bitOffset stays within
               // 0..7.
               if (offset == 8) {
                  this.bitOffset = 0;
                  this.position++;
               }
               this.checkInvariant();
               return result;
            }
            return result;
         }
         default: {
            int index = this.bitOffset;
            // From bit 5 a 6-bit read takes 3 bits from this byte, ORs the next byte in shifted
            // left 3, then masks to 6 bits.
            int taken = Math.min(numBits, 8 - this.limit);
            int next = index + 1;
            int value = ((this.buffer[index] & 0xff) >> this.limit) & (255 >> (8 - taken));
            while (taken < numBits) {
               value |= (this.buffer[next] & 0xff) << taken;
               taken += 8;
               next++;
            }
            this.skipBits(numBits);
            return value & (-1 >>> (32 - numBits));
         }
      }
   }

   public void readBitsToArray(int numBits, byte[] dest) {
      // Each whole output byte joins the rest of the current byte with the top bits of the next
      // one.
      int fullBytes = numBits >> 3;
      for (int i = 0; i < fullBytes; i++) {
         int index = this.position;
         int next = this.position = index + 1;
         byte current = this.buffer[index];
         int offset = this.bitOffset;
         byte shifted = dest[i] = (byte) (current << offset);
         dest[i] = (byte) (((0xff & this.buffer[next]) >> (8 - offset)) | shifted);
      }
      int remaining = numBits & 7;
      if (remaining == 0) {
         return;
      }
      // The tail fills the top remaining bits of the last output byte; from offset 6, a 4-bit tail
      // takes 2 bits from the current byte, sets bitOffset to -2 so end becomes 2, and takes 2
      // bits from the next byte.
      byte last = dest[fullBytes] &= 255 >> remaining;
      int offset = this.bitOffset;
      if (offset + remaining > 8) {
         dest[fullBytes] = (byte) (last | (this.buffer[this.position++] & 0xff) << offset);
         this.bitOffset = offset - 8;
      }
      int end = this.bitOffset + remaining;
      this.bitOffset = end;
      int index = this.position;
      dest[fullBytes] = (byte) ((byte) (((0xff & this.buffer[index]) >> (8 - end)) << (8 - remaining)) | dest[fullBytes]);
      if (end == 8) {
         this.bitOffset = 0;
         this.position = index + 1;
      }
      this.checkInvariant();
   }

   public long readLongBits(int bits) {
      // Up to 32 bits come from one read, widened without sign.
      if (bits <= 32) {
         int value = this.readBits(bits);
         String label = Util.DEVICE;
         return value & 0xffffffffL;
      }
      // Longer values are read high part first, so 40 bits reads 8 then 32.
      int high = this.readBits(bits - 32);
      int low = this.readBits(32);
      String label = Util.DEVICE;
      return low & 0xffffffffL | (high & 0xffffffffL) << 32;
   }

   public void readAlignedBytes(int numBytes, byte[] buffer) {
      // The cursor must be byte aligned, and the bytes go to the start of the destination.
      Assertions.checkState(this.bitOffset == 0);
      System.arraycopy(this.buffer, this.position, buffer, 0, numBytes);
      this.position += numBytes;
      this.checkInvariant();
   }

   /**
    * The limit is not checked against the buffer length.
    */
   public void reset(int limit, byte[] buffer) {
      this.buffer = buffer;
      this.position = 0;
      this.bitOffset = 0;
      this.limit = limit;
   }

   public void resetFrom(ParsableByteArray wrapper) {
      byte[] data = wrapper.getData();
      this.reset(wrapper.limit(), data);
      // A wrapper at byte 5 puts the cursor at bit 40.
      this.seekToBit(wrapper.getPosition() * 8);
   }

   public void seekToBit(int bitPosition) {
      // Bit 19 gives byte 2, offset 3.
      this.position = bitPosition / 8;
      this.bitOffset = bitPosition - this.position * 8;
      this.checkInvariant();
   }

   public void advanceBit() {
      ++this.bitOffset;
      if (this.bitOffset == 8) {
         this.bitOffset = 0;
         ++this.position;
      }

      this.checkInvariant();
   }

   /**
    * Mode 1 example: skipping 13 bits from offset 5 adds 1 byte, makes offset 10, then carries to
    * 2 more bytes and offset 2.
    */
   public void skipBits(int numBits) {
      switch (this.mode) {
         case 1: {
            int bytes = numBits / 8;
            this.position += bytes;
            this.bitOffset += numBits - bytes * 8;
            if (this.bitOffset > 7) {
               ++this.position;
               this.bitOffset -= 8;
            }

            this.checkInvariant();
            return;
         }
         default: {
            // The default branch does the same carry on its byte index and bit offset, then checks
            // them against the array length held in position.
            int bytes = numBits / 8;
            int index = this.bitOffset += bytes;
            int offset = numBits - bytes * 8 + this.limit;
            this.limit = offset;
            boolean valid = true;
            if (offset > 7) {
               this.bitOffset = index + 1;
               this.limit = offset - 8;
            }
            int current = this.bitOffset;
            if (current >= 0) {
               int size = this.position;
               if (current >= size && (current != size || this.limit != 0)) {
                  valid = false;
               }
            } else {
               valid = false;
            }
            Assertions.checkState(valid);
            return;
         }
      }
   }

   /**
    * Only byte-aligned cursors may skip whole bytes.
    */
   public void skipBytes(int bytes) {
      Assertions.checkState(this.bitOffset == 0);
      this.position += bytes;
      this.checkInvariant();
   }

   /**
    * The array length goes into position, which this mode reads as its length, and the byte index
    * and bit offset start at 0.
    */
   public BitReader(byte[] array) {
      this.mode = 2;
      this.buffer = array;
      this.position = array.length;
   }

   /**
    * Reading starts at byte 0, bit 0, with limit counted in bytes.
    */
   public BitReader(int limit, byte[] buffer) {
      this.mode = 1;
      this.buffer = buffer;
      this.limit = limit;
   }

   /**
    * An empty reader with limit 0, meant to be given data through reset or resetFrom.
    */
   public BitReader() {
      this.mode = 1;
      this.buffer = Util.EMPTY_BYTE_ARRAY;
   }
}
