/*
 * Keeps process-wide network availability in a state flow that starts at Available, exposes a
 * read-only view for observers, and lets markUnavailable move it to Unavailable.
 */
package unnamed;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class ConnectionState {
    public static final MutableStateFlow availability = StateFlowKt.MutableStateFlow(NetworkAvailability.Available);
    public static final StateFlow availabilityFlow = FlowKt.asStateFlow(availability);

    public static void markUnavailable() {
        MutableStateFlow value = availability;
        // The check avoids setting the same value again; a MutableStateFlow would not emit for an
        // equal value anyway.
        if (value.getValue() != NetworkAvailability.Unavailable) {
            value.setValue(NetworkAvailability.Unavailable);
        }
    }
}
