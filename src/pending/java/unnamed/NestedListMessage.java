/*
 * Represents a message with a repeated nested-message field 1 (items) and an optional int field 2
 * (value), whose presence is tracked in bit 0 of bitField0. The stream constructor parses these
 * fields. getSerializedSize and writeTo emit them in field order, then the unknown bytes.
 * isInitialized checks each nested item, and the size and initialization results are cached in the
 * memoized fields, where -1 means not yet computed.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NestedListMessage extends AbstractMessage2 {
    public static final NestedListMessage DEFAULT_INSTANCE;
    public static final MessageParser PARSER = new MessageParser(25);
    public byte memoizedIsInitialized;
    public int memoizedSerializedSize;
    public List items;
    public int value;
    public final ByteSequence unknownFields;
    /**
     * Only bit 0 is used; it is set when field 2 is read, and both getSerializedSize and writeTo
     * skip value while it is clear.
     */
    public int bitField0;

    public NestedListMessage() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteSequence.EMPTY;
    }

    public static FieldBuilder newBuilder(NestedListMessage prototype) {
        FieldBuilder builder = FieldBuilder.create();
        builder.mergeFrom(prototype);
        return builder;
    }

    @Override
    public final int getSerializedSize() {
        // A cached total is returned unchanged on later calls, so fields must not change once the
        // size has been asked for.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            int total = 0;

            for(int i = 0; i < this.items.size(); ++i) {
                total += rp.o(1, (k1)this.items.get(i));
            }

            if ((this.bitField0 & 1) == 1) {
                total += rp.m(2, this.value);
            }

            total += this.unknownFields.size();
            this.memoizedSerializedSize = total;
            return total;
        }
    }

    @Override
	public final i01 getDefaultInstanceForType() {
        return FieldBuilder.create();
    }

    @Override
	public final boolean isInitialized() {
        // Only the items decide the answer. With no items the loop ends at once, caching 1 and
        // returning true; the first item that is not initialized caches 0.
        byte memo = this.memoizedIsInitialized;
        boolean initialized = true;
        if (memo == 1) {
            return true;
        } else if (memo == 0) {
            return false;
        } else {
            int i = 0;

            while(true) {
                if (i >= this.items.size()) {
                    this.memoizedIsInitialized = 1;
                    break;
                }

                if (!((NestedItem)this.items.get(i)).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    initialized = false;
                    break;
                }

                ++i;
            }

            return initialized;
        }
    }

    @Override
	public final i01 newBuilderForType() {
        return newBuilder(this);
    }

    @Override
	public final void writeTo(rp output) {
        // Fills the size cache before any bytes are written; the returned total is not used here.
        this.getSerializedSize();

        for(int i = 0; i < this.items.size(); ++i) {
            output.V(1, (k1)this.items.get(i));
        }

        if ((this.bitField0 & 1) == 1) {
            output.T(2, this.value);
        }

        output.Y(this.unknownFields);
    }

	public final FieldBuilder toBuilder() {
        return newBuilder(this);
    }

    public NestedListMessage(FieldBuilder builder) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    // Reads fields until the end tag; unrecognised fields are kept as unknown fields.
    public NestedListMessage(q00 input, gq0 extensionRegistry) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        try {
            // items starts as the shared empty list and becomes an ArrayList only on the first
            // item. itemsMutable records that swap, so only a list built here gets wrapped. value
            // stays -1 when field 2 is absent.
            this.items = Collections.EMPTY_LIST;
            this.value = -1;
            ByteOutputBuffer unknownFieldsOutput = new ByteOutputBuffer();
            rp unknownFieldsStream = rp.B(unknownFieldsOutput, 1);
            boolean done = false;
            boolean itemsMutable = false;

            while(!done) {
                try {
                    try {
                        // A tag of 0, or a tag that input.q does not consume, ends the loop.
                        int tag = input.n();
                        if (tag != 0) {
                            // Tag 10 is field 1 with wire type 2 (field × 8 + type), a
                            // length-delimited nested item; repeats append in stream order.
                            if (tag == 10) {
                                if (!itemsMutable) {
                                    this.items = new ArrayList();
                                    itemsMutable = true;
                                }

                                this.items.add(input.g(NestedItem.PARSER, extensionRegistry));
                                continue;
                            }

                            // Tag 16 is field 2 with wire type 0, a varint; if it occurs twice,
                            // the last value wins.
                            if (tag == 16) {
                                this.bitField0 |= 1;
                                this.value = input.k();
                                continue;
                            }

                            if (input.q(tag, unknownFieldsStream)) {
                                continue;
                            }
                        }

                        done = true;
                    } catch (w91 e) {
                        // Parse errors carry the partly built message in l, and I/O failures are
                        // first wrapped in a w91 that carries it too.
                        e.l = this;
                        throw e;
                    } catch (IOException e) {
                        w91 wrapped = new w91(e.getMessage());
                        wrapped.l = this;
                        throw wrapped;
                    }
                } catch (Throwable e) {
                    // On failure the list is still frozen and the buffered unknown bytes still
                    // flushed into unknownFields, so the partial message attached to the error
                    // holds everything read so far.
                    if (itemsMutable) {
                        this.items = Collections.unmodifiableList(this.items);
                    }

                    try {
                        unknownFieldsStream.O();
                    } catch (IOException ignored) {
                    } finally {
                        this.unknownFields = unknownFieldsOutput.toByteSequence();
                    }
                    throw e;
                }
            }

            if (itemsMutable) {
                this.items = Collections.unmodifiableList(this.items);
            }

            try {
                unknownFieldsStream.O();
            } catch (IOException ignored) {
            } finally {
                this.unknownFields = unknownFieldsOutput.toByteSequence();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // The default instance has no items, value -1 and bitField0 zero, so it writes no known
        // fields.
        DEFAULT_INSTANCE = new NestedListMessage();
        DEFAULT_INSTANCE.items = Collections.EMPTY_LIST;
        DEFAULT_INSTANCE.value = -1;
    }
}
