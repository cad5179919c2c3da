package com.synolix.tvmaster.util;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import app.core.SettingsLocator;

import com.player.app.database.PortalDatabase;
import com.synolix.tvmaster.services.XCEPGJobService;

/**
 * The application: keeps the app context for code that has none and opens the app's own
 * preferences file ({@link Config#BUNDLE_ID}) for {@link Methods#sharedPreferences}; schedules the
 * catalogue refresh job.
 */
public class OTRApp extends Application {
    /** The application context, set in {@link #onCreate()}. */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Methods.sharedPreferences = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        // The catalogue refresh job reads the stored portal: with none stored yet, a later start schedules it.
        if (new PortalDatabase(this).profileExists(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)")).equals("yes")) {
            ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(1,
                    new ComponentName(this, XCEPGJobService.class)).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
        }
    }
}
