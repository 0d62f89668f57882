package unnamed;

/** The build's environment name ("prod2"), set by ArkApplication as it starts. */
public final class ConfigStore {
    public static volatile String environment;

    private ConfigStore() {
    }
}
