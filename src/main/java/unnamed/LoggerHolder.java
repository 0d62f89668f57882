/*
 * getLOGGER fails if SettingsHolder.settings is null, else returns DefaultSettings.INSTANCE.
 */
package unnamed;

public interface LoggerHolder {
    LoggerSettings LOGGER = getLOGGER();

    static LoggerSettings getLOGGER() {
        SettingsHolder.settings.getClass();
        return DefaultSettings.INSTANCE;
    }
}
