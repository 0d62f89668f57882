/*
 * Single provider whose invoke() result depends on the kind chosen at construction; the payload is
 * cast to the type that kind expects.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LazyFactory implements AnalyticsLogger {
    public final int kind;
    public final Object payload;

    @Override // unnamed.AnalyticsLogger
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.payload;
        // Kind 0 builds a combined scope from a type parameter's upper bounds, kind 1 collects
        // members, and any other kind returns the payload itself as a List.
        switch (i) {
            case 0:
                TypeParameterHolder typeParameterHolder = (TypeParameterHolder) obj;
                return TicketViews.combineSources("Scope for type parameter " + ((ClassId) typeParameterHolder.classId).asString(), ((TypeParameter) typeParameterHolder.typeParameter).getUpperBounds());
            case 1:
                MemberScopeImpl memberScopeImpl = (MemberScopeImpl) obj;
                // A HashSet drops members returned for more than one name.
                Collection collection = new HashSet();
                for (ClassId classId : (Set<ClassId>) memberScopeImpl.owner.memberNames.invoke()) {
                    collection.addAll(memberScopeImpl.getFunctions(classId, 16));
                    collection.addAll(memberScopeImpl.getVariables(classId, 16));
                }
                return collection;
            default:
                return (List) obj;
        }
    }

    public LazyFactory(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }
}
