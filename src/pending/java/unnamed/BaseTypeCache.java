package unnamed;

import java.util.ArrayDeque;
import java.util.Objects;

public class BaseTypeCache {
    public final boolean enabled;
    public final boolean strict;
    public final TypeResolver resolver;
    public final ScopeProvider scope;
    public final CachePolicy policy;
    public int size;
    public ArrayDeque pending;
    public ObjectCache cache;

    public BaseTypeCache(boolean enabled, boolean strict, TypeResolver resolver, ScopeProvider scope, CachePolicy policy) {
        Objects.requireNonNull(resolver);

        Objects.requireNonNull(scope);

        Objects.requireNonNull(policy);

        this.enabled = enabled;
        this.strict = strict;
        this.resolver = resolver;
        this.scope = scope;
        this.policy = policy;
    }

    /**
     * Creates the deque and cache only when they are missing. This must run before reset, which
     * throws NullPointerException if either is still null.
     */
    public final void ensureCaches() {
        if (pending == null) {
            pending = new ArrayDeque(4);
        }
        if (cache == null) {
            cache = new ObjectCache();
        }
    }

    public final void reset() {
        ArrayDeque dq = pending;
        if (dq == null) throw new NullPointerException();
        dq.clear();
        ObjectCache oc = cache;
        if (oc == null) throw new NullPointerException();
        oc.clear();
    }

    /**
     * By default every pair may merge. Subclasses can override this to refuse a pair.
     */
    public boolean canMerge(TypeNode a, TypeNode b) {
        return true;
    }

    public final TypeTranslation translate(TypeNode node) {
        Objects.requireNonNull(node);
        return scope.translate(node);
    }

    /**
     * Checks that node and policy are non-null, then casts. A node that is not a TypeElement
     * throws ClassCastException.
     */
    public final TypeElement cast(TypeNode node) {
        Objects.requireNonNull(node);
        Objects.requireNonNull(policy);
        return (TypeElement) node;
    }
}
