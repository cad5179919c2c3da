package com.synolix.tvmaster.util;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.synolix.tvmaster.services.OTRServices;
import com.synolix.tvmaster.services.RecordingServices;

import app.core.SettingsLocator;

import com.player.app.database.PortalDatabase;
import com.synolix.tvmaster.services.XCEPGJobService;

/**
 * The application: keeps the app context for code that has none and opens the app's own
 * preferences file ({@link Config#BUNDLE_ID}) for {@link Methods#sharedPreferences}, starts the
 * background services (reminders, EPG and account refresh; scheduled recordings) and schedules the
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
        // Read with no default by the player and the channel screens: the licence check is on, and
        // live streams are asked for as MPEG-TS; by the catalogue refresh job: films and series
        // come from the portal itself.
        SharedPreferences.Editor defaults = Methods.sharedPreferences.edit();
        if (!Methods.sharedPreferences.contains("whatsupcheck_enabled")) {
            defaults.putString("whatsupcheck_enabled", "yes");
        }
        if (!Methods.sharedPreferences.contains("streamFormat")) {
            defaults.putString("streamFormat", "ts");
        }
        if (!Methods.sharedPreferences.contains("portal_vod")) {
            defaults.putString("portal_vod", "no");
        }
        if (!Methods.sharedPreferences.contains("portal_series")) {
            defaults.putString("portal_series", "no");
        }
        // apply() writes in the background, but the new values are readable at once by the code
        // below and the first screens.
        defaults.apply();
        // Started on every launch, unlike the portal services below.
        startService(new Intent(this, RecordingServices.class));
        // The account refresh and the catalogue refresh job read the stored portal: with none stored yet,
        // the sign-in (CategoriesActivity) starts them.
        if (new PortalDatabase(this).profileExists(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)")).equals("yes")) {
            startPortalServices(this);
        }
    }

    /** Starts the account refresh and schedules the catalogue refresh job: both read the stored portal. */
    public static void startPortalServices(Context context) {
        // Job id 1 is fixed: scheduling again with the same id replaces a pending job, so calls
        // from here and from sign-in leave one job, which runs once any network is up.
        context.startService(new Intent(context, OTRServices.class));
        ((JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(1,
                new ComponentName(context, XCEPGJobService.class)).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
    }
}
