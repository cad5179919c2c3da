package com.synolix.tvmaster;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import b.a.a.a.a_2;
import b.e.b.a.d2;
import b.e.b.a.f2;
import b.e.b.a.g1;
import b.e.b.a.h1;
import b.e.b.a.o1;
import b.e.b.a.q0;
import b.e.b.a.q1;
import b.e.b.a.r1;
import b.e.b.a.s0;
import b.e.b.a.s1;
import b.e.b.a.s2.f0;
import b.e.b.a.s2.t0;
import b.e.b.a.t1;
import b.e.b.a.u2.d_2;
import b.e.b.a.u2.f_2;
import b.e.b.a.u2.j;
import b.e.b.a.v2.o;
import b.e.b.a.w2.p;
import b.e.b.a.w2.q;
import b.e.b.a.w2.s;
import b.e.b.a.w2.u;
import b.e.b.a.x2.m;
import b.e.b.a.y2.c0;
import b.e.b.a.y2.y;
import app.tv.core.data.WatchedEpisodeDatabase;
import app.tv.core.data.RecordingDatabase;
import app.tv.core.data.DatabaseHelper;
import app.tv.core.model.PortalLogin;
import app.tv.core.model.StreamItem;

import com.google.android.exoplayer2.ext.ffmpeg.FfmpegLibrary;
import com.google.android.exoplayer2.ui.PlayerView;
import com.synolix.tvmaster.util.Methods;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.videolan.libvlc.MediaPlayer;

/**
 Plays a stream with ExoPlayer or LibVLC.
 */
public class PlayStreamEPGActivity extends Activity
{
    public static final q bandwidthMeter;
    public static final CookieManager cookieManager;
    public FrameLayout leftPanel;
    public FrameLayout rightPanel;
    public float aspectRatio;
    public ProgressBar loadingProgress;
    public ImageView channelLogo;
    public TextView channelNameText;
    public FrameLayout infoOverlay;
    public FrameLayout controlsOverlay;
    public FrameLayout centerOverlay;
    public FrameLayout bottomOverlay;
    public DatabaseHelper databaseHelper;
    public TextView programNameText;
    public WatchedEpisodeDatabase seriesCompletion;
    public TextView epgText;
    public RecordingDatabase recordingDatabase;
    public PortalLogin portal;
    public int selectedIndex;
    public GestureDetector gestureDetector;
    public Handler uiHandler;
    public Handler epgHandler;
    public Handler seekHandler;
    public Handler overlayHandler;
    public Handler retryHandler;
    public Handler progressHandler;
    public Runnable hideOverlayRunnable;
    public Runnable uiRunnable;
    public Handler channelNumberHandler;
    public RemoteCommandReceiver finishReceiver;
    public Runnable epgRunnable;
    public String channelName;
    public Runnable seekRunnable;
    public Runnable retryRunnable;
    public SharedPreferences preferences;
    public Runnable progressRunnable;
    public SharedPreferences.Editor editor;
    public ArrayList<HashMap<String, String>> epgItems;
    public ImageView logoImage;
    public String streamTitle;
    public String streamUrl;
    public String categoryName;
    public SeekBar audioVolumeBar;
    public m eventLogger;
    public String streamId;
    public TextView debugText;
    public String streamIcon;
    public PlayerView playerView;
    public String streamType;
    public d2 player;
    public ArrayList<HashMap<String, String>> channelList;
    public String epgChannelId;
    public b.e.b.a.w2.l.a_2 dataSourceFactory;
    public f_2 trackSelector;
    public f_2.d_2 trackSelectionParams;
    public JSONArray categoriesJson;
    public u httpDataSourceFactory;
    public t0 trackGroups;
    public JSONArray channelsJson;
    public d_2.b_2 trackSelectionFactory;
    public ListView categoryListView;
    public s0 renderersFactory;
    public ListView channelListView;
    public f0 mediaSource;
    public String[] categoryIds;
    public boolean playWhenReady;
    public FrameLayout videoContainer;
    public String containerExtension;
    public String userAgent = "";
    public final Context context = this;
    public String categoryId = "";
    public String lastSeen = "";
    public boolean firstStart = true;
    public boolean infoVisible = true;
    public String playbackState = "stopped"; // "playing", "buffering", "stopped"
    public int channelIndex = 0;
    public ArrayList<StreamItem> channelItems;
    public int resumePosition;
    public int aspectRatioMode;
    public int minBufferMs;
    public int maxBufferMs;
    public String seriesId;
    public String skipResume;
    public MediaPlayer vlcPlayer;
    public String isTrailer;
    public String exoPlayerType;
    public String lastStreamId;
    public boolean showBuffering;
    public View.OnTouchListener touchListener;

