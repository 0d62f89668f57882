package unnamed;

/** The settings LoggerHolder hands on (LOGGER); no member of them is read by the code. */
public interface LoggerSettings {
}
