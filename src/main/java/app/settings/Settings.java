package app.settings;

/**
 * The settings store (ORT_* keys) as some callers type it; the one implementation is
 * {@link SettingsStore}.
 */
public interface Settings {
}
