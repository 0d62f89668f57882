package unnamed;

/**
 * Source of the app configuration as an AppConfig.
 */
public interface ConfigProvider {

    AppConfig getConfig();
}
