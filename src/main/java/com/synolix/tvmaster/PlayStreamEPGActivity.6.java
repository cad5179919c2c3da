package com.synolix.tvmaster;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import b.e.b.a.d2;
import b.e.b.a.g1;
import b.e.b.a.m2.t;
import b.e.b.a.s2.f0;
import b.e.b.a.s2.k;
import b.e.b.a.w2.q;
import b.e.b.a.w2.s;
import b.e.b.a.w2.u;
import b.e.b.a.w2.v;
import b.e.b.a.x2.k0;
import app.listeners.db.DatabaseHelper;
import app.listeners.config.PortalLogin;
import app.listeners.PlayStreamEpgCallback;
import app.listeners.PlayStreamEpgErrorListener;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.util.Methods;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCObject;

public class PlayStreamEPGActivity extends Activity {

    public static final q dataSourceFactory;
    public FrameLayout bottomOverlay;
    public FrameLayout center_overlay;
    public float aspectRatio;
    public ProgressBar loadingProgress;
    public ImageView logoImage;
    public TextView catNameText;
    public TextView channelNameText;
    public FrameLayout leftPanel;
    public FrameLayout rightPanel;
    public FrameLayout controlsContainer;
    public FrameLayout chUpDownLayout;
    public FrameLayout controlsPanel;
    public FrameLayout video_container;
    public DatabaseHelper channelPresenter;
    public String epgSessionId;
    public PortalLogin apiConfig;
    public SeekBar progressSeekBar;
    public RemoteCommandReceiver finishReceiver;
    public Runnable overlayCallback;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ImageView logoImage2;
    public String channelName;
    public ArrayList<HashMap<String, String>> epgEntries;
    public String streamUrl;
    public int originalHeight;
    public String autoNext;
    public int videoWidth;
    public Thread loadThread;
    public String selectedGroup;
    public d2 exoPlayer;
    public String channelKey;
    public b.e.b.a.w2.l.a_2 dataSourceFactory2;
    public JSONArray categoryJson;
    public JSONArray channelsJson;
    public ListView channelListView;
    public TextView descriptionText;
    public String[] categoryIds;
    public FrameLayout ann_player_layout;
    public ImageButton favoriteButton;
    public String userAgent = "";
    public final Context context = this;
    public String channelName2 = "";
    public boolean autoPlay = true;
    public String playbackState = "stopped";
    public int categoryPosition = 0;
    public String canPause;
    public int resumePosition;
    public MediaPlayer vlcPlayer;
    public String exoPlayerType;
    public int pageIndex;
    public int durationMs;
    public boolean playerReady;
    public BroadcastReceiver epgReceiver;

