/*
 * Logger holder that also exposes the shared DefaultSettings instance as a constant.
 */
package unnamed;

public interface SettingsHolder extends LoggerHolder {

    DefaultSettings settings = DefaultSettings.INSTANCE;
}
