/*
 * Protobuf-style message with one repeated message field, field number 1, holding ItemMessage
 * entries, plus the raw bytes of any unrecognised fields. The parsing constructor reads tags until
 * the end of input. It collects items into a list that is sealed as unmodifiable and copies
 * skipped fields into unknownFields. On failure, the partly parsed message is attached to the
 * thrown InvalidMessageException. Serialization writes each item as field 1 and then the unknown
 * bytes, caching the byte size in memoizedSize. Builders are ListBuilder instances, seeded from
 * this message when one is available.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RepeatedMessage extends AbstractMessage2 {
    public static final MessageParser DESCRIPTOR_TYPE = new MessageParser(28);
    public static final RepeatedMessage DEFAULT_INSTANCE;
    /**
     * -1 means not yet checked; isInitialized sets it to 1.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * Stays -1 until getSerializedSize first runs. Nothing resets it afterwards, so items must not
     * change once the size has been cached.
     */
    public int memoizedSize = -1;
    public List items;
    public final ByteSequence unknownFields;

    static {
        RepeatedMessage instance = new RepeatedMessage();
        DEFAULT_INSTANCE = instance;
        // The default instance has no items and empty unknownFields.
        instance.items = Collections.EMPTY_LIST;
    }

    public RepeatedMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            this.items = Collections.EMPTY_LIST;
            ByteOutputBuffer unknownFieldsCodedOutput = new ByteOutputBuffer();
            CodedOutputStream unknownFieldsCodedOutputStream = CodedOutputStream.newInstance(unknownFieldsCodedOutput, 1);
            // Records whether items has been replaced by a fresh ArrayList, so the shared empty
            // list is never added to.
            boolean mutable$0 = false;

            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 means the end of input.
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with wire type 2, since (1 << 3) | 2 = 10: a
                        // length-delimited nested ItemMessage.
                        case 10: {
                            if (!mutable$0) {
                                this.items = new ArrayList();
                                mutable$0 |= true;
                            }
                            this.items.add(input.readMessage(ItemMessage.PARSER, extensionRegistry));
                            break;
                        }
                        default: {
                            // Unrecognised fields are copied to the unknown-field stream.
                            // skipField returning false, as it does for an end-group tag, stops
                            // parsing.
                            if (!input.skipField(tag, unknownFieldsCodedOutputStream)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidMessageException e) {
                // Attaching this message lets callers see what was parsed before the error.
                e.unfinishedMessage = this;
                throw e;
            } catch (IOException e) {
                // Any other I/O failure is rethrown as InvalidMessageException with the same
                // message and the partial result attached.
                InvalidMessageException wrapped = new InvalidMessageException(e.getMessage());
                wrapped.unfinishedMessage = this;
                throw wrapped;
            } finally {
                // This runs on both success and failure, so items is unmodifiable whenever it was
                // filled.
                if (mutable$0) {
                    this.items = Collections.unmodifiableList(this.items);
                }
                try {
                    unknownFieldsCodedOutputStream.flush();
                } catch (IOException ignored) {
                } finally {
                    // unknownFields is assigned even if the flush fails, so the final field is set
                    // on every path.
                    this.unknownFields = unknownFieldsCodedOutput.toByteSequence();
                }
            }
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged instead of wrapping it.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * This constructor sets only unknownFields, taken from the builder.
     */
    public RepeatedMessage(ListBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }

    public RepeatedMessage() {
        this.unknownFields = ByteSequence.EMPTY;
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int total = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            total += CodedOutputStream.computeMessageSize(1, (ExtensionInfo) this.items.get(i));
        }
        // Example: two items with 5-byte payloads each cost 1 tag byte, 1 length byte and 5
        // payload bytes, so 7 bytes apiece and 14 in total, plus the unknown bytes.
        return this.memoizedSize = this.unknownFields.size() + total;
    }

    @Override
    public final boolean isInitialized() {
        // There are no required fields to check, so the result is always true and is cached as 1.
        if (this.memoizedIsInitialized == 1) {
            return true;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
        // Computes and caches the size before any bytes are written.
        this.getSerializedSize();

        for (int i = 0; i < this.items.size(); ++i) {
            output.writeMessage(1, (ExtensionInfo) this.items.get(i));
        }

        // Unknown bytes go last, after all items, so a parse and re-serialize keeps them.
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public final i01 newBuilderForType() {
        // A new builder starts with an empty item list and nothing merged in.
        ListBuilder builder = new ListBuilder(2);
        builder.items = Collections.EMPTY_LIST;
        return builder;
    }

    @Override
    public final i01 toBuilder() {
        ListBuilder builder = new ListBuilder(2);
        builder.items = Collections.EMPTY_LIST;
        // toListBuilder builds the same way but keeps the ListBuilder return type.
        builder.mergeFrom(this);
        return builder;
    }

    public final ListBuilder toListBuilder() {
        ListBuilder builder = new ListBuilder(2);
        builder.items = Collections.EMPTY_LIST;
        builder.mergeFrom(this);
        return builder;
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
