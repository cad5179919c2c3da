package app.util;

import android.content.SharedPreferences;

/**
 * Small shared steps: store a String preference, join two strings.
 */
public class SharedHelpers {
    /** Stores a String in the given preferences. */
    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The two strings joined. */
    public static String concat(String first, String second) {
        return first + second;
    }
}
