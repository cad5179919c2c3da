/*
 * Seeds the database from the catalogue file, with one stream marked as newly added and stream 102
 * as a favourite of profile P, and stores that profile's server and credentials. The tests then
 * drive ChannelListActivity and the PlayStreamEPGActivity it starts. waitFor, open, choose and
 * play are package-private statics so that CategoriesActivityTest can reuse them, and each relies
 * on waitFor pumping the main looper until a condition holds. The track tests serve an HLS master
 * playlist from a PortalServer and check what the audio and subtitle dialogs list and set on the
 * track selector. Any server started is kept in portal so the After method can stop it.
 */
package com.synolix.tvmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import app.listeners.database.DatabaseHelper;
import app.core.SettingsLocator;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.util.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.PortalServer;

/** The live channel list over the sample catalogue: its category rows, their channels, and playing one. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListActivityTest {
    private static final String SERVER = "http://localhost:25461";
    /**
     * Kept so that tests can change or add streams and insert them again before opening the list.
     */
    private JSONArray streams;
    /**
     * Set only by playMasterPlaylist and null otherwise, which is why stopPortal checks it.
     */
    private PortalServer portal;

    @Before
    public void seed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/catalogue.json")), "UTF-8"));
        streams = catalogue.getJSONArray("live_streams");
        // The third stream gets a high added value. The Recently Added test expects Café TV at the
        // top of that list.
        streams.getJSONObject(2).put("added", "1800000000");
        DatabaseHelper db = new DatabaseHelper(app);
        db.insertCategories(catalogue.getJSONArray("live_categories"));
        db.insertStreams(streams);
        // The favourite key joins profile id P with stream id 102, matching the ORT_PROFILE_ID
        // stored next.
        db.addFavorite("P-102", "102", "live");
        // The profile's server, user and password are stored encrypted under the ORT_PROFILE keys.
        // The list builds live URLs from them, with a@b escaped as a%40b.
        SettingsLocator.getSettings().prefs.edit().putString("ORT_PROFILE_ID", "P").putString("ORT_PROFILE_SERVER", Encrypt.encrypt(SERVER))
                .putString("ORT_PROFILE_USERNAME", Encrypt.encrypt("a@b")).putString("ORT_PROFILE_PASSWORD", Encrypt.encrypt("demo")).commit();
        app.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit().putString("streamFormat", "ts").commit();
    }

    @After
    public void stopPortal() {
        if (portal != null) {
            portal.stop();
        }
    }

    /**
     * Idles the looper and sleeps 10 ms per round, for at most 1000 rounds, then asserts that the
     * condition holds.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Collects every adapter item so a whole list can be compared with List.of in a single assert.
     */
    private static List<Object> shown(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }

    static ChannelListActivity open(String whichCat) throws InterruptedException {
        // Stored before the activity is built. TV and CATCHUP lead to different category rows, as
        // the tests below expect.
        SettingsLocator.getSettings().prefs.edit().putString("ORT_WHICH_CAT", whichCat).commit();
        ChannelListActivity activity = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        waitFor(() -> activity.channelListView.getAdapter() != null);
        return activity;
    }

    /** Clicks a category row and waits for its channels. */
    static void choose(ChannelListActivity activity, int position) throws InterruptedException {
        // Clearing the adapter first makes the wait below notice the reload. categoryListView is
        // static on the activity class.
        activity.channelListView.setAdapter(null);
        ChannelListActivity.categoryListView.performItemClick(null, position, 0);
        waitFor(() -> activity.channelListView.getAdapter() != null);
    }

    /** Plays the channel row and waits for the player's category; a tap closes the player's side list (EPG mode). */
    static PlayStreamEPGActivity play(ChannelListActivity activity, int position) throws InterruptedException {
        activity.channelListView.performItemClick(null, position, 0);
        // The player is built from the intent the click started, then waits until its category
        // label shows categoryName.
        PlayStreamEPGActivity player = Robolectric.buildActivity(PlayStreamEPGActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> player.catNameText.getText().toString().equals(player.categoryName));
        // A down and an up event 10 ms apart form a tap on the overlay. The one-second idle gives
        // the side list time to close.
        player.overlayLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        player.overlayLayout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return player;
    }

    @Test
    public void favoritesRecentlyAddedAndACategorySetTheTitleAndLoadTheirChannels() throws Exception {
        ChannelListActivity activity = open("TV");
        // TV mode puts Favorites and Recently Added before the catalogue categories and opens on
        // Favorites, showing the one favourite, News Two.
        assertEquals(List.of("Favorites", "Recently Added", "News", "Café Culture"), shown(ChannelListActivity.categoryListView));
        assertEquals("Favorites", activity.categoryTitle.getText().toString());
        assertEquals(List.of("News Two"), shown(activity.channelListView));
        // the runnable's injected press does not reach a Robolectric window: it is handed on here
        waitFor(() -> ChannelListActivity.autoKeyPress);
        // The DPAD_CENTER down and up pair is expected to clear autoKeyPress.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(ChannelListActivity.autoKeyPress);
        choose(activity, 1);
        assertEquals("Recently Added", activity.categoryTitle.getText().toString());
        // The stream with the high added value comes first, and all four streams are listed.
        assertEquals("Café TV", shown(activity.channelListView).get(0));
        assertEquals(4, activity.channelListView.getAdapter().getCount());
        choose(activity, 3);
        assertEquals("Café Culture", activity.categoryTitle.getText().toString());
        assertEquals(List.of("Café TV", "Arts & Direct"), shown(activity.channelListView));
        // The chosen row, 3, is saved as ORT_SELECTED_POS.
        assertEquals(3, SettingsLocator.getSettings().getInt("ORT_SELECTED_POS", 0));
        // Choosing categories starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aChannelOpenedFromRecentlyAddedKeepsThatCategoryInThePlayer() throws Exception {
        ChannelListActivity activity = open("TV");
        choose(activity, 1);
        activity.channelListView.performItemClick(null, 0, 0);
        PlayStreamEPGActivity player = Robolectric.buildActivity(PlayStreamEPGActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The player gets the list's category, Recently Added, not the stream's own catalogue
        // category.
        assertEquals("Recently Added", player.categoryName);
    }

    @Test
    public void catchupListsOnlyTheCatalogueCategoriesOneToOne() throws Exception {
        ChannelListActivity activity = open("CATCHUP");
        // CATCHUP mode lists only the catalogue categories, so Café Culture sits at row 1 here but
        // at row 3 in TV mode.
        assertEquals(List.of("News", "Café Culture"), shown(ChannelListActivity.categoryListView));
        assertEquals(List.of("News One", "News Two"), shown(activity.channelListView));
        choose(activity, 1);
        assertEquals("Café Culture", activity.categoryTitle.getText().toString());
        assertEquals("Café Culture", SettingsLocator.getSettings().getString("ORT_CAT_NAME", ""));
        assertEquals(List.of("Café TV", "Arts & Direct"), shown(activity.channelListView));
    }

    @Test
    public void aChannelClickOpensThePlayerOnItsLiveUrlOrDirectSource() throws Exception {
        ChannelListActivity activity = open("TV");
        choose(activity, 2);
        // Row 1 of News is News Two. The extras carry its live URL, name and stream id, and the
        // row position as the string 1.
        activity.channelListView.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayStreamEPGActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SERVER + "/live/a%40b/demo/102.ts", intent.getStringExtra("streamurl"));
        assertEquals("News Two", intent.getStringExtra("name"));
        assertEquals("102", intent.getStringExtra("stream_id"));
        assertEquals("1", intent.getStringExtra("position"));
        choose(activity, 3);
        // Arts & Direct has a direct_source, which is passed on unchanged as the stream URL.
        activity.channelListView.performItemClick(null, 1, 0);
        assertEquals("http://127.0.0.1/direct/arts.m3u8", shadowOf(activity).getNextStartedActivity().getStringExtra("streamurl"));
    }

    @Test
    public void aCatalogueCategorysSecondChannelOpensThePlayerInItWhereDownPlaysTheNext() throws Exception {
        // Copies the second stream as News Three, with id 105 and num 5, and inserts all streams
        // again so that News holds three channels.
        streams.put(new JSONObject(streams.getJSONObject(1).toString()).put("num", 5).put("name", "News Three").put("stream_id", 105));
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertStreams(streams);
        ChannelListActivity activity = open("TV");
        choose(activity, 2);
        PlayStreamEPGActivity player = play(activity, 1);
        assertEquals("News", player.catNameText.getText().toString());
        // Releasing DPAD_DOWN in the player moves from News Two to the next channel in the same
        // category, News Three, whose URL ends in 105.ts.
        player.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(SERVER + "/live/a%40b/demo/105.ts", player.exoPlayer.getMediaSource().getUri().toString());
    }

    /** Plays a channel of a category from the list, as a click on it opens the player. */
    private static PlayStreamEPGActivity play(int category, int channel) throws InterruptedException {
        ChannelListActivity activity = open("TV");
        choose(activity, category);
        return play(activity, channel);
    }

    /** Arts & Direct with its direct_source on a master playlist the portal serves, once the player has mapped its tracks. */
    private PlayStreamEPGActivity playMasterPlaylist() throws Exception {
        // The playlist has two audio renditions in group a and one subtitle rendition in group s,
        // referenced by a single variant.
        return playMasterPlaylist("#EXTM3U\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"English\",LANGUAGE=\"en\",URI=\"en.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"Français\",LANGUAGE=\"fr\",URI=\"fr.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",NAME=\"English CC\",LANGUAGE=\"en\",URI=\"cc.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=1280000,AUDIO=\"a\",SUBTITLES=\"s\"\nvideo.m3u8\n");
    }

    private PlayStreamEPGActivity playMasterPlaylist(String playlist) throws Exception {
        // The playlist is saved as arts.m3u8 in a folder the server serves under /files. The
        // fourth stream gets that URL as its direct_source, so playing row 1 of category 3 loads
        // it.
        Path files = Files.createTempDirectory("hls");
        Files.writeString(files.resolve("arts.m3u8"), playlist);
        portal = new PortalServer(Paths.get("stubs/standin/catalogue.json"), files).start(0);
        streams.getJSONObject(3).put("direct_source", portal.baseUrl() + "/files/arts.m3u8");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertStreams(streams);
        PlayStreamEPGActivity player = play(3, 1);
        // The wait ends once trackSelector.c is no longer null, and the dialog tests only run
        // after that.
        waitFor(() -> player.trackSelector.c != null);
        return player;
    }

    /** The rows of the track dialog that a click on the button opens ("None" first). */
    private static ViewGroup trackDialog(View button) {
        // The dialog's own view holds the rows as its children.
        button.performClick();
        return (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAudioDialogListsTheRenditionsAndChoosingTheSecondSetsItsOverride() throws Exception {
        PlayStreamEPGActivity player = playMasterPlaylist();
        ViewGroup rows = trackDialog(player.audioButton);
        // None plus the two audio renditions gives three rows.
        assertEquals(3, rows.getChildCount());
        assertEquals("English", ((CheckedTextView) rows.getChildAt(1)).getText().toString());
        assertEquals("Français", ((CheckedTextView) rows.getChildAt(2)).getText().toString());
        // Row 2 is Français, the second rendition, so its override is expected at group index 1.
        rows.getChildAt(2).performClick();
        ok();
        // The audio button's tag holds the renderer index used to look up the override.
        int audio = (Integer) player.audioButton.getTag();
        assertEquals(1, player.trackSelector.d().getSelectionOverride(audio, player.trackSelector.c.c[audio]).groupIndex);
        // Reopening the dialog must show the chosen row checked.
        assertTrue(((CheckedTextView) trackDialog(player.audioButton).getChildAt(2)).isChecked());
    }

    @Test
    public void theSubtitleDialogsNoneDisablesTheTextRenderer() throws Exception {
        PlayStreamEPGActivity player = playMasterPlaylist();
        // Row 0 is None. Choosing it must disable the renderer whose index the subtitle button's
        // tag holds.
        trackDialog(player.subButton).getChildAt(0).performClick();
        ok();
        assertTrue(player.trackSelector.d().getRendererDisabled((Integer) player.subButton.getTag()));
        // The player's renderer at that index is also checked, expecting its w() to return 3.
        assertEquals(3, player.exoPlayer.e.d[(Integer) player.subButton.getTag()].w());
    }

    @Test
    public void variantsWithoutAnAudioRenditionOfferTheirOwnAudioTrack() throws Exception {
        // Two variants and no audio rendition: the dialog shows None plus a single Track 1 row,
        // not one row per variant.
        PlayStreamEPGActivity player = playMasterPlaylist("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1280000\nlow.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2560000\nhigh.m3u8\n");
        ViewGroup rows = trackDialog(player.audioButton);
        assertEquals(2, rows.getChildCount());
        assertEquals("Track 1", ((CheckedTextView) rows.getChildAt(1)).getText().toString());
    }

    @Test
    public void theControlsBackButtonShowsTheClosedSideListAgain() throws Exception {
        PlayStreamEPGActivity player = play(2, 1);
        // The tap in play has already closed the side list, so centerOverlay is GONE before back
        // is pressed.
        assertEquals(View.GONE, player.centerOverlay.getVisibility());
        player.backButton.performClick();
        assertEquals(View.VISIBLE, player.centerOverlay.getVisibility());
        // After back, autoNext is expected to hold the string 1.
        assertEquals("1", player.autoNext);
    }
}
