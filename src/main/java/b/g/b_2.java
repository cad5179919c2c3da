package b.g;

import android.content.SharedPreferences;

/**
 * The settings store (ORT_* keys) under its shrunk member names: {@code a} is the preferences
 * file, {@code a}/{@code b}/{@code c} read a boolean, an int and a String.
 */
public class b_2 implements a_2 {
    /** The preferences file that holds the settings. */
    public SharedPreferences a;

    public b_2(SharedPreferences prefs) {
        this.a = prefs;
    }

    /** Reads a boolean setting. */
    public boolean a(String key, boolean def) {
        return a.getBoolean(key, def);
    }

    /** Reads an int setting. */
    public int b(String key, int def) {
        return a.getInt(key, def);
    }

    /** Reads a String setting. */
    public String c(String key, String def) {
        return a.getString(key, def);
    }
}
