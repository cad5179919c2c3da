/*
 * Runs XCUpdateContents against a local PortalServer and checks the request chain, the stored
 * lists and the status texts. run() stores the login, builds the activity and alternates sleeps
 * with looper time until the activity finishes. It must finish by opening CategoriesActivity,
 * whether or not the download succeeded. The three tests differ only in the portal address: the
 * catalogue itself, a /files folder whose player_api.php body is not JSON, and a stopped server.
 */
package com.synolix.tvmaster.updatecontents;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import app.listeners.database.DatabaseHelper;

import com.player.app.database.PortalDatabase;
import com.synolix.tvmaster.CategoriesActivity;
import com.synolix.tvmaster.R;
import com.synolix.tvmaster.encryption.Encrypt;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PortalServer;

/** The content download against the portal stand-in: the five lists, and how failures end it. */
@RunWith(RobolectricTestRunner.class)
public class XCUpdateContentsTest {
    private PortalServer server;

    @Before
    public void setUp() throws Exception {
        // the folder served under /files/ holds a player_api.php whose body is not JSON
        Path files = Files.createTempDirectory("portal-files");
        Files.writeString(files.resolve("player_api.php"), "not json");
        server = new PortalServer(Paths.get("stubs/standin/catalogue.json"), files).start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Stores the portal as the app does (encrypted) under the default profile, and runs the download to its end. */
    static <T extends android.app.Activity> T run(Class<T> screen, String url) throws InterruptedException {
        new PortalDatabase(RuntimeEnvironment.getApplication()).addLogin("Default (XC)", Encrypt.encrypt(url),
                Encrypt.encrypt("demo"), Encrypt.encrypt("demo"));
        T activity = Robolectric.buildActivity(screen).setup().get();
        // About 10 s at most: each round gives download threads 100 ms of real time and the looper
        // 100 ms of clock.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.isFinishing());
        // A finished download, failed or not, hands on to CategoriesActivity.
        assertEquals(CategoriesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return activity;
    }

    static List<String> column(DatabaseHelper db, String table, String column) {
        List<String> values = new ArrayList<>();
        // Ordered by rowid, so the values come back in insertion order.
        try (Cursor c = db.getReadableDatabase().query(table, new String[]{column}, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    @Test
    public void downloadStoresEveryListAndOpensHome() throws Exception {
        XCUpdateContents activity = run(XCUpdateContents.class, server.baseUrl());
        // the series categories, asked for on the side as the chain ends
        for (int i = 0; i < 100 && activity.database.getSeriesCategories().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("Drama", activity.database.getSeriesCategories().get(0).get("category_name"));
        List<String> actions = new ArrayList<>();
        for (String request : server.requests()) {
            // Each request carries the demo credentials; the action is the text after the last
            // '='.
            assertTrue(request, request.startsWith("/player_api.php?username=demo&password=demo&action="));
            actions.add(request.substring(request.lastIndexOf('=') + 1));
        }
        // The order of the chain: live, VOD, series, then series categories.
        assertEquals(List.of("get_live_categories", "get_live_streams", "get_vod_categories", "get_vod_streams",
                "get_series", "get_series_categories"), actions);
        assertEquals("Completed!", activity.categoriesStatusText.getText().toString());
        assertEquals("Completed!", activity.vodCategoriesStatusText.getText().toString());
        assertEquals("Completed!", activity.seriesStatusText.getText().toString());
        DatabaseHelper db = activity.database;
        // UTF-8 bodies sent without a charset keep their accents
        assertEquals("Café Culture", db.getLiveCategories().get(1).get("category_name"));
        assertEquals("Café TV", db.getChannelsByCategory("all", "2", "default").get(0).name);
        // VOD categories and series come id-keyed and are stored as rows (Harbour Lights has a nested object)
        assertEquals(List.of("Films", "Documentaires"), column(db, DatabaseHelper.VOD_CATEGORIES, "category_name"));
        assertEquals(List.of("501", "502", "503"), column(db, DatabaseHelper.VOD_STREAMS, "stream_id"));
        assertEquals(List.of("Harbour Lights", "Café Stories"), column(db, DatabaseHelper.SERIES, "name"));
        // The flag and the download time are set once the series list is stored.
        assertEquals("yes", activity.seriesDownloaded);
        assertNotNull(activity.prefs.getString("tvvodseries_dl_time", null));
    }

    @Test
    public void bodiesThatAreNotJsonStillEndTheChainThroughSeriesErrorRunnable() throws Exception {
        XCUpdateContents activity = run(XCUpdateContents.class, server.baseUrl() + "/files");
        // Five failing bodies: every list is still asked for even though none parses.
        assertEquals(5, server.requests().stream().filter(r -> !r.endsWith("get_series_categories")).count());
        // The live status never reaches Completed and keeps its downloading text.
        assertEquals(activity.getString(R.string.xc_downloading_live), activity.categoriesStatusText.getText().toString());
        assertEquals(activity.getString(R.string.xc_update_failed), ShadowToast.getTextOfLatestToast());
        // Nothing is stored when the bodies do not parse.
        assertEquals(0, activity.database.getLiveCategories().size());
    }

    @Test
    public void serverDownStillEndsTheChain() throws Exception {
        String url = server.baseUrl();
        // Stopped before the download, so every request fails to connect.
        server.stop();
        XCUpdateContents activity = run(XCUpdateContents.class, url);
        // The series status keeps its downloading text when the server is down.
        assertEquals(activity.getString(R.string.xc_downloading_series), activity.seriesStatusText.getText().toString());
        assertEquals(activity.getString(R.string.xc_update_failed), ShadowToast.getTextOfLatestToast());
    }
}
