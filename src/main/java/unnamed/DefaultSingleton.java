/*
 * Exposes one shared DefaultSingleton instance, created eagerly when the class loads.
 */
package unnamed;

public final class DefaultSingleton extends BaseObject {
    public static final DefaultSingleton INSTANCE = new DefaultSingleton();
}
