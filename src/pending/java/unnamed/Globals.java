package unnamed;

public abstract class Globals {
	public static final RegistryState registry = new RegistryState();
	/**
	 * Read once at class load; a later change to registry.current is not seen here.
	 */
	public static final StateFlowAdapter defaultRegistry = (StateFlowAdapter)registry.current;
}
