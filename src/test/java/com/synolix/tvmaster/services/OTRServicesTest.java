/*
 * Runs OTRServices under Robolectric against a local PortalServer that serves catalogue.json, and
 * records the local broadcasts the service sends to the player. Each test first stores its
 * preconditions (profile id, update flag, login rows, reminders, last check time), then start()
 * creates and starts the service. The test then joins the service's worker thread or polls with
 * waitFor, and idles the main looper so posted broadcasts are delivered. Later passes run after
 * the looper clock moves on by 30 seconds. tearDown stops the server and clears Config's static
 * EPG fields, which would otherwise carry into the next test.
 */
package com.synolix.tvmaster.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.SettingsLocator;
import com.player.app.database.PortalDatabase;
import com.player.app.database.ReminderDatabase;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.Methods;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PortalServer;

/** OTRServices' pass: programme reminders, the account and EPG refresh, and the daily account check. */
@RunWith(RobolectricTestRunner.class)
public class OTRServicesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Two separate preference stores: the settings locator's (profile and update flag) and
     * Methods' (login check time and result).
     */
    private final SharedPreferences settings = SettingsLocator.getSettings().prefs;
    private final SharedPreferences prefs = Methods.sharedPreferences;
    private final List<Intent> received = new ArrayList<>();
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port; baseUrl() then gives the address stored as the
        // portal.
        portal = new PortalServer(Paths.get("stubs/standin/catalogue.json")).start(0);
        // Keeps every broadcast of that action so tests can count them and read their extras.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("PlayStreamEPGActivityProgramAndMessageReceiver"));
    }

    @After
    public void tearDown() {
        portal.stop();
        // These fields are static and outlive the test; clearing them means the EPG test starts
        // with none held.
        Config.epgData = null;
        Config.epgPrograms = null;
    }

    @Test
    public void dueReminderTurnsActiveAndReachesThePlayer() throws Exception {
        // Profile 7 matches the reminder rows, and the update flag off keeps the user-info refresh
        // from adding a msg broadcast, so the reminder is the only one expected.
        settings.edit().putString("ORT_PROFILE_ID", "7").putBoolean("ORT_isUpdateUserInfoRequired", false).commit();
        // A login check stamped now keeps the daily account check from running in this test.
        prefs.edit().putString("last_login_check", Methods.dateFormat.format(new Date())).commit();
        String now = now();
        // One reminder due this minute and one long past: only the due one is announced and turned
        // active, and the past one stays new.
        long due = reminder(now), missed = reminder("Jan 05, 2024 20:00");
        OTRServices service = start();
        // The reminder pass runs on epgThread; joining it and then idling delivers the broadcast
        // it queued.
        service.epgThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("active", status(due));
        assertEquals("new", status(missed));
        assertEquals(1, received.size());
        assertEquals("pr", received.get(0).getStringExtra("what"));
        assertEquals("Café Crème", received.get(0).getStringExtra("title"));
        assertEquals(now, received.get(0).getStringExtra("time"));
        // the next pass of the same minute announces it no more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        service.epgThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void userInfoRefreshHandsTheServerMessageToThePlayer() throws Exception {
        // With the right password the portal answers with an active account and its welcome
        // message.
        portal("demo");
        OTRServices service = start();
        service.userInfoThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Active", service.statusText);
        // The flag is read with default true, so a missing key fails just like a set one.
        assertFalse(settings.getBoolean("ORT_isUpdateUserInfoRequired", true));
        assertEquals("msg", received.get(0).getStringExtra("what"));
        assertEquals("1", received.get(0).getStringExtra("success"));
        assertEquals("Welcome to the demo portal.", received.get(0).getStringExtra("msg_txt"));
    }

    @Test
    public void xtreamEpgIsLoadedWhenNoneIsHeld() throws Exception {
        portal("demo");
        OTRServices service = start();
        service.epgThread.join();
        // The first programme parsed from the xmltv reply.
        Config.EpgProgram first = Config.epgPrograms.get(0);
        assertEquals("newsone.demo", first.channelId);
        assertEquals("Morning News", first.title);
        assertEquals("Headlines and weather.", first.description);
        // held now: the next pass does not fetch it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        service.epgThread.join();
        // One xmltv.php request across both passes.
        assertEquals(1, portal.requests().stream().filter(r -> r.startsWith("/xmltv.php")).count());
    }

    @Test
    public void dailyAccountCheckAsksThePortalOnceADay() throws Exception {
        settings.edit().putBoolean("ORT_isUpdateUserInfoRequired", false).commit();
        portal("demo");
        // With the update flag off, checks() is expected to count only the daily check's
        // player_api.php requests.
        start();
        // no last_login_check yet: the first run checks
        waitFor(() -> "yes".equals(prefs.getString("is_last_login_success", null)));
        assertEquals(1, checks());
        // checked a moment ago: the next pass sends no request
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A fixed wait, since a request that must not happen gives nothing to poll for.
        Thread.sleep(500);
        assertEquals(1, checks());
        // a refused account, a day later
        portal("wrong");
        // An old stamp in the same layout as the one written with Methods.dateFormat makes the
        // last check more than a day old.
        prefs.edit().putString("last_login_check", "01/01/2024 10:00:00").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> "no".equals(prefs.getString("is_last_login_success", null)));
        assertEquals(2, checks());
        // a password that no longer decrypts goes as it is, and is refused
        new PortalDatabase(app).addLogin("Default (XC)", Encrypt.encrypt(portal.baseUrl()), Encrypt.encrypt("demo"), "unreadable");
        prefs.edit().putString("last_login_check", "01/01/2024 10:00:00").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The stamp moving off the old value shows this pass finished, whatever result it
        // recorded.
        waitFor(() -> checks() == 3 && !"01/01/2024 10:00:00".equals(prefs.getString("last_login_check", null)));
        // an older version's profile that is not stored: there is no account to check
        prefs.edit().putString("xciptv_profile", "Old portal").putString("last_login_check", "01/01/2024 10:00:00").commit();
        // Enough clock for two 30-second passes, and still no fourth request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Thread.sleep(500);
        assertEquals(3, checks());
    }

    /**
     * Advancing the clock 5 seconds lets the service start its first pass.
     */
    private OTRServices start() {
        OTRServices service = Robolectric.buildService(OTRServices.class).create().startCommand(0, 0).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return service;
    }

    /**
     * Stores the login under Default (XC), encrypted as the app stores it; only the password
     * differs between tests.
     */
    private void portal(String password) {
        new PortalDatabase(app).addLogin("Default (XC)", Encrypt.encrypt(portal.baseUrl()), Encrypt.encrypt("demo"),
                Encrypt.encrypt(password));
    }

    /**
     * Inserts a new reminder for profile 7 at the given time text and returns its row id.
     */
    private long reminder(String time) {
        ContentValues values = new ContentValues();
        values.put("profile_id", "7");
        values.put("status", "new");
        values.put("time", time);
        values.put("title", "Café Crème");
        values.put("description", "Coffee, croissants and chat.");
        values.put("stream_id", "103");
        values.put("channel_name", "Café TV");
        return new ReminderDatabase(app).getWritableDatabase().insert(ReminderDatabase.REMINDERS, null, values);
    }

    /**
     * Looks the reminder up by row id among profile 7's reminders; get() throws if the row is
     * gone.
     */
    private String status(long id) {
        return new ReminderDatabase(app).getByProfileId("7").stream().filter(r -> r.id.equals(String.valueOf(id)))
                .findFirst().get().status;
    }

    private long checks() {
        return portal.requests().stream().filter(r -> r.startsWith("/player_api.php")).count();
    }

    /** Now as reminders store it, away from the end of a minute so that the pass falls in the same one. */
    public static String now() throws InterruptedException {
        // The wait lasts at most about five seconds, polled every 200 ms.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 55) {
            Thread.sleep(200);
        }
        return Methods.getCurrentDateTime();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 s, idling the main looper each round so
     * posted work can finish; fails if the condition is still false.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
