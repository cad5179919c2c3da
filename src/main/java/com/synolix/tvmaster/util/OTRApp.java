package com.synolix.tvmaster.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.synolix.tvmaster.services.OTRServices;
import com.synolix.tvmaster.services.RecordingServices;

/**
 * The application: keeps the app context for code that has none and opens the app's own
 * preferences file ({@link Config#BUNDLE_ID}) for {@link Methods#sharedPreferences}, and starts the
 * background services (reminders, EPG and account refresh; scheduled recordings).
 */
public class OTRApp extends Application {
    /** The application context, set in {@link #onCreate()}. */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Methods.sharedPreferences = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        startService(new Intent(this, OTRServices.class));
        startService(new Intent(this, RecordingServices.class));
    }
}
