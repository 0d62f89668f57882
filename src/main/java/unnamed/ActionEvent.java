package unnamed;

/** The event an ActionHandler is handed, one per call (no member of it is read by the code). */
public interface ActionEvent {
}
