package unnamed;

public interface TrafficSourceProvider {
    CoroutineScopeContext getDispatcher();
}
