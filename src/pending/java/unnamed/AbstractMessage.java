/*
 * Abstract base for protocol-buffer-style messages: subclasses supply a builder factory and
 * merging from a coded stream or from another message.
 */
package unnamed;

public abstract class AbstractMessage implements Cloneable, MessageOrBuilder {
    public ByteSequence unknownFields = ByteSequence.EMPTY;

    public abstract ExtensionInfo newBuilderForType();

    public abstract AbstractMessage mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException;

    public abstract AbstractMessage mergeFromMessage(AbstractMessage2 abstractMessage2);
}
