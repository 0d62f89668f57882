package unnamed;

/** The host a kind-1 LifecycleRunnable is made for (ConnectivityCallback's network observer); not kept. */
public interface RunnableHost {
}
