/*
 * Exposes LogRepository.INSTANCE and its flow, cast to StateFlow, as shared static fields.
 */
package unnamed;

import kotlinx.coroutines.flow.StateFlow;

public abstract class Globals {
	public static final LogRepository registry = LogRepository.INSTANCE;
	public static final StateFlow defaultRegistry = (StateFlow)registry.getFlow();
}