    @Override
    public void onDestroy() {
        // Visibility, refresh and online-status flags are written after the super call so other
        // screens see this player as gone.
        super.onDestroy();
        ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putBoolean("ORT_isPlayStreamEPGActivityVisible", false).apply();
        ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putBoolean("ORT_isUpdateUserInfoRequired", true).apply();
        ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putString("ORT_USER_ONLINE_STATUS", "no").apply();
        Log.v("XCIPTV_TAG", "onDestroy()...");
        // Players are released before the orientation is reset and receivers are removed, so no
        // playback continues on a dead activity.
        releasePlayer();
        cancelScheduledCallbacks();
        VLCObject object = this.vlcPlayer;
        if (object != null) {
            object.release();
        }
        // Value 4 restores sensor-driven orientation.
        setRequestedOrientation(4);
        unregisterReceiver(finishReceiver);

        // Only live TV remembers the last profile and channel for the categories screen.
        if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV")) {
            CategoriesActivity.refreshOnResume = true;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("last_profile", ((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_PROFILE", "Default (XC)"));
            editor.putString("last_channel_name", this.channelName);
            editor.apply();
            editor.commit();
        }

        // The EPG receiver is unregistered only if isOrderedBroadcast() is true, which mirrors the
        // registration check in onResume.
        if (this.epgReceiver.isOrderedBroadcast()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.epgReceiver);
        }
    }

    @Override
    public boolean onKeyUp(int i2, KeyEvent keyEvent) {
        Log.i("XCIPTV_TAG", "Keycode: " + i2);
        // Keycodes: 19/20 D-pad up/down, 21/22 left/right, 23 centre, 85 play-pause, 86 stop, 4
        // back, 89/90 rewind/fast-forward.
        switch (i2) {
            case 19:
                // In live TV or favourites, up/down switch channels; in VOD or series they change
                // volume; other categories consume the key with no action.
                if (!((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV") && !((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("VOD") || ((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        increaseVolume();
                    }
                } else {
                    playPreviousChannel();
                }
                return true;

            case 20:
                if (!((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV") && !((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("VOD") || ((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        decreaseVolume();
                    }
                } else {
                    playNextChannel();
                }
                return true;

            case 21:
                // When autoNext is "1", left/right change channel or category; otherwise they
                // change volume only while the controls panel is hidden.
                if (autoNext.equals("1")) {
                    loadPreviousChannel();
                } else if (!controlsPanel.isShown()) {
                    decreaseVolumeTv();
                }
                return true;

            case 22:
                if (autoNext.equals("1")) {
                    nextCategory();
                } else if (!controlsPanel.isShown()) {
                    increaseVolumeTv();
                }
                return true;

            case 23:
                // In EPG mode the centre key shows the controls only when autoNext is not "1";
                // otherwise it toggles the side panel.
                if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                    if (!autoNext.equals("1")) {
                        layoutControls();
                    }
                } else {
                    toggleSidePanel();
                }
                return true;

            case 85:
                Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                // When canPause is "yes" the key only hides the overlay and never toggles
                // playback.
                if (canPause.equals("yes")) {
                    hideOverlay();
                } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    // ExoPlayer state is tracked in playbackState because the toggle reads that
                    // field rather than querying the player.
                    if (playbackState.equals("paused")) {
                        resumePlayback();
                        playbackState = "playing";
                        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_pause);
                        showControls2();
                    } else {
                        layoutControls();
                        pausePlayback();
                        playbackState = "paused";
                        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_play);
                    }
                } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    if (vlcPlayer.isPlaying()) {
                        layoutControls();
                        vlcPlayer.pause();
                        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_play);
                        favoriteButton.requestFocus();
                    } else {
                        showControls2();
                        vlcPlayer.play();
                        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_pause);
                    }
                }
                return true;
            // Stop is handled the same as play-pause, toggling rather than stopping.
            case 86:
                Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                if (canPause.equals("yes")) {
                    hideOverlay();
                } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    if (playbackState.equals("paused")) {
                        resumePlayback();
                        playbackState = "playing";
                        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_pause);
                        showControls2();
                    } else {
                        layoutControls();
                        pausePlayback();
                        playbackState = "paused";
                        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_play);
                        favoriteButton.requestFocus();
                    }
                } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    if (vlcPlayer.isPlaying()) {
                        vlcPlayer.pause();
                        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_play);
                        favoriteButton.requestFocus();
                    } else {
                        vlcPlayer.play();
                        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_pause);
                        showControls2();
                    }
                }
                return true;
            case 4:
                // Back closes panels step by step and only finishes the activity when nothing is
                // open; VOD and series save the position before leaving.
                chUpDownLayout.setVisibility(View.GONE);
                if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                    if (controlsPanel.isShown()) {
                        controlsPanel.setVisibility(View.GONE);
                    } else {
                        if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV") || ((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("FAV")) {
                            if (autoNext.equals("0")) {
                                controlsPanel.setVisibility(View.GONE);
                                toggleSidePanel();
                            } else {
                                cancelScheduledCallbacks();
                                releasePlayer();
                                finish();
                            }
                        } else {
                            savePlaybackPosition();
                            cancelScheduledCallbacks();
                            releasePlayer();
                            finish();
                        }
                    }
                } else {
                    if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV") || ((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("FAV")) {
                        if (autoNext.equals("0")) {
                            cancelScheduledCallbacks();
                            releasePlayer();
                            finish();
                        } else {
                            toggleSidePanel();
                        }
                    } else if (controlsPanel.isShown()) {
                        controlsPanel.setVisibility(View.GONE);
                    } else {
                        savePlaybackPosition();
                        cancelScheduledCallbacks();
                        releasePlayer();
                        finish();
                    }
                }
                return true;
            case 89:
                // Seek steps are 15000 ms (15 s).
                seekBackward(15000);
                return true;
            case 90:
                seekForward(15000);
                return true;
            default:
                return super.onKeyUp(i2, keyEvent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The old stream is released before the new intent replaces the current one; playback
        // restarts from onResume.
        releasePlayer();
        setIntent(intent);
    }

    @Override
    public void onPause() {
        ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putBoolean("ORT_isPlayStreamEPGActivityVisible", false).apply();
        Log.v("XCIPTV_TAG", "onPause()...");
        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean z, Configuration configuration) {
        super.onPictureInPictureModeChanged(z, configuration);
        if (z) {
            ViewGroup.LayoutParams layoutParams = video_container.getLayoutParams();  // Get existing video container layout parameters
            // In picture-in-picture both dimensions are scaled by aspectRatio from the dp size,
            // e.g. 320 dp wide at 1.5 gives 480.
            layoutParams.width = (int) (configuration.screenWidthDp * aspectRatio);
            layoutParams.height = (int) (configuration.screenHeightDp * aspectRatio);
            video_container.setLayoutParams(layoutParams);  // Apply new layout parameters

            if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                vlcPlayer.getVLCVout().setWindowSize((int) (configuration.screenWidthDp * aspectRatio), (int) (configuration.screenHeightDp * aspectRatio));
            }
        } else {
            ViewGroup.LayoutParams layoutParams = video_container.getLayoutParams();
            layoutParams.width = videoWidth;
            layoutParams.height = originalHeight;
            video_container.setLayoutParams(layoutParams);

            // On leaving picture-in-picture the saved size is restored and VLC's play state is
            // flipped.
            if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                vlcPlayer.getVLCVout().setWindowSize(videoWidth, originalHeight);
                if (vlcPlayer.isPlaying()) {
                    vlcPlayer.stop();
                } else {
                    vlcPlayer.play();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putBoolean("ORT_isPlayStreamEPGActivityVisible", true).apply();
        // Only ExoPlayer is restarted here with the stored URL; VLC is not restarted in onResume.
        if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            startPlayback(this.streamUrl);
        } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {

        }
        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_pause);

        // Registration is skipped when isOrderedBroadcast() is true, the same condition onDestroy
        // checks before unregistering.
        if (!epgReceiver.isOrderedBroadcast()) {
            LocalBroadcastManager.getInstance(this).registerReceiver(this.epgReceiver, new IntentFilter("PlayStreamEPGActivityProgramAndMessageReceiver"));
        }

        ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putBoolean("ORT_isUpdateUserInfoRequired", true).apply();
        ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putString("ORT_USER_ONLINE_STATUS", "yes").apply();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putBoolean("ORT_isPlayStreamEPGActivityVisible", true).apply();
        Log.v("XCIPTV_TAG", "onStart()...");
    }

    @Override
    public void onStop() {
        super.onStop();
        ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putBoolean("ORT_isPlayStreamEPGActivityVisible", false).apply();
        Log.v("XCIPTV_TAG", "onStop()...");
        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_play);

        Log.v("XCIPTV_TAG", "onDestroy()...");
        // Stopping always finishes the activity: the loader thread is interrupted and the player
        // released, so returning to the screen starts a new instance.
        if (loadThread != null) {
            loadThread.interrupt();
        }
        releasePlayer();
        cancelScheduledCallbacks();
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Full-screen is applied only when picture-in-picture is unavailable or not allowed.
        if (z && (!Methods.isPipSupported() || !Methods.isPipAllowed(this.context))) {
            // Immersive sticky fullscreen with hidden navigation
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Builds the upstream DataSource factory; when useBandwidthMeter is false the meter is null
     * for both the outer factory and its HTTP factory, so no bandwidth samples are recorded.
     */
    public final b.e.b.a.w2.l.a_2 createDataSourceFactory(boolean useBandwidthMeter) {
        q bandwidthMeter = useBandwidthMeter ? dataSourceFactory : null;
        return new s(context,
                bandwidthMeter,
                new u(k0.D(context, this.userAgent), bandwidthMeter));
    }

    public final f0 buildMediaSource(Uri uri) {
        Log.d("XCIPTV_TAG", "------------exoplayerTypeSource---------------" + exoPlayerType);
        b.e.b.a.o2.f_2 extractorsFactory = new b.e.b.a.o2.f_2();
        extractorsFactory.d(1);
        extractorsFactory.e(8);
        extractorsFactory.e(1);

        // The inferred type selects the source: 0 DASH, 1 SmoothStreaming, 2 HLS, 4
        // progressive/other; any other value, or a type whose exoPlayerType guard fails, falls
        // through to the IllegalStateException.
        int type = k0.F(uri.getLastPathSegment());
        switch (type) {
            case 0: {
                DashMediaSource.Factory factory = new DashMediaSource.Factory(new b.e.b.a.s2.x0.j.a_2(this.dataSourceFactory2), createDataSourceFactory(false));
                return factory.a(uri);
            }
            case 1: {
                SsMediaSource.Factory factory = new SsMediaSource.Factory(new b.e.b.a.s2.z0.b_2.a_2(this.dataSourceFactory2), createDataSourceFactory(false));
                return factory.a(uri);
            }
            case 2: {
                // For an HLS-looking URL an empty exoPlayerType is pinned to "hls"; only an
                // explicit "other" forces the progressive extractor path instead.
                if (exoPlayerType.equals("") || exoPlayerType.equals("hls")) {
                    exoPlayerType = "hls";
                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(this.dataSourceFactory2);
                    factory.b_4 = new b.e.b.a.s2.y0.g_2(1, false);
                    return factory.a(uri);
                }
                if (exoPlayerType.equals("other")) {
                    exoPlayerType = "other";
                    b.e.b.a.w2.l.a_2 sourceFactory = this.dataSourceFactory2;
                    k extractorFactory = new k(extractorsFactory);
                    t drmProvider = new t();
                    v loadErrorPolicy = new v();
                    g1.c_2 itemBuilder = new g1.c_2();
                    itemBuilder.b_4 = uri;
                    g1 mediaItem = itemBuilder.a();
                    Objects.requireNonNull(mediaItem.c);
                    Object tag = mediaItem.c.h;
                    // Progressive source built directly with a 1048576-byte (1 MiB)
                    // continue-loading check interval and no extra listener.
                    return new b.e.b.a.s2.k0(
                            mediaItem, sourceFactory, extractorFactory, drmProvider.b(mediaItem), loadErrorPolicy, 1048576, null);
                }
                break;
            }
            case 4: {
                // For a URL with no recognised manifest extension, an empty exoPlayerType defaults
                // to "other"; only an explicit "hls" forces HLS parsing.
                if (exoPlayerType.equals("") || exoPlayerType.equals("other")) {
                    exoPlayerType = "other";
                    b.e.b.a.w2.l.a_2 sourceFactory = this.dataSourceFactory2;
                    k extractorFactory = new k(extractorsFactory);
                    t drmProvider = new t();
                    v loadErrorPolicy = new v();
                    g1.c_2 itemBuilder = new g1.c_2();
                    itemBuilder.b_4 = uri;
                    g1 mediaItem = itemBuilder.a();
                    Objects.requireNonNull(mediaItem.c);
                    Object tag = mediaItem.c.h;
                    return new b.e.b.a.s2.k0(
                            mediaItem, sourceFactory, extractorFactory, drmProvider.b(mediaItem), loadErrorPolicy, 1048576, null);
                }
                if (exoPlayerType.equals("hls")) {
                    exoPlayerType = "hls";
                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(this.dataSourceFactory2);
                    factory.b_4 = new b.e.b.a.s2.y0.g_2(1, false);
                    return factory.a(uri);
                }
                break;
            }
        }
        // Reached for unknown types and when exoPlayerType holds a value neither branch accepts,
        // so callers see an exception rather than a null source.
        throw new IllegalStateException("Unsupported type: " + type);
    }

    public final void seekForward(int progress) {
        showControls2();
        if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            long currentPosition = exoPlayer.getCurrentPosition();
            long duration = exoPlayer.getDuration();
            // Jumping past the end clamps to 2000 ms before the duration, e.g. 590000 ms of 600000
            // plus 15000 lands at 598000.
            if (currentPosition + progress > duration) {
                exoPlayer.T(this.exoPlayer.getDuration() - 2000L);
                hideOverlay();
                // Setting the bar to its own value leaves the progress unchanged after the clamp.
                progressSeekBar.setProgress(progressSeekBar.getProgress());
            } else {
                // The sum is narrowed to int before seeking, so positions beyond Integer.MAX_VALUE
                // ms would wrap.
                exoPlayer.T((int) (exoPlayer.getCurrentPosition() + progress));
                // The seek bar works in whole seconds, e.g. 75500 ms shows as 75.
                progressSeekBar.setProgress((int) (exoPlayer.getCurrentPosition() / 1000));
            }
        } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (vlcPlayer.isPlaying()) {
                long time = vlcPlayer.getTime();
                long length = vlcPlayer.getLength();
                // With VLC, a forward jump that would pass the end moves back by the same amount
                // instead; nothing happens while VLC is paused.
                if (time + progress > length) {
                    vlcPlayer.setTime(vlcPlayer.getTime() - progress);
                } else {
                    vlcPlayer.setTime(vlcPlayer.getTime() + progress);
                }
            }
        }
    }

    public final void seekBackward(int progress) {
        showControls2();
        if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            long currentPosition = exoPlayer.getCurrentPosition();
            // A backward jump below zero seeks to 1 ms rather than 0 and hides the overlay without
            // touching the seek bar.
            if (currentPosition - progress < 0) {
                exoPlayer.T(1);
                hideOverlay();
            } else {
                exoPlayer.T((int) (exoPlayer.getCurrentPosition() - progress));
                progressSeekBar.setProgress((int) (exoPlayer.getCurrentPosition() / 1000));
            }
        } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            // VLC seeks apply only while playing; a paused VLC ignores the rewind key.
            if (vlcPlayer.isPlaying()) {
                long time = vlcPlayer.getTime();
                // Clamps to the start, e.g. at 9000 ms a 15000 ms rewind goes to 0.
                if (time < progress) {
                    vlcPlayer.setTime(0);
                } else {
                    vlcPlayer.setTime(vlcPlayer.getTime() - progress);
                }
            }
        }
    }

    public final void loadEpg() {
        b.a.b.o requestQueue = a.x.f_2.m(this);
        // Resets paging, session id and the entry list before each request so results from an
        // earlier load are not mixed in.
        pageIndex = 0;
        epgSessionId = Methods.newSessionId();
        epgEntries = null;
        epgEntries = new ArrayList<>();
        // The token is stored encrypted and decrypted per request; the range covers only the
        // current month of the current year.
        String epgUrl = apiConfig.serverUrl + "/server/get_epg_info?token=" + Encrypt.decrypt(prefs.getString("token", null)) + "&ch_name=" + channelName2 + "&from_year=" + Calendar.getInstance().get(Calendar.YEAR) + "&from_month=" + Methods.currentMonth() + "&to_month=" + Methods.currentMonth();
        // Spaces become %20 and line breaks are stripped because the channel name is inserted
        // unencoded.
        b.a.b.w.i stringRequest = new b.a.b.w.i(0, epgUrl.replaceAll(" ", "%20").replaceAll("[\\r\\n]+", ""),
                new PlayStreamEpgCallback(this),
                PlayStreamEpgErrorListener.INSTANCE);
        requestQueue.a(stringRequest);
    }
}
