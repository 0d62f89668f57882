/*
 * A protocol-buffer message with two optional fields: field 1, an integer held in v_, and field 2,
 * an embedded ProtoRecord held in x_, with presence tracked by bits 1 and 2 of bitField0. The
 * parsing constructor reads tags until the input ends and keeps unrecognised fields as raw bytes
 * in unknownFields; writeTo emits the present fields followed by those bytes. Serialized size and
 * the initialization check are computed once and then cached.
 */
package unnamed;

import java.io.IOException;

public final class ProtoMessage extends AbstractMessage2 {
    public static final ProtoMessage DEFAULT_INSTANCE;
    public static final MessageParser parser = new MessageParser(6);
    public int bitField0;
    public byte memoizedIsInitialized = -1;
    public int memoizedSize = -1;
    public final ByteSequence unknownFields;
    public int v_;
    public ProtoRecord x_;

    static {
        // The default instance has no presence bits set, so its fields read as 0 and the default
        // record.
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        protoMessage.v_ = 0;
        protoMessage.x_ = ProtoRecord.DEFAULT_INSTANCE;
    }

    public ProtoMessage() {
        this.unknownFields = ByteSequence.EMPTY;
    }

    public ProtoMessage(FieldBuilder fieldBuilder) {
        this.unknownFields = fieldBuilder.unknownFields;
    }

    public ProtoMessage(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        this.v_ = 0;
        this.x_ = ProtoRecord.DEFAULT_INSTANCE;
        ByteOutputBuffer byteOutputBuffer = new ByteOutputBuffer();
        CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(byteOutputBuffer, 1);
        boolean z = false;
        try {
            while (!z) {
                try {
                    // Each tag is the field number shifted left by 3 plus the wire type: 8 is
                    // field 1 as a varint, 18 is field 2 as a length-delimited message, and 0
                    // means the input has ended.
                    int n = codedInputStream.readTag();
                    if (n == 0) {
                        z = true;
                    } else if (n == 8) {
                        this.bitField0 |= 1;
                        this.v_ = codedInputStream.k();
                    } else if (n == 18) {
                        RecordBuilder recordBuilder = null;
                        if ((this.bitField0 & 2) == 2) {
                            ProtoRecord protoRecord2 = this.x_;
                            recordBuilder = RecordBuilder.create();
                            recordBuilder.mergeFrom(protoRecord2);
                        }
                        ProtoRecord protoRecord3 = (ProtoRecord) codedInputStream.readMessage(ProtoRecord.PARSER, extensionRegistryLite);
                        this.x_ = protoRecord3;
                        // merges a repeated occurrence into the value read before
                        if (recordBuilder != null) {
                            recordBuilder.mergeFrom(protoRecord3);
                            this.x_ = recordBuilder.buildPartial();
                        }
                        this.bitField0 |= 2;
                    } else if (!codedInputStream.skipField(n, unknownFieldsOutput)) {
                        z = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly read message is attached to the exception; other I/O errors are
                    // wrapped the same way.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e2) {
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                    invalidProtocolBufferException.unfinishedMessage = this;
                    throw invalidProtocolBufferException;
                }
            }
        } catch (Throwable th) {
            // unknownFields is assigned in finally on both the failure and the success path, so it
            // is set even when flushing the buffer fails.
            try {
                unknownFieldsOutput.flush();
            } catch (IOException unused) {
            } finally {
                this.unknownFields = byteOutputBuffer.toByteSequence();
            }
            throw th;
        }
        try {
            unknownFieldsOutput.flush();
        } catch (IOException unused2) {
        } finally {
            this.unknownFields = byteOutputBuffer.toByteSequence();
        }
    }

    @Override
    public final int getSerializedSize() {
        int i;
        // -1 means the size has not yet been computed; absent fields add 0 to the total.
        int i2 = this.memoizedSize;
        if (i2 != -1) {
            return i2;
        }
        int i3 = this.bitField0 & 1;
        int i4 = 0;
        if (i3 == 1) {
            i = CodedOutputStream.m(1, this.v_);
        } else {
            i = 0;
        }
        if ((this.bitField0 & 2) == 2) {
            i4 = CodedOutputStream.computeMessageSize(2, this.x_);
        }
        int size = this.unknownFields.size() + (i + i4);
        this.memoizedSize = size;
        return size;
    }

    @Override
    public final MessageBuilder newBuilderForType() {
        FieldBuilder fieldBuilder = new FieldBuilder(2);
        fieldBuilder.record = ProtoRecord.DEFAULT_INSTANCE;
        return fieldBuilder;
    }

    @Override
    public final boolean isInitialized() {
        // Cached as -1 unknown, 0 false and 1 true. Both fields must be present and the embedded
        // record must itself be initialized.
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        int i = this.bitField0;
        if ((i & 1) == 1) {
            if ((i & 2) == 2) {
                if (!this.x_.isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
                this.memoizedIsInitialized = 1;
                return true;
            }
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 0;
        return false;
    }

    @Override
    public final MessageBuilder toBuilder() {
        FieldBuilder fieldBuilder = new FieldBuilder(2);
        fieldBuilder.record = ProtoRecord.DEFAULT_INSTANCE;
        fieldBuilder.mergeFrom(this);
        return fieldBuilder;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) {
        // Called first so the cached sizes exist before the embedded message is written.
        getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            codedOutputStream.T(1, this.v_);
        }
        if ((this.bitField0 & 2) == 2) {
            codedOutputStream.writeMessage(2, this.x_);
        }
        // Unknown fields go last, as the raw bytes they were read as.
        codedOutputStream.writeRawBytes(this.unknownFields);
    }
}
