/*
 * A protocol-buffer message with three optional fields: two int32 IDs at field numbers 1 and 2 and
 * an enum at field 3 read as NameKind. The stream constructor reads tags until the end, records
 * which fields are present in bitField0, and copies unrecognised fields and unknown enum numbers
 * into unknownFields so writeTo emits them again. isInitialized and getSerializedSize cache their
 * results in memo fields, which start at -1, meaning not yet computed.
 */
package unnamed;

import java.io.IOException;

public final class PackageProto extends AbstractMessage2 {
    public static final MessageParser PARSER = new MessageParser(19);
    public static final PackageProto DEFAULT_INSTANCE;
    public int bitField0;
    public int nameId_;
    public int moduleNameId_;
    public NameKind visibility_;
    public final ByteSequence unknownFields;
    public byte memoizedIsInitialized;
    public int memoizedSerializedSize;

    static {
        // The default instance has nameId -1, moduleNameId 0 and visibility PACKAGE, with
        // bitField0 left at zero, so none of its fields count as present.
        PackageProto instance = new PackageProto();
        DEFAULT_INSTANCE = instance;
        instance.nameId_ = -1;
        instance.moduleNameId_ = 0;
        instance.visibility_ = NameKind.PACKAGE;
    }

    public PackageProto() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = ByteSequence.EMPTY;
    }

    public PackageProto(PackageProtoBuilder builder) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Only unknownFields is taken from the builder in this constructor.
        this.unknownFields = builder.unknownFields;
    }

    public PackageProto(CodedInputStream codedInputStream) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.nameId_ = -1;
        this.moduleNameId_ = 0;
        this.visibility_ = NameKind.PACKAGE;
        ByteOutputBuffer output = new ByteOutputBuffer();
        CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(output, 1);
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left by three OR the wire type, so 8, 16 and
                // 24 are varint fields 1, 2 and 3, and 0 marks the end of input.
                int tag = codedInputStream.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 8) {
                    this.bitField0 |= 1;
                    this.nameId_ = codedInputStream.readRawVarint32();
                } else if (tag == 16) {
                    this.bitField0 |= 2;
                    this.moduleNameId_ = codedInputStream.readRawVarint32();
                } else if (tag == 24) {
                    int rawValue = codedInputStream.readRawVarint32();
                    NameKind kindForNumber = null;
                    // Enum numbers 0, 1 and 2 map to CLASS, PACKAGE and LOCAL; any other value,
                    // such as 5, is saved as a raw tag and value among the unknown fields, and bit
                    // 4 stays clear.
                    if (rawValue == 0) {
                        kindForNumber = NameKind.CLASS;
                    } else if (rawValue == 1) {
                        kindForNumber = NameKind.PACKAGE;
                    } else if (rawValue == 2) {
                        kindForNumber = NameKind.LOCAL;
                    }
                    if (kindForNumber == null) {
                        unknownFieldsOutput.writeRawVarint32(tag);
                        unknownFieldsOutput.writeRawVarint32(rawValue);
                    } else {
                        this.bitField0 |= 4;
                        this.visibility_ = kindForNumber;
                    }
                } else if (!codedInputStream.skipField(tag, unknownFieldsOutput)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, so a caller can see what was
            // read before the failure.
            e.unfinishedMessage = this;
            throw sneakyThrow(e);
        } catch (IOException e2) {
            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
            invalidProtocolBufferException.unfinishedMessage = this;
            throw sneakyThrow(invalidProtocolBufferException);
        } finally {
            try {
                unknownFieldsOutput.flush();
            } catch (IOException unused) {
                // a failed flush keeps whatever was buffered
            }
            this.unknownFields = output.toByteSequence();
        }
    }

    @Override
    public boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        // Only moduleNameId (bit 2) is required: a message holding just nameId is reported
        // uninitialized, and the answer is cached as 0 or 1.
        if (!((this.bitField0 & 2) == 2)) {
            this.memoizedIsInitialized = (byte) 0;
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream c0) {
        // Called first so the memoized size is filled before any bytes are written.
        getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            // Only fields with their presence bit set are written, in field-number order, followed
            // by the unknown bytes unchanged.
            c0.writeInt32(1, this.nameId_);
        }
        if ((this.bitField0 & 2) == 2) {
            c0.writeInt32(2, this.moduleNameId_);
        }
        if ((this.bitField0 & 4) == 4) {
            c0.writeEnum(3, this.visibility_.number);
        }
        c0.writeRawBytes(this.unknownFields);
    }

    @Override
    public int getSerializedSize() {
        int total;
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        if ((this.bitField0 & 1) == 1) {
            // Each size counts the tag byte plus the varint: nameId 150 takes 1 + 2 = 3 bytes, and
            // a negative value takes 10 value bytes.
            total = CodedOutputStream.computeInt32Size(1, this.nameId_) + 0;
        } else {
            total = 0;
        }
        if ((this.bitField0 & 2) == 2) {
            total += CodedOutputStream.computeInt32Size(2, this.moduleNameId_);
        }
        if ((this.bitField0 & 4) == 4) {
            total += CodedOutputStream.computeEnumSize(3, this.visibility_.number);
        }
        // The result is cached, so later changes to fields or bits are not reflected once a size
        // has been computed.
        int size = this.unknownFields.size() + total;
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public AbstractMessage newBuilderForType() {
        return PackageProtoBuilder.create();
    }

    @Override
    public AbstractMessage toBuilder() {
        // Builds a fresh builder and merges this message into it, so the builder starts with these
        // field values.
        PackageProtoBuilder builder = PackageProtoBuilder.create();
        builder.mergeFrom(this);
        return builder;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception escape a constructor with no throws
        // clause; the RuntimeException return type is never produced and only lets callers write
        // throw sneakyThrow(e).
        throw (T) thrown;
    }
}
