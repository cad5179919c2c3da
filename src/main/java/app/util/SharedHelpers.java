package app.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;

import app.settings.SettingsStore;

/**
 * Small shared steps: storing a setting, joining strings, building URLs and keys from settings, and
 * setting up a custom dialog view.
 */
public class SharedHelpers {
    /** Stores a String in the given preferences. */
    public static void putString(SharedPreferences prefs, String key, String value) {
        // apply() updates memory at once and writes to disk later. It reports no failure.
        prefs.edit().putString(key, value).apply();
    }

    /** The two strings joined. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** Stores an int in the given preferences. */
    public static void putInt(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** Appends {@code first}, then the four parts in order. */
    public static void appendAll(String first, StringBuilder sb, String a, String b, String c, String d) {
        // For example, "a" followed by "b", "c", "d", "e" appends "abcde".
        sb.append(first).append(a).append(b).append(c).append(d);
    }

    /** A builder that starts with the given text. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends the setting's value, then the suffix. */
    public static void appendSetting(SettingsStore store, String key, String def, StringBuilder sb, String suffix) {
        // The default is used only when the key is absent.
        sb.append(store.getString(key, def)).append(suffix);
    }

    /** Appends the preference's value and returns the built text. */
    public static String appendPrefAndBuild(SharedPreferences prefs, String key, String def, StringBuilder sb) {
        // The builder is changed in place, so calling it again appends the value again.
        return sb.append(prefs.getString(key, def)).toString();
    }

    /** Puts the setting's value into the intent under {@code extra}; returns the store for chaining. */
    public static SettingsStore putSettingExtra(SettingsStore store, String key, String def, Intent intent, String extra) {
        intent.putExtra(extra, store.getString(key, def));
        return store;
    }

    /** Appends the three parts in order and returns the built URL. */
    public static String buildRequestUrl(StringBuilder sb, String a, String b, String c) {
        // The builder is changed in place, so reusing it keeps the earlier parts in the next URL.
        return sb.append(a).append(b).append(c).toString();
    }

    /** Appends the two parts and logs the line. */
    public static void appendPair(StringBuilder sb, String a, String b) {
        // The pair stays appended to sb after it is logged.
        Log.d("XCIPTV_TAG", sb.append(a).append(b).toString());
    }

    /**
     * Gives the dialog the background and the custom view, and returns the view's child with the
     * given id.
     */
    public static View setupDialogView(Window window, ColorDrawable background, AlertDialog dialog, View view, int id) {
        // The view's child is looked up after the dialog takes the view. The result is null when
        // no child has that id.
        window.setBackgroundDrawable(background);
        dialog.setView(view);
        return view.findViewById(id);
    }
}
