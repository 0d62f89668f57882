/*
 * Returns scope contents chosen by variant. Variant 0 queries the scope with KindFilter.DEFAULT
 * and NameFilter.ANY, and any other value returns all() from the provider's scope contents. The
 * superclass constructor receives 0.
 */
package unnamed;

import java.util.Collection;

public final class DescriptorScopeLoader extends kj1 implements AnalyticsLogger {
    public final int variant;
    public final DescriptorScope scope;

    public DescriptorScopeLoader(DescriptorScope scope, int i) {
        super(0);
        this.variant = i;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return this.scope.query(KindFilter.DEFAULT, NameFilter.ANY);
            default:
                ScopeProvider provider = this.scope.provider;
                Collection collection = ((ScopeContents) provider.scope()).all();
                return collection;
        }
    }
}
