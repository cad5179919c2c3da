package app.settings;

/**
 * The settings store (ORT_* keys) as {@code app.core.SettingsLocator} hands it out; the one
 * implementation is {@link SettingsStore}.
 */
public interface AppSettings {
}
