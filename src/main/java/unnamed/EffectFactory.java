package unnamed;

/**
 * Turns an okhttp3.Request into an okhttp3.Call; it has a single method.
 */
public interface EffectFactory
{
    okhttp3.Call toCall(final okhttp3.Request request);
}
