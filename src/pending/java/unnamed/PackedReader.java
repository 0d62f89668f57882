package unnamed;

public final class PackedReader implements ValueReader {
	public int index;
	public int type;
	public int count;
	public int lastByte;
	public Object source;

	@Override
	public int length() {
		// The length is unknown, so -1 is returned.
		return -1;
	}

	@Override
	public int getIndex() {
		return this.index;
	}

	// Reads a byte, a short, or alternately the high and low nibble of one byte.
	@Override
	public int readNibble() {
		ByteBufferReader reader = (ByteBufferReader)this.source;
		int type = this.type;
		if (type == 8) {
			return reader.readUnsignedByte();
		} else if (type == 16) {
			return reader.readUnsignedShort();
		} else if (this.count++ % 2 == 0) {
			this.lastByte = reader.readUnsignedByte();
			return (this.lastByte & 240) >> 4;
		} else {
			return this.lastByte & 15;
		}
	}

	// Takes the next element of a ring buffer; lastByte holds the capacity mask.
	public long readLong() {
		if (this.count != 0) {
			long[] values = (long[])this.source;
			long value = values[this.index];
			// + binds before &, so the new index is (index + 1) & mask. With mask 7, index 7 wraps
			// to 0.
			this.index = this.lastByte & this.index + 1;
			--this.count;
			return value;
		} else {
			TypeErrorMessages.throwEmpty();
			return 0L;
		}
	}
}
