/*
 * Shared caller for declarations that cannot be invoked: call always throws
 * UnsupportedOperationException, the return type is void, the parameter list is empty, and
 * getJavaMember returns null because there is no underlying member.
 */
package unnamed;

import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

public final class UnsupportedCallable implements DeclarationCaller {
    public static final UnsupportedCallable INSTANCE = new UnsupportedCallable();

    @Override
    public final Object call(Object[] objArr) {
        throw new UnsupportedOperationException("call/callBy are not supported for this declaration.");
    }

    @Override
    public final Type getReturnType() {
        Class<Void> returnType = void.class;
        return returnType;
    }

    @Override
    public final List getParameters() {
        return EmptyList2.INSTANCE;
    }

    @Override
    public final Member getJavaMember() {
        return null;
    }
}
