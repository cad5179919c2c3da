/*
 * Runs a repeating background poll on the Handler once the service is started. The first pass
 * fires 5 seconds after onStartCommand, and every pass that reaches its end, including the early
 * return, posts the next one 30 seconds later. A pass checks the current profile's reminders to
 * keep or clear the reminder flag and marks reminders due now as active. It then starts an EPG
 * update thread, optionally a user-info update thread, and, for the xtreamcodes panel, sends a
 * Volley login-check GET when more than 24 hours separate the last check and now. The handler,
 * runnable and threads are kept in fields so onDestroy can cancel the pending pass and interrupt
 * the threads.
 */
package com.synolix.tvmaster.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.player.app.database.PortalDatabase;
import com.player.app.database.ReminderDatabase;
import app.renlalix.files.LoginCheckResponseListener;
import app.renlalix.files.LoginErrorListener;
import com.player.app.model.PortalLogin;
import com.player.app.model.ReminderRecord;
import com.player.app.tasks.EpgUpdateTask;
import com.player.app.tasks.UserInfoUpdateTask;
import app.core.SettingsLocator;

import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.Methods;
import com.synolix.tvmaster.util.OTRApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * A started-only service whose work lives entirely in the runnable posted from onStartCommand.
 */
public class  OTRServices extends Service {
    public Handler handler;
    public Runnable pollTask;
    /**
     * Delay before the next pass. It is 5000 for the first post, then 30000 from the first run
     * onward, because run() overwrites it before reposting.
     */
    public int pollIntervalMs;
    public SharedPreferences prefs;
    /**
     * Reassigned on every pass that starts them, so onDestroy interrupts only the most recently
     * started threads.
     */
    public Thread epgThread, userInfoThread;
    public JSONObject resultJson;
    public String resultText;
    public String statusText;
    public String messageText = "";
    public ReminderDatabase reminderDatabase;
    /**
     * Filled only on a pass that finds a due reminder, and replaced from the database on that pass
     * rather than accumulated.
     */
    public ArrayList<ReminderRecord> profileReminders = new ArrayList<>();



