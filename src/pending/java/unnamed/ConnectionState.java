package unnamed;

public abstract class ConnectionState {
    public static final MutableStateHolder availability = AppUtils.createStateFlow(NetworkAvailability.Available);
    public static final StateFlowAdapter availabilityFlow = new StateFlowAdapter(availability);

    public static void markUnavailable() {
        MutableStateHolder value = availability;
        // Checked first, so the state is written only when it currently differs from Unavailable.
        if (value.getValue() != NetworkAvailability.Unavailable) {
            value.updateState(null, NetworkAvailability.Unavailable);
        }
    }
}
