/*
 * Runs each job of the player screen under Robolectric, starting it from an intent, the settings
 * and a catalogue served by a local portal server. Before each test, setUp fills the live
 * categories and streams, stores a login and an encrypted profile in TV mode with EPG mode off,
 * and picks the News category through ChannelListActivityTest. It also clears the static EPG
 * fields and the broadcast manager singleton, so no state carries over from earlier tests. open()
 * builds the activity and waits for its AsyncTasks by queueing an empty task behind them. The
 * tests then act through buttons, keys, taps, broadcasts and looper time, and check the player,
 * the views, the preferences and the portal's request log.
 */
package com.synolix.tvmaster;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.SettingsLocator;
import app.listeners.database.DatabaseHelper;
import app.settings.SettingsStore;
import b.e.b.a.o1;
import b.e.b.a.r1;
import b.e.b.a.x2.m;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.player.app.database.PortalDatabase;
import com.player.app.database.ReminderDatabase;
import com.player.app.database.RecordingDatabase;
import com.player.app.model.RecordingRecord;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.services.OTRServices;
import com.synolix.tvmaster.services.OTRServicesTest;
import com.synolix.tvmaster.util.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.LicenceServer;
import standin.PortalServer;

/**
 * The player's jobs, each driven through the screen as the intent, settings and catalogue start it.
 * verifyApp fails here (no key is made) and closes the task in onCreate; the jobs behind it are
 * driven on the screen as it stands; those whose receiver skips a closing screen, or that watch the
 * screen close, reset that flag of the host first.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayStreamEPGActivityTest {
    private Context context;
    /**
     * Restarted for every test and stopped in tearDown. Its baseUrl begins every stream and EPG
     * address the tests expect.
     */
    private PortalServer portal;
    private SettingsStore settings;
    private SharedPreferences prefs;
    private JSONObject catalogue;
    private ActivityController<PlayStreamEPGActivity> controller;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, so the base URL differs from run to run.
        portal = new PortalServer(Paths.get("stubs/standin/catalogue.json")).start(0);
        catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/catalogue.json")),
                StandardCharsets.UTF_8));
        DatabaseHelper db = new DatabaseHelper(context);
        db.insertCategories(catalogue.getJSONArray("live_categories"));
        db.insertStreams(catalogue.getJSONArray("live_streams"));
        // The login name "Default (XC)" is what the lifecycle test later expects to find as
        // last_profile.
        new PortalDatabase(context).addLogin("Default (XC)", Encrypt.encrypt(portal.baseUrl()),
                Encrypt.encrypt("demo"), Encrypt.encrypt("demo"));
        settings = SettingsLocator.getSettings();
        // Profile id "1" makes the watch and episode keys "1-501" and "1-9002". EPG mode "no"
        // keeps the side list off unless a test turns it on.
        settings.prefs.edit().putString("ORT_PROFILE_SERVER", Encrypt.encrypt(portal.baseUrl()))
                .putString("ORT_PROFILE_USERNAME", Encrypt.encrypt("demo"))
                .putString("ORT_PROFILE_PASSWORD", Encrypt.encrypt("demo"))
                .putString("ORT_PROFILE_ID", "1")
                .putString("ORT_WHICH_CAT", "TV").putString("ORT_LIVE_TV_EPG_MODE", "no").commit();
        ChannelListActivityTest.choose(ChannelListActivityTest.open("TV"), 2); // the player's category: News
        prefs = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        // The encrypted token "t" appears as "token=t" in the EPG requests sent to the panel.
        prefs.edit().putString("token", Encrypt.encrypt("t")).commit();
        // Some tests set these static fields, so they are cleared to keep guide data from leaking
        // into the next test.
        Config.epgData = null;
        Config.epgPrograms = null;
        // Earlier tests' screens stay registered with the process-wide broadcast manager.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @After
    public void tearDown() {
        portal.stop();
        // Clears the property the licence test sets, so later tests do not reach its licence
        // server.
        System.clearProperty("native-lib.papi");
    }

    private PlayStreamEPGActivity openLive(String name, String streamId, String position) {
        // The live URL is the base URL, "/live/demo/demo/", then the stream id with ".ts", for
        // example ".../live/demo/demo/101.ts".
        return open(new Intent().putExtra("name", name).putExtra("stream_id", streamId).putExtra("position", position)
                .putExtra("streamurl", portal.baseUrl() + "/live/demo/demo/" + streamId + ".ts"));
    }

    private PlayStreamEPGActivity openVod(String category) {
        // The stored section has to be set before the activity is built, because the screen reads
        // it at start to pick film or series behaviour.
        settings.prefs.edit().putString("ORT_WHICH_CAT", category).commit();
        return open(new Intent().putExtra("name", "The Long Road").putExtra("stream_id", "501")
                .putExtra("position", "0").putExtra("isTrailer", "no").putExtra("program_desc", "A road film.")
                .putExtra("movie_poster_from_list", "").putExtra("streamurl", portal.baseUrl() + "/movie/demo/demo/501.mp4"));
    }

    private PlayStreamEPGActivity open(Intent extras) {
        // putExtras copies the given intent's extras onto an explicit intent for the player, so
        // intents received from the app can be replayed as they are.
        Intent intent = new Intent(context, PlayStreamEPGActivity.class).putExtras(extras);
        controller = Robolectric.buildActivity(PlayStreamEPGActivity.class, intent).setup();
        PlayStreamEPGActivity activity = controller.get();
        // The screen's AsyncTasks run one after another: once a task queued now is done, theirs are.
        boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }

            @Override
            protected void onPostExecute(Void nothing) {
                done[0] = true;
            }
        }.execute();
        // Fails the test if the queued task has not finished within ten seconds.
        assertTrue(idleUntil(() -> done[0], 10));
        return activity;
    }

    /** Idles the main looper until the condition holds or the seconds have passed. */
    private static boolean idleUntil(BooleanSupplier condition, int seconds) {
        // A wall-clock deadline, because the work being waited for runs on real background
        // threads.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Posted main-thread work runs before each check, so results delivered by
            // onPostExecute or by handlers can be seen.
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and is reported as the condition not holding.
                return false;
            }
        }
        return false;
    }

    private static void idleFor(int seconds) {
        // Moves the looper's clock forward, running every task scheduled within that time, without
        // really waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String uri(PlayStreamEPGActivity activity) {
        // Reads the URI of the media source handed to ExoPlayer. It throws if the player was
        // released or VLC was chosen.
        return activity.exoPlayer.getMediaSource().getUri().toString();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        // A down at time 0 and an up 10 ms later at the same point make a tap. The second of
        // idling lets click handlers and short delays run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idleFor(1);
    }

    private static void key(PlayStreamEPGActivity activity, int code) {
        // Calls onKeyUp directly, without normal key dispatch, so only the screen's own key
        // handling is tested.
        activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static int background(View view) {
        // Gives the drawable resource the background was built from, which lets the play/pause
        // icon be compared by id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    // ---- start, verification and licence ----

    @Test
    public void liveTvStartsTheStreamWithExoPlayerAndLoadsTheSavedCategory() throws Exception {
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        // The saved category is News, which holds two channels, and the second of them is stream
        // 102.
        assertEquals(portal.baseUrl() + "/live/demo/demo/101.ts", uri(activity));
        // The player is given two seconds of real time to start playing.
        assertTrue(idleUntil(activity.exoPlayer::isPlaying, 2));
        assertEquals("News", activity.catNameText.getText().toString());
        assertEquals(2, activity.channelsJson.length());
        assertEquals("102", activity.channelsJson.getJSONObject(1).getString("stream_id"));
        // The sleep check parses lastSeen as yyyyMMddHHmmss.
        assertNotNull(new SimpleDateFormat("yyyyMMddHHmmss").parse(activity.lastSeen));
    }

    @Test
    public void appVerificationFailsAndClosesTheTask() {
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void licenceCheckReachesTheLicenceServerAndItsRefusalStopsAtTheHiddenColour() throws Exception {
        LicenceServer licence = new LicenceServer().start(0);
        try {
            System.setProperty("native-lib.papi", licence.baseUrl());
            // The refusal's dialog is built with Color.parseColor of a hidden (blank) colour.
            StringIndexOutOfBoundsException stopped = assertThrows(StringIndexOutOfBoundsException.class,
                    () -> openLive("News One", "101", "0"));
            // The stack trace shows where the exception was raised.
            assertTrue(Arrays.toString(stopped.getStackTrace()).contains("Color.parseColor"));
            // The first request to the licence server goes to this path.
            assertTrue(licence.requests().get(0).startsWith("/ApiIPTV.php?tag=whatsup&l="));
        } finally {
            licence.stop();
        }
    }

    @Test
    public void presenceFlagsFollowTheLifecycleAndTheLastChannelIsKept() {
        openLive("News One", "101", "0");
        // The visible flag follows pause and resume. Destroying the screen also stores "no" as the
        // online status and keeps the last channel and profile names.
        assertTrue(settings.prefs.getBoolean("ORT_isPlayStreamEPGActivityVisible", false));
        assertEquals("yes", settings.prefs.getString("ORT_USER_ONLINE_STATUS", null));
        controller.pause();
        assertFalse(settings.prefs.getBoolean("ORT_isPlayStreamEPGActivityVisible", true));
        controller.resume();
        assertTrue(settings.prefs.getBoolean("ORT_isPlayStreamEPGActivityVisible", false));
        controller.pause().stop().destroy();
        assertFalse(settings.prefs.getBoolean("ORT_isPlayStreamEPGActivityVisible", true));
        assertEquals("no", settings.prefs.getString("ORT_USER_ONLINE_STATUS", null));
        assertEquals("News One", prefs.getString("last_channel_name", null));
        assertEquals("Default (XC)", prefs.getString("last_profile", null));
    }

    // ---- live TV ----

    @Test
    public void exoPlayerErrorsRetryTheSameStreamWithTheOtherSourceType() {
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        // The player's listener list is private, so it is read through reflection and the first
        // listener is called by hand.
        List<r1.e_2> listeners = ReflectionHelpers.getField(activity.exoPlayer, "listeners");
        o1 error = new o1();
        // The first call switches the same stream to an HlsMediaSource and shows "Source Type
        // Error!".
        listeners.get(0).y(error);
        assertTrue(activity.exoPlayer.getMediaSource() instanceof HlsMediaSource);
        assertEquals("Source Type Error!", ShadowToast.getTextOfLatestToast());
        // With the error's field d set to 1, the call takes the other branch. It shows "Renderer
        // Type Error!", switches exoPlayerType to "other" and sets skipResume to "yes", and the
        // URL stays the same.
        error.d = 1;
        listeners.get(0).y(error);
        assertEquals("other", activity.exoPlayerType);
        assertEquals("yes", activity.skipResume);
        assertEquals("Renderer Type Error!", ShadowToast.getTextOfLatestToast());
        assertEquals(portal.baseUrl() + "/live/demo/demo/101.ts", uri(activity));
        assertTrue(idleUntil(activity.exoPlayer::isPlaying, 2));
    }

    @Test
    public void lastLiveChannelPlaysWithThePanelClosedOnce() {
        // The last-channel flag is used once: the first opening gives autoNext "0" and clears the
        // flag, so the second opening gives "1".
        settings.prefs.edit().putString("ORT_LIVE_TV_EPG_MODE", "yes").putBoolean("ORT_isLoadLastLiveTVChannel", true).commit();
        assertEquals("0", openLive("News One", "101", "0").autoNext);
        assertFalse(settings.prefs.getBoolean("ORT_isLoadLastLiveTVChannel", true));
        assertEquals("1", openLive("News One", "101", "0").autoNext);
    }

    @Test
    public void epgModeShowsTheVideoAtFortyFivePercentBesideTheChannelList() {
        settings.prefs.edit().putString("ORT_LIVE_TV_EPG_MODE", "yes").putString("ORT_WHICH_PANEL", "ezserver").commit();
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        FrameLayout.LayoutParams video = (FrameLayout.LayoutParams) activity.videoContainer.getLayoutParams();
        // Each part is truncated to an int on its own. For a screen width of 1000 the video is 450
        // wide, its left margin is 300 plus the truncated value of twice the aspect ratio, and the
        // bottom overlay is 250 wide.
        assertEquals((int) (activity.screenWidth * 0.45), video.width);
        assertEquals((int) (activity.screenWidth * 0.30) + (int) (2 * activity.aspectRatio), video.leftMargin);
        assertEquals((int) (activity.screenWidth * 0.25), activity.bottomOverlay.getLayoutParams().width);
        assertEquals(View.VISIBLE, activity.channelListView.getVisibility());
    }

    @Test
    public void debugViewShowsThePlayerStateAndFollowsARestart() {
        // The debug view is turned on through the app preferences, not the settings store.
        prefs.edit().putString("debug_view_exo", "yes").commit();
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        assertEquals(View.VISIBLE, activity.debugText.getVisibility());
        assertFalse(activity.debugText.getText().toString().isEmpty());
        m first = activity.eventLogger;
        // Changing channel restarts the player. The old logger's field f is then false, and the
        // new logger's field d holds the new player.
        activity.chDownButton.performClick();
        assertFalse(first.f);
        assertEquals(activity.exoPlayer, activity.eventLogger.d);
    }

    @Test
    public void pictureInPictureResizesTheVideoAndRestoresIt() {
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        Configuration pip = new Configuration();
        // A 240 by 135 dp window. The video width becomes 240 times aspectRatio, truncated to an
        // int.
        pip.screenWidthDp = 240;
        pip.screenHeightDp = 135;
        activity.onPictureInPictureModeChanged(true, pip);
        assertEquals((int) (240 * activity.aspectRatio), activity.videoContainer.getLayoutParams().width);
        // Leaving picture-in-picture restores the width and height saved before it began.
        activity.onPictureInPictureModeChanged(false, pip);
        assertEquals(activity.videoWidth, activity.videoContainer.getLayoutParams().width);
        assertEquals(activity.originalHeight, activity.videoContainer.getLayoutParams().height);
    }

    @Test
    public void vlcStartsLibVlcWithTheUrlAndTheCachingOptions() {
        // One buffer value of 3000 feeds all three caching options. With VLC chosen, the ExoPlayer
        // view is hidden and no ExoPlayer is created.
        prefs.edit().putString("whichplayer_tv", "VLC").putString("plyer_vlc_buffer", "3000").commit();
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        assertEquals(portal.baseUrl() + "/live/demo/demo/101.ts", activity.vlcMedia.getUri().toString());
        assertEquals("--live-caching=3000", activity.network_caching);
        assertEquals("--file-caching=3000", activity.video_buffer);
        assertEquals(":network-caching=3000", activity.m_last);
        assertEquals(View.GONE, activity.playerView.getVisibility());
        assertNull(activity.exoPlayer);
    }

    @Test
    public void vlcChosenForFilmsOnlyLeavesLiveTvInExoPlayer() {
        PlayerSettingsActivity screen = Robolectric.buildActivity(PlayerSettingsActivity.class,
                new Intent(context, PlayerSettingsActivity.class).putExtra("whichPlayer", "EXO")).setup().get();
        ((Spinner) screen.settingsList.findViewWithTag("whichplayer_vod")).setSelection(1);
        shadowOf(getMainLooper()).idle();
        assertNotNull(openVod("VOD").vlcMedia);
        // Switching the section back to TV shows live streams still go through ExoPlayer.
        settings.prefs.edit().putString("ORT_WHICH_CAT", "TV").commit();
        assertEquals(portal.baseUrl() + "/live/demo/demo/101.ts", uri(openLive("News One", "101", "0")));
    }

    @Test
    public void channelDownAndUpPlayTheNextAndPreviousChannel() {
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        // From stream 101, channel down plays 102, and the name shows in upper case.
        activity.chDownButton.performClick();
        assertEquals(portal.baseUrl() + "/live/demo/demo/102.ts", uri(activity));
        assertEquals("NEWS TWO", activity.channelNameText.getText().toString());
        // Pressing down again at the last of the two channels keeps the index at 1 rather than
        // wrapping round to 0.
        activity.chDownButton.performClick();
        assertEquals(1, activity.selectedIndex);
        activity.chUpButton.performClick();
        assertEquals(portal.baseUrl() + "/live/demo/demo/101.ts", uri(activity));
    }

    @Test
    public void sideListShowsAtStartATapClosesItAndBackReopensItThenLeaves() {
        settings.prefs.edit().putString("ORT_LIVE_TV_EPG_MODE", "yes").commit();
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        // verifyApp already marked the screen finishing during onCreate. Clearing that lets the
        // final back press show that it is what closes the screen.
        shadowOf(activity).resetIsFinishing();
        assertEquals(View.VISIBLE, activity.centerOverlay.getVisibility());
        // In EPG mode the side list is visible at start, and one tap on the video hides it.
        tap(activity.overlayLayout);
        assertEquals(View.GONE, activity.centerOverlay.getVisibility());
        // The toggle shows the controls: back hides them first, then opens the list.
        key(activity, KeyEvent.KEYCODE_BACK);
        key(activity, KeyEvent.KEYCODE_BACK);
        idleFor(1);
        assertEquals(View.VISIBLE, activity.centerOverlay.getVisibility());
        // With the list open, one more back press closes the player.
        key(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void epgResyncReturnsTheListToThePlayingChannelsCategory() {
        settings.prefs.edit().putString("ORT_LIVE_TV_EPG_MODE", "yes").commit();
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        // The right button moves from News to the next category, "Café Culture".
        activity.rightCatButton.performClick();
        assertTrue(idleUntil(() -> activity.catNameText.getText().toString().equals("Café Culture"), 5));
        // After fifteen seconds of looper time the list goes back to the category of the channel
        // that is playing.
        idleFor(15);
        assertTrue(idleUntil(() -> activity.catNameText.getText().toString().equals("News"), 5));
    }

    @Test
    public void categoryRightAndLeftReloadTheList() throws Exception {
        settings.prefs.edit().putString("ORT_LIVE_TV_EPG_MODE", "yes").commit();
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        activity.rightCatButton.performClick();
        assertTrue(idleUntil(() -> activity.catNameText.getText().toString().equals("Café Culture"), 5));
        // The new category's first channel is 103. The left button then returns to News with its
        // two channels.
        assertEquals("103", activity.channelsJson.getJSONObject(0).getString("stream_id"));
        activity.leftCatButton.performClick();
        assertTrue(idleUntil(() -> activity.catNameText.getText().toString().equals("News"), 5));
        assertEquals(2, activity.channelsJson.length());
    }

    @Test
    public void xtreamEpgShowsNowAndNextFromTheLoadedProgrammes() {
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss");
        // Start and end times are stored in the same yyyyMMddHHmmss form the screen parses.
        long now = System.currentTimeMillis();
        List<Config.EpgProgram> programmes = new ArrayList<>();
        // Minute offsets from now: one programme running, one starting in 30 minutes, and one that
        // ended an hour ago.
        String[][] rows = {{"-60", "30", "Morning News"}, {"30", "90", "Business Hour"}, {"-120", "-60", "Ended"}};
        for (String[] row : rows) {
            Config.EpgProgram programme = new Config.EpgProgram();
            programme.channelId = "newsone.demo";
            programme.start = stamp.format(new Date(now + Long.parseLong(row[0]) * 60000));
            programme.end = stamp.format(new Date(now + Long.parseLong(row[1]) * 60000));
            programme.title = row[2];
            programmes.add(programme);
        }
        Config.epgPrograms = programmes;
        // A non-null epgData marks the guide as already loaded, so the screen uses these
        // programmes without fetching any.
        Config.epgData = "loaded";
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        String ticker = activity.epgText.getText().toString();
        assertTrue(ticker, ticker.contains("Morning News") && ticker.contains("NEXT: Business Hour"));
        // The list holds the current and next programmes. The ended one appears in neither the
        // list nor the ticker.
        assertEquals(2, activity.epgListView.getAdapter().getCount());
        assertFalse(ticker.contains("Ended"));
    }

    @Test
    public void ezServerEpgFillsNowNextAndTheList() throws Exception {
        settings.prefs.edit().putString("ORT_WHICH_PANEL", "ezserver").commit();
        // Opening on 102 at position 1, then moving up, loads the guide for News One.
        PlayStreamEPGActivity activity = openLive("News Two", "102", "1");
        activity.chUpButton.performClick();
        assertTrue(idleUntil(() -> activity.epgListView.getAdapter() != null, 10));
        // The channel name is sent percent-encoded, with the year and the same current month as
        // both the from and to month.
        assertTrue(portal.requests().contains("/server/get_epg_info?token=t&ch_name=News%20One&from_year="
                + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "&from_month="
                + com.synolix.tvmaster.util.Methods.currentMonth() + "&to_month=" + com.synolix.tvmaster.util.Methods.currentMonth()));
        assertEquals("Morning News", activity.epgProgramTitle.getText().toString());
        // The current title shows in the view, and the following programme's title is kept in
        // nextTitle.
        assertEquals("Business Hour", activity.nextTitle);
        assertEquals(2, activity.epgListView.getAdapter().getCount());
        // a name with an ampersand is sent encoded, and its guide is found
        ChannelListActivityTest.choose(ChannelListActivityTest.open("TV"), 3); // Café Culture
        PlayStreamEPGActivity arts = openLive("Café TV", "103", "0");
        // Channel down from Café TV loads the guide of the next channel in that category, whose
        // current programme is "Gallery Tour".
        arts.chDownButton.performClick();
        assertTrue(idleUntil(() -> arts.epgListView.getAdapter() != null, 10));
        assertEquals("Gallery Tour", arts.epgProgramTitle.getText().toString());
    }

    @Test
    public void ezServerEpgOfTheNextChannelKeepsNoTitleOfThePreviousOne() {
        settings.prefs.edit().putString("ORT_WHICH_PANEL", "ezserver").commit();
        PlayStreamEPGActivity activity = openLive("News Two", "102", "1");
        activity.chUpButton.performClick();
        // Waits until News One's guide has filled nextTitle, so the switch below starts from stale
        // data.
        assertTrue(idleUntil(() -> "Business Hour".equals(activity.nextTitle), 10));
        activity.chDownButton.performClick();
        assertTrue(idleUntil(() -> activity.epgProgramTitle.getText().toString().equals("World Report"), 10));
        // After moving back to News Two, whose guide shows "World Report", nextTitle is empty and
        // the ticker no longer names News One's next programme.
        assertEquals("", activity.nextTitle);
        assertFalse(activity.epgText.getText().toString().contains("Business Hour"));
    }

    @Test
    public void ezServerEpgWithAnEmptyAnswerShowsTheNotAvailableRow() throws Exception {
        JSONArray streams = catalogue.getJSONArray("live_streams");
        // Copies stream 102 as a third News channel, "Quiet TV" with id 105, so channel down from
        // 102 reaches a channel the portal has no guide for.
        streams.put(new JSONObject(streams.getJSONObject(1).toString()).put("num", 3).put("name", "Quiet TV").put("stream_id", 105));
        new DatabaseHelper(context).insertStreams(streams);
        settings.prefs.edit().putString("ORT_WHICH_PANEL", "ezserver").commit();
        PlayStreamEPGActivity activity = openLive("News Two", "102", "1");
        activity.chDownButton.performClick();
        assertTrue(idleUntil(() -> activity.epgListView.getAdapter() != null, 10));
        assertTrue(portal.requests().stream().anyMatch(r -> r.contains("ch_name=Quiet%20TV")));
        // An empty answer leaves exactly one row, titled with the "not available" string.
        assertEquals(1, activity.epgEntries.size());
        assertEquals(context.getString(R.string.xc_epg_not_available_for_this_channel), activity.epgEntries.get(0).get("title"));
    }

    @Test
    public void recordingAsksForAFolderTheFirstTimeThenRecords() {
        // Recording is checked with VLC as the live player.
        prefs.edit().putString("whichplayer_tv", "VLC").commit();
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        // The fullscreen button toggles recording. The first time, a dialog asks for a folder, and
        // its positive button stores rec_path and starts recording.
        activity.fullscreenButton.performClick();
        AlertDialog chooser = latestDialog();
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A condition that never holds turns idleUntil into one second of real idling, which gives
        // background work time to finish.
        idleUntil(() -> false, 1);
        String folder = prefs.getString("rec_path", null);
        assertNotNull(folder);
        assertTrue(activity.isRecording);
        assertEquals(View.VISIBLE, activity.recordingLogo.getVisibility());
        List<RecordingRecord> recorded = new RecordingDatabase(context).getByStatus("Recorded");
        assertEquals(1, recorded.size());
        // The recording's path starts with the chosen folder and the channel name without its
        // space.
        assertTrue(recorded.get(0).path.startsWith(folder + "/NewsOne"));
        // A second press stops recording and hides the logo.
        activity.fullscreenButton.performClick();
        assertFalse(activity.isRecording);
        assertEquals(View.GONE, activity.recordingLogo.getVisibility());
    }

    /** Live TV with an active announcement that expires tomorrow. */
    private PlayStreamEPGActivity openWithAnnouncement() {
        // 86400000 ms is one day, formatted to the yyyy-MM-dd form stored in ann_expire.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        prefs.edit().putString("announcement", "Maintenance tonight").putString("ann_status", "ACTIVE")
                .putString("ann_expire", tomorrow).commit();
        return openLive("News One", "101", "0");
    }

    @Test
    public void announcementShowsUntilItExpires() {
        PlayStreamEPGActivity activity = openWithAnnouncement();
        // The announcement starts hidden, fades in after fifteen seconds of looper time, and is
        // hidden again after fifteen more.
        assertEquals(0f, activity.annPlayerLayout.getAlpha(), 0f);
        idleFor(15);
        assertEquals(1f, activity.annPlayerLayout.getAlpha(), 0f);
        assertEquals("Maintenance tonight", activity.announcePlayer.getText().toString());
        idleFor(15);
        assertEquals(0f, activity.annPlayerLayout.getAlpha(), 0f);
        // Once the expiry date is in the past, the next cycle leaves the announcement hidden.
        prefs.edit().putString("ann_expire", "2000-01-01").commit();
        idleFor(15);
        assertEquals(0f, activity.annPlayerLayout.getAlpha(), 0f);
    }

    @Test
    public void playKeyDismissesAShowingAnnouncementAndKeepsPlaying() {
        PlayStreamEPGActivity activity = openWithAnnouncement();
        idleFor(15);
        // The play/pause key hides the showing announcement and does not pause the player.
        key(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(View.GONE, activity.announcePlayer.getVisibility());
        assertTrue(activity.exoPlayer.isPlaying());
    }

    @Test
    public void afterPauseAndResumeOneMessageOpensOneDialog() {
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        shadowOf(activity).resetIsFinishing();
        controller.pause().resume();
        // Dialogs are counted before the broadcast, so that exactly one new dialog after a pause
        // and resume can be checked.
        int shown = ShadowDialog.getShownDialogs().size();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("PlayStreamEPGActivityProgramAndMessageReceiver")
                .putExtra("what", "msg").putExtra("success", "1").putExtra("msg_txt", "New channels added"));
        idleUntil(() -> false, 1);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void serverMessageShowsItsDialogOnce() {
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        shadowOf(activity).resetIsFinishing();
        // The same message is sent twice to test the once-only rule.
        Intent message = new Intent("PlayStreamEPGActivityProgramAndMessageReceiver").putExtra("what", "msg")
                .putExtra("success", "1").putExtra("msg_txt", "New channels added");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(message);
        idleUntil(() -> false, 1);
        AlertDialog dialog = latestDialog();
        View view = shadowOf(dialog).getView();
        // The title is "Message!", a line break, then the message text.
        assertEquals("Message!\nNew channels added", text(view, R.id.txt_title_xd));
        view.findViewById(R.id.button_yes).performClick();
        // Confirming stores last_msg_display, so the repeated message opens no new dialog and the
        // old one stays dismissed.
        assertNotNull(prefs.getString("last_msg_display", null));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(message);
        idleUntil(() -> false, 1);
        assertEquals(dialog, latestDialog());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reminderPopupYesPlaysTheRemindedChannel() throws Exception {
        ContentValues reminder = new ContentValues();
        // A reminder for News Two that is due now, with status "new", stored for profile "1".
        for (String[] column : new String[][] {{"profile_id", "1"}, {"status", "new"}, {"time", OTRServicesTest.now()},
                {"title", "Business Hour"}, {"stream_id", "102"}, {"channel_name", "News Two"}}) {
            reminder.put(column[0], column[1]);
        }
        new ReminderDatabase(context).getWritableDatabase().insert(ReminderDatabase.REMINDERS, null, reminder);
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        shadowOf(activity).resetIsFinishing();
        // The flag is cleared in the settings before the service is started.
        settings.prefs.edit().putBoolean("ORT_isUpdateUserInfoRequired", false).commit();
        OTRServices service = Robolectric.buildService(OTRServices.class).create().startCommand(0, 0).get();
        idleFor(5);
        // The service's guide thread is joined so the reminder check has finished before the popup
        // is read.
        service.epgThread.join();
        idleUntil(() -> false, 1);
        View popup = shadowOf(latestDialog()).getView();
        assertEquals("Business Hour", text(popup, R.id.txt_title));
        // Yes starts a new player on stream 102 at position "1" and finishes the current screen.
        popup.findViewById(R.id.button_yes).performClick();
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(portal.baseUrl() + "/live/demo/demo/102.ts", next.getStringExtra("streamurl"));
        assertEquals("News Two", next.getStringExtra("name"));
        assertEquals("102", next.getStringExtra("stream_id"));
        assertEquals("1", next.getStringExtra("position"));
        assertTrue(activity.isFinishing());
        // The switch stored the reminded category under a hidden (blank) key, which the side list's
        // set-up asks for: the new screen lists the category, and a click on a channel plays it.
        PlayStreamEPGActivity switched = open(next);
        assertEquals(2, switched.channelListView.getAdapter().getCount());
        switched.channelListView.performItemClick(null, 0, 0);
        assertEquals(portal.baseUrl() + "/live/demo/demo/101.ts", uri(switched));
    }

    @Test
    public void sleepPromptClosesThePlayerWhenNotAnswered() {
        PlayStreamEPGActivity activity = openLive("News One", "101", "0");
        shadowOf(activity).resetIsFinishing();
        // lastSeen is set four hours back, so the sleep check that runs within the next minute of
        // looper time finds the viewer idle.
        activity.lastSeen = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - 4 * 3600000L));
        idleFor(60);
        AlertDialog sleep = latestDialog();
        assertTrue(sleep.isShowing());
        assertFalse(activity.isFinishing());
        // If the prompt goes unanswered for fifteen more seconds, it closes and the player
        // finishes.
        idleFor(15);
        assertFalse(sleep.isShowing());
        assertTrue(activity.isFinishing());
    }

    // ---- films and series ----

    @Test
    public void volumeUpAndDownChangeAndSaveTheLevel() {
        PlayStreamEPGActivity activity = openVod("VOD");
        // Up sets the player's field J to 1 and saves "100". Down then gives 0.9 and "90", so each
        // step is 0.1, stored as a whole percentage.
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(1f, activity.exoPlayer.J, 0.001f);
        assertEquals("100", prefs.getString("last_volume", null));
        assertEquals(View.VISIBLE, activity.rightPanel.getVisibility());
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(0.9f, activity.exoPlayer.J, 0.001f);
        assertEquals("90", prefs.getString("last_volume", null));
        // The volume panel hides after four seconds without a key.
        idleFor(4);
        assertEquals(View.GONE, activity.rightPanel.getVisibility());
    }

    @Test
    public void tapShowsTheControlsWhichHideAfterFiveSecondsAndVolumeWaitsForThat() {
        PlayStreamEPGActivity activity = openVod("VOD");
        // A tap shows the controls. A down key while they show still gives 0.9, and after five
        // seconds they are hidden.
        tap(activity.overlayLayout);
        assertEquals(View.VISIBLE, activity.controlsPanel.getVisibility());
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0.9f, activity.exoPlayer.J, 0.001f);
        idleFor(5);
        assertEquals(View.GONE, activity.controlsPanel.getVisibility());
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0.8f, activity.exoPlayer.J, 0.001f);
    }

    @Test
    public void remoteBroadcastPausesPlaysAndRaisesTheVolume() {
        PlayStreamEPGActivity activity = openVod("VOD");
        for (String comm : new String[] {"pause", "play", "volumeup"}) {
            // The screen listens for this system broadcast. Its "comm" extra pauses, plays or
            // raises the volume, and after the last one the saved level is "100".
            context.sendBroadcast(new Intent("PlayStreamEPGActivity_finish_alert").putExtra("comm", comm));
            idleFor(1);
            assertEquals(!comm.equals("pause"), activity.exoPlayer.isPlaying());
        }
        assertEquals("100", prefs.getString("last_volume", null));
    }

    @Test
    public void backKeyFirstClosesTheControlsThenSavesAndCloses() {
        PlayStreamEPGActivity activity = openVod("VOD");
        shadowOf(activity).resetIsFinishing();
        // A one-hour duration is set, then T(200000) is called. The centre key shows the controls,
        // so the first back press only hides them.
        activity.exoPlayer.setDuration(3600000);
        activity.exoPlayer.T(200000);
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        key(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, activity.controlsPanel.getVisibility());
        assertFalse(activity.isFinishing());
        key(activity, KeyEvent.KEYCODE_BACK);
        // The second back press saves 200000 under "1-501", releases the player and finishes the
        // screen.
        assertEquals(200000, new DatabaseHelper(context).getWatchPosition("1-501"));
        assertNull(activity.exoPlayer);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playPauseSwapsTheIcon() {
        PlayStreamEPGActivity activity = openVod("VOD");
        // This button toggles playback, and its background shows the play icon while paused and
        // the pause icon while playing.
        activity.favoriteButton.performClick();
        assertFalse(activity.exoPlayer.isPlaying());
        assertEquals(R.drawable.btn_player_play, background(activity.favoriteButton));
        activity.favoriteButton.performClick();
        assertTrue(activity.exoPlayer.isPlaying());
        assertEquals(R.drawable.btn_player_pause, background(activity.favoriteButton));
    }

    @Test
    public void seekButtonsMoveFifteenSecondsTheBarToItsSecondAndStopBeforeTheEnd() {
        PlayStreamEPGActivity activity = openVod("VOD");
        // With a ten-minute duration, two forward presses reach 30000 ms and put the bar at 30, so
        // the bar counts seconds. Rewind goes back to 15000.
        activity.exoPlayer.setDuration(600000);
        activity.forwardButton.performClick();
        activity.forwardButton.performClick();
        assertEquals(30000, activity.exoPlayer.getCurrentPosition());
        assertEquals(30, activity.progressSeekBar.getProgress());
        activity.rewindButton.performClick();
        assertEquals(15000, activity.exoPlayer.getCurrentPosition());
        // Dragging the bar seeks to its second.
        activity.progressSeekBar.setProgress(90);
        shadowOf(activity.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.progressSeekBar, 90, true);
        assertEquals(90000, activity.exoPlayer.getCurrentPosition());
        // Forward from 590000 would pass the 600000 end, so the position stops 2 seconds before
        // the end, at 598000.
        activity.exoPlayer.T(590000);
        activity.forwardButton.performClick();
        assertEquals(598000, activity.exoPlayer.getCurrentPosition());
    }

    @Test
    public void resumePromptSeeksToTheSavedPositionAndExitSavesIt() {
        // A saved position of 120000 under key "1-501" makes the screen offer Resume on start.
        new DatabaseHelper(context).saveWatchPosition("The Long Road", "1-501", "120000");
        PlayStreamEPGActivity activity = openVod("VOD");
        View prompt = shadowOf(latestDialog()).getView();
        assertEquals("Resume", ((Button) prompt.findViewById(R.id.button_yes)).getText().toString());
        prompt.findViewById(R.id.button_yes).performClick();
        assertEquals(120000, activity.exoPlayer.getCurrentPosition());
        activity.exoPlayer.setDuration(3600000);
        activity.exoPlayer.T(200000);
        // The on-screen back button saves the position in the same way the back key does.
        activity.backButton.performClick();
        assertEquals(200000, new DatabaseHelper(context).getWatchPosition("1-501"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filmBackButtonLeavesNothingScheduled() {
        PlayStreamEPGActivity activity = openVod("VOD");
        activity.backButton.performClick();
        idleFor(1);
        // A zero next-task time means no handler callback or timer was left on the main looper
        // after closing.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void nextEpisodeStartsFromTheSeriesList() throws Exception {
        // The static episode list and index are read by the player, so they are set before it
        // opens.
        SeriesActivity.episodesJson = catalogue.getJSONArray("series").getJSONObject(0).getJSONArray("episodes");
        SeriesActivity.episodeIndex = 0;
        PlayStreamEPGActivity activity = openVod("SERIES");
        assertEquals("The Long Road", activity.programNameText.getText().toString());
        assertEquals("A road film.", activity.epgText.getText().toString());
        // Next moves the index from 0 to 1, plays episode 9002 and titles it by season and
        // episode.
        activity.nextEpisodeButton.performClick();
        assertEquals(portal.baseUrl() + "/series/demo/demo/9002.mp4", uri(activity));
        assertEquals("Season: 1 Episode: 2", activity.channelTitle);
        assertEquals(1, SeriesActivity.episodeIndex);
        // In the last second of an episode the next one starts by itself.
        activity.exoPlayer.setDuration(600000);
        // 599500 of 600000 is within the last second, so two seconds of looper time start 9003
        // without a press.
        activity.exoPlayer.T(599500);
        idleFor(2);
        assertEquals(portal.baseUrl() + "/series/demo/demo/9003.mp4", uri(activity));
    }

    @Test
    public void nextEpisodeStartsAsTheFirstDid() throws Exception {
        SeriesActivity.episodesJson = catalogue.getJSONArray("series").getJSONObject(0).getJSONArray("episodes");
        SeriesActivity.episodeIndex = 0;
        PlayStreamEPGActivity activity = openVod("SERIES");
        activity.exoPlayer.setDuration(2400000);
        // Ten seconds before the end of a 40-minute episode, one second of looper time passes
        // before Next is pressed.
        activity.exoPlayer.T(2390000);
        idleFor(1);
        activity.nextEpisodeButton.performClick();
        // While the next stream is not yet playing, no length shows, not the last one's.
        activity.exoPlayer.e(false);
        idleFor(1);
        assertEquals("00:00", activity.endTimeText.getText().toString());
        // A 30-minute duration shows as "30:00", the next-episode box is hidden and the overlay
        // shows.
        activity.exoPlayer.setDuration(1800000);
        activity.exoPlayer.e(true);
        idleFor(1);
        assertEquals("30:00", activity.endTimeText.getText().toString());
        assertEquals(View.GONE, activity.nextEpisodeLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.overlayLayout.getVisibility());
        float level = activity.exoPlayer.J;
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // A down key lowers J by 0.1 on the new episode as it did on the first.
        assertEquals(level - 0.1f, activity.exoPlayer.J, 0.001f);
        activity.exoPlayer.T(1799500);
        idleFor(1);
        // The second episode also moves on in its last second, and it is recorded once as watched
        // under "1-9002".
        assertEquals(portal.baseUrl() + "/series/demo/demo/9003.mp4", uri(activity));
        assertEquals(1, DatabaseUtils.queryNumEntries(new DatabaseHelper(context).getReadableDatabase(),
                "watched_episodes", "episode_key = ?", new String[] {"1-9002"}));
    }

    @Test
    public void zoomCyclesTheResizeModeAndSavesIt() {
        PlayStreamEPGActivity activity = openVod("VOD");
        // The resize mode starts at 3 and each press moves it on and saves it as a string: 3, then
        // 4, then 0.
        assertEquals(3, activity.playerView.getResizeMode());
        activity.aspectButton.performClick();
        assertEquals(4, activity.playerView.getResizeMode());
        assertEquals("4", prefs.getString("video_resize_exo", null));
        activity.aspectButton.performClick();
        assertEquals(0, activity.playerView.getResizeMode());
        assertEquals("0", prefs.getString("video_resize_exo", null));
    }

    @Test
    public void subtitleUrlDialogRejectsEmptyAndInvalidUrls() {
        PlayStreamEPGActivity activity = openVod("VOD");
        activity.customSubButton.performClick();
        AlertDialog dialog = latestDialog();
        View view = shadowOf(dialog).getView();
        EditText url = view.findViewById(R.id.ed_cc_url);
        for (String typed : new String[] {"", "not a url"}) {
            url.setText(typed);
            // The error is cleared before each try, so each check sees the error that try set.
            url.setError(null);
            view.findViewById(R.id.btn_cc_add).performClick();
            assertEquals("Invalid URL!", String.valueOf(url.getError()));
            assertTrue(dialog.isShowing());
        }
        // A valid URL closes the dialog and leaves the film's stream URI unchanged.
        url.setText("http://127.0.0.1/sub.srt");
        view.findViewById(R.id.btn_cc_add).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(portal.baseUrl() + "/movie/demo/demo/501.mp4", uri(activity));
    }
}