    public OTRServices() {
        // A Handler built with no looper argument binds to the looper of the thread that
        // constructs the service, so the poll runnable runs on that thread.
        handler = new Handler();
        pollIntervalMs = 5 * 1000;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service only runs through start requests.
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable ends the poll chain, because each pass is what schedules
        // the next one.
        handler.removeCallbacks(pollTask);
        if(epgThread != null)
            epgThread.interrupt();
        if(userInfoThread != null)
            userInfoThread.interrupt();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // pollTask keeps a reference to this runnable so the pass can repost itself and onDestroy
        // can remove it.
        handler.postDelayed(pollTask = new Runnable() {
            @Override
            public void run() {
                // Only the initial post uses the 5-second value from the constructor; every later
                // pass is 30 seconds apart.
                pollIntervalMs = 30 * 1000;
                // Reloaded on each pass because the login check below reads last_login_check from
                // these preferences.
                prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);

                Log.d("XCIPTV_TAG", "OTRServices - Service Running");
                // The flag defaults to true, so the reminder scan runs until a pass stores false.
                if (SettingsLocator.getSettings().getBoolean("ORT_isItRequiresToRunProgramReminderService", true)) {
                    SimpleDateFormat formateur = Methods.dateFormat;
                    ArrayList<ReminderRecord> reminders = new ArrayList<>();
                    ReminderDatabase db = new ReminderDatabase(OTRServices.this);
                    reminders.clear();
                    boolean reminderDue = false;
                    reminders = db.getByProfileId(SettingsLocator.getSettings().getString("ORT_PROFILE_ID", ""));
                    for (int j = 0; j < reminders.size(); j++) {
                        // A reminder keeps the flag on when its status is new in any letter case
                        // and either its time string equals the current one or
                        // Methods.compareDates(now, time) returns "smaller". The first such
                        // reminder ends the scan.
                        if (reminders.get(j).status.toLowerCase().equals("new")) {
                            if (Methods.getCurrentDateTime().equals(reminders.get(j).time)) {
                                SettingsLocator.getSettings().prefs.edit().putBoolean("ORT_isItRequiresToRunProgramReminderService", true).apply();
                                reminderDue = true;
                                break;
                            } else if (Methods.compareDates(Methods.getCurrentDateTime(), reminders.get(j).time).equals("smaller")) {
                                SettingsLocator.getSettings().prefs.edit().putBoolean("ORT_isItRequiresToRunProgramReminderService", true).apply();
                                reminderDue = true;
                                break;
                            }
                        }

                    }
                    // With no such reminder the flag turns off, and later passes skip this whole
                    // block until something stores true again.
                    if (!reminderDue) {
                        SettingsLocator.getSettings().prefs.edit().putBoolean("ORT_isItRequiresToRunProgramReminderService", false).apply();
                    } else {
                        reminderDatabase = new ReminderDatabase(OTRServices.this);
                        profileReminders.clear();
                        profileReminders = reminderDatabase.getByProfileId(SettingsLocator.getSettings().getString("ORT_PROFILE_ID", ""));
                        // Activation ignores status and matches only on exact equality of time
                        // strings, so a reminder is activated only on a pass whose current time
                        // string is identical to it.
                        for (int z = 0; z < profileReminders.size(); z++) {
                            if (Methods.getCurrentDateTime().equals(profileReminders.get(z).time)) {
                                reminderDatabase.updateStatus(profileReminders.get(z).id,"active");

                            }
                        }
                    }
                }

                // A new EPG update thread starts on every pass, whatever the reminder result.
                epgThread = new Thread(new EpgUpdateTask(OTRServices.this));
                epgThread.start();
                //USERINFO
                if(SettingsLocator.getSettings().getBoolean("ORT_isUpdateUserInfoRequired", true)) {
                    // Defaults to true, so the user-info update runs on every pass unless the
                    // setting is stored as false.
                    userInfoThread = new Thread(new UserInfoUpdateTask(OTRServices.this));
                    userInfoThread.start();
                }
                // XC login check, at most once every 24 hours
                String whichPanel = SettingsLocator.getSettings().getString("ORT_WHICH_PANEL", "xtreamcodes");
                // ORT_WHICH_PANEL defaults to xtreamcodes, so the check applies when no panel has
                // been stored.
                if (whichPanel.equals("xtreamcodes")) {
                    Date lastCheck = null, now = null;
                    SimpleDateFormat checkTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    try {
                        // Formatting now and parsing it back through the same pattern drops the
                        // milliseconds, so both dates carry whole seconds.
                        now = checkTimeFormat.parse(checkTimeFormat.format(new Date()));
                        // An absent "last_login_check" (the first run) parses as "" and fails like an unreadable one.
                        lastCheck = checkTimeFormat.parse(prefs.getString("last_login_check", ""));
                    } catch (ParseException e) {
                        // an unreadable last check time is left as null
                    }
                    // The check runs only when more than 24 hours separate the last check and now.
                    // lastCheck may still be null here.
                    if(Methods.hoursBetween(lastCheck, now) > 24) {
                        Log.d("XCIPTV_TAG", "Methods XC LoginCheck started........");
                        RequestQueue requestQueue;
                        StringRequest stringRequest;
                        // A new Volley queue on the application context is built for this single
                        // request.
                        requestQueue = Volley.newRequestQueue(OTRApp.appContext);
                        PortalLogin portalCredentials;
                        String url, username, password, domain;
                        PortalDatabase portalDatabase = new PortalDatabase(OTRApp.appContext);
                        // Created only to be handed to LoginErrorListener; nothing else in this
                        // pass uses it.
                        SharedPreferences.Editor editor = Methods.sharedPreferences.edit();
                        // A legacy "xciptv_profile" entry is copied into ORT_PROFILE, along with
                        // "whichPanel" if present, before the login lookup. If that profile is not
                        // in PortalDatabase, the credentials become null and no check is sent.
                        if (Methods.sharedPreferences.contains("xciptv_profile")) {
                            SettingsLocator.getSettings().prefs.edit().putString("ORT_PROFILE", Methods.sharedPreferences.getString("xciptv_profile", null)).apply();
                            if (Methods.sharedPreferences.contains("whichPanel"))
                                SettingsLocator.getSettings().prefs.edit().putString("ORT_WHICH_PANEL", Methods.sharedPreferences.getString("whichPanel", null)).apply();
                            if (portalDatabase.profileExists(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)")).equals("yes"))
                                portalCredentials = portalDatabase.getLogin(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)"));
                            else
                                portalCredentials = null;
                        } else {
                            portalCredentials = portalDatabase.getLogin(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)"));
                        }
                        // No portal stored under the profile: there is no account to check.
                        if (portalCredentials == null) {
                            // The early return still reposts, so later passes keep running without
                            // a stored portal.
                            handler.postDelayed(pollTask, pollIntervalMs);
                            return;
                        }
                        // The stored url, username and password are decrypted before the request
                        // is built.
                        domain = Encrypt.decrypt(portalCredentials.url);
                        username = Encrypt.decrypt(portalCredentials.username);
                        password = Encrypt.decrypt(portalCredentials.password);
                        // Both are URL-encoded only when both decrypt to non-null values. For
                        // example, a password a&b becomes a%26b, so it cannot split the query
                        // string.
                        if (username != null && password != null) {
                            try {
                                username = URLEncoder.encode(username, "UTF-8");
                                password = URLEncoder.encode(password, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                            }
                        }
                        if (Methods.sharedPreferences.contains("send_udid")) {
                            // The device id from did is appended as a uid parameter only when
                            // send_udid is exactly yes; in every other case the URL carries just
                            // username and password.
                            if (Methods.sharedPreferences.getString("send_udid", null).equals("yes")) {
                                String uid = "&uid="+Methods.sharedPreferences.getString("did",null);
                                url = domain + "/player_api.php?username=" + username + "&password=" + password + uid;
                            }else{
                                url = domain + "/player_api.php?username=" + username + "&password=" + password;
                            }
                        } else {
                            url = domain + "/player_api.php?username=" + username + "&password=" + password;
                        }
                        // Volley handles the response and the failure on its own; this pass
                        // reposts itself without waiting for either.
                        stringRequest = new StringRequest(Request.Method.GET, url, new LoginCheckResponseListener(), new LoginErrorListener(editor));
                        requestQueue.add(stringRequest);
                    }
                }
                handler.postDelayed(pollTask, pollIntervalMs);
            }
        }, pollIntervalMs);



        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and restarts the poll.
        return START_STICKY;
    }




    static {
        // Runs once, when the class is initialized, and loads the library that backs the three
        // native declarations below.
        System.loadLibrary("native-lib");
    }
    public static native String AN();
    public static native String VC();
    public static native String V();
}
