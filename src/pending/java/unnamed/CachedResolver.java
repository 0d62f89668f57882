/*
 * Memoizes lookups keyed by a KotlinType and a hint. fetch wraps both in a ResolveKey and queries
 * a cache that components.storage created around a DispatchFunction bound to this resolver.
 */
package unnamed;

import java.util.Set;

public final class CachedResolver {

    public final ResolverComponents component;

    public final CacheFunction cache;

    public static final Set DEFAULT_KEYS;

    public final ModuleContext fetch(KotlinType kotlinType, ResolveHint hint) {
        // A null kotlinType throws NullPointerException here.
        kotlinType.getClass();
        ResolveKey key = new ResolveKey(kotlinType, hint);
        return (ModuleContext) this.cache.invoke(key);
    }

    public CachedResolver(ResolverComponents components) {
        this.component = components;
        this.cache = components.storage.createCache(new DispatchFunction(8, this));
    }

    static {
        CompanionObjects companionObjects = CompanionObjects.DEFAULT;
        DEFAULT_KEYS = ArgumentChecker.setOf(KotlinType.of(companionObjects.getValue()));
    }
}
