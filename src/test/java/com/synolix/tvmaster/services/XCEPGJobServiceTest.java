/*
 * Calls XCEPGJobService.onStartJob directly and polls the job's shadow until the service reports
 * the job finished, against a local PortalServer. The first run has no stored login and must
 * finish without sending a request. A login is then stored and OTRApp.onCreate is run again so the
 * app schedules the job with JobScheduler. A new service run then fetches six lists, and the rows
 * of each table are counted through the service's DatabaseHelper.
 */
package com.synolix.tvmaster.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.database.DatabaseUtils;

import app.listeners.database.DatabaseHelper;

import com.player.app.database.PortalDatabase;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.util.OTRApp;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PortalServer;

/** The scheduled catalogue refresh against the portal stand-in: the job ends once the six lists are stored. */
@RunWith(RobolectricTestRunner.class)
public class XCEPGJobServiceTest {
    private PortalServer server;

    @Before
    public void setUp() throws Exception {
        server = new PortalServer(Paths.get("stubs/standin/catalogue.json")).start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static long rows(DatabaseHelper db, String table) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }

    /**
     * onStartJob must return true, meaning work goes on in the background; then up to 100 rounds
     * of 100 ms sleep and 100 ms of looper time, about 10 s, for jobFinished.
     */
    private static void runToItsEnd(XCEPGJobService service) throws InterruptedException {
        assertTrue(service.onStartJob(null));
        for (int i = 0; i < 100 && !shadowOf(service).getIsJobFinished(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    @Test
    public void scheduledJobFetchesTheSixListsIntoTheDatabaseThenFinishes() throws Exception {
        // no portal stored under the profile: the job ends with nothing asked
        runToItsEnd(Robolectric.setupService(XCEPGJobService.class));
        assertEquals(0, server.requests().size());
        OTRApp app = (OTRApp) RuntimeEnvironment.getApplication();
        new PortalDatabase(app).addLogin("Default (XC)", Encrypt.encrypt(server.baseUrl()), Encrypt.encrypt("demo"),
                Encrypt.encrypt("demo"));
        // With a login stored, the application's onCreate schedules this job, as the pending jobs
        // show.
        app.onCreate();
        assertEquals(XCEPGJobService.class.getName(),
                app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getService().getClassName());

        XCEPGJobService service = Robolectric.setupService(XCEPGJobService.class);
        runToItsEnd(service);
        DatabaseHelper db = service.databaseHelper;
        // One request per list: six in all.
        assertEquals(6, server.requests().size());
        assertEquals(2, rows(db, DatabaseHelper.LIVE_CATEGORIES));
        assertEquals(4, rows(db, DatabaseHelper.LIVE_STREAMS));
        assertEquals(2, rows(db, DatabaseHelper.VOD_CATEGORIES));
        assertEquals(3, rows(db, DatabaseHelper.VOD_STREAMS));
        assertEquals(2, rows(db, DatabaseHelper.SERIES));
        assertEquals(1, rows(db, DatabaseHelper.SERIES_CATEGORIES));
    }
}
