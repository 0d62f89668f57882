/*
 * Wraps one PreparedStatementHolder as a context element identified by the shared KEY. Combining,
 * key removal and key lookup are delegated to HashUtilites, while fold handles this single element
 * directly.
 */
package unnamed;

public final class ContextElement implements ContextElement2 {
    /**
     * Static, so getKey returns the same object from every instance.
     */
    public static final TypedCache KEY = new TypedCache(12);
    public final PreparedStatementHolder threadLocal;

    public ContextElement(PreparedStatementHolder preparedStatementHolder) {
        if (preparedStatementHolder == null) {
            // Throwing null raises NullPointerException, so a null holder is rejected before the
            // field is set.
            throw null;
        }
        this.threadLocal = preparedStatementHolder;
    }

    @Override // unnamed.CoroutineScopeContext
    public final Object fold(Object obj, Combiner combiner) {
        // A single element folds in one step: the combiner gets the running value and this
        // element, and its result is returned.
        return combiner.invoke(obj, this);
    }

    @Override // unnamed.CoroutineScopeContext
    public final CoroutineScopeContext combineWith(CoroutineScopeContext coroutineScopeContext) {
        return HashUtilites.combineWith(this, coroutineScopeContext);
    }

    @Override // unnamed.CoroutineScopeContext
    public final ContextElement2 removeKey(CipherSuiteProvider cipherSuiteProvider) {
        return HashUtilites.removeKey(this, cipherSuiteProvider);
    }

    @Override // unnamed.CoroutineScopeContext
    public final CipherSuiteProvider getKey() {
        return KEY;
    }

    @Override // unnamed.CoroutineScopeContext
    public final CoroutineScopeContext getElementByKey(CipherSuiteProvider cipherSuiteProvider) {
        return HashUtilites.getElementByKey(this, cipherSuiteProvider);
    }
}
