/*
 * Seeds the app database from the catalogue JSON file, a stored login and a ts stream format. It
 * then drives the catch-up channel picker, the catch-up player and the multi-screen activity,
 * checking their fields after clicks. seed runs before each test. waitFor pumps the main looper
 * until a condition holds, and choose and picker build on it so that lists filled in the
 * background are ready before anything is clicked. Expected stream URLs are
 * SERVER/live/user/password/streamId followed by the stored format as the extension, or a stream's
 * direct URL used as it is.
 */
package com.synolix.tvmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import app.listeners.CatchupPlayerListener;
import app.listeners.database.DatabaseHelper;
import b.e.b.a.o1;
import b.e.b.a.s2.f0;
import app.core.SettingsLocator;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.player.app.database.PortalDatabase;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.util.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The catch-up picker and player and the multi-screen view, over a catalogue seeded as the portal sends it. */
@RunWith(RobolectricTestRunner.class)
public class CatchupScreensTest {
    /**
     * This class starts no server at this address; the tests only compare the URLs the screens
     * build against it.
     */
    private static final String SERVER = "http://localhost:25461";
    private Context app;

    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Read as UTF-8 so that non-ASCII category and channel names reach the database intact.
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/catalogue.json")), "UTF-8"));
        DatabaseHelper db = new DatabaseHelper(app);
        db.insertCategories(catalogue.getJSONArray("live_categories"));
        db.insertStreams(catalogue.getJSONArray("live_streams"));
        // The user name a@b contains a character that URLs escape, so the expected stream URLs
        // carry it as a%40b.
        new PortalDatabase(app).addLogin("Default (XC)", Encrypt.encrypt(SERVER), Encrypt.encrypt("a@b"), Encrypt.encrypt("demo"));
        // With streamFormat set to ts, built live URLs end in .ts, for example .../demo/101.ts.
        app.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit().putString("streamFormat", "ts").commit();
    }

    /**
     * Idles the main looper and sleeps 10 ms per round, for at most 1000 rounds (about ten
     * seconds), so results posted by background loads get delivered. The final assert fails the
     * test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void choose(AdapterView<?> list, int position) throws InterruptedException {
        // Waits until the adapter exists and has more than position rows, so the click lands on a
        // row that is really there.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(null, position, 0);
    }

    private ChannelPickerActivity picker() throws InterruptedException {
        // setup runs create, start and resume. Both lists fill asynchronously, so the helper waits
        // for both adapters before returning.
        ChannelPickerActivity activity = Robolectric.buildActivity(ChannelPickerActivity.class).setup().get();
        waitFor(() -> activity.categoryListView.getAdapter() != null && activity.channelListView.getAdapter() != null);
        return activity;
    }

    @Test
    public void monthNextStopsAtDecemberAndMinuteUpAt59EachReloading() throws Exception {
        ChannelPickerActivity activity = picker();
        activity.dateButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Starting from month 1, eleven presses of month_next should walk the month through 2 to
        // 12.
        activity.monthNumber = 1;
        for (int month = 2; month <= 12; month++) {
            // Clearing the adapter first lets the wait below prove that each month change reloads
            // the channel list.
            activity.channelListView.setAdapter(null);
            dialog.findViewById(R.id.month_next).performClick();
            assertEquals(month, activity.monthNumber);
            waitFor(() -> activity.channelListView.getAdapter() != null);
        }
        // A twelfth press at month 12 must leave it at 12, with no wrap to month 1.
        dialog.findViewById(R.id.month_next).performClick();
        assertEquals(12, activity.monthNumber);
        assertEquals(activity.monthNames[11], activity.monthText.getText().toString());
        assertTrue(activity.dateButton.getText().toString().startsWith(activity.year + "-12-"));

        // Starting at 58, two presses would give 60. The expected 59 shows the minute is capped,
        // and the button text ends in :59.
        activity.minuteValue = 58;
        activity.channelListView.setAdapter(null);
        dialog.findViewById(R.id.minute_up).performClick();
        dialog.findViewById(R.id.minute_up).performClick();
        assertEquals(59, activity.minuteValue);
        assertEquals("59", activity.minuteText.getText().toString());
        assertTrue(activity.dateButton.getText().toString().endsWith(":59"));
        waitFor(() -> activity.channelListView.getAdapter() != null);
        // button_yes is expected to dismiss the date dialog.
        dialog.findViewById(R.id.button_yes).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void choosingACategoryListsItsChannelsAndTappingOnePlaysItInTheCatchupPlayer() throws Exception {
        ChannelPickerActivity activity = picker();
        // Row 1 is expected to hold exactly two channels, with News Two second.
        choose(activity.categoryListView, 1);
        waitFor(() -> activity.channelListView.getAdapter().getCount() == 2);
        assertEquals("News Two", activity.channelListView.getAdapter().getItem(1));
        choose(activity.channelListView, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Channel 101 in the ts format gives SERVER/live/a%40b/demo/101.ts.
        assertEquals(SERVER + "/live/a%40b/demo/101.ts", intent.getStringExtra("streamurl"));
        // The player is built from the very intent the picker started, so the extras reach it
        // unchanged.
        CatchupPlayerActivity player = Robolectric.buildActivity(CatchupPlayerActivity.class, intent).setup().get();
        assertEquals(Uri.parse(SERVER + "/live/a%40b/demo/101.ts"), player.player.getMediaSource().getUri());
        assertTrue(player.player.isPlaying());
        assertEquals("playing", player.playerState);

        // The picker stays usable after launching the player. In category 2, Arts & Direct is
        // expected to pass its direct URL instead of a built live URL.
        choose(activity.categoryListView, 2);
        waitFor(() -> "Arts & Direct".equals(activity.channelListView.getAdapter().getItem(1)));
        choose(activity.channelListView, 1);
        assertEquals("http://127.0.0.1/direct/arts.m3u8", shadowOf(activity).getNextStartedActivity().getStringExtra("streamurl"));
    }

    @Test
    public void aPlayerErrorRestartsTheSameSource() {
        // A URL ending in .m3u8 is expected to make the activity build an HlsMediaSource.
        Intent intent = new Intent(app, CatchupPlayerActivity.class).putExtra("name", "News").putExtra("streamurl", SERVER + "/a.m3u8");
        CatchupPlayerActivity activity = Robolectric.buildActivity(CatchupPlayerActivity.class, intent).setup().get();
        f0 source = activity.mediaSource;
        assertTrue(source instanceof HlsMediaSource);
        // Passes a new o1 to the listener's y. The two single tasks run after it are expected to
        // leave the screen buffering, with the loading view shown.
        new CatchupPlayerListener(activity).y(new o1());
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        assertEquals("buffering", activity.playerState);
        // Idling the rest of the queue must finish the restart: the very same source object,
        // playing again, with the loading view hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(source, activity.player.getMediaSource());
        assertTrue(activity.player.isPlaying());
        assertEquals(View.INVISIBLE, activity.loadingView.getVisibility());
    }

    @Test
    public void pickingAStreamFillsTheActiveTileCountedOnce() throws Exception {
        MultiScreenActivityEXO activity = Robolectric.buildActivity(MultiScreenActivityEXO.class).setup().get();
        // Row 0 is the favourites entry (see the last test), so row 1 is the first catalogue
        // category, expected to hold two streams.
        choose(activity.categoryGrid, 1);
        waitFor(() -> activity.streams.length() == 2 && activity.streamList.getAdapter() != null);
        // Two picks in a row fill the same active tile. The second replaces the first, so the
        // title is News Two, the URL ends in 102.ts, and activeCount stays 1.
        choose(activity.streamList, 0);
        choose(activity.streamList, 1);
        assertEquals("News Two", activity.title1.getText().toString());
        assertEquals(SERVER + "/live/a%40b/demo/102.ts", activity.url1);
        assertEquals(Uri.parse(activity.url1), activity.exoPlayers[0].getMediaSource().getUri());
        assertEquals(1, activity.activeCount);
        // multi_pause as the button background marks a tile that is playing.
        assertEquals(R.drawable.multi_pause, shadowOf(activity.playButton1.getBackground()).getCreatedFromResId());

        // Clicking the second tile makes it active, so the next pick fills it and raises
        // activeCount to 2.
        activity.tiles[1].performClick();
        choose(activity.streamList, 0);
        assertEquals("News One", activity.title2.getText().toString());
        assertEquals(2, activity.activeCount);
        assertTrue(activity.tiles[1].isSelected() && !activity.tiles[0].isSelected());
        // Field J of the inactive tile's player is expected at 0 and of the active tile's player
        // at 1.
        assertEquals(0f, activity.exoPlayers[0].J, 0f);
        assertEquals(1f, activity.exoPlayers[1].J, 0f);

        // Pressing the second tile's button pauses its player and swaps the icon to multi_play.
        activity.playButton2.performClick();
        assertEquals(R.drawable.multi_play, shadowOf(activity.playButton2.getBackground()).getCreatedFromResId());
        assertFalse(activity.exoPlayers[1].isPlaying());
    }

    @Test
    public void vlcPlaysThePickedStreamWhenThePlayerSettingSaysSo() throws Exception {
        // Stored before the activity is built. With this setting the test expects the tile's
        // vlcPlayers slot filled and its exoPlayers slot left null.
        app.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit().putString("whichplayer_tv", "VLC").commit();
        MultiScreenActivityEXO activity = Robolectric.buildActivity(MultiScreenActivityEXO.class).setup().get();
        choose(activity.categoryGrid, 2);
        waitFor(() -> activity.streams.length() == 2 && activity.streamList.getAdapter() != null);
        choose(activity.streamList, 1);
        assertEquals("http://127.0.0.1/direct/arts.m3u8", activity.url1);
        assertNotNull(activity.vlcPlayers[0]);
        assertNull(activity.exoPlayers[0]);
    }

    @Test
    public void choosingFavoritesLoadsTheFavourites() throws Exception {
        MultiScreenActivityEXO activity = Robolectric.buildActivity(MultiScreenActivityEXO.class).setup().get();
        // No favourite is stored yet, so choosing row 0 is expected to show a dialog that
        // button_yes closes.
        choose(activity.categoryGrid, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
        empty.findViewById(R.id.button_yes).performClick();
        assertFalse(empty.isShowing());

        // The favourite key joins the profile id and the stream id (1 and 103 give 1-103), so the
        // profile id must be set to match.
        SettingsLocator.getSettings().prefs.edit().putString("ORT_PROFILE_ID", "1").commit();
        new DatabaseHelper(app).addFavorite("1-103", "103", "live");
        choose(activity.categoryGrid, 0);
        waitFor(() -> activity.streams.length() == 1);
        // 99999 is the category id the activity records for the favourites entry.
        assertEquals("99999", activity.selectedCategoryId);
        assertEquals("103", activity.streams.getJSONObject(0).getString("stream_id"));
    }
}
