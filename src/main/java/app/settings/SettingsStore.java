package app.settings;

import android.content.SharedPreferences;

/**
 * The settings store (ORT_* keys) under readable names. It is the same object as the shrunk
 * {@link b.g.b_2} store: {@link #prefs} is its {@code a}.
 */
public class SettingsStore extends b.g.b_2 implements AppSettings, Settings {
    /** The preferences file that holds the settings. */
    public final SharedPreferences prefs;

    public SettingsStore(SharedPreferences prefs) {
        super(prefs);
        this.prefs = prefs;
    }

    public String getString(String key, String def) {
        return c(key, def);
    }

    public int getInt(String key, int def) {
        return b(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return a(key, def);
    }
}
