package app.settings;

import android.content.SharedPreferences;

/**
 * The settings store (ORT_* keys): {@link #prefs} is the preferences file, the getters read a
 * String, an int and a boolean.
 */
public class SettingsStore implements AppSettings, Settings {
    /** The preferences file that holds the settings. */
    public final SharedPreferences prefs;

    /**
     * The getters only read. Writes go through prefs.edit() at the callers.
     */
    public SettingsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Reads a String setting. */
    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    /** Reads an int setting. */
    public int getInt(String key, int def) {
        // SharedPreferences throws ClassCastException when the key holds another type.
        return prefs.getInt(key, def);
    }

    /** Reads a boolean setting. */
    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }
}
