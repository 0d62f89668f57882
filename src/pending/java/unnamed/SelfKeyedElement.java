/*
 * Context element kept as one shared instance that is also its own key. fold applies the operation
 * once to this element, and lookup, key removal and combining are passed to MathUtils helpers.
 */
package unnamed;

public final class SelfKeyedElement implements ContextElement2, CipherSuiteProvider {
    public static final SelfKeyedElement INSTANCE = new SelfKeyedElement();

    @Override
    public final CipherSuiteProvider getKey() {
        // Being its own key lets the single instance find or remove itself within a combined
        // context.
        return this;
    }

    @Override
    public final Object fold(Object r, BiOperation operation) {
        return operation.invoke(r, this);
    }

    @Override
    public final ContextElement2 get(CipherSuiteProvider key) {
        return MathUtils.get(this, key);
    }

    @Override
    public final CoroutineScopeContext minusKey(CipherSuiteProvider key) {
        return MathUtils.minusKey(this, key);
    }

    @Override
    public final CoroutineScopeContext plus(CoroutineScopeContext context) {
        return MathUtils.plus(this, context);
    }
}
