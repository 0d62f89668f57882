/*
 * An abstract message-like base supplying builders, a field number and wire output. Both
 * constructors do nothing.
 */
package unnamed;

public abstract class ExtensionInfo implements MessageLike {
   public ExtensionInfo() {}

   public abstract MessageBuilder getType();

   public abstract MessageBuilder getDefaultValue();

   public abstract int getNumber();

   public abstract void writeTo(CodedWriter output);

   public ExtensionInfo(int marker) {}
}