    // Stores or clears the resume position of the current stream.
    public final void savePlaybackPosition() {
        // The key is the profile id, a dash and streamId, so each profile keeps its own resume
        // entries.
        StringBuilder keyBuilder = new StringBuilder();
        a_2.U((b.g.b_2) b.e.b.c.a_2.z(), "ORT_PROFILE_ID", "", keyBuilder, "-");
        String profileKey = keyBuilder.append(streamId).toString();
        // The player choice is read from a preference that defaults to "EXO". Any value other than
        // "EXO" or "VLC" skips both branches, so nothing is saved or deleted.
        if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            String watchTime = String.valueOf(player.getCurrentPosition());
            // Resume is saved only past 15 s and more than 119 s before the end. For example, with
            // a 3,600,000 ms duration, positions 15,001 to 3,480,999 ms are saved. At exactly
            // 15,000 ms or earlier, the final else branch removes the entry instead.
            if ((Integer.parseInt(watchTime) > 15000) && (player.getCurrentPosition() < player.getDuration() - 119000L)) {
                if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                    DatabaseHelper db = databaseHelper;
                    StringBuilder episodeKeyBuilder = new StringBuilder();
                    a_2.U((b.g.b_2) b.e.b.c.a_2.z(), "ORT_PROFILE_ID", "", episodeKeyBuilder, "-");
                    // A series episode is stored under the profile id, a dash and
                    // SeriesActivity.episodeStreamId, with profileKey as the second argument. A
                    // movie or channel uses streamTitle instead.
                    db.saveWatchPosition(episodeKeyBuilder.append(SeriesActivity.episodeStreamId).toString(), profileKey, watchTime);
                } else {
                    databaseHelper.saveWatchPosition(streamTitle, profileKey, watchTime);
                }
            } else if (player.getCurrentPosition() > player.getDuration() - 120000L) {
                databaseHelper.deleteWatchPosition(profileKey);
                if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                    // Only the SERIES category records completion. Other categories just drop
                    // their resume entry near the end.
                    seriesCompletion.markEpisodeWatched(profileKey);
                }
            } else {
                databaseHelper.deleteWatchPosition(profileKey);
            }
        } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            String watchTime = String.valueOf(vlcPlayer.getTime());
            // The VLC branch mirrors the ExoPlayer thresholds, using getTime and getLength in
            // milliseconds.
            if ((vlcPlayer.getTime() > 15000L) && (vlcPlayer.getTime() < vlcPlayer.getLength() - 119000L)) {
                if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                    DatabaseHelper db = databaseHelper;
                    StringBuilder episodeKeyBuilder = new StringBuilder();
                    a_2.U((b.g.b_2) b.e.b.c.a_2.z(), "ORT_PROFILE_ID", "", episodeKeyBuilder, "-");
                    db.saveWatchPosition(episodeKeyBuilder.append(SeriesActivity.episodeStreamId).toString(), profileKey, watchTime);
                } else {
                    databaseHelper.saveWatchPosition(streamTitle, profileKey, watchTime);
                }
            } else if (vlcPlayer.getTime() > vlcPlayer.getLength() - 120000L) {
                databaseHelper.deleteWatchPosition(profileKey);
                if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                    seriesCompletion.markEpisodeWatched(profileKey);
                }
            } else {
                databaseHelper.deleteWatchPosition(profileKey);
            }
        }
    }

    public void startPlayback(String url) {

        exoPlayerType = "";

        // The previous player is released before a new one is built, so two players never decode
        // at once.
        releasePlayer();

        httpDataSourceFactory = null;
        String agent = userAgent;
        // The HTTP source uses the stored user agent with 8000 ms connect and read timeouts. The
        // final true argument allows cross-protocol redirects.
        httpDataSourceFactory = new u(agent, null, 8000, 8000, true);

        // The header texts and lastSeen change only when the stream id differs from the last one
        // started. A retry of the same stream keeps them.
        if (!streamId.equals(lastStreamId)) {
            lastStreamId = streamId;
            lastSeen = Methods.getCurrentDateTime();
            if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("VOD")) {
                epgText.setText(channelName);
            }
            if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                epgText.setText(channelName);
                programNameText.setText(streamTitle);
            }
        }

        playWhenReady = true;
        u httpFactory = httpDataSourceFactory;
        dataSourceFactory = new s(this, httpFactory);
        Object timelineDefault = f2.c_2.a;
        Intent intent = getIntent();

        trackSelectionFactory = new d_2.b_2();
        Context paramsContext = context;
        f_2.e_2 paramsBuilder = new f_2.e_2(paramsContext);
        // The tunneling extra is read, but its value is discarded.
        intent.getBooleanExtra("tunneling", false);
        trackSelectionParams = paramsBuilder.d();
        Object selectorDefault = f_2.d;

        Context selectorContext = context;
        d_2.b_2 selectionFactory = trackSelectionFactory;
        (trackSelector = new f_2(selectorContext, selectionFactory)).i(trackSelectionParams);
        trackGroups = null;

        // The allocator hands out buffers in 65536-byte segments.
        p allocator = new p(true, 65536);
        o.g(!false);
        o.g(!false);
        int minBuffer = minBufferMs;
        int maxBuffer = maxBufferMs;
        o.g(!false);
        // These checks require each threshold to be at least its partner. minBufferMs must be at
        // least 2500 ms, and maxBufferMs must be at least minBufferMs. Preferences that produce
        // smaller values fail here before the player is built.
        q0.a(2500, 0, "bufferForPlaybackMs", "0");
        q0.a(2500, 0, "bufferForPlaybackAfterRebufferMs", "0");
        q0.a(minBuffer, 2500, "minBufferMs", "bufferForPlaybackMs");
        q0.a(minBuffer, 2500, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        q0.a(maxBuffer, minBuffer, "maxBufferMs", "minBufferMs");
        o.g(!false);
        o.g(!false);
        // The load control uses the configured min and max buffer, 2500 ms before playback starts
        // and after a rebuffer, and the default target buffer size (-1), with time thresholds
        // given priority.
        q0 loadControl = new q0(allocator, minBuffer, maxBuffer, 2500, 2500, -1, true, 0, false);

        s0 factory = new s0(this);
        // The factory flags set here configure how renderers are created. extensionRendererMode 1
        // lets extension decoders such as FFmpeg be used when available.
        factory.c = true;
        factory.b_4 = 1;
        renderersFactory = factory;

        d2.b_2 playerBuilder = new d2.b_2(this, factory);
        playerBuilder.c(trackSelector);
        o.g(!playerBuilder.t);
        playerBuilder.f = loadControl;
        playerBuilder.b(true);
        player = playerBuilder.a();
        if (FfmpegLibrary.b()) {
            Log.d("XCIPTV_TAG", "--------------FfmpegLibrary.isAvailable()----------------");
        }

        player.i(new r1.e_2() {

            @Override
            public void Q(t0 newTrackGroups, b.e.b.a.u2.l selections) {
                PlayStreamEPGActivity activity = PlayStreamEPGActivity.this;
                // The track info is refreshed only when the track groups object changes, so
                // repeated callbacks with the same groups do nothing.
                if (newTrackGroups != activity.trackGroups) {
                    j.a_2 mappedTrackInfo = activity.trackSelector.c;
                    if (mappedTrackInfo != null) {
                        mappedTrackInfo.c(2);
                        mappedTrackInfo.c(1);
                    }
                    PlayStreamEPGActivity.this.trackGroups = newTrackGroups;
                }
            }

            @Override
            public void l(boolean ready, int state) {
                // State 2 is buffering. The spinner appears only if showBuffering is set, but
                // playbackState becomes "buffering" either way. Every other state hides the
                // spinner and is reported as "playing", including idle and ended.
                if (state == 2) {
                    PlayStreamEPGActivity activity = PlayStreamEPGActivity.this;
                    if (activity.showBuffering) {
                        activity.loadingProgress.setVisibility(View.VISIBLE);
                    }
                    PlayStreamEPGActivity.this.playbackState = "buffering";
                } else {
                    PlayStreamEPGActivity.this.loadingProgress.setVisibility(View.INVISIBLE);
                    PlayStreamEPGActivity.this.playbackState = "playing";
                }
            }

            // Retries the stream with the next media source type.
            @Override
            public void y(o1 error) {
                // Each handled error type rotates exoPlayerType: "" goes to "hls", then "hls" and
                // "other" alternate. The stream is then rebuilt from streamUrl and restarted, so a
                // stream that keeps failing will retry with no limit.
                int type = error.d;
                switch (type) {
                    case 0:
                        Log.d("XCIPTV_TAG", "-----error----------TYPE_SOURCE--------");
                        if (exoPlayerType.equals("")) {
                            exoPlayerType = "hls";
                        } else if (exoPlayerType.equals("hls")) {
                            exoPlayerType = "other";
                        } else if (exoPlayerType.equals("other")) {
                            exoPlayerType = "hls";
                        }
                        player.h0(false);
                        mediaSource = buildMediaSource(Uri.parse(streamUrl));
                        player.a0(mediaSource, true);
                        player.e(true);
                        Toast.makeText(context, "Source Type Error!", Toast.LENGTH_SHORT).show();
                        Log.e("XCIPTV_TAG", "TYPE_SOURCE: " + error.a());
                        break;
                    case 1:
                        Log.d("XCIPTV_TAG", "-----error----------TYPE_RENDERER--------");
                        // A renderer error sets skipResume so the rebuilt stream does not show the
                        // resume prompt again.
                        skipResume = "yes";
                        if (exoPlayerType.equals("")) {
                            exoPlayerType = "hls";
                        } else if (exoPlayerType.equals("hls")) {
                            exoPlayerType = "other";
                        } else if (exoPlayerType.equals("other")) {
                            exoPlayerType = "hls";
                        }
                        player.h0(false);
                        mediaSource = buildMediaSource(Uri.parse(streamUrl));
                        player.a0(mediaSource, true);
                        player.e(true);
                        Toast.makeText(context, "Renderer Type Error!", Toast.LENGTH_SHORT).show();
                        Log.e("XCIPTV_TAG", "TYPE_SOURCE: " + error.a());
                        break;
                    case 2:
                        Log.d("XCIPTV_TAG", "-----error----------TYPE_UNEXPECTED--------");
                        if (exoPlayerType.equals("")) {
                            exoPlayerType = "hls";
                        } else if (exoPlayerType.equals("hls")) {
                            exoPlayerType = "other";
                        } else if (exoPlayerType.equals("other")) {
                            exoPlayerType = "hls";
                        }
                        player.h0(false);
                        mediaSource = buildMediaSource(Uri.parse(streamUrl));
                        player.a0(mediaSource, true);
                        player.e(true);
                        if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("VOD") ||
                                ((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                            // Only for VOD and SERIES does the retry seek back to resumePosition,
                            // so playback continues where it was instead of restarting.
                            player.T(resumePosition);
                        }
                        Toast.makeText(context, "Unexpected Error!", Toast.LENGTH_SHORT).show();
                        Log.e("XCIPTV_TAG", "TYPE_SOURCE: " + error.a());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void A(List list) {
                t1.b(this, list);
            }

            @Override
            public void G(f2 timeline, int reason) {
                t1.w(this, timeline, reason);
            }

            @Override
            public void H(float volume) {
                t1.z(this, volume);
            }

            @Override
            public void N(int state) {
                t1.m(this, state);
            }

            @Override
            public void O(boolean ready, int state) {
                t1.k(this, ready, state);
            }

            @Override
            public void S(h1 metadata) {
                t1.i(this, metadata);
            }

            @Override
            public void V(boolean enabled) {}

            @Override
            public void W(int width, int height) {
                t1.v(this, width, height);
            }

            @Override
            public void X(q1 parameters) {}

            @Override
            public void Y(b.e.b.a.q2.a_2 metadata) {
                t1.j(this, metadata);
            }

            @Override
            public void a(boolean enabled) {
                t1.u(this, enabled);
            }

            @Override
            public void b() {
                t1.r(this);
            }

            @Override
            public void b0(r1 eventPlayer, r1.d_2 events) {
                t1.e(this, eventPlayer, events);
            }

            @Override
            public void c() {}

            @Override
            public void e(c0 videoSize) {
                t1.y(this, videoSize);
            }

            @Override
            public void e0(o1 error) {
                t1.p(this, error);
            }

            @Override
            public void g(r1.f_2 oldPosition, r1.f_2 newPosition, int reason) {
                t1.q(this, oldPosition, newPosition, reason);
            }

            @Override
            public void h0(b.e.b.a.l2.a_2 attributes) {
                t1.c(this, attributes);
            }

            @Override
            public void i0(int volume, boolean muted) {
                t1.d(this, volume, muted);
            }

            @Override
            public void k(int reason) {
                t1.n(this, reason);
            }

            @Override
            public void k0(boolean loading) {
                t1.g(this, loading);
            }

            @Override
            public void m(boolean enabled) {}

            @Override
            public void onRepeatModeChanged(int repeatMode) {}

            @Override
            public void p(int state) {}

            @Override
            public void q(int width, int height, int rotation, float pixelRatio) {
                y.a(this, width, height, rotation, pixelRatio);
            }

            @Override
            public void r(List list) {
                s1.q(this, list);
            }

            @Override
            public void v(boolean isPlaying) {
                t1.f(this, isPlaying);
            }

            @Override
            public void x(g1 mediaItem, int reason) {
                t1.h(this, mediaItem, reason);
            }

            @Override
            public void z(r1.b_2 commands) {
                t1.a(this, commands);
            }
        });

        // The volume defaults to 90 percent (0.9). A saved "last_volume" such as "45" gives 0.45.
        // A value that is not numeric would throw from parseInt.
        boolean hasSavedVolume = preferences.contains("last_volume");
        float volume = 0.9F;
        int volume_percent = 90;
        if (hasSavedVolume) {
            String sVolume_percent = preferences.getString("last_volume", null);
            if (preferences.getString("last_volume", null) != null) {
                volume_percent = Integer.parseInt(sVolume_percent);
                volume = volume_percent / 100.0F;
            }
        }

        playerView.setPlayer(player);
        playerView.setResizeMode(aspectRatioMode);

        // buildMediaSource reads exoPlayerType, which was reset to "" at the start of this method,
        // so every fresh start begins from the first source type.
        f0 source = mediaSource = buildMediaSource(Uri.parse(url));
        player.a0(source, true);
        player.e(true);
        player.g0(volume);
        // playWhenReady was set to true above, so this call repeats the earlier e(true).
        player.e(playWhenReady);
        audioVolumeBar.setProgress(volume_percent);

        if (preferences.contains("debug_view_exo") && preferences.getString("debug_view_exo", null) != null
                && preferences.getString("debug_view_exo", null).equals("yes")) {
            m oldLogger = eventLogger;
            // A running logger is detached from its player and its pending callbacks are removed
            // before a new one is attached, so no stale logger keeps updating the view.
            if (oldLogger != null && oldLogger.f) {
                oldLogger.f = false;
                oldLogger.d.t(oldLogger);
                oldLogger.e.removeCallbacks(oldLogger);
            }
            debugText.setVisibility(View.VISIBLE);
            d2 debugPlayer = player;
            TextView debugView = debugText;
            m newLogger = new m(debugPlayer, debugView);
            eventLogger = newLogger;
            if (!newLogger.f) {
                newLogger.f = true;
                newLogger.d.i(newLogger);
                newLogger.f();
            }
        }

        //--------resume position--------
        if (!((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV") &&
                !((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("FAV")) {
            if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("VOD")) {
                epgText.setText(channelName);
                // Trailers never resume and never start the progress timer.
                if (isTrailer.equals("no")) {
                    DatabaseHelper db = databaseHelper;
                    StringBuilder keyBuilder = new StringBuilder();
                    a_2.U((b.g.b_2) b.e.b.c.a_2.z(), "ORT_PROFILE_ID", "", keyBuilder, "-");
                    // A saved position greater than zero is copied to resumePosition. Playback is
                    // paused and the entry is deleted before the dialog opens, so the prompt
                    // appears once per saved position.
                    if ((resumePosition = db.getWatchPosition(keyBuilder.append(streamId).toString())) > 0) {
                        if (skipResume.equals("no")) {
                            pause();
                            DatabaseHelper db1 = databaseHelper;
                            StringBuilder keyBuilder1 = new StringBuilder();
                            a_2.U((b.g.b_2) b.e.b.c.a_2.z(), "ORT_PROFILE_ID", "", keyBuilder1, "-");
                            db1.deleteWatchPosition(keyBuilder1.append(streamId).toString());
                            showResumeDialog();
                        } else {
                            // A skipped prompt is consumed here, so the next start asks again.
                            skipResume = "no";
                        }
                    }
                    startProgressTimer();
                }
            } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                epgText.setText(channelName);

                DatabaseHelper db = databaseHelper;
                StringBuilder keyBuilder = new StringBuilder();
                a_2.U((b.g.b_2) b.e.b.c.a_2.z(), "ORT_PROFILE_ID", "", keyBuilder, "-");
                if ((resumePosition = db.getWatchPosition(keyBuilder.append(streamId).toString())) > 0) {
                    if (skipResume.equals("no")) {
                        pause();
                        DatabaseHelper db1 = databaseHelper;
                        StringBuilder keyBuilder1 = new StringBuilder();
                        a_2.U((b.g.b_2) b.e.b.c.a_2.z(), "ORT_PROFILE_ID", "", keyBuilder1, "-");
                        db1.deleteWatchPosition(keyBuilder1.append(streamId).toString());
                        showResumeDialog();
                    } else {
                        skipResume = "no";
                    }
                }
                startProgressTimer();

            }
        }
    }

    // Hides the info overlays after four seconds.
    public final void scheduleOverlayHide() {
        // Removing the earlier runnable restarts the four-second countdown on each call instead of
        // stacking hides.
        Runnable previous = hideOverlayRunnable;
        if (previous != null) {
            overlayHandler.removeCallbacks(previous);
            overlayHandler.removeCallbacks(null);
        }
        (overlayHandler = new Handler()).postDelayed(hideOverlayRunnable = new Runnable() {
            @Override
            public void run() {
                PlayStreamEPGActivity.this.infoOverlay.setVisibility(View.GONE);
                PlayStreamEPGActivity.this.controlsOverlay.setVisibility(View.GONE);
            }
        }, 4000L);
    }

}
