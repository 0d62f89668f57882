/*
 * Subclass of CodecBase that adds only its one shared instance.
 */
package unnamed;

public final class EmptyCodec extends CodecBase {
   public static final EmptyCodec INSTANCE = new EmptyCodec();
}
