/*
 * Collects the upstream stream through an AdStateCollector that wraps the downstream collector and
 * a holder seeded with CommonUtils.nullToken. A suspended upstream result is returned as is;
 * otherwise sv3.a is returned.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class UpstreamCollector implements ValueStream {
    public final ValueStream upstream;

    public UpstreamCollector(ValueStream upstream) {
        this.upstream = upstream;
    }

    // Começa a coletar os valores do upstream
    @Override // unnamed.ValueStream
    public final Object m(ContinuationDispatcher collector, Continuation continuation) {
        // A new holder per call keeps separate collections from sharing state.
        ValueHolder2 holder = new ValueHolder2();
        holder.value = CommonUtils.nullToken;
        Object result = this.upstream.m(new AdStateCollector(this, holder, collector), continuation);

        return result == e70.COROUTINE_SUSPENDED ? result : sv3.a;
    }
}
