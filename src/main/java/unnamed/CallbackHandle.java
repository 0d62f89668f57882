package unnamed;

/** The handle a ResultCallback is given with each result (no member of it is read by the code). */
public interface CallbackHandle {
}
