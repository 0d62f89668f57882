package unnamed;

/** The one settings instance SettingsHolder shares with its implementers; LoggerHolder's LOGGER. */
public final class DefaultSettings implements LoggerSettings {
    public static final DefaultSettings INSTANCE = new DefaultSettings();

    private DefaultSettings() {
    }
}
