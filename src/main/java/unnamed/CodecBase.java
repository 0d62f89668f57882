package unnamed;

/**
 * Base of EmptyCodec, which adds nothing to it; no caller uses a member of it.
 */
public abstract class CodecBase {
}
