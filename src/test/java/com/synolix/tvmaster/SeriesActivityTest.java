/*
 * Checks that opening a series fetches its episodes from a local portal server and that picking
 * one starts the player with that episode's stream. It also checks that the player's next-episode
 * button moves on through the same list, using position and index values SeriesActivity keeps in
 * static fields. setUp starts the server from a catalogue file and stores a login that points at
 * it. tearDown stops the server. The test ends by sending the finish broadcast and checking that
 * the series screen closes.
 */
package com.synolix.tvmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.core.SettingsLocator;
import com.player.app.database.PortalDatabase;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.util.Config;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PortalServer;

/** A series' episodes from the portal stand-in, played in the player, which moves on through the same list. */
@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest {
    private PortalServer server;
    /**
     * The Robolectric application, used for the login database, the intents and the broadcast.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so the login must use baseUrl() rather than a
        // fixed address.
        server = new PortalServer(Paths.get("stubs/standin/catalogue.json")).start(0);
        // The URL, username and password are each encrypted before storing, so requests from the
        // activity go to this server as demo/demo.
        new PortalDatabase(app).addLogin("Default (XC)", Encrypt.encrypt(server.baseUrl()), Encrypt.encrypt("demo"), Encrypt.encrypt("demo"));
        // the player compares this setting as it starts; its licence check is not this job
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so it is shut down here.
        server.stop();
    }

    @Test
    public void anEpisodeOpensThePlayerWhoseNextEpisodeMovesOnInTheSameList() throws Exception {
        Intent open = new Intent(app, SeriesActivity.class).putExtra("series_id", "1").putExtra("name", "Harbour Lights");
        SeriesActivity activity = Robolectric.buildActivity(SeriesActivity.class, open).setup().get();
        // The episode list arrives off the main thread, so the loop drains the looper and sleeps
        // 10 ms, up to 1000 times (about ten seconds), until an adapter is set.
        for (int i = 0; i < 1000 && activity.episodeListView.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The first request is the series-info call, built from the stored credentials and the
        // series_id extra.
        assertEquals("/player_api.php?username=demo&password=demo&action=get_series_info&series_id=1", server.requests().get(0));
        assertEquals(3, activity.episodeListView.getAdapter().getCount());
        // Position 1 is the second episode of the three.
        activity.episodeListView.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/series/demo/demo/9002.mp4", intent.getStringExtra("streamurl"));
        assertEquals("Harbour Lights S01E02", intent.getStringExtra("name"));
        // The position travels as text, "1", not as an int.
        assertEquals("1", intent.getStringExtra("position"));
        assertEquals("Season: 1 Episode: 2", intent.getStringExtra("program_desc"));
        // The click also saves SERIES as the category setting and keeps the episode's stream id in
        // static state.
        assertEquals("SERIES", SettingsLocator.getSettings().getString("ORT_WHICH_CAT", ""));
        assertEquals("9002", SeriesActivity.episodeStreamId);

        PlayStreamEPGActivity player = Robolectric.buildActivity(PlayStreamEPGActivity.class, intent).setup().get();
        // Once the player has started, the shared position matches the picked episode.
        assertEquals(1, SeriesActivity.episodePosition);
        player.nextEpisodeButton.performClick();
        // Next moves the shared index from 1 to 2, the third entry, which is the first episode of
        // season 2, and the player takes that entry's URL and name.
        assertEquals(2, SeriesActivity.episodeIndex);
        assertEquals(server.baseUrl() + "/series/demo/demo/9003.mp4", player.streamUrl);
        assertEquals("Harbour Lights S02E01", player.channelName);

        // The series screen finishes when it receives this action, and draining the looper
        // delivers the broadcast.
        app.sendBroadcast(new Intent("SeriesActivity_finish_alert"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
