package b.a.a.a;

import android.content.SharedPreferences;

import b.g.b_2;

/**
 * Small shared steps under their shrunk names: store a String or an int setting, and append a
 * setting to a key being built.
 */
public class a_2 {
    /** Stores a String in the given preferences. */
    public static void M(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Stores an int in the given preferences. */
    public static void L(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** Appends the setting's value, then the separator. */
    public static void U(b_2 store, String key, String def, StringBuilder sb, String separator) {
        sb.append(store.c(key, def)).append(separator);
    }
}
