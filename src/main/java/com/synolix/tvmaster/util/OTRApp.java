package com.synolix.tvmaster.util;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the app context for code that has none and opens the app's own
 * preferences file ({@link Config#BUNDLE_ID}) for {@link Methods#sharedPreferences}.
 */
public class OTRApp extends Application {
    /** The application context, set in {@link #onCreate()}. */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Methods.sharedPreferences = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
    }
}
