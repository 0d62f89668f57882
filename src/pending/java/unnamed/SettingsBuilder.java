/*
 * Builds SettingsMessage values by merging sources, then producing a message that shares the
 * builder's field values. create sets every field to its default; mergeFrom combines another
 * message field by field, and the stream overload parses one first. buildMessage copies the
 * presence bits and freezes the item list; build adds an isInitialized check that throws
 * RouterException when it fails.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SettingsBuilder extends AbstractBuilder {
    /**
     * Bits 0x1, 0x2 and 0x4 mark ruleSet, policy and options as set; bit 0x8 means items is this
     * builder's own mutable ArrayList.
     */
    public int bitField;

    public ModeInfo ruleSet;
    public PolicyInfo policy;
    public OptionSet options;
    public List items;

    public static SettingsBuilder create() {
        SettingsBuilder builder = new SettingsBuilder();
        builder.ruleSet = ModeInfo.DEFAULT_INSTANCE;
        builder.policy = PolicyInfo.DEFAULT_INSTANCE;
        builder.options = OptionSet.DEFAULT_INSTANCE;
        builder.items = Collections.EMPTY_LIST;
        return builder;
    }

    @Override
    public final ExtensionInfo build() {
        SettingsMessage f = buildMessage();
        // Unlike buildMessage, this rejects a message that fails isInitialized.
        if (!f.isInitialized()) throw new RouterException();
        return f;
    }

    @Override
    public final AbstractMessage mergeFromMessage(AbstractMessage2 other) {
        mergeFrom((SettingsMessage) other);
        return this;
    }

    @Override
    public final AbstractMessage mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        SettingsMessage parsedMessage = null;
        try {
            parsedMessage = new SettingsMessage(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (SettingsMessage) e.unfinishedMessage;
            // The partly parsed message is merged in the finally block before the exception
            // propagates.
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    @Override
    public final Object clone() {
        SettingsBuilder c = create();
        // The copy is made by building a message and merging it into a fresh builder, so the item
        // list ends up frozen and shared.
        c.mergeFrom(buildMessage());
        return c;
    }

    public final SettingsMessage buildMessage() {
        SettingsMessage r = new SettingsMessage(this);
        int from_bitField_ = bitField;
        int to_bitField_ = 0;
        if ((from_bitField_ & 0x00000001) == 0x00000001) {
            to_bitField_ |= 0x00000001;
        }
        r.ruleSet = ruleSet;
        if ((from_bitField_ & 0x00000002) == 0x00000002) {
            to_bitField_ |= 0x00000002;
        }
        r.policy = policy;
        if ((from_bitField_ & 0x00000004) == 0x00000004) {
            to_bitField_ |= 0x00000004;
        }
        r.options = options;
        // Freezing items and clearing bit 0x8 means the built message and this builder share a
        // read-only list, and the next append makes a new copy.
        if ((bitField & 0x00000008) == 0x00000008) {
            items = Collections.unmodifiableList(items);
            bitField = (bitField & ~0x00000008);
        }
        r.items = items;

        r.bitField = to_bitField_;
        return r;
    }

    public final void mergeFrom(SettingsMessage other) {
        // Merging the default instance changes nothing, including the unknown fields.
        if (other == SettingsMessage.DEFAULT_INSTANCE) return;
        if ((other.bitField & 0x00000001) == 0x00000001) {
            ModeInfo value = other.ruleSet;
            // When both sides hold a non-default ruleSet the two are combined field by field;
            // otherwise the other value replaces the current one.
            if (((bitField & 0x00000001) == 0x00000001) && ruleSet != ModeInfo.DEFAULT_INSTANCE) {
                SharedMessageBuilder builder = new SharedMessageBuilder(3);
                builder.entries = StringListDefaults.EMPTY;
                builder.mergeModeInfo(ruleSet);
                builder.mergeModeInfo(value);
                ruleSet = builder.buildModeInfo();
            } else {
                ruleSet = value;
            }
            bitField |= 0x00000001;
        }
        if ((other.bitField & 0x00000002) == 0x00000002) {
            PolicyInfo value = other.policy;
            if (((bitField & 0x00000002) == 0x00000002) && policy != PolicyInfo.DEFAULT_INSTANCE) {
                SharedMessageBuilder builder = new SharedMessageBuilder(1);
                builder.entries = Collections.EMPTY_LIST;
                builder.mergePolicyInfo(policy);
                builder.mergePolicyInfo(value);
                policy = builder.buildPolicyInfo();
            } else {
                policy = value;
            }
            bitField |= 0x00000002;
        }
        if ((other.bitField & 0x00000004) == 0x00000004) {
            OptionSet value = other.options;
            if (((bitField & 0x00000004) == 0x00000004) && options != OptionSet.DEFAULT_INSTANCE) {
                OptionSetBuilder builder = OptionSetBuilder.create();
                builder.mergeFrom(options);
                builder.mergeFrom(value);
                options = builder.buildMessage();
            } else {
                options = value;
            }
            bitField |= 0x00000004;
        }
        // An empty list here just takes the other list, with bit 0x8 cleared so a later append
        // copies it; otherwise the list is copied once into an ArrayList and then appended to.
        if (!other.items.isEmpty()) {
            if (items.isEmpty()) {
                items = other.items;
                bitField = (bitField & ~0x00000008);
            } else {
                if ((bitField & 0x00000008) != 0x00000008) {
                    items = new ArrayList(items);
                    bitField |= 0x00000008;
                }
                items.addAll(other.items);
            }
        }
        mergeExtensions(other);
        // Unknown fields build up in merge order, with this builder's bytes first.
        unknownFields = unknownFields.concat(other.unknownFields);
    }

}
