package unnamed;

/**
 * Base of DefaultSingleton, which adds nothing to it; no caller uses a member of it.
 */
public abstract class BaseObject {
}
