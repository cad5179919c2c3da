package app.core;

import android.content.Context;

import app.settings.SettingsStore;

import com.synolix.tvmaster.util.OTRApp;

/**
 * Hands out the one settings store (ORT_* keys), kept in its own preferences file
 * {@value #FILE} of the running application.
 */
public class SettingsLocator {
    /** Name of the settings file, separate from the app's own {@code Config.BUNDLE_ID} file. */
    public static final String FILE = "ORT_SETTINGS";

    private static SettingsStore store;
    private static Context storeContext;

    /** The settings store of {@link OTRApp#appContext}; made on first use. */
    public static synchronized SettingsStore getSettings() {
        Context context = OTRApp.appContext;
        // The store is rebuilt whenever appContext has changed since the last call, so it never
        // outlives the context it was made from. Being synchronized keeps two threads from
        // building two stores.
        if (store == null || storeContext != context) {
            store = new SettingsStore(context.getSharedPreferences(FILE, Context.MODE_PRIVATE));
            storeContext = context;
        }
        return store;
    }
}
