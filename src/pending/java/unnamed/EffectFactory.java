package unnamed;

/**
 * Turns an HttpRequest into an HttpCall; it has a single method.
 */
public interface EffectFactory
{
    HttpCall toCall(final HttpRequest request);
}
