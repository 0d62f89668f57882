package welnonix.libbox;

/**
 * Single-method callback whose dialXPC returns an int or throws on failure.
 */
public interface XPCDialer {
    public int dialXPC() throws Exception;
}
