/*
 * Collects field values for a MessageData and records which ones were set in bitField.
 * buildPartial produces the message, and build does too but only when the result reports it is
 * initialized. Values arrive either by parsing a CodedInputStream into a MessageData or straight
 * from another MessageData. Both paths end in mergeFrom(MessageData), which copies only the fields
 * the source marks as present and merges nested messages field by field. Start from create() so
 * the list and nested fields never hold null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageBuilder extends AbstractBuilder {
    /**
     * Bit 0 means items is a mutable ArrayList owned by this builder. Bits 1 to 13 mark flag
     * through fieldC in declaration order. The message's own bitField has no list bit, so each
     * builder bit sits one place above the matching message bit.
     */
    public int bitField;
    public List items;

    public boolean flag;

    public int intFieldR;

    public MessageData nestedS;

    public int intFieldT;

    public int intFieldU;

    public int intFieldV;

    public int intFieldW;

    public int intFieldX;
    public MessageData nestedY;

    public int intFieldZ;
    public MessageData fieldA;
    public int fieldB;
    public int fieldC;
    /**
     * Every list and nested field starts at its empty value, which mergeFrom relies on when it
     * checks items.isEmpty and compares against MessageData.EMPTY.
     */
    public static MessageBuilder create() {
        MessageBuilder messageBuilder = new MessageBuilder();
        messageBuilder.items = Collections.EMPTY_LIST;
        MessageData messageData = MessageData.EMPTY;
        messageBuilder.nestedS = messageData;
        messageBuilder.nestedY = messageData;
        messageBuilder.fieldA = messageData;
        return messageBuilder;
    }

    @Override
    public final ExtensionInfo build() {
        MessageData buildPartial = buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw new IllegalStateWrapper();
    }

    /**
     * A full MessageData is parsed first and is merged only on success. If parsing fails with
     * InvalidProtocolBufferException, the fields read before the failure, carried in
     * unfinishedMessage, are merged into this builder and the exception is still rethrown.
     */
    @Override
    public final AbstractMessage mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        MessageData messageData = null;
        MessageData messageData3;
        try {
            try {
                MessageData.DEFAULT_INSTANCE.getClass();
                messageData3 = new MessageData(codedInputStream, extensionRegistryLite);
            } catch (InvalidProtocolBufferException e) {
                messageData = (MessageData) e.unfinishedMessage;
                throw e;
            }
        } catch (Throwable th) {
            if (messageData != null) {
                mergeFrom(messageData);
            }
            throw th;
        }
        mergeFrom(messageData3);
        return this;
    }

    @Override
    public final Object clone() {
        // The copy starts empty and takes a snapshot from buildPartial. As a side effect,
        // buildPartial wraps this builder's own items list as unmodifiable when it holds one.
        MessageBuilder create = create();
        create.mergeFrom(buildPartial());
        return create;
    }

    @Override
    public final AbstractMessage mergeFromMessage(AbstractMessage2 abstractMessage2) {
        mergeFrom((MessageData) abstractMessage2);
        return this;
    }

    /**
     * Copies every field whether or not it is present, then rebuilds the presence bits by moving
     * each builder bit down one place. For example, builder bits 2 and 4 (flag and intFieldR set)
     * give message bitField 1 | 2 = 3, and a builder with only bit 0 set gives 0.
     */
    public final MessageData buildPartial() {
        MessageData messageData = new MessageData(this);
        int i2 = this.bitField;
        int i3 = 1;
        if ((i2 & 1) == 1) {
            // The list handed to the message is wrapped as unmodifiable and bit 0 is cleared. The
            // next merge that adds items then copies it first, instead of changing the list the
            // message now shares.
            this.items = Collections.unmodifiableList(this.items);
            this.bitField &= -2;
        }
        messageData.items = this.items;
        if ((i2 & 2) != 2) {
            i3 = 0;
        }
        messageData.flag = this.flag;
        if ((i2 & 4) == 4) {
            i3 |= 2;
        }
        messageData.intFieldR = this.intFieldR;
        if ((i2 & 8) == 8) {
            i3 |= 4;
        }
        messageData.nestedS = this.nestedS;
        if ((i2 & 16) == 16) {
            i3 |= 8;
        }
        messageData.intFieldT = this.intFieldT;
        if ((i2 & 32) == 32) {
            i3 |= 16;
        }
        messageData.intFieldU = this.intFieldU;
        if ((i2 & 64) == 64) {
            i3 |= 32;
        }
        messageData.intFieldV = this.intFieldV;
        if ((i2 & 128) == 128) {
            i3 |= 64;
        }
        messageData.intFieldW = this.intFieldW;
        if ((i2 & 256) == 256) {
            i3 |= 128;
        }
        messageData.intFieldX = this.intFieldX;
        if ((i2 & 512) == 512) {
            i3 |= 256;
        }
        messageData.nestedY = this.nestedY;
        if ((i2 & 1024) == 1024) {
            i3 |= 512;
        }
        messageData.intFieldZ = this.intFieldZ;
        if ((i2 & 2048) == 2048) {
            i3 |= 1024;
        }
        messageData.fieldA = this.fieldA;
        if ((i2 & 4096) == 4096) {
            i3 |= 2048;
        }
        messageData.fieldB = this.fieldB;
        if ((i2 & 8192) == 8192) {
            i3 |= 4096;
        }
        messageData.fieldC = this.fieldC;
        messageData.bitField = i3;
        return messageData;
    }
    /**
     * Merging EMPTY does nothing. Each scalar is copied only when the source marks it present, so
     * absent source fields never overwrite values already set here.
     */
    public final MessageBuilder mergeFrom(MessageData messageData) {
        MessageData messageData2 = MessageData.EMPTY;
        if (messageData == messageData2) {
            return this;
        }
        if (!messageData.items.isEmpty()) {
            // An empty builder list adopts the source list without copying, and bit 0 is cleared
            // so that list is copied before any later append. Otherwise the builder makes its own
            // ArrayList once and appends, so [a] merged with [b, c] gives [a, b, c].
            if (this.items.isEmpty()) {
                this.items = messageData.items;
                this.bitField &= -2;
            } else {
                if ((this.bitField & 1) != 1) {
                    this.items = new ArrayList(this.items);
                    this.bitField |= 1;
                }
                this.items.addAll(messageData.items);
            }
        }
        int i = messageData.bitField;
        if ((i & 1) == 1) {
            boolean z = messageData.flag;
            this.bitField |= 2;
            this.flag = z;
        }
        if ((i & 2) == 2) {
            int i2 = messageData.intFieldR;
            this.bitField |= 4;
            this.intFieldR = i2;
        }
        if ((i & 4) == 4) {
            MessageData messageData3 = messageData.nestedS;
            MessageData messageData4;
            // When this builder already holds a set, non-EMPTY nested value, the two are merged
            // field by field through a temporary builder. Otherwise the source value replaces it.
            if ((this.bitField & 8) == 8 && (messageData4 = this.nestedS) != messageData2) {
                MessageBuilder builder = MessageData.toBuilder(messageData4);
                builder.mergeFrom(messageData3);
                this.nestedS = builder.buildPartial();
            } else {
                this.nestedS = messageData3;
            }
            this.bitField |= 8;
        }
        int i3 = messageData.bitField;
        if ((i3 & 8) == 8) {
            int i4 = messageData.intFieldT;
            this.bitField |= 16;
            this.intFieldT = i4;
        }
        if (messageData.hasIntFieldU()) {
            int i5 = messageData.intFieldU;
            this.bitField |= 32;
            this.intFieldU = i5;
        }
        int i6 = messageData.bitField;
        if ((i6 & 32) == 32) {
            int i7 = messageData.intFieldV;
            this.bitField |= 64;
            this.intFieldV = i7;
        }
        if ((i6 & 64) == 64) {
            int i8 = messageData.intFieldW;
            this.bitField |= 128;
            this.intFieldW = i8;
        }
        if ((i6 & 128) == 128) {
            int i9 = messageData.intFieldX;
            this.bitField |= 256;
            this.intFieldX = i9;
        }
        if ((i6 & 256) == 256) {
            MessageData messageData5 = messageData.nestedY;
            MessageData messageData6;
            if ((this.bitField & 512) == 512 && (messageData6 = this.nestedY) != messageData2) {
                MessageBuilder builder2 = MessageData.toBuilder(messageData6);
                builder2.mergeFrom(messageData5);
                this.nestedY = builder2.buildPartial();
            } else {
                this.nestedY = messageData5;
            }
            this.bitField |= 512;
        }
        int i10 = messageData.bitField;
        if ((i10 & 512) == 512) {
            int i11 = messageData.intFieldZ;
            this.bitField |= 1024;
            this.intFieldZ = i11;
        }
        if ((i10 & 1024) == 1024) {
            MessageData messageData7 = messageData.fieldA;
            MessageData messageData8;
            if ((this.bitField & 2048) == 2048 && (messageData8 = this.fieldA) != messageData2) {
                MessageBuilder builder3 = MessageData.toBuilder(messageData8);
                builder3.mergeFrom(messageData7);
                this.fieldA = builder3.buildPartial();
            } else {
                this.fieldA = messageData7;
            }
            this.bitField |= 2048;
        }
        int i12 = messageData.bitField;
        if ((i12 & 2048) == 2048) {
            int i13 = messageData.fieldB;
            this.bitField |= 4096;
            this.fieldB = i13;
        }
        if ((i12 & 4096) == 4096) {
            int i14 = messageData.fieldC;
            this.bitField |= 8192;
            this.fieldC = i14;
        }
        // Extensions and unknown fields from the source are merged last, after all known fields.
        mergeExtensions(messageData);
        this.unknownFields = this.unknownFields.merge(messageData.unknownFields);
        return this;
    }

}
