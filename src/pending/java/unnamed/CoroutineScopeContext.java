package unnamed;

public interface CoroutineScopeContext {
   Object fold(Object initial, Function2 operation);

   /**
    * May return null when no element is stored under the key.
    */
   ContextElement2 get(CipherSuiteProvider key);

   CoroutineScopeContext minusKey(CipherSuiteProvider key);

   CoroutineScopeContext plus(CoroutineScopeContext context);
}
