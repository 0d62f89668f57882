/*
 * One shared instance of a CoroutineBuilders subclass with no members of its own.
 */
package unnamed;

public final class DefaultCodec extends CoroutineBuilders {
   public static final DefaultCodec instance = new DefaultCodec();
}
