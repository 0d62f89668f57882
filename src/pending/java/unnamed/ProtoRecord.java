/*
 * A message with eleven numbered fields, read from a CodedInputStream and written back in the
 * protobuf wire format. Presence of each singular field is kept as a bit in bitField; items is a
 * repeated field with no bit. The parsing constructor fills the fields and the bits, and keeps
 * unrecognized tags as raw unknownFields bytes. getSerializedSize and isInitialized cache their
 * results, and writeTo calls getSerializedSize before emitting the fields in field-number order.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProtoRecord extends AbstractMessage2 {
    public static final ProtoRecord DEFAULT_INSTANCE;
    public static final MessageParser PARSER = new MessageParser(7);
    /**
     * -1 means not yet computed, 0 means not initialized, and 1 means initialized.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; once set, the cached size is returned even if fields change
     * later.
     */
    public int memoizedSerializedSize = -1;
    /**
     * The bits are 0x1 syntax, 0x2 timestamp, 0x4 ratio, 0x8 weight, 0x10 width, 0x20 height, 0x40
     * depth, 0x80 config, 0x100 flags (field 11) and 0x200 priority (field 10).
     */
    public int bitField;
    public List items;
    public ConfigMessage config;
    public double weight;
    public float ratio;
    public int width;
    public int height;
    public int depth;
    public int flags;
    public int priority;
    public long timestamp;
    public Syntax syntax;
    public final ByteSequence unknownFields;

    public ProtoRecord(RecordBuilder builder) {
        // Only the unknown fields are taken from the builder here.
        unknownFields = builder.unknownFields;
    }

    public ProtoRecord() {
        unknownFields = ByteSequence.EMPTY;
    }

    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if ((bitField & 0x00000001) == 0x00000001) {
            size += CodedOutputStream.computeEnumSize(1, syntax.number);
        }

        if ((bitField & 0x00000002) == 0x00000002) {
            // Zigzag maps -1 to 1, 1 to 2 and -2 to 3, so small negative numbers stay short; the
            // tag for field 2 is counted on the next line.
            size += CodedOutputStream.computeRawVarint64Size(timestamp >> 63 ^ timestamp << 1); // zigzag encoding
            size += CodedOutputStream.computeTagSize(2);
        }
        if ((bitField & 0x00000004) == 0x00000004) {
            // ratio is fixed 32-bit and always takes 4 bytes; weight below always takes 8 bytes.
            size += 4 + CodedOutputStream.computeTagSize(3);
        }
        if ((bitField & 0x00000008) == 0x00000008) {
            size += 8 + CodedOutputStream.computeTagSize(4);
        }
        if ((bitField & 0x00000010) == 0x00000010) {
            size += CodedOutputStream.computeInt32Size(5, width);
        }
        if ((bitField & 0x00000020) == 0x00000020) {
            size += CodedOutputStream.computeInt32Size(6, height);
        }
        if ((bitField & 0x00000040) == 0x00000040) {
            size += CodedOutputStream.computeInt32Size(7, depth);
        }
        if ((bitField & 0x00000080) == 0x00000080) {
            size += CodedOutputStream.computeMessageSize(8, config);
        }
        // Each element of items adds one length-delimited field 9; the loop needs items to be
        // non-null, which initFields and the parser ensure.
        for (int i = 0; i < items.size(); i++) {
            size += CodedOutputStream.computeMessageSize(9, (ExtensionInfo) items.get(i));
        }
        // Field 10 is tested with bit 0x200 and field 11 with 0x100, which keeps this count in the
        // same field order that writeTo uses.
        if ((bitField & 0x00000200) == 0x00000200) {
            size += CodedOutputStream.computeInt32Size(10, priority);
        }
        if ((bitField & 0x00000100) == 0x00000100) {
            size += CodedOutputStream.computeInt32Size(11, flags);
        }
        // Raw unknown bytes are counted as they are and written last.
        size += unknownFields.size();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final AbstractMessage newBuilderForType() {
        return RecordBuilder.create();
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // The config check happens only when config is present, and each item is then checked in
        // turn; the first failure is cached as 0.
        if (((bitField & 0x00000080) == 0x00000080) && !config.isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        for (int i = 0; i < items.size(); i++){
            if (!((ProtoRecord) items.get(i)).isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final AbstractMessage toBuilder() {
        RecordBuilder builder = RecordBuilder.create();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutputStream output) {
        // Called for its side effect of filling the memoized sizes before any nested message is
        // written.
        getSerializedSize();
        if ((bitField & 0x00000001) == 0x00000001) {
            output.writeEnum(1, syntax.number);
        }
        if ((bitField & 0x00000002) == 0x00000002) {
            // zigzag encoding
            output.writeTag(2, 0);
            output.writeRawVarint64(timestamp >> 63 ^ timestamp << 1);
        }
        if ((bitField & 0x00000004) == 0x00000004) {
            // Wire type 5 marks a fixed 32-bit value and wire type 1 below marks a fixed 64-bit
            // value, both written little-endian from their raw IEEE bits.
            output.writeTag(3, 5);
            output.writeRawLittleEndian32(Float.floatToRawIntBits(ratio));
        }
        if ((bitField & 0x00000008) == 0x00000008) {
            output.writeTag(4, 1);
            output.writeRawLittleEndian64(Double.doubleToRawLongBits(weight));
        }
        if ((bitField & 0x00000010) == 0x00000010) {
            output.writeInt32(5, width);
        }
        if ((bitField & 0x00000020) == 0x00000020) {
            output.writeInt32(6, height);
        }
        if ((bitField & 0x00000040) == 0x00000040) {
            output.writeInt32(7, depth);
        }
        if ((bitField & 0x00000080) == 0x00000080) {
            output.writeMessage(8, config);
        }
        for (int i = 0; i < items.size(); i++) {
            output.writeMessage(9, (ExtensionInfo) items.get(i));
        }
        if ((bitField & 0x00000200) == 0x00000200) {
            output.writeInt32(10, priority);
        }
        if ((bitField & 0x00000100) == 0x00000100) {
            output.writeInt32(11, flags);
        }
        // Unknown fields are written back unchanged after all known fields.
        output.writeRawBytes(unknownFields);
    }

    public final void initFields() {
        // These are the defaults for absent fields; items starts as the shared immutable empty
        // list.
        syntax = Syntax.BYTE;
        timestamp = 0L;
        ratio = 0.0F;
        weight = 0.0;
        width = 0;
        height = 0;
        depth = 0;
        config = ConfigMessage.DEFAULT_INSTANCE;
        items = Collections.EMPTY_LIST;
        flags = 0;
        priority = 0;
    }

    static {
        // The default instance has empty unknown fields and all fields at their defaults.
        DEFAULT_INSTANCE = new ProtoRecord();
        DEFAULT_INSTANCE.initFields();
    }

    public ProtoRecord(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            initFields();
            // Bit 0x100 here records that items was replaced by a fresh ArrayList during this
            // parse.
            int mutable_bitField0_ = 0;
            ByteOutputBuffer unknownFieldsOutput = new ByteOutputBuffer();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(unknownFieldsOutput, 1);
            boolean done = false;
            try {
                while (!done) {
                    // A tag is the field number shifted left by 3, joined with the wire type; for
                    // example, 29 is 3<<3|5 (ratio, fixed32) and 66 is 8<<3|2 (config,
                    // length-delimited).
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 signals the end of the input.
                        case 0:
                            done = true;
                            break;
                        default:
                            // Tags not handled below are copied into the unknown fields; skipField
                            // returning false ends the loop.
                            if (!input.skipField((tag), unknownFieldsCodedOutput)) {
                                done = true;
                            }
                            break;
                        case 8:
                            int rawValue = input.readInt32();
                            Syntax value = Syntax.forNumber(rawValue);
                            // An enum number with no Syntax value is kept as an unknown field 8,
                            // and the syntax bit stays clear.
                            if (value == null) {
                                unknownFieldsCodedOutput.writeRawVarint32(8);
                                unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                            } else {
                                bitField |= 0x00000001;
                                syntax = value;
                            }
                            break;
                        case 16:
                            bitField |= 0x00000002;
                            // zigzag encoding
                            long s = input.readRawVarint64();
                            // Zigzag decoding; for example, s = 3 gives -(1) ^ 1 = -2.
                            timestamp = -(s & 1) ^ s >>> 1;
                            break;
                        case 29:
                            bitField |= 0x00000004;
                            ratio = Float.intBitsToFloat(input.readRawLittleEndian32());
                            break;
                        case 33:
                            bitField |= 0x00000008;
                            weight = Double.longBitsToDouble(input.readRawLittleEndian64());
                            break;
                        case 40:
                            bitField |= 0x00000010;
                            width = input.readInt32();
                            break;
                        case 48:
                            bitField |= 0x00000020;
                            height = input.readInt32();
                            break;
                        case 56:
                            bitField |= 0x00000040;
                            depth = input.readInt32();
                            break;
                        case 66:
                            ConfigMessageBuilder configSubBuilder;
                            // When config appears twice, the later value is merged onto the
                            // earlier one instead of replacing it.
                            if ((bitField & 0x00000080) == 0x00000080) {
                                ConfigMessage base = config;
                                base.getClass();
                                configSubBuilder = new ConfigMessageBuilder(0);
                                configSubBuilder.entries = Collections.EMPTY_LIST;
                                configSubBuilder.mergeFrom(base);
                            } else {
                                configSubBuilder = null;
                            }
                            config = (ConfigMessage) input.readMessage(ConfigMessage.PARSER, extensionRegistry);
                            if (configSubBuilder != null) {
                                configSubBuilder.mergeFrom(config);
                                config = configSubBuilder.buildMessage();
                            }
                            bitField |= 0x00000080;
                            break;
                        case 74:
                            // The first item swaps the shared empty list for a new ArrayList.
                            if ((mutable_bitField0_ & 0x00000100) != 0x00000100) {
                                items = new ArrayList();
                                mutable_bitField0_ |= 0x00000100;
                            }
                            items.add(input.readMessage(PARSER, extensionRegistry));
                            break;
                        case 80:
                            bitField |= 0x00000200;
                            priority = input.readInt32();
                            break;
                        case 88:
                            bitField |= 0x00000100;
                            flags = input.readInt32();
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly parsed message is attached so a caller can still use what was read.
                e.unfinishedMessage = this;
                throw e;
            } catch (IOException e) {
                InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e.getMessage());
                invalidProtocolBufferException.unfinishedMessage = this;
                throw invalidProtocolBufferException;
            } finally {
                // Runs even when parsing fails, so the unfinished message still gets a read-only
                // item list and its unknown bytes.
                if ((mutable_bitField0_ & 0x00000100) ==  0x00000100) {
                    items = Collections.unmodifiableList(items);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Intentionally ignored
                } finally {
                    unknownFields =  unknownFieldsOutput.toByteSequence();
                }
            }
        } catch (Throwable e) { throw rethrow(e); }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
