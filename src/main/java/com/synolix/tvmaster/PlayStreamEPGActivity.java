/*
 * Plays a live channel, movie or series episode full screen through one of two back ends: an
 * ExoPlayer that startPlayback builds, or a LibVLC player that playStream builds. onCreate picks
 * the back end per category and copies it into ORT_WHICH_PLAYER, which later methods read again on
 * each call. For live TV and favourites, CategoryLoadTask fills channelsJson for the category at
 * categoryPosition, and selectedIndex points into it. A side list and an EPG panel are fed by
 * loadEpg or by the EZ-server request. The string autoNext is the shared mode switch: "1" while
 * the side panel is open, where left and right keys change category and channel stepping is
 * blocked, and "0" during full-screen playback. Many Handler and Runnable pairs drive overlay
 * hiding, progress ticks, announcements and the sleep prompt, and cancelScheduledCallbacks removes
 * them before the screen finishes.
 */
package com.synolix.tvmaster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.e.b.a.d2;
import b.e.b.a.f2;
import b.e.b.a.g1;
import b.e.b.a.h1;
import b.e.b.a.m2.t;
import b.e.b.a.o1;
import b.e.b.a.q0;
import b.e.b.a.q1;
import b.e.b.a.r1;
import b.e.b.a.s0;
import b.e.b.a.s1;
import b.e.b.a.s2.f0;
import b.e.b.a.s2.k;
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
import b.e.b.a.w2.v;
import b.e.b.a.x2.k0;
import b.e.b.a.x2.m;
import b.e.b.a.y2.c0;
import b.e.b.a.y2.y;
import app.core.SettingsLocator;
import app.listeners.database.LiveRows;
import app.listeners.AnnouncementDisappearRunnable;
import app.listeners.AnnouncementIntervalRunnable;
import app.listeners.ChannelClickListener;
import app.listeners.ChannelListAdapter;
import app.listeners.ChannelLongClickListener;
import app.listeners.ChannelSelectedListener;
import app.listeners.DelayedHideRunnable;
import app.listeners.DialogDismissListener;
import app.listeners.EpgAdapter;
import app.listeners.EpgLoadRunnable;
import app.listeners.LicenseDialogClickListener;
import app.listeners.MessageDialogOkListener;
import app.listeners.PlayStreamDismissClickListener;
import app.listeners.SleepCancelListener;
import app.listeners.SleepTimeoutRunnable;
import app.listeners.ControlsVisibleRunnable;
import app.listeners.PlayStreamEpgCallback;
import app.listeners.PlayStreamEpgErrorListener;
import app.listeners.PlayStreamUrlClickListener;
import app.listeners.ProgramTimeComparator;
import app.listeners.ReminderNoListener;
import app.listeners.ReminderYesListener;
import app.listeners.database.DatabaseHelper;
import app.listeners.model.ChannelItem;
import app.listeners.network.WebClient;
import app.util.SharedHelpers;
import app.settings.Settings;
import app.settings.SettingsStore;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ext.ffmpeg.FfmpegLibrary;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.exo.CustomTrackSelectionView;
import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.Methods;
import com.player.app.database.PortalDatabase;
import com.player.app.database.RecordingDatabase;
import com.player.app.model.PortalLogin;

import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.HWDecoderUtil;

/**
 * Full-screen player for live, catch-up and series streams, which switches between an ExoPlayer
 * path and a LibVLC path based on the ORT_WHICH_PLAYER setting.
 * <p>
 * Full-screen player for live TV, favourites, VOD and series, with a side channel list, EPG panels
 * and both an ExoPlayer and a VLC back end. Most behaviour branches on the stored ORT_WHICH_CAT
 * value ("TV", "FAV", "VOD", "SERIES", and also "RADIO" and "CATCHUP") and on ORT_WHICH_PLAYER
 * ("EXO" or "VLC").
 */
public class PlayStreamEPGActivity extends Activity {

    public static final String THEME;
    /**
     * Shared by every instance. createDataSourceFactory passes it on only when called with true,
     * and buildMediaSource always calls it with false, so the chunk data sources built there never
     * receive it.
     */
    public static final q dataSourceFactory;
    public static final CookieManager cookieManager;
    public static final String logoIcon;
    public FrameLayout headerLayout;
    public ImageButton pauseButton;
    public FrameLayout bottomOverlay;
    public ImageButton rewindButton;
    public FrameLayout controlsLayout;
    public ImageButton forwardButton;
    /**
     * Rows for the side channel list, one map per channel with keys such as name, stream_id,
     * stream_icon and direct_source. CategoryLoadTask rebuilds it for the category at
     * categoryPosition and hands it to ChannelListAdapter, so it always matches channelsJson after
     * a load.
     */
    public ArrayList<HashMap<String, String>> sideChannels;
    public FrameLayout infoLayout;
    public ImageButton previousButton;
    public ImageButton nextButton;
    /**
     * Spinner bound to progress_bar. ExoPlayer state changes and VLC Opening events show it only
     * when showBuffering is true. The other states and events hide it.
     */
    public ProgressBar loadingProgress;
    public ImageButton subButton;
    /**
     * The surface VLC draws into. ExoPlayer renders through playerView instead, and onCreate hides
     * playerView when VLC is chosen.
     */
    public SurfaceView surfaceView;
    public ImageView channelLogo;
    public ImageButton aspectButton;
    public SurfaceHolder surfaceHolder;
    public TextView announcePlayer;
    public ImageButton audioTrackButton;
    /**
     * Header text above the EPG panel. loadEpg writes the upper-cased channel name into it only
     * when called with whatLoad "no", so a category reload keeps the header of the channel already
     * shown.
     */
    public TextView channelNameText;
    public ImageButton videoTrackButton;
    public TextView programTimeText;
    /**
     * Bound to btn_p_play, so despite its name this is the play/pause button. Its background
     * switches between btn_player_play and btn_player_pause to mirror the last toggle, and
     * showControls and hideControls include it with the seek controls.
     */
    public ImageButton favoriteButton;
    public ImageButton recordButton;
    public Media vlcMedia;
    public FrameLayout messageLayout;
    public ImageButton epgButton;
    public FrameLayout searchLayout;
    public ImageButton settingsButton;
    /**
     * Holds the channel up and down buttons. layoutControls shows it for TV and favourites, and
     * each hide runnable and the back key remove it again.
     */
    public FrameLayout chUpDownLayout;
    /**
     * The media control bar, layout_mediacontrol. onKeyUp tests isShown on it to decide whether a
     * key closes the bar or acts on volume or on the screen.
     */
    public FrameLayout controlsPanel;
    /**
     * Parent of the video views. showEpgView shrinks its layout params to the EPG frame,
     * toggleSidePanel restores the full real-display size, and picture-in-picture changes resize
     * it again.
     */
    public FrameLayout videoContainer;
    public TextView titleText;
    public DatabaseHelper channelDatabase;
    public TextView fastForwardText;
    /**
     * Local database for watch positions, watched episodes, EPG ids and channel lists. The resume,
     * progress and channel-loading code all go through this one instance.
     */
    public DatabaseHelper databaseHelper;
    public TextView programNameText;

    /**
     * Starts empty and is replaced in onCreate. It is sent with every ExoPlayer HTTP request,
     * passed to VLC as an http-user-agent option, and used when building the license check
     * address.
     */
    public String userAgent = "";
    public DatabaseHelper historyDatabase;
    public TextView currentTimeText;
    public TextView durationText;
    /**
     * Portal login loaded in onCreate for the ORT_PROFILE setting. Its url, username and password
     * are stored encrypted and decrypted with Encrypt.decrypt each time a series, reminder or
     * EZ-server address is built.
     */
    public PortalLogin apiConfig;
    public TextView epgProgramTime;
    public int selectedPosition;
    /**
     * Shows the position in whole seconds. startProgressTimer sets its max to the duration in
     * seconds, and the change listener multiplies the progress by 1000 before seeking.
     */
    public SeekBar progressSeekBar;
    /**
     * Fed by controlLayoutTouchListener from the top overlay layer. It hands single taps to
     * TapGestureListener.
     */
    public GestureDetector gestureDetector;
    public Handler clockHandler;
    /**
     * Replaced with a new Handler on each startProgressTimer call. That handler runs
     * progressRunnable once a second, and playNextEpisode also removes playDelayRunnable through
     * it.
     */
    public Handler progressHandler;
    public Handler epgHandler;
    public Handler infoHandler;
    public Button backEpisodeButton;
    public Handler announcementDisappearHandler;
    public Handler hideHandler;
    public Button nextEpisodeButton;
    public Handler announcementIntervalHandler;
    /**
     * The first announcement load, which onCreate posts on seekHandler. cancelScheduledCallbacks
     * removes it from that same handler.
     */
    public Runnable playDelayRunnable;
    public FrameLayout overlayLayout;
    public Handler channelHandler;
    public Runnable infoRunnable;
    /**
     * Shared by hideRunnable (showControls2 and the back button) and bufferRunnable
     * (resetHideTimer). Each path clears all messages on it before creating a new Handler, so a
     * pending hide from the other path is dropped too.
     */
    public Handler autoHideHandler;
    /**
     * Hides the back button, control bar and channel buttons. showControls2 and the live-TV back
     * button schedule it on autoHideHandler.
     */
    public Runnable hideRunnable;
    public Runnable clockRunnable;
    /**
     * onCreate posts the first announcement load on this handler. resetHideTimer clears every
     * pending message on it whenever refreshRunnable is set.
     */
    public Handler seekHandler;
    public Runnable epgRunnable;

    // for auto EPG update
    public Runnable refreshRunnable;
    public RemoteCommandReceiver remoteCommandReceiver;
    public Runnable announcementDisappearRunnable;
    public String channelTitle;
    public Runnable announcementIntervalRunnable;
    public float scaleFactor;
    public Runnable channelRunnable;
    /**
     * Preferences file named by Config.BUNDLE_ID. It holds player options, the last volume, the
     * recording folder and announcement data, while the ORT_ keys are read through SettingsStore.
     */
    public SharedPreferences prefs;
    public Runnable bufferRunnable;
    /**
     * Recent-search channel rows loaded from tv_arraylist_search. CategoryLoadTask uses them as
     * the side list when the recent-search category is chosen.
     */
    public ArrayList<HashMap<String, String>> channelItems;
    public ImageView recordingLogo;
    /**
     * Display name of what is playing. For series it becomes the episode title in playNextEpisode,
     * and savePlaybackPosition uses it as the first argument for movies and channels.
     */
    public String channelName;
    public int videoWidth;
    public ArrayList<HashMap<String, String>> epgItems;
    public String seriesId;
    public int videoHeight;
    public String seriesName;
    /**
     * Address of the current stream. It is set from the intent, by channel stepping and by
     * playNextEpisode. playStream removes its spaces, and the ExoPlayer error handler rebuilds its
     * source from this field.
     */
    public String streamUrl;
    /**
     * Usable display height from getMetrics, which can exclude system bars. layoutControls derives
     * the control button size from it.
     */
    public int screenHeight;
    public String categoryId = "";
    /**
     * Usable display width. showEpgView takes the EPG panel widths as fractions of it.
     */
    public int screenWidth;
    public Thread progressThread;
    public SeekBar volumeSeekBar;
    /**
     * Debug overlay created in startPlayback when debug_view_exo is "yes". Before a new one is
     * attached, the old one is detached from its player.
     */
    public m eventLogger;
    /**
     * Id of the current stream. Resume keys, EPG lookups and the stream-change checks in
     * startPlayback and playStream are all built from it.
     */
    public String streamId;
    public SeekBar brightnessSeekBar;
    public TextView whichChText;
    /**
     * Count of 15-second units, kept as a string and parsed with Integer.parseInt. "1" gives 15000
     * ms before the first announcement load and between interval runs.
     */
    public String announcementInterval;
    /**
     * ExoPlayer's view, created with its built-in controller turned off. startPlayback attaches
     * the new player and resizeMode to it.
     */
    public PlayerView playerView;
    /**
     * Count of 15-second units before AnnouncementDisappearRunnable runs, read from ann_disappear
     * with "1" as the default.
     */
    public String announcementDisappear;
    /**
     * Null until startPlayback builds a player and again after releasePlayer, which is why the
     * track buttons test it before use.
     */
    public d2 exoPlayer;
    public ArrayList<HashMap<String, String>> recentItems;
    public String messageText;
    public b.e.b.a.w2.l.a_2 mediaDataSourceFactory;
    /**
     * Rebuilt on each startPlayback. Its field c is read by the track dialogs and may be null
     * before the player has mapped any tracks.
     */
    public f_2 trackSelector;
    /**
     * Default parameters built from the context in startPlayback. refreshTrackParams refreshes
     * them from the selector before a track dialog opens.
     */
    public f_2.d_2 trackSelectionParams;
    /**
     * Channels of the category at categoryPosition. selectedIndex indexes it. CategoryLoadTask
     * replaces it off the UI thread, while onCreate first fills it from all channels of
     * ORT_CAT_NAME.
     */
    public JSONArray channelsJson;
    public u upstreamFactory;
    public t0 currentTrackGroups;
    public JSONArray epgJson;
    public d_2.b_2 trackSelectionFactory;
    public d2 playbackHelper;
    public ListView channelListView;
    public s0 eventListener;
    public TextView epgTitleText;
    public ListView epgListView;
    /**
     * The source last given to the ExoPlayer. The error handler replaces it after each failed
     * attempt.
     */
    public f0 mediaSource;
    public TextView epgTimeText;
    /**
     * Category ids, built in onCreate in step with categoryNames, so one categoryPosition indexes
     * both arrays and categoryJson.
     */
    public String[] categoryIds;
    public boolean shouldResume;
    public TextView epgDescText;
    /**
     * Display names in the same order as categoryIds. They are shown in catNameText and copied
     * into categoryName when a channel changes.
     */
    public String[] categoryNames;
    public ImageButton playButton;
    /**
     * Name of the category last shown. The delayed reload in loadEpg compares it with the
     * favourites title and with "recent search".
     */
    public String categoryName;
    public String currentCategory = "";
    /**
     * The activity itself, kept so that inner classes and listeners can pass a Context without
     * qualifying this.
     */
    public final Context context = this;
    public String channelId = "";
    public String streamType = "";
    public boolean firstLoad = true;
    /**
     * One-shot flag. The first CategoryLoadTask result clears it and copies channelName into
     * epgChannelName, and later loads leave epgChannelName alone.
     */
    public boolean autoPlay = true;

    /**
     * Starts as "stopped". The ExoPlayer listener writes "buffering" or "playing" on state
     * changes, and the toggles write "paused". Only a check for "paused" is ever made, so any
     * other value counts as playing.
     */
    public String playbackState = "stopped";
    public int seekPosition = 0;
    public int retryCount = 0;
    public ArrayList<ChannelItem> channelEntries;
    /**
     * "no" unless the launching intent marks a VOD trailer. When it is anything else, the VOD
     * paths skip the resume lookup and the progress timer.
     */
    public String isTrailer;
    /**
     * Stored watch position in milliseconds, read from the database before playback. The resume
     * dialog and the unexpected-error retry pass it back to the player.
     */
    public int resumePosition;
    public int resumeWindow;
    /**
     * ExoPlayer buffer bounds, 15000 and 50000 ms by default. onCreate replaces maxBufferMs with
     * plyer_exo_buffer and sets this to a third of it, so "30000" gives 30000 and 10000.
     */
    public int minBufferMs;
    public int maxBufferMs;
    /**
     * Cache sizes in milliseconds used only to build the VLC option strings in the constructor.
     * onCreate rebuilds those strings directly from plyer_vlc_buffer.
     */
    public String networkCache;
    public String liveCache;
    public String fileCache;
    public String showEpgInfo;
    /**
     * Either "epg" (set by showEpgView) or "full" (set by toggleSidePanel). playStream reads it to
     * choose between the small EPG window size and the full-screen size with the aspect setting.
     */
    public String playbackSource;
    public ArrayList<ChannelItem> allChannels;
    /**
     * Either "default" or ChannelListActivity.viewMode, chosen in onCreate. It is passed to every
     * channel database query as given.
     */
    public String aspectMode;
    /**
     * Created anew on each playStream call. It holds the option list that the VLC player and media
     * are built from.
     */
    public LibVLC libVlc;
    /**
     * Null until playStream runs. releasePlayer releases it but does not set it to null.
     */
    public MediaPlayer vlcPlayer;
    public boolean isLive;
    public String catchup;
    public boolean isMuted;
    public String audioLang;
    public int volumeStep;
    public String subtitleLang;
    public String epgStart;
    public String epgEnd;
    public String epgTitle;
    public String epgDesc;
    public String epgChannelId;
    public boolean nextEpisodeShown;
    /**
     * True from layoutControls until the control bar hides (showControls2's runnable) or
     * showEpgView runs. While true, the four volume methods do nothing.
     */
    public boolean controlsInitialized;
    public String currentGroupTitle;
    public String trackId;
    /**
     * Set once the progress timer has read a duration above one second. playNextEpisode clears it
     * so that each episode is measured afresh.
     */
    public boolean durationKnown;
    public int focusIndex;
    public String listMode;
    public boolean epgReady;
    public int lastIndex;
    public View.OnTouchListener controlLayoutTouchListener;
    /**
     * Listens on the local broadcast PlayStreamEPGActivityProgramAndMessageReceiver. A "what"
     * extra of "msg" shows a server message, and "pr" shows a programme reminder.
     */
    public BroadcastReceiver epgReceiver;
    public FrameLayout controlsContainer;
    /**
     * Holds the display density from getDisplayMetrics, not an aspect ratio. Layout code
     * multiplies it by dp counts, so with density 2.0 a value of 2 * aspectRatio is a 4-pixel
     * margin.
     */
    public float aspectRatio;
    public TextView catNameText;
    public DatabaseHelper categoryStore;
    public PortalDatabase portalDatabase;
    /**
     * Position of the playing channel in channelsJson. It starts from the intent's position extra
     * and the channel buttons and keys move it one step at a time.
     */
    public int selectedIndex;
    /**
     * Created only when sleep mode is on. It runs seekCallback first after 60 s and then every 15
     * minutes.
     */
    public Handler uiHandler;
    public Handler retryHandler;
    public Handler controlsHandler;
    /**
     * Replaced by each scheduleOverlayHide call, so only the most recent volume-panel hide stays
     * pending.
     */
    public Handler overlayHandler;
    /**
     * The one-second progress tick. cancelScheduledCallbacks removes it from progressHandler.
     */
    public Runnable progressRunnable;
    public Handler controlsVisibleHandler;
    public Handler errorHandler;
    public Runnable fadeCallback;
    public Runnable seekCallback;
    /**
     * Runs refreshRunnable, the delayed category reload that loadEpg schedules when reloadPending
     * is set.
     */
    public Handler bufferHandler;
    public Runnable hideCallback;
    public Runnable overlayCallback;
    /**
     * ExoPlayer volume, kept between 0 and 1. Each volume method rereads it from the player before
     * changing it, so the value here never drifts from the player's.
     */
    public float volumeLevel;
    public Runnable controlsVisibleRunnable;
    public ArrayList<HashMap<String, String>> categoryArrayList;
    public String channelLogoUrl;
    /**
     * Full physical height from getRealMetrics, including system bars. Together with videoWidth it
     * is the full-screen video size restored by toggleSidePanel and picture-in-picture exit.
     */
    public int originalHeight;
    /**
     * "1" while the side panel is open and "0" in full-screen playback. Channel stepping needs
     * "0". Left and right keys and the category methods act on categories only with "1".
     */
    public String autoNext;
    /**
     * Volume bar shown in leftPanel for TV and favourites. startPlayback also sets it from the
     * saved volume.
     */
    public SeekBar audioVolumeBar;
    /**
     * Volume bar shown in rightPanel for movies and series.
     */
    public SeekBar videoVolumeBar;
    /**
     * Data source factory made from httpDataSourceFactory in startPlayback. buildMediaSource uses
     * it for every source type.
     */
    public b.e.b.a.w2.l.a_2 dataSourceFactory2;
    public d_2.b_2 bandwidthMeterBuilder;
    /**
     * Index into categoryIds and categoryNames. It starts from ORT_CAT_NAME, or 1 for recent
     * search, and the category methods move it within the array bounds.
     */
    public int categoryPosition = 0;
    /**
     * Set by both category methods before a reload. The loadEpg that follows clears it and
     * schedules the 15-second return to the playing channel's category instead of calling
     * refreshList.
     */
    public boolean reloadPending;
    /**
     * While true the volume methods do nothing. The series countdown sets it, and playNextEpisode
     * clears it.
     */
    public boolean isPaused;
    /**
     * Holds the TV volume bar. It is shown on each TV volume press and hidden by
     * scheduleOverlayHide after four seconds.
     */
    public FrameLayout leftPanel;
    /**
     * Holds the movie and series volume bar, shown by increaseVolume and decreaseVolume.
     */
    public FrameLayout rightPanel;
    /**
     * Ticker line under the video. For movies and series it holds channelTitle, and for live TV
     * loadEpg writes the current and next programme into it.
     */
    public TextView epgText;
    public PortalLogin portal;
    /**
     * The pending four-second volume-panel hide. scheduleOverlayHide removes it before scheduling
     * another.
     */
    public Runnable hideOverlayRunnable;
    public Runnable uiRunnable;
    public Handler channelNumberHandler;
    /**
     * Registered for the global broadcast PlayStreamEPGActivity_finish_alert in onCreate and
     * unregistered in onDestroy. It turns remote "comm" extras into playback actions.
     */
    public RemoteCommandReceiver finishReceiver;
    public Runnable seekRunnable;
    public Runnable retryRunnable;
    /**
     * Editor for prefs. The volume methods commit last_volume through it so that the next
     * startPlayback restores the level.
     */
    public SharedPreferences.Editor prefsEditor;
    public String streamTitle;
    public TextView debugText;
    public String streamIcon;
    public ArrayList<HashMap<String, String>> channelList;
    public JSONArray categoriesJson;
    /**
     * HTTP source factory, recreated on each startPlayback with the current userAgent.
     */
    public u httpDataSourceFactory;
    /**
     * Last track groups seen by the player listener. startPlayback clears it so that the first
     * groups of a new player count as a change.
     */
    public t0 trackGroups;
    public ListView categoryListView;
    public s0 renderersFactory;
    /**
     * Set to true before the new ExoPlayer is started and passed to it after the volume is
     * applied.
     */
    public boolean playWhenReady;
    public String containerExtension;
    /**
     * Timestamp in yyyyMMddHHmmss form, set whenever a different stream starts. The sleep check
     * measures idle time from it, so changing channel counts as activity.
     */
    public String lastSeen = "";
    public boolean firstStart = true;
    public boolean infoVisible = true;
    public int channelIndex = 0;
    /**
     * Set to "yes" by a renderer error. The next resume check in startPlayback then skips the
     * dialog once and sets it back to "no".
     */
    public String skipResume = "no";
    /**
     * Media source choice for ExoPlayer: "" (pick by URL type), "hls" or "other". buildMediaSource
     * sets it, and each player error moves it to the other value.
     */
    public String exoPlayerType;
    /**
     * Stream id last started on ExoPlayer. A stream-change step in startPlayback runs only when
     * streamId differs from it.
     */
    public String lastStreamId;
    public boolean showBuffering;
    public FrameLayout backdrop;
    /**
     * Skip controls shown only for VOD by layoutControls.
     */
    public FrameLayout vodControlsLayout;
    public ImageView logo;
    public TextView infoText;
    public ImageButton audioButton;
    /**
     * Back control. For movies and series it saves the position and closes the screen. For live TV
     * it opens the side list.
     */
    public ImageButton backButton;
    /**
     * VLC video output taken from the player in playStream. The surface is attached to it before
     * playback starts.
     */
    public IVLCVout vlcOut;
    public TextView endTimeText;
    /**
     * Database of recordings. playStream adds a row with the output path before a recording
     * starts.
     */
    public RecordingDatabase recordingDatabase;
    public int resizeValue;
    public Handler mHideHandler;
    /**
     * Panel holding the next-episode and back buttons. The progress tick shows it in the last 16
     * seconds of a series episode.
     */
    public FrameLayout nextEpisodeLayout;
    public Runnable uiTimeout;
    public Runnable buttonsTimeout;
    public ArrayList<HashMap<String, String>> myList;
    public ImageView appLogo;
    public String[] parts;
    public FrameLayout overlayRoot;
    public String lastStatus = "";
    /**
     * Cleared by showControls2 for as long as the controls are up. The progress tick moves the
     * seek bar to the player position only while it is true.
     */
    public boolean controlsVisible = true;
    /**
     * Aspect mode index. For ExoPlayer it goes to playerView.setResizeMode, and for VLC
     * applyAspectRatio maps 0 to 4 onto aspect settings. The aspect button cycles it and saves it
     * per player.
     */
    public int resizeMode;
    /**
     * VLC caching options passed to LibVLC (the first two) and to each Media (m_last). They are
     * built from a single value, so plyer_vlc_buffer "3000" yields --live-caching=3000,
     * --file-caching=3000 and :network-caching=3000.
     */
    public String network_caching;
    public String video_buffer;
    public String m_last;
    /**
     * When true, playStream adds a sout option that writes the stream to an mp4 file while it is
     * displayed. The record button toggles it and restarts playback.
     */
    public boolean isRecording;
    public boolean controlsShowed;
    /**
     * Stream id last started on VLC, kept apart from lastStreamId so each back end detects its own
     * stream changes.
     */
    public String lastSeriesId;
    /**
     * Stream length in milliseconds, read by the progress tick until durationKnown is set.
     */
    public int durationMs;
    /**
     * Watched-episode key, the profile id, a dash and streamId, fixed when the duration is first
     * read.
     */
    public String historyKey;
    public ImageButton leftCatButton;
    public ImageButton rightCatButton;
    public ImageButton customSubButton;
    /**
     * Bound to btn_p_rec, so this is the record toggle. onCreate shows it only for VLC and then
     * hides it again for movies and series.
     */
    public ImageButton fullscreenButton;
    public ImageButton chUpButton;
    public ImageButton chDownButton;
    public ImageButton castButton;
    /**
     * Second description line. loadEpg fills it with the current programme description and hides
     * it when there is no EPG.
     */
    public TextView descriptionText;
    public Handler handler;
    public ArrayList<HashMap<String, String>> streamList;
    public ImageView channelIcon;
    public String posterUrl;
    public Thread loadThread;
    public String currentStreamUrl;
    public JSONArray categoryJson;
    public TextView epgProgramTitle;
    public String channelKey = "";

    /**
     * Target of a user seek in milliseconds, the seek bar's progress in seconds times 1000.
     */
    public int seekPositionMs = 0;
    /**
     * "yes" while an announcement shows. The play button, media keys and remote commands then
     * dismiss the announcement instead of toggling playback.
     */
    public String canPause;
    /**
     * VLC subtitle track id, applied on every Playing event. It starts at 0, and the subtitle
     * dialog stores the user's choice here so that a restart keeps it.
     */
    public int subtitleTrack;
    public FrameLayout centerOverlay;
    /**
     * Session id created for each EZ-server EPG request.
     */
    public String epgSessionId;
    /**
     * Programme rows for the EPG list, each map holding title, description, start and end. Both
     * loadEpg variants replace the list rather than appending to it.
     */
    public ArrayList<HashMap<String, String>> epgEntries;
    public String selectedGroup;
    public FrameLayout annPlayerLayout;
    /**
     * Channel name sent in the EZ-server EPG request. loadEzServerEpg and the first
     * CategoryLoadTask result set it.
     */
    public String epgChannelName = "";
    public int pageIndex;
    public boolean playerReady;
    /**
     * Adapter over epgEntries, rebuilt on each loadEpg call. refreshList notifies it when it
     * exists.
     */
    public EpgAdapter epgAdapter;
    public DatabaseHelper categoryPresenter;
    public int originalAudioTrackIndex;
    public boolean lockPlayer2;
    public float gestureValue;
    public ProgressBar progressBar;
    public FrameLayout infoFrame;
    public DatabaseHelper channelDb;
    public Handler mainHandler;
    public FrameLayout contentFrame;
    public ImageButton playPauseButton;
    /**
     * Result of the license check: the server's whatsup value, or "failed" when the request or its
     * JSON fails.
     */
    public String lastError;
    /**
     * Channel models for the current category before they are turned into the map rows of
     * sideChannels.
     */
    public ArrayList<ChannelItem> categoryChannels;

    // Set by PlayStreamEpgCallback while it parses the EZ-server EPG (nowTime before the request).
    public String startTime;
    public String stopTime;
    public String nowTime;
    public String currentTitle;
    public String currentTimeRange;
    public String nextTimeRange;
    public String nextTitle;

    static {
        THEME = "yes";
        // native-lib must be loaded before any native method runs. The class initializer runs
        // before onCreate, where the default user agent calls A and V.
        System.loadLibrary("native-lib");
        dataSourceFactory = new q();
        cookieManager = new CookieManager();
        // Every cookie is accepted by this manager, which is configured once for the whole class.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        logoIcon = Methods.getLogoIcon();
    }

    /**
     * Sets the defaults that onCreate may later replace from preferences: buffer sizes, VLC
     * caching strings, EPG mode, aspect mode and the empty EPG strings.
     */
    public PlayStreamEPGActivity() {
        new ArrayList<>();
        channelEntries = new ArrayList<>();
        isTrailer = "no";
        resumePosition = 0;
        resumeWindow = 0;
        minBufferMs = 15000;
        maxBufferMs = 50000;
        networkCache = "1500";
        liveCache = "1500";
        fileCache = "1500";
        // The same defaults as the VLC options playStream passes; plyer_vlc_buffer replaces them.
        network_caching = "--live-caching=" + liveCache;
        video_buffer = "--file-caching=" + fileCache;
        m_last = ":network-caching=" + networkCache;
        showEpgInfo = "no";
        playbackSource = "epg";
        allChannels = new ArrayList<>();
        aspectMode = "default";
        libVlc = null;
        vlcPlayer = null;
        isLive = false;
        catchup = "no";
        isMuted = false;
        audioLang = "";
        volumeStep = 0;
        subtitleLang = "";
        epgStart = "";
        epgEnd = "";
        epgTitle = "";
        epgDesc = "";
        epgChannelId = "";
        nextEpisodeShown = false;
        controlsInitialized = false;
        currentGroupTitle = "";
        trackId = "";
        durationKnown = false;
        focusIndex = 0;
        listMode = "";
        // Starts true. The code here never sets it to false.
        epgReady = true;
        // -1 marks that no index has been recorded yet.
        lastIndex = -1;
        // No announcement is showing until one is shown, so the play key and button act on playback.
        canPause = "no";
        categoryChannels = new ArrayList<>();
        // Sends every touch on the top overlay layer to gestureDetector and returns its answer, so
        // the layer only receives the rest of a gesture when TapGestureListener accepts the down
        // event.
        controlLayoutTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return PlayStreamEPGActivity.this.gestureDetector.onTouchEvent(event);
            }
        };
        // The receiver is created with the activity, while onCreate registers it and onDestroy
        // unregisters it. Each message is handled on the UI thread through runOnUiThread because
        // it builds dialogs.
        epgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Activity activity = PlayStreamEPGActivity.this;
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (intent.hasExtra("what")) {
                            String what = intent.getStringExtra("what");
                            if (what.equals("msg")) {
                                // Only a message marked success "1" is handled. Its text is kept
                                // in messageText for showServerMessage.
                                if (intent.getStringExtra("success").equals("1")) {
                                    messageText = intent.getStringExtra("msg_txt");
                                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                    String curTime = formatter.format(new Date());
                                    // With no last_msg_display stored, the message shows at once.
                                    // Otherwise the elapsed time since the last display decides. A
                                    // stored value this pattern cannot parse drops the message
                                    // silently.
                                    if (prefs.contains("last_msg_display")) {
                                        try {
                                            Date curDateTime = formatter.parse(curTime);
                                            // Show the message again only after more than two units have passed since it was last displayed
                                            if (Methods.hoursBetween(formatter.parse(prefs.getString("last_msg_display", curTime)), curDateTime) > 2
                                                    && !isFinishing()) {
                                                showServerMessage(PlayStreamEPGActivity.this, curTime);
                                            }
                                        } catch (ParseException ignored) {
                                        }
                                    } else if (!isFinishing()) {
                                        showServerMessage(PlayStreamEPGActivity.this, curTime);
                                    }
                                }
                            } else if (what.equals("pr") && !isFinishing()) {
                                PlayStreamEPGActivity reminderActivity = PlayStreamEPGActivity.this;
                                String title = intent.getStringExtra("title");
                                String desc = intent.getStringExtra("desc");
                                String time = intent.getStringExtra("time");
                                View view = LayoutInflater.from(reminderActivity.context).inflate(R.layout.xciptv_dialog_program_reminder_popup, null);
                                AlertDialog alertDialog = new AlertDialog.Builder(reminderActivity.context).create();
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                                alertDialog.setView(view);
                                TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
                                TextView txtDesc = (TextView) view.findViewById(R.id.txt_desc);
                                TextView txtTime = (TextView) view.findViewById(R.id.txt_time);
                                txtTitle.setText(title);
                                txtDesc.setText(desc);
                                txtTime.setText(time);
                                Button btnYes = (Button) view.findViewById(R.id.button_yes);
                                btnYes.setOnClickListener(new ReminderYesListener(reminderActivity, alertDialog));
                                ((Button) view.findViewById(R.id.button_no)).setOnClickListener(new ReminderNoListener(reminderActivity, alertDialog));
                                btnYes.setFocusable(true);
                                btnYes.requestFocus();
                                alertDialog.show();
                            }
                        }
                    }
                });
            }
        };
    }

    // Advances to the next episode of the current series, or closes the player after the last one.
    public static void playNextEpisode(PlayStreamEPGActivity playStreamEpgActivity) {
        // Resets the countdown state first, so the progress tick measures the new episode's
        // duration from zero and the volume keys work again.
        playStreamEpgActivity.nextEpisodeShown = false;
        playStreamEpgActivity.nextEpisodeLayout.setVisibility(View.GONE);
        playStreamEpgActivity.isPaused = false;
        playStreamEpgActivity.durationKnown = false;
        playStreamEpgActivity.durationMs = 0;
        // SeriesActivity.episodeIndex is shared static state and is incremented before the check.
        // With five episodes, index 3 moves to 4 and plays it, while index 4 moves to 5 and closes
        // the screen.
        if (++SeriesActivity.episodeIndex < SeriesActivity.episodesJson.length()) {
            // The series address uses the portal login in apiConfig, decrypted and URL-encoded,
            // not the ORT_PROFILE credentials that channel stepping uses.
            String username_encoded = Encrypt.decrypt(playStreamEpgActivity.apiConfig.username);
            String password_encoded = Encrypt.decrypt(playStreamEpgActivity.apiConfig.password);
            try {
                username_encoded = URLEncoder.encode(username_encoded, "UTF-8");
                password_encoded = URLEncoder.encode(password_encoded, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            JSONObject c;
            try {
                c = SeriesActivity.episodesJson.getJSONObject(SeriesActivity.episodeIndex);
                // Unless the episode has a direct_source, the address is the portal URL, /series/,
                // the user, the password, then the episode id, a dot and its container_extension.
                playStreamEpgActivity.streamUrl = Encrypt.decrypt(playStreamEpgActivity.apiConfig.url) + "/series/" + username_encoded + "/" + password_encoded + "/";
                if (c.getString("direct_source").equals("")) {
                    playStreamEpgActivity.streamUrl += c.getString("id") + "." + c.getString("container_extension");
                } else {
                    playStreamEpgActivity.streamUrl = c.getString("direct_source");
                }
                playStreamEpgActivity.channelTitle = playStreamEpgActivity.context.getString(R.string.xc_season) + ": " + c.getString("season") + " " + playStreamEpgActivity.context.getString(R.string.xc_episode_no) + ": " + c.getString("episode_num");
                playStreamEpgActivity.channelName = c.getString("title");
                playStreamEpgActivity.streamId = c.getString("id");
                playStreamEpgActivity.programNameText.setText(playStreamEpgActivity.channelName);
            } catch (JSONException ignored) {
            }
            // The old player is released and the pending first announcement load is removed before
            // the next episode starts, and the back end is chosen again from the current setting.
            playStreamEpgActivity.releasePlayer();
            if (playStreamEpgActivity.playDelayRunnable != null) {
                playStreamEpgActivity.progressHandler.removeCallbacks(playStreamEpgActivity.playDelayRunnable);
            }
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                playStreamEpgActivity.startPlayback(playStreamEpgActivity.streamUrl);
            } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                playStreamEpgActivity.playStream(playStreamEpgActivity.streamUrl);
            }
        } else {
            playStreamEpgActivity.finish();
        }
    }

    // Stores the renderer index of each available audio, video and text track on its button's tag.
    public static void updateTrackButtons(PlayStreamEPGActivity playStreamEpgActivity) {
        if (playStreamEpgActivity.exoPlayer == null) return;

        // c stays null until the player has mapped its tracks, and in that case no tag is set.
        j.a_2 mappedTrackInfo = playStreamEpgActivity.trackSelector.c;
        if (mappedTrackInfo != null) {
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.a; rendererIndex++) {
                if (mappedTrackInfo.c[rendererIndex].e == 0) continue;

                new Button(playStreamEpgActivity);
                d2 player = playStreamEpgActivity.exoPlayer;
                player.j0();
                int trackType = player.e.d[rendererIndex].w();

                // The loop runs in ascending renderer order. Type 2 resets subButton's tag to 0,
                // and a type 3 renderer after it leaves its own index there. The subtitle click
                // reads a tag of 0 as no subtitles.
                switch (trackType) {
                    case 1:
                        playStreamEpgActivity.audioButton.setTag(rendererIndex);
                        break;

                    case 2:
                        playStreamEpgActivity.audioTrackButton.setTag(rendererIndex);
                        playStreamEpgActivity.subButton.setTag(0);
                        break;

                    case 3:
                        playStreamEpgActivity.subButton.setTag(rendererIndex);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    // Cancels the pending refresh and buffer callbacks and schedules a new delayed hide.
    public static void resetHideTimer(PlayStreamEPGActivity playStreamEpgActivity) {
        // Clearing every message on seekHandler also drops the first announcement load that
        // onCreate posted there, but only when refreshRunnable has been set.
        if (playStreamEpgActivity.refreshRunnable != null) {
            playStreamEpgActivity.seekHandler.removeCallbacks(playStreamEpgActivity.refreshRunnable);
            playStreamEpgActivity.seekHandler.removeCallbacksAndMessages(null);
        }
        if (playStreamEpgActivity.bufferRunnable != null) {
            playStreamEpgActivity.autoHideHandler.removeCallbacks(playStreamEpgActivity.bufferRunnable);
            playStreamEpgActivity.autoHideHandler.removeCallbacksAndMessages(null);
        }
        // A new Handler is created each time, so only the latest DelayedHideRunnable is pending,
        // 1.5 seconds after the last call. Every focus change on the control buttons ends up here.
        playStreamEpgActivity.autoHideHandler = new Handler();
        final DelayedHideRunnable downTimerRunnable = new DelayedHideRunnable(playStreamEpgActivity);
        playStreamEpgActivity.bufferRunnable = downTimerRunnable;
        playStreamEpgActivity.autoHideHandler.postDelayed(downTimerRunnable, 1_500);
    }

    /**
     * Shows one message in the single-button dialog layout. DialogDismissListener closes it when
     * OK is pressed.
     */
    public static void showMessageDialog(PlayStreamEPGActivity playStreamEpgActivity, String message) {
        View view = LayoutInflater.from(playStreamEpgActivity.context).inflate(R.layout.xcip_dialog_single_btn, null);
        AlertDialog dialog = new AlertDialog.Builder(playStreamEpgActivity.context).create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        dialog.setView(view);
        TextView textMessage = (TextView) view.findViewById(R.id.txt_title_xd);

        textMessage.setText(message);

        Button btnYes = (Button) view.findViewById(R.id.button_yes);
        btnYes.setText("OK");
        btnYes.setOnClickListener(new DialogDismissListener(playStreamEpgActivity, dialog));
        dialog.show();
    }

    /**
     * Like showMessageDialog, but the text is prefixed with "Message!" and the display time is
     * passed to MessageDialogOkListener.
     */
    public static void showServerMessage(PlayStreamEPGActivity playStreamEpgActivity, String current_time) {
        View view = LayoutInflater.from(playStreamEpgActivity.context).inflate(R.layout.xcip_dialog_single_btn, null);
        AlertDialog dialog = new AlertDialog.Builder(playStreamEpgActivity.context).create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        dialog.setView(view);
        TextView textMessage = (TextView) view.findViewById(R.id.txt_title_xd);

        textMessage.setText("Message!\n" + playStreamEpgActivity.messageText);

        Button btnYes = (Button) view.findViewById(R.id.button_yes);
        btnYes.setText("OK");
        btnYes.setOnClickListener(new MessageDialogOkListener(playStreamEpgActivity, dialog, current_time));
        dialog.show();
    }

    /**
     * Shows a stored announcement if it is active and not expired, then schedules the interval and
     * disappear runnables. Those are scheduled whenever an announcement is stored, even an
     * inactive one.
     */
    public static void loadAnnouncement(final PlayStreamEPGActivity playStreamEpgActivity) {
        if (playStreamEpgActivity.prefs.contains("announcement")) {
            String Ann_message = playStreamEpgActivity.prefs.getString("announcement", null);
            String Ann_status = playStreamEpgActivity.prefs.getString("ann_status", null);
            String Ann_expire = playStreamEpgActivity.prefs.getString("ann_expire", null);
            // Both timings default to "1", which is one 15-second unit.
            playStreamEpgActivity.announcementInterval = playStreamEpgActivity.prefs.getString("ann_interval", "1");
            playStreamEpgActivity.announcementDisappear = playStreamEpgActivity.prefs.getString("ann_disappear", "1");
            if (Ann_status.equals("ACTIVE")) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String newDate = formatter.format(new Date());
                // A date without a time part expires at the end of that day
                if (Methods.compareDates(Ann_expire.length() < 15 ? Ann_expire + " 23:59:59" : Ann_expire, newDate, formatter).equals("larger")) {
                    // setSelected(true) lets the text view run its marquee. The text is cleared
                    // before the new message is set.
                    playStreamEpgActivity.announcePlayer.setSelected(true);
                    playStreamEpgActivity.announcePlayer.setText("");
                    playStreamEpgActivity.announcePlayer.setText(Ann_message);
                    playStreamEpgActivity.annPlayerLayout.setAlpha(1f);
                    // While it shows, the play key and button dismiss it instead of pausing.
                    playStreamEpgActivity.canPause = "yes";
                }
            }
            playStreamEpgActivity.announcementIntervalHandler = new Handler();
            final AnnouncementIntervalRunnable intervalRunnable = new AnnouncementIntervalRunnable(playStreamEpgActivity);
            playStreamEpgActivity.announcementIntervalRunnable = intervalRunnable;
            // The interval runnable is due after the stored count times 15000 ms, so "2" gives
            // 30000 ms.
            playStreamEpgActivity.announcementIntervalHandler.postDelayed(intervalRunnable, Integer.parseInt(playStreamEpgActivity.announcementInterval) * 15_000);

            playStreamEpgActivity.announcementDisappearHandler = new Handler();
            final AnnouncementDisappearRunnable disappearRunnable = new AnnouncementDisappearRunnable(playStreamEpgActivity);
            playStreamEpgActivity.announcementDisappearRunnable = disappearRunnable;
            // The disappear runnable has its own handler, so hideAnnouncement and the interval
            // runnable do not cancel it.
            playStreamEpgActivity.announcementDisappearHandler.postDelayed(disappearRunnable, Integer.parseInt(playStreamEpgActivity.announcementDisappear) * 15_000);
        }
    }

    public static void refreshTrackParams(PlayStreamEPGActivity playStreamEpgActivity) {
        // Copies the selector's current parameters before a track dialog opens, so the dialog
        // starts from what is applied now.
        if (playStreamEpgActivity.trackSelector != null)
            playStreamEpgActivity.trackSelectionParams = playStreamEpgActivity.trackSelector.d();
    }

    /**
     * Used by the play toggles and before the resume dialog. It does nothing when no ExoPlayer
     * exists.
     */
    public final void pausePlayer() {
        if (exoPlayer != null) {
            exoPlayer.e(false);  // Pause playback
            exoPlayer.getPlaybackState();
        }
    }

    /**
     * Switches to the EPG layout: side list at the left, a reduced video in the middle and
     * programme info at the right, then refocuses the list. The layout only changes when
     * ORT_LIVE_TV_EPG_MODE is "yes".
     */
    public final void showEpgView() {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Calling playerEPGView");
        // Marks the EPG layout so that a later playStream sizes VLC for the small frame. Clearing
        // controlsInitialized lets the volume keys act again.
        playbackSource = "epg";
        channelListView.setVisibility(View.VISIBLE);
        controlsPanel.setVisibility(View.GONE);
        chUpDownLayout.setVisibility(View.GONE);
        controlsInitialized = false;

        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
            channelListView.setVisibility(View.VISIBLE);
            centerOverlay.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.VISIBLE);

            // Resize/reposition the video container to the right of the channel list
            FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
            // The video takes 45% of the screen width at a 0.56 height ratio. On a 1920-pixel-wide
            // screen that is 864 by 483 pixels, placed after the 576-pixel list plus a 2 dp gap.
            videoParams.width = (int) (screenWidth * 0.45);
            videoParams.height = (int) (screenWidth * 0.45 * 0.56);
            videoParams.gravity = Gravity.LEFT;
            videoParams.setMargins((int) (screenWidth * 0.30) + (int) (2 * aspectRatio), (int) (2 * aspectRatio), 0, 0);

            videoContainer.setLayoutParams(videoParams);
            // Resize/reposition the EPG info area beside the video
            LinearLayout.LayoutParams epgOvParams = (LinearLayout.LayoutParams) bottomOverlay.getLayoutParams();

            // The info panel is 25% of the width and starts after the list, the video and a 6 dp
            // gap. At 1920 pixels and density 2.0, that is 480 pixels wide starting at 1452.
            epgOvParams.width = (int) (screenWidth * 0.25);
            epgOvParams.height = (int) ((screenWidth * 0.45) * 0.56);
            epgOvParams.setMargins((int) (screenWidth * 0.30) + (int) (screenWidth * 0.45) + (int) (6 * aspectRatio), (int) (2 * aspectRatio), (int) (2 * aspectRatio), 0);
            bottomOverlay.setLayoutParams(epgOvParams);

            LinearLayout.LayoutParams epgParams = (LinearLayout.LayoutParams) epgListView.getLayoutParams();
            epgParams.setMargins((int) (screenWidth * 0.30) + (int) (2 * aspectRatio), (int) (2 * aspectRatio), (int) (2 * aspectRatio), 0);
            epgListView.setLayoutParams(epgParams);

            LinearLayout.LayoutParams epgTimeParams = (LinearLayout.LayoutParams) epgProgramTime.getLayoutParams();
            epgTimeParams.setMargins((int) (screenWidth * 0.30), 0, 0, 0);
            epgProgramTime.setLayoutParams(epgTimeParams);

            // VLC does not follow the container size, so its window is resized to match the
            // smaller frame.
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                setEpgVideoSize();
            }
        }
        refreshList();
    }

    /**
     * Moves to the previous category in the side list. This happens only for TV or favourites with
     * the panel open, and never below index 0.
     */
    public final void previousCategory() {
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            // reloadPending is set even when the step is refused, so the next loadEpg schedules
            // the return to the playing channel's category.
            reloadPending = true;
            if (autoNext.equals("1")) {
                if (categoryPosition > 0) {
                    categoryPosition--;
                    new CategoryLoadTask().execute();
                }
            }
        }
    }

    /**
     * Releases the back end named by the setting at the time of the call, so the setting must not
     * change between starting a player and releasing it.
     */
    public final void releasePlayer() {
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            Log.d("XCIPTV_TAG", "------------------------ExoPlayer");
            if (exoPlayer != null) {
                Log.d("XCIPTV_TAG", "ExoPlayer not null");

                exoPlayer.e(false);
                // The reference and its helpers are cleared after the release, so later null
                // checks on exoPlayer see that no player exists.
                exoPlayer.b0();

                exoPlayer = null;
                trackSelector = null;
                dataSourceFactory2 = null;
                bandwidthMeterBuilder = null;
                eventListener = null;
            }else {
                Log.d("XCIPTV_TAG", "ExoPlayer null");
            }
        }else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            Log.d("XCIPTV_TAG", "------------------------VLC");
            if (vlcPlayer != null) {

                vlcPlayer.release();
            }
        }
    }

    /**
     * Removes each known runnable from the handler it was posted on. Each check tests only the
     * runnable, which relies on the handler having been assigned whenever the runnable was. For
     * example, seekCallback exists only together with uiHandler in sleep mode.
     */
    public final void cancelScheduledCallbacks() {
        if (seekCallback!=null){
            uiHandler.removeCallbacks(seekCallback);
        }
        if (playDelayRunnable!=null){
            seekHandler.removeCallbacks(playDelayRunnable);
        }
        if (hideCallback!=null) {
            retryHandler.removeCallbacks(hideCallback);
        }
        if (overlayCallback!=null) {
            overlayHandler.removeCallbacks(overlayCallback);
        }
        if (progressRunnable!=null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (fadeCallback!=null) {
            controlsHandler.removeCallbacks(fadeCallback);
        }
        if (hideRunnable!=null) {
            autoHideHandler.removeCallbacks(hideRunnable);
        }
        if (controlsVisibleRunnable!=null) {
            controlsVisibleHandler.removeCallbacks(controlsVisibleRunnable);
        }
        if (refreshRunnable!=null) {
            bufferHandler.removeCallbacks(refreshRunnable);
        }
        // hideRunnable and bufferRunnable share autoHideHandler, so both are removed from the same
        // handler.
        if (bufferRunnable!=null) {
            autoHideHandler.removeCallbacks(bufferRunnable);
        }
    }

    /**
     * Hides the announcement; canPause "no" lets the play key and button act on playback again.
     */
    public final void hideAnnouncement() {
        canPause = "no";
        // Only the text view is hidden. annPlayerLayout keeps the alpha that loadAnnouncement gave
        // it.
        announcePlayer.setVisibility(View.GONE);
    }

    /**
     * Asks whether to resume at resumePosition or start over. The callers have already deleted the
     * stored position, so closing the app here loses it unless savePlaybackPosition runs later.
     */
    public final void showResumeDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.xciptv_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        dialog.setView(view);
        TextView text_view_title = view.findViewById(R.id.txt_title_xd);
        text_view_title.setText("Do you want to Resume Playback?");
        Button button_yes = view.findViewById(R.id.button_yes);
        button_yes.setText("Resume");
        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For ExoPlayer, the callers paused playback before the dialog, so both buttons
                // call resumePlayback after passing the position. For VLC only Resume calls play.
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
                {
                    exoPlayer.T(resumePosition);
                    resumePlayback();
                }else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
                {
                    vlcPlayer.setTime(resumePosition);
                    vlcPlayer.play();
                }
                dialog.dismiss();
            }
        });
        Button button_no =  view.findViewById(R.id.button_no);
        button_no.setText("From Start");
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
                {
                    // "From Start" passes 1 ms to ExoPlayer and 0 to VLC.
                    exoPlayer.T(1);
                    resumePlayback();
                }else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
                {
                    vlcPlayer.setTime(0);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Toggles the side panel. The video first returns to full real-display size, and opening the
     * panel then calls showEpgView to shrink it again.
     */
    public final void toggleSidePanel() {
        playbackSource = "full";

        // The video container takes the full physical size from getRealMetrics, for example 1920
        // by 1080.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(videoWidth, originalHeight);
        videoContainer.setLayoutParams(params);
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
        {
            vlcPlayer.getVLCVout().setWindowSize(videoWidth, originalHeight);
            applyAspectRatio();
        }
        layoutControls();

        Rect visibleThreshold = new Rect();
        refreshList();
        centerOverlay.getLocalVisibleRect(visibleThreshold);
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + visibleThreshold.left);
        // A panel starting at the left edge is shown: slide it out, otherwise slide it in
        if (visibleThreshold.left == 0) {
            autoNext = "0";
            // The panel slides left by 40% of the screen width (768 pixels at 1920) while fading
            // out over 600 ms, and is removed from layout only when the animation ends.
            centerOverlay.animate()
                    .translationX(-(int) (screenWidth * 0.4))
                    .alpha(0f)
                    .setDuration(600)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            channelListView.setVisibility(View.GONE);
                            centerOverlay.setVisibility(View.GONE);
                        }
                    });
            controlsLayout.setVisibility(View.GONE);
        } else {
            // With the panel open autoNext is "1", which blocks playNextChannel and
            // playPreviousChannel and allows previousCategory to step categories.
            autoNext = "1";
            // Opening is faster, 100 ms. showEpgView runs immediately and does not wait for the
            // animation.
            centerOverlay.animate()
                    .translationX(0f)
                    .alpha(1f)
                    .setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            channelListView.setVisibility(View.VISIBLE);
                            centerOverlay.setVisibility(View.VISIBLE);
                        }
                    });
            showEpgView();
        }
    }

    /**
     * Resumes ExoPlayer. It assumes a player exists and is called only from paths that created
     * one.
     */
    public final void resumePlayback() {
        exoPlayer.e(true);
        exoPlayer.getPlaybackState();
    }

    /**
     * Steps to the next channel in channelsJson while in full-screen mode, rebuilds its address,
     * restarts the current back end, shows the controls and reloads the EPG for the new channel.
     */
    public final void playNextChannel(){
        String bouquetUsername = Encrypt.decrypt(((SettingsStore) SettingsLocator.getSettings()).getString("ORT_PROFILE_USERNAME", ""));
        String bouquetPassword = Encrypt.decrypt(((SettingsStore) SettingsLocator.getSettings()).getString("ORT_PROFILE_PASSWORD", ""));
        // URL-encode the credentials
        try {
            bouquetUsername = URLEncoder.encode(bouquetUsername, "UTF-8");
            bouquetPassword = URLEncoder.encode(bouquetPassword, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        // The step is refused at the last channel and while the side panel is open. With 10
        // channels, index 9 stays on 9.
        if (selectedIndex < channelsJson.length() - 1 && autoNext.equals("0")) {
            selectedIndex = selectedIndex + 1;
            try {
                channelName = channelsJson.getJSONObject(selectedIndex).getString("name");
                channelLogoUrl = channelsJson.getJSONObject(selectedIndex).getString("stream_icon");
                streamId = channelsJson.getJSONObject(selectedIndex).getString("stream_id");
                channelsJson.getJSONObject(selectedIndex).getString("epg_channel_id");
                if (channelsJson.getJSONObject(selectedIndex).getString("direct_source").equals("")) {
                    // Without a direct_source, the live address is the ORT_PROFILE_SERVER value,
                    // /live/, the encoded user and password, the stream id, a dot and the
                    // streamFormat preference.
                    streamUrl = Encrypt.decrypt(((SettingsStore) SettingsLocator.getSettings()).getString("ORT_PROFILE_SERVER", "")) + "/live/" + bouquetUsername + "/" + bouquetPassword + "/" + streamId + "." + prefs.getString("streamFormat", null);
                } else {
                    streamUrl = channelsJson.getJSONObject(selectedIndex).getString("direct_source");
                }
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
                {
                    startPlayback(streamUrl);
                }else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
                {
                    playStream(streamUrl);
                }
                layoutControls();
                channelNameText.setText(channelName);
                programNameText.setText(channelName);
                // categoryName follows categoryPosition, which stepping channels does not change.
                categoryName = categoryNames[categoryPosition];
            } catch (JSONException ignored) {
            }
            // Xtream panels take EPG from the local cache only while ORT_PROCESS_STATUS is 0.
            // EZ-server panels request it from the server for the new channel.
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes")) {
                if (((SettingsStore) SettingsLocator.getSettings()).getInt("ORT_PROCESS_STATUS", 0) == 0) {
                    loadEpg(databaseHelper.getEpgId(streamId), "no");
                }
            } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                loadEzServerEpg();
            }
        }
    }

    /**
     * Mirror of playNextChannel going one channel back. It is refused at index 0 and while the
     * side panel is open.
     */
    public final void playPreviousChannel(){
        String bouquetUsername = Encrypt.decrypt(((SettingsStore) SettingsLocator.getSettings()).getString("ORT_PROFILE_USERNAME", ""));
        String bouquetPassword = Encrypt.decrypt(((SettingsStore) SettingsLocator.getSettings()).getString("ORT_PROFILE_PASSWORD", ""));
        // URL-encode the credentials
        try {
            bouquetUsername = URLEncoder.encode(bouquetUsername, "UTF-8");
            bouquetPassword = URLEncoder.encode(bouquetPassword, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        if (selectedIndex > 0 && autoNext.equals("0")) {
            selectedIndex = selectedIndex - 1;
            try {
                channelName = channelsJson.getJSONObject(selectedIndex).getString("name");
                channelLogoUrl = channelsJson.getJSONObject(selectedIndex).getString("stream_icon");
                streamId = channelsJson.getJSONObject(selectedIndex).getString("stream_id");
                channelsJson.getJSONObject(selectedIndex).getString("epg_channel_id");
                if (channelsJson.getJSONObject(selectedIndex).getString("direct_source").equals("")) {
                    streamUrl = Encrypt.decrypt(((SettingsStore) SettingsLocator.getSettings()).getString("ORT_PROFILE_SERVER", "")) + "/live/" + bouquetUsername + "/" + bouquetPassword + "/" + streamId + "." + prefs.getString("streamFormat", null);
                } else {
                    streamUrl = channelsJson.getJSONObject(selectedIndex).getString("direct_source");
                }
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
                {
                    startPlayback(streamUrl);
                }else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
                {
                    playStream(streamUrl);
                }
                layoutControls();
                channelNameText.setText(channelName);
                programNameText.setText(channelName);
                categoryName = categoryNames[categoryPosition];
            } catch (JSONException ignored) {
            }
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes")) {
                if (((SettingsStore) SettingsLocator.getSettings()).getInt("ORT_PROCESS_STATUS", 0) == 0) {
                    loadEpg(databaseHelper.getEpgId(streamId), "no");
                }
            } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                loadEzServerEpg();
            }
        }
    }

    /**
     * Lowers the ExoPlayer volume for movies and series, shows rightPanel and saves the new level.
     * It does nothing while the controls are laid out or a series countdown is running.
     */
    public final void decreaseVolume() {
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
        {
            if (!controlsInitialized && !isPaused) {

                volumeLevel = exoPlayer.J;
                // The panel shows the current level even when it is already 0 and no step happens.
                videoVolumeBar.setProgress((int) (volumeLevel * 100));
                rightPanel.setVisibility(View.VISIBLE);

                // Steps of 0.1 from the current level, down to 0: from 0.05 one press gives 0,
                // stored as "0"; the check keeps further presses from going lower.
                if (volumeLevel > 0) {
                    scheduleOverlayHide();
                    volumeLevel = Math.max(0f, volumeLevel - 0.1f);
                    exoPlayer.g0(volumeLevel);
                    videoVolumeBar.setProgress((int) (volumeLevel * 100));
                    // last_volume is the level times 100, truncated to an int, and startPlayback
                    // divides it by 100 again on the next start.
                    prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                    prefsEditor.commit();
                }
            }
        }
        else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
        {

        }
    }

    /**
     * Same step as decreaseVolume for live TV and favourites, using leftPanel and audioVolumeBar.
     * For other categories it does nothing.
     */
    public final void decreaseVolumeTv() {
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
        {
            if (!controlsInitialized && !isPaused) {
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    volumeLevel = exoPlayer.J;
                    audioVolumeBar.setProgress((int) (volumeLevel * 100));
                    leftPanel.setVisibility(View.VISIBLE);

                    if (volumeLevel > 0) {
                        scheduleOverlayHide();
                        volumeLevel = Math.max(0f, volumeLevel - 0.1f);
                        exoPlayer.g0(volumeLevel);
                        audioVolumeBar.setProgress((int) (volumeLevel * 100));
                        prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                        prefsEditor.commit();
                    }
                }
            }
        }
        else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
        {

        }
    }

    /**
     * Raises the live TV and favourites volume one step, with the same guards as decreaseVolumeTv.
     */
    public final void increaseVolumeTv() {
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
        {
            if (!controlsInitialized && !isPaused) {
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    volumeLevel = exoPlayer.J;
                    audioVolumeBar.setProgress((int) (volumeLevel * 100));
                    leftPanel.setVisibility(View.VISIBLE);

                    // Only a level below 1 is raised, up to 1: one press from 0.95 gives 1, which
                    // is passed to the player and saved as "100".
                    if (volumeLevel < 1) {
                        scheduleOverlayHide();
                        volumeLevel = Math.min(1f, volumeLevel + 0.1f);
                        exoPlayer.g0(volumeLevel);
                        audioVolumeBar.setProgress((int) (volumeLevel * 100));
                        prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                        prefsEditor.commit();
                    }
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + volumeLevel);
                }
            }
        }
        else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
        {

        }
    }

    /**
     * Raises the movie and series volume one step. It uses rightPanel and videoVolumeBar and has
     * the same guards as decreaseVolume.
     */
    public final void increaseVolume() {
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
        {
            if (!controlsInitialized && !isPaused) {

                volumeLevel = exoPlayer.J;
                videoVolumeBar.setProgress((int) (volumeLevel * 100));
                rightPanel.setVisibility(View.VISIBLE);

                // Only a level below 1 is raised, up to 1: a press from 0.95 gives 1, which is
                // passed to the player and saved as "100".
                if (volumeLevel < 1) {
                    scheduleOverlayHide();
                    volumeLevel = Math.min(1f, volumeLevel + 0.1f);
                    exoPlayer.g0(volumeLevel);
                    videoVolumeBar.setProgress((int) (volumeLevel * 100));
                    prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                    prefsEditor.commit();
                }
            }
        }
        else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
        {

        }
    }

    // Stores or clears the resume position of the current stream.
    public final void savePlaybackPosition() {
        StringBuilder keyBuilder = new StringBuilder();
        // profileKey is built the same way as the key that startPlayback reads, so a position
        // saved here is the one offered on the next start of this stream.
        SharedHelpers.appendSetting(SettingsLocator.getSettings(), "ORT_PROFILE_ID", "", keyBuilder, "-");
        String profileKey = keyBuilder.append(streamId).toString();
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            String watchTime = String.valueOf(exoPlayer.getCurrentPosition());
            // A position is kept only after the first 15 seconds and before the last 119. For a
            // 2,700,000 ms episode, 60,000 is saved, 10,000 is deleted, and 2,600,000 deletes the
            // entry and marks the episode watched.
            if ((Integer.parseInt(watchTime) > 15000) && (exoPlayer.getCurrentPosition() < exoPlayer.getDuration() - 119000L)) {
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                    DatabaseHelper db = databaseHelper;
                    StringBuilder episodeKeyBuilder = new StringBuilder();
                    SharedHelpers.appendSetting(SettingsLocator.getSettings(), "ORT_PROFILE_ID", "", episodeKeyBuilder, "-");
                    // A series episode is stored under the profile id, a dash and
                    // SeriesActivity.episodeStreamId, with profileKey as the second argument. A
                    // movie or channel uses channelName instead.
                    db.saveWatchPosition(episodeKeyBuilder.append(SeriesActivity.episodeStreamId).toString(), profileKey, watchTime);
                } else {
                    databaseHelper.saveWatchPosition(channelName, profileKey, watchTime);
                }
            } else if (exoPlayer.getCurrentPosition() > exoPlayer.getDuration() - 120000L) {
                databaseHelper.deleteWatchPosition(profileKey);
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                    databaseHelper.markEpisodeWatched(profileKey);
                }
            } else {
                databaseHelper.deleteWatchPosition(profileKey);
            }
        } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            // The VLC branch uses the same window with getTime and getLength in place of the
            // ExoPlayer position and duration.
            String watchTime = String.valueOf(vlcPlayer.getTime());
            if ((vlcPlayer.getTime() > 15000L) && (vlcPlayer.getTime() < vlcPlayer.getLength() - 119000L)) {
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                    DatabaseHelper db = databaseHelper;
                    StringBuilder episodeKeyBuilder = new StringBuilder();
                    SharedHelpers.appendSetting(SettingsLocator.getSettings(), "ORT_PROFILE_ID", "", episodeKeyBuilder, "-");
                    db.saveWatchPosition(episodeKeyBuilder.append(SeriesActivity.episodeStreamId).toString(), profileKey, watchTime);
                } else {
                    databaseHelper.saveWatchPosition(channelName, profileKey, watchTime);
                }
            } else if (vlcPlayer.getTime() > vlcPlayer.getLength() - 120000L) {
                databaseHelper.deleteWatchPosition(profileKey);
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                    databaseHelper.markEpisodeWatched(profileKey);
                }
            } else {
                databaseHelper.deleteWatchPosition(profileKey);
            }
        }
    }

    /**
     * Builds a new ExoPlayer for url. It sets up the HTTP source, track selector, load control and
     * listener, starts playback at the saved volume, then offers the stored resume position for
     * movies and series.
     */
    public void startPlayback(String url) {

        // Clearing exoPlayerType lets buildMediaSource choose the source from the URL type, which
        // forgets the choice left by the previous stream's errors.
        exoPlayerType = "";

        releasePlayer();

        httpDataSourceFactory = null;
        String agent = userAgent;
        httpDataSourceFactory = new u(agent, null, 8000, 8000, true);

        // The titles and lastSeen change only when a different stream starts, so onResume
        // restarting the same stream does not reset the sleep timer.
        if (!streamId.equals(lastStreamId)) {
            lastStreamId = streamId;
            lastSeen = Methods.currentStamp();
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                epgText.setText(channelTitle);
            }
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                epgText.setText(channelTitle);
                programNameText.setText(channelName);
            }
        }

        playWhenReady = true;
        u httpFactory = httpDataSourceFactory;
        dataSourceFactory2 = new s(this, httpFactory);
        Object timelineDefault = f2.c_2.a;
        Intent intent = getIntent();

        trackSelectionFactory = new d_2.b_2();
        Context paramsContext = context;
        f_2.e_2 paramsBuilder = new f_2.e_2(paramsContext);
        intent.getBooleanExtra("tunneling", false);
        trackSelectionParams = paramsBuilder.d();
        Object selectorDefault = f_2.d;

        Context selectorContext = context;
        d_2.b_2 selectionFactory = trackSelectionFactory;
        (trackSelector = new f_2(selectorContext, selectionFactory)).i(trackSelectionParams);
        trackGroups = null;

        p allocator = new p(true, 65536);
        o.g(!false);
        o.g(!false);
        int minBuffer = minBufferMs;
        int maxBuffer = maxBufferMs;
        o.g(!false);
        q0.a(2500, 0, "bufferForPlaybackMs", "0");
        q0.a(2500, 0, "bufferForPlaybackAfterRebufferMs", "0");
        q0.a(minBuffer, 2500, "minBufferMs", "bufferForPlaybackMs");
        q0.a(minBuffer, 2500, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        q0.a(maxBuffer, minBuffer, "maxBufferMs", "minBufferMs");
        o.g(!false);
        o.g(!false);
        // minBufferMs and maxBufferMs from onCreate go into the load control next to the fixed
        // 2500 values, and their argument checks run first in the same order.
        q0 loadControl = new q0(allocator, minBuffer, maxBuffer, 2500, 2500, -1, true, 0, false);

        s0 factory = new s0(this);
        factory.c = true;
        factory.b_4 = 1;
        renderersFactory = factory;

        d2.b_2 playerBuilder = new d2.b_2(this, factory);
        playerBuilder.c(trackSelector);
        o.g(!playerBuilder.t);
        playerBuilder.f = loadControl;
        playerBuilder.b(true);
        exoPlayer = playerBuilder.a();
        if (FfmpegLibrary.b()) {
            Log.d("XCIPTV_TAG", "--------------FfmpegLibrary.isAvailable()----------------");
        }

        exoPlayer.i(new r1.e_2() {

            @Override
            public void Q(t0 newTrackGroups, b.e.b.a.u2.l selections) {
                PlayStreamEPGActivity activity = PlayStreamEPGActivity.this;
                // Track groups are handled only when they differ from the stored ones, which then
                // become the new reference.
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
                // State 2 shows the spinner (when showBuffering is set) and records "buffering".
                // Any other state records "playing", so a state change arriving after a pause
                // replaces "paused".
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
                // All three handled error types move exoPlayerType the same way, "" to "hls",
                // "hls" to "other", "other" back to "hls". The source is then rebuilt from the
                // streamUrl field and restarted, so repeated errors alternate between two source
                // kinds.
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
                        exoPlayer.h0(false);
                        mediaSource = buildMediaSource(Uri.parse(streamUrl));
                        exoPlayer.a0(mediaSource, true);
                        exoPlayer.e(true);
                        Toast.makeText(context, "Source Type Error!", Toast.LENGTH_SHORT).show();
                        Log.e("XCIPTV_TAG", "TYPE_SOURCE: " + error.a());
                        break;
                    case 1:
                        Log.d("XCIPTV_TAG", "-----error----------TYPE_RENDERER--------");
                        // A renderer error also sets skipResume, so the next startPlayback does
                        // not ask to resume again.
                        skipResume = "yes";
                        if (exoPlayerType.equals("")) {
                            exoPlayerType = "hls";
                        } else if (exoPlayerType.equals("hls")) {
                            exoPlayerType = "other";
                        } else if (exoPlayerType.equals("other")) {
                            exoPlayerType = "hls";
                        }
                        exoPlayer.h0(false);
                        mediaSource = buildMediaSource(Uri.parse(streamUrl));
                        exoPlayer.a0(mediaSource, true);
                        exoPlayer.e(true);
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
                        exoPlayer.h0(false);
                        mediaSource = buildMediaSource(Uri.parse(streamUrl));
                        exoPlayer.a0(mediaSource, true);
                        exoPlayer.e(true);
                        // For movies and series the stored resumePosition is passed back to the
                        // player after the retry, so the restart does not begin at zero.
                        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD") ||
                                ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                            exoPlayer.T(resumePosition);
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
                // The remaining callbacks forward each event to the helper calls shown and add no
                // behaviour of their own.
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

        // Without a saved level the player starts at 0.9 and the bar at 90. A saved "40" gives 0.4
        // and 40. Only audioVolumeBar is set here.
        boolean hasSavedVolume = prefs.contains("last_volume");
        float volume = 0.9F;
        int volume_percent = 90;
        if (hasSavedVolume) {
            String sVolume_percent = prefs.getString("last_volume", null);
            if (prefs.getString("last_volume", null) != null) {
                volume_percent = Integer.parseInt(sVolume_percent);
                volume = volume_percent / 100.0F;
            }
        }

        playerView.setPlayer(exoPlayer);
        playerView.setResizeMode(resizeMode);

        // The first source is built from the url argument, while the error handler rebuilds from
        // the streamUrl field. Callers pass streamUrl, so the two match.
        f0 source = mediaSource = buildMediaSource(Uri.parse(url));
        exoPlayer.a0(source, true);
        exoPlayer.e(true);
        exoPlayer.g0(volume);
        exoPlayer.e(playWhenReady);
        audioVolumeBar.setProgress(volume_percent);

        // The debug overlay is attached only when debug_view_exo is "yes". An old logger still
        // attached is detached first so that two loggers never update the text.
        if (prefs.contains("debug_view_exo") && prefs.getString("debug_view_exo", null) != null
                && prefs.getString("debug_view_exo", null).equals("yes")) {
            m oldLogger = eventLogger;
            if (oldLogger != null && oldLogger.f) {
                oldLogger.f = false;
                oldLogger.d.t(oldLogger);
                oldLogger.e.removeCallbacks(oldLogger);
            }
            debugText.setVisibility(View.VISIBLE);
            d2 debugPlayer = exoPlayer;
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
        if (!((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") &&
                !((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                epgText.setText(channelTitle);
                if (isTrailer.equals("no")) {
                    DatabaseHelper db = databaseHelper;
                    StringBuilder keyBuilder = new StringBuilder();
                    SharedHelpers.appendSetting(SettingsLocator.getSettings(), "ORT_PROFILE_ID", "", keyBuilder, "-");
                    if ((resumePosition = db.getWatchPosition(keyBuilder.append(streamId).toString())) > 0) {
                        if (skipResume.equals("no")) {
                            pausePlayer();
                            DatabaseHelper db1 = databaseHelper;
                            StringBuilder keyBuilder1 = new StringBuilder();
                            SharedHelpers.appendSetting(SettingsLocator.getSettings(), "ORT_PROFILE_ID", "", keyBuilder1, "-");
                            // The entry is deleted before the dialog, so a second start of the
                            // same stream finds 0 and asks nothing.
                            db1.deleteWatchPosition(keyBuilder1.append(streamId).toString());
                            showResumeDialog();
                        } else {
                            skipResume = "no";
                        }
                    }
                    // The progress timer starts for every movie that is not a trailer, whether or
                    // not a resume position existed.
                    startProgressTimer();
                }
            } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                epgText.setText(channelTitle);

                DatabaseHelper db = databaseHelper;
                StringBuilder keyBuilder = new StringBuilder();
                SharedHelpers.appendSetting(SettingsLocator.getSettings(), "ORT_PROFILE_ID", "", keyBuilder, "-");
                if ((resumePosition = db.getWatchPosition(keyBuilder.append(streamId).toString())) > 0) {
                    if (skipResume.equals("no")) {
                        pausePlayer();
                        DatabaseHelper db1 = databaseHelper;
                        StringBuilder keyBuilder1 = new StringBuilder();
                        SharedHelpers.appendSetting(SettingsLocator.getSettings(), "ORT_PROFILE_ID", "", keyBuilder1, "-");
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
        Runnable previous = hideOverlayRunnable;
        if (previous != null) {
            overlayHandler.removeCallbacks(previous);
            overlayHandler.removeCallbacks(null);
        }
        (overlayHandler = new Handler()).postDelayed(hideOverlayRunnable = new Runnable() {
            @Override
            public void run() {
                PlayStreamEPGActivity.this.leftPanel.setVisibility(View.GONE);
                PlayStreamEPGActivity.this.rightPanel.setVisibility(View.GONE);
            }
        }, 4000L);
    }

    /**
     * Hides the seek bar, both time labels, the play/pause button and the skip buttons. onCreate
     * uses it for live TV unless livetv_mediacontrol is on.
     */
    public final void hideControls() {
        progressSeekBar.setVisibility(View.GONE);
        endTimeText.setVisibility(View.GONE);
        currentTimeText.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
        rewindButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // A long press of the D-pad centre is swallowed on key down and never reaches the views.
        // Every other key, and the centre key's release, goes to the normal dispatch.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (action == KeyEvent.ACTION_DOWN && event.isLongPress()) {
                    return false;
                }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the controls that hideControls hides. Movies and series always get them.
     */
    public final void showControls() {
        progressSeekBar.setVisibility(View.VISIBLE);
        endTimeText.setVisibility(View.VISIBLE);
        currentTimeText.setVisibility(View.VISIBLE);
        favoriteButton.setVisibility(View.VISIBLE);
        forwardButton.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a one-second tick that reads the duration, moves the seek bar and time label, and
     * runs the series next-episode countdown. The tick reposts itself until
     * cancelScheduledCallbacks removes it.
     */
    public final void startProgressTimer() {
        progressHandler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // The duration is probed on every tick until a value above one second is seen,
                // because players can report zero or an unset length before the stream has opened.
                // Once durationKnown is true, neither the duration nor historyKey is refreshed
                // again.
                // playNextEpisode clears it and the duration, so each episode is probed afresh.
                if (!durationKnown) {
                    historyKey = ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_PROFILE_ID", "")
                            + "-" + streamId;
                    if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                        if (exoPlayer.isPlaying()) {
                            durationMs = (int) exoPlayer.getDuration();
                        }
                    }
                    if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                        durationMs = (int) vlcPlayer.getLength();
                    }
                    endTimeText.setText(Methods.formatDuration(durationMs / 1000));
                    if (durationMs > 1000) {
                        durationKnown = true;
                    }
                }
                // ExoPlayer is updated only while playing and before the end. With 2,700,000 ms
                // the bar max is 2700, and a position of 60,500 ms shows 60.
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")){
                    if (exoPlayer.isPlaying()) {
                        if (exoPlayer.getCurrentPosition()<durationMs){
                            int totalSeconds = (int) (durationMs / 1000);
                            int currentSeconds = (int) (exoPlayer.getCurrentPosition() / 1000);
                            progressSeekBar.setMax(totalSeconds);
                            // While the seek bar has focus, its progress is not overwritten, so
                            // D-pad steps of 30 seconds are not undone by the next tick.
                            if (progressSeekBar.isFocused()) {
                                progressSeekBar.setKeyProgressIncrement(30); // 30 sec per D-pad tap
                            } else {
                                progressSeekBar.incrementProgressBy(1);
                                if (controlsVisible) {
                                    progressSeekBar.setProgress(currentSeconds);
                                }
                            }
                            currentTimeText.setText(Methods.formatDuration((int) (exoPlayer.getCurrentPosition() / 1000)));
                            // In the last 16 seconds of a series episode the control bar gives way
                            // to the next-episode prompt. With 2,700,000 ms, the prompt appears
                            // after 2,684,000 and reads about 15 seconds at 2,685,000.
                            if (exoPlayer.getCurrentPosition() > durationMs - 16000 && ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES") ) {
                                controlsPanel.setVisibility(View.GONE);
                                nextEpisodeLayout.setVisibility(View.VISIBLE);
                                nextEpisodeButton.setFocusable(true);
                                nextEpisodeButton.requestFocus();
                                // The episode is marked watched on each tick inside this window,
                                // not just once.
                                databaseHelper.markEpisodeWatched(historyKey);
                                isPaused=true;
                                String formatted = Methods.formatCountdown((int) (durationMs - exoPlayer.getCurrentPosition())/1000);
                                nextEpisodeButton.setText(Html.fromHtml("Play Next Episode <font color=\"#FFBF00\"><b>"+formatted+"</b></font>"));
                                // Within the last second the next episode starts without waiting
                                // for a click.
                                if (exoPlayer.getCurrentPosition()>durationMs-1000){
                                    playNextEpisode(PlayStreamEPGActivity.this);
                                }
                            }
                        }
                    }
                }else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")){
                    // The VLC branch has no isPlaying check, so the bar also moves while VLC is
                    // paused or still opening.
                    int totalSeconds = (int) (durationMs / 1000);
                    if ((int) vlcPlayer.getTime()<durationMs){
                        progressSeekBar.setMax(totalSeconds);
                        int currentSeconds = (int) (vlcPlayer.getTime() / 1000);
                        if (progressSeekBar.isFocused()) {
                            progressSeekBar.setKeyProgressIncrement(30); // 30 sec per D-pad tap
                        } else {
                            progressSeekBar.incrementProgressBy(1);
                            if (controlsVisible) {
                                progressSeekBar.setProgress(currentSeconds);
                            }
                        }
                        currentTimeText.setText(Methods.formatDuration(currentSeconds));

                        if (vlcPlayer.getTime() > durationMs - 16000 && ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                            controlsPanel.setVisibility(View.GONE);
                            nextEpisodeLayout.setVisibility(View.VISIBLE);
                            nextEpisodeButton.setFocusable(true);
                            nextEpisodeButton.requestFocus();
                            String key = ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_PROFILE_ID", "") + "-" + streamId;
                            databaseHelper.markEpisodeWatched(key);
                            isPaused=true;
                            String formatted = Methods.formatCountdown((durationMs - (int) vlcPlayer.getTime())/1000);
                            nextEpisodeButton.setText(Html.fromHtml("Play Next Episode <font color=\"#FFBF00\"><b>"+formatted+"</b></font>"));
                            if (vlcPlayer.getTime()>durationMs-1000){
                                playNextEpisode(PlayStreamEPGActivity.this);
                            }
                        }
                    }
                }

                // The tick reposts itself every second. Calling startProgressTimer again creates a
                // new handler and runnable, and cancelScheduledCallbacks can reach only the newest
                // pair.
                progressHandler.postDelayed(progressRunnable, 1000);
            }
        };

        progressHandler.postDelayed(progressRunnable, 0); // start immediately

    }

    /**
     * Shows the control bar with buttons scaled to the screen, starts the auto-hide timers through
     * showControls2, and puts focus on the control that suits the category.
     */
    public final void layoutControls() {
        controlsShowed = true;
        controlsInitialized = true;
        leftPanel.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        controlsPanel.setVisibility(View.VISIBLE);
        int buttonSize;
        if (Methods.isTelevision(context) || Methods.isTvBox()) {
            // Buttons are a fourteenth of the screen height on TVs and TV boxes and an eighth
            // elsewhere, so 1080 pixels gives 77 and 135.
            buttonSize = screenHeight / 14;
        } else {
            buttonSize = screenHeight / 8;
        }

        // getLayoutParams returns favoriteButton's own params object, so all eight variables refer
        // to that one object. Every button listed ends up sharing it at the same square size.
        ViewGroup.LayoutParams src = favoriteButton.getLayoutParams();
        ViewGroup.LayoutParams src1 = favoriteButton.getLayoutParams();
        ViewGroup.LayoutParams src2 = favoriteButton.getLayoutParams();
        ViewGroup.LayoutParams src3 = favoriteButton.getLayoutParams();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) src;
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) src1;
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) src2;
        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) src3;
        ViewGroup.LayoutParams src4 = favoriteButton.getLayoutParams();
        ViewGroup.LayoutParams src5 = favoriteButton.getLayoutParams();
        ViewGroup.LayoutParams src6 = favoriteButton.getLayoutParams();
        ViewGroup.LayoutParams src7 = favoriteButton.getLayoutParams();
        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) src4;
        FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams) src5;
        FrameLayout.LayoutParams params6 = (FrameLayout.LayoutParams) src6;
        FrameLayout.LayoutParams params7 = (FrameLayout.LayoutParams) src7;

        params.height = buttonSize;
        params.width = buttonSize;
        params1.height = buttonSize;
        params1.width = buttonSize;
        params2.height = buttonSize;
        params2.width = buttonSize;
        params3.height = buttonSize;
        params3.width = buttonSize;
        params4.height = buttonSize;
        params4.width = buttonSize;
        params5.height = buttonSize;
        params5.width = buttonSize;
        params6.height = buttonSize;
        params6.width = buttonSize;
        params7.height = buttonSize;
        params7.width = buttonSize;
        favoriteButton.setLayoutParams(params);
        favoriteButton.setLayoutParams(params1);
        forwardButton.setLayoutParams(params2);
        rewindButton.setLayoutParams(params3);
        subButton.setLayoutParams(params4);
        aspectButton.setLayoutParams(params5);
        audioButton.setLayoutParams(params6);
        audioTrackButton.setLayoutParams(params7);
        audioButton.setLayoutParams(params7);
        backButton.setLayoutParams(params7);
        showControls2();

        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")){
            audioButton.requestFocus();
            chUpDownLayout.setVisibility(View.VISIBLE);
            vodControlsLayout.setVisibility(View.GONE);
        }else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD")){
            vodControlsLayout.setVisibility(View.VISIBLE);
            favoriteButton.requestFocus();
        }else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")){
            vodControlsLayout.setVisibility(View.GONE);
            favoriteButton.requestFocus();
        }

    }

    /**
     * Sizes VLC's window to the EPG frame chosen in showEpgView and forces 16:9. The local
     * videoWidth and videoHeight hide the fields of the same names.
     */
    public final void setEpgVideoSize() {
        IVLCVout vout = vlcPlayer.getVLCVout();

        // The base is 45% of the real width and the height is 0.56 of that. At 1920 that is 864 by
        // 483, and density 2.0 adds 2 to the width.
        int baseWidth = (int) (videoWidth * 0.45);
        int videoHeight = (int) (videoWidth * 0.45 * 0.56); // 56% height ratio
        int videoWidth = baseWidth + (int) (aspectRatio * 1.0F); // optional small delta

        vout.setWindowSize(videoWidth, videoHeight);

        // Force 16:9 aspect mode
        vlcPlayer.setAspectRatio("16:9");
        vlcPlayer.setScale(0f);
    }

    /**
     * Builds a new LibVLC player for url with caching, decoding and audio options. It optionally
     * records to a file, sizes the window for the current layout, starts playback and offers the
     * stored resume position for movies and series.
     */
    public final void playStream(String url) {
        // lastSeriesId plays the same role for VLC that lastStreamId plays for ExoPlayer: titles
        // and lastSeen change only when a different stream starts.
        if (!(streamId).equals(lastSeriesId)) {
            lastSeriesId = streamId;
            lastSeen = Methods.currentStamp();
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                epgText.setText(channelTitle);
            }
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                epgText.setText(channelTitle);
                programNameText.setText(channelName);
            }
        }
        // The stored address has its spaces removed, so the record button and later restarts use
        // this form too.
        streamUrl = url.replaceAll(" ", "");

        releasePlayer();

        // VLC options
        ArrayList<String> options = new ArrayList<>();
        options.add(network_caching);
        options.add(video_buffer);
        options.add("--input-fast-seek");
        options.add("--http-reconnect");
        options.add("--repeat");

        // Hardware acceleration options
        options.add("--avcodec-hw=any");

        // Audio output selection
        if (HWDecoderUtil.getAudioOutputFromDevice() == HWDecoderUtil.AudioOutput.OPENSLES) {
            options.add("--aout=opensles");
        } else {
            options.add("--aout=android_audiotrack");
        }
        options.add("--audio-time-stretch");

        options.add("--avcodec-skip-frame");
        options.add("--avcodec-skip-idct");

        options.add("--audio-time-stretch"); // Keep audio in sync
        options.add("--no-ts-trust-pcr");

        // A new LibVLC instance is created on each call from the current option list, so caching
        // changes made in onCreate apply to the next start.
        libVlc = new LibVLC(context, options);

        // Get SurfaceHolder
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        // Initialize player
        vlcPlayer = new MediaPlayer(libVlc);
        vlcPlayer.setAudioDigitalOutputEnabled(true);

        // Build Media
        vlcMedia = new Media(libVlc, Uri.parse(streamUrl));
        vlcMedia.addOption(m_last);
        vlcMedia.addOption(":no-sout-all");
        vlcMedia.addOption(":sout-keep");
        // The same userAgent that ExoPlayer sends goes to the HTTP requests VLC makes.
        vlcMedia.addOption(":http-user-agent=" + userAgent);
        if (isRecording){
            // Only ASCII letters and digits of the channel name are kept in the file name, so
            // "News 24 HD" becomes "News24HD" before the timestamp and .mp4 are appended.
            String streamName = channelName.replaceAll("[^a-zA-Z0-9]", "")          // keep only A-Z a-z 0-9
                    .replaceAll(" ", "");
            String recordPath = prefs.getString("rec_path", null) + "/" + streamName + Methods.currentStamp() + ".mp4";

            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Rec_path -----" + recordPath);

            // The recording row is added before playback starts, with size "0" and the current
            // date-time.
            recordingDatabase.addRecording(
                    recordPath,   // path
                    channelName,                    // name
                    streamUrl,                      // url
                    "Recorded",                    // type
                    "0",                            // size
                    Methods.getCurrentDateTime()        // date
            );

            // Add VLC sout option using that same path
            String soutOption = ":sout=#duplicate{" +
                    "dst=display," +
                    "dst=standard{access=file,mux=mp4,dst=" + recordPath +
                    "}}";
            vlcMedia.addOption(soutOption);
        }

        // Hardware decoding
        String hw = prefs.contains("vlc_hw") ? prefs.getString("vlc_hw", null) : null;
        // Hardware decoding is on only when vlc_hw is "yes". Anything else, including a missing
        // value, turns it off.
        if (hw != null && hw.equals("yes")) {
            vlcMedia.setHWDecoderEnabled(true, false);
        } else {
            vlcMedia.setHWDecoderEnabled(false, false);
        }

        String vlc_subtitles = prefs.contains("video_subtiltes_vlc") ? prefs.getString("video_subtiltes_vlc", null) : null;
        // Subtitles are turned off here only when the preference is "no". The Playing event later
        // sets subtitleTrack regardless.
        if (vlc_subtitles != null && vlc_subtitles.equals("no")) {
            vlcPlayer.setSpuTrack(-1);
        }

        vlcPlayer.setMedia(vlcMedia); // Attach media
        vlcOut = vlcPlayer.getVLCVout();
        vlcOut.setVideoView(surfaceView); // Attach surface
        vlcOut.attachViews();

        // The EPG layout gets the small window from setEpgVideoSize. The full layout gets the
        // real-display size and the stored aspect mode.
        if (playbackSource.equals("epg")){
            setEpgVideoSize();
        }else {
                vlcPlayer.getVLCVout().setWindowSize(videoWidth, originalHeight);
                applyAspectRatio();

        }

        vlcPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                switch (event.type) {
                    case MediaPlayer.Event.Opening:
                        if (showBuffering) loadingProgress.setVisibility(View.VISIBLE);
                        break;
                    case MediaPlayer.Event.Playing:
                        loadingProgress.setVisibility(View.GONE);
                        // Each time playback reaches Playing, the stored subtitle track is applied
                        // again, so a track picked in the dialog survives pauses and restarts.
                        vlcPlayer.setSpuTrack(subtitleTrack);
                        break;
                    case MediaPlayer.Event.Paused:
                    case MediaPlayer.Event.Stopped:
                        loadingProgress.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        // Play
        vlcPlayer.play();

            // This runs after setEpgVideoSize, so in the EPG layout the resizeMode setting
            // replaces the 16:9 set there.
            applyAspectRatio();

        // Determine playback source
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")){

        }else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD")){
            epgText.setText(channelTitle);
            // Unlike startPlayback, the VLC path does not pause before the dialog and has no
            // skipResume check. The stored position is still deleted before the dialog appears.
            if (isTrailer.equals("no")){
                resumePosition = databaseHelper.getWatchPosition(SettingsLocator.getSettings().getString("ORT_PROFILE_ID", "")+"-"+streamId);
                if (resumePosition > 0){
                    databaseHelper.deleteWatchPosition(SettingsLocator.getSettings().getString("ORT_PROFILE_ID", "")+"-"+streamId);
                    showResumeDialog();
                }
                startProgressTimer();
            }

        }else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")){
            epgText.setText(channelTitle);
            resumePosition = databaseHelper.getWatchPosition(SettingsLocator.getSettings().getString("ORT_PROFILE_ID", "")+"-"+streamId);
            if (resumePosition > 0){
                databaseHelper.deleteWatchPosition(SettingsLocator.getSettings().getString("ORT_PROFILE_ID", "")+"-"+streamId);
                showResumeDialog();
            }
            startProgressTimer();
        }

    }

    /**
     * Maps resizeMode to VLC aspect settings. The aspect button cycles 0, 1, 2, 3, 4 and back to
     * 0, so these five cases cover every value it stores.
     */
    public final void applyAspectRatio() {
        if (resizeMode == 0) {
            // Fit
            vlcPlayer.setAspectRatio(null);
            vlcPlayer.setScale(0f);
        } else if (resizeMode == 1) {
            // 16:9
            vlcPlayer.setAspectRatio("16:9");
            vlcPlayer.setScale(0f);
        } else if (resizeMode == 2) {
            // 4:3
            vlcPlayer.setAspectRatio("4:3");
            vlcPlayer.setScale(0f);
        } else if (resizeMode == 3) {
            // Original scale
            vlcPlayer.setAspectRatio(null);
            vlcPlayer.setScale(1f);
        } else if (resizeMode == 4) {
            // Stretch
            vlcPlayer.setAspectRatio(videoWidth + ":" + originalHeight);
        }
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity", "WrongViewCast"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration configuration = getResources().getConfiguration();
        // Font scale is forced to 1 and scaledDensity recomputed, so text in the player ignores
        // the system font size setting.
        configuration.fontScale = (float) 1.0; //0.85 small size, 1 normal size, 1,15 big etc
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_stream_epg);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        this.prefs = this.context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        // Display cutout layout is applied on API 28 and above when cutout is "on" or not stored
        // at all.
        if (this.prefs.contains("cutout")) {
            if (this.prefs.getString("cutout", null).equals("on") && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = 1;
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                this.getWindow().setAttributes(lp);
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = 1;
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().setAttributes(lp);
        }
        IntentFilter f1 = new IntentFilter("PlayStreamEPGActivity_finish_alert");
        this.finishReceiver = new RemoteCommandReceiver();
        // The global receiver for remote commands stays registered until onDestroy, which
        // unregisters it.
        this.registerReceiver(this.finishReceiver, f1);
        // Server messages and programme reminders: registered once per screen, until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.epgReceiver, new IntentFilter("PlayStreamEPGActivityProgramAndMessageReceiver"));
        this.prefs = this.context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();

        portalDatabase = new PortalDatabase(this);
        databaseHelper = new DatabaseHelper(this);
        recordingDatabase = new RecordingDatabase(context);
        apiConfig = portalDatabase.getLogin(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)"));

        // When agent is missing or "no", the user agent is built from the native A and V values
        // joined by "-v". Any other stored value is used as given.
        if (this.prefs.contains("agent")) {
            if (this.prefs.getString("agent", null).equals("no")) {
                this.userAgent = A() + "-v" + V();
            } else {
                this.userAgent = this.prefs.getString("agent", null);
            }
        } else {
            this.userAgent = A() + "-v" + V();
        }
        final DisplayMetrics metrics2 = new DisplayMetrics();
        // getMetrics gives the usable area for screenHeight and screenWidth, while getRealMetrics
        // gives the full panel for originalHeight and videoWidth. The layout code mixes both sets.
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics2);
        this.screenHeight = metrics2.heightPixels;
        this.screenWidth = metrics2.widthPixels;
        this.aspectRatio = this.getResources().getDisplayMetrics().density;
        this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics2);
        this.originalHeight = metrics2.heightPixels;
        this.videoWidth = metrics2.widthPixels;
        this.selectedIndex = 0;
        this.announcementInterval = "1";
        this.gestureDetector = new GestureDetector(this, (GestureDetector.OnGestureListener) new TapGestureListener());
        this.channelNameText = (findViewById(R.id.txt_epg_channel_name));
        this.epgProgramTitle = (findViewById(R.id.txt_epg_programe_title));
        this.epgProgramTime = (findViewById(R.id.txt_epg_programe_time));
        this.whichChText = (findViewById(R.id.txt_which_ch_epg));
        this.whichChText.setVisibility(View.GONE);
        this.catNameText = (findViewById(R.id.txt_cat_name_player));
        this.catNameText.setText((CharSequence) ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_CAT_NAME", "").toUpperCase());
        this.fastForwardText = (findViewById(R.id.txt_fastforward));
        this.fastForwardText.setVisibility(View.GONE);

        this.recordingLogo = findViewById(R.id.img_recording_logo);
        this.recordingLogo.setVisibility(View.GONE);

        this.loadingProgress = findViewById(R.id.progress_bar);
        this.loadingProgress.setVisibility(View.INVISIBLE);
        this.audioVolumeBar = (findViewById(R.id.seekBar_audio_volume));
        this.audioVolumeBar.setMax(100);
        this.videoVolumeBar = (findViewById(R.id.seekBar_video_volume));
        this.videoVolumeBar.setMax(100);
        this.videoContainer = findViewById(R.id.layout_playerview_holder);
        this.bottomOverlay = findViewById(R.id.layout_tv_channel_info);
        this.controlsLayout = findViewById(R.id.layout_epg_holder);
        this.controlsLayout.setVisibility(View.GONE);
        this.centerOverlay = findViewById(R.id.layout_side_list_player);
        this.overlayLayout = findViewById(R.id.layout_player_top_layer);
        this.overlayLayout.setOnTouchListener(this.controlLayoutTouchListener);
        this.annPlayerLayout = findViewById(R.id.layout_ann_player);
        this.leftPanel = findViewById(R.id.layout_seekbar_holder);
        this.leftPanel.setVisibility(View.GONE);
        this.rightPanel = findViewById(R.id.layout_seekbar_holder_video);
        this.rightPanel.setVisibility(View.GONE);
        this.chUpDownLayout = (findViewById(R.id.layout_ch_up_down));
        this.chUpDownLayout.setVisibility(View.GONE);
        this.announcePlayer = (findViewById(R.id.txt_announce_player));
        this.announcePlayer.setSelected(true);
        this.channelListView = findViewById(R.id.listview_ch);
        this.epgListView = findViewById(R.id.listview_epg);
        final Button catUpDownButton = findViewById(R.id.btn_cat_up_down);
        this.favoriteButton = findViewById(R.id.btn_p_play);
        this.forwardButton = findViewById(R.id.btn_p_forward);
        this.rewindButton = (findViewById(R.id.btn_p_rewind));
        this.aspectButton = findViewById(R.id.btn_p_zoom);
        this.subButton = findViewById(R.id.btn_p_sub);
        this.customSubButton = findViewById(R.id.btn_p_cust_sub);
        this.customSubButton.setVisibility(View.GONE);
        this.controlsContainer = findViewById(R.id.btn_p_cust_sub_holder);
        this.controlsContainer.setVisibility(View.GONE);
        this.audioButton = findViewById(R.id.btn_p_audio);
        this.audioTrackButton = findViewById(R.id.btn_p_video);
        this.fullscreenButton = findViewById(R.id.btn_p_rec);
        this.fullscreenButton.setVisibility(View.GONE);
        this.castButton = findViewById(R.id.btn_p_cast);
        this.castButton.setVisibility(View.GONE);
        this.chUpButton = findViewById(R.id.btn_ch_up);
        this.chDownButton = findViewById(R.id.btn_ch_down);
        this.leftCatButton = findViewById(R.id.btn_left_cat);
        this.rightCatButton = findViewById(R.id.btn_right_cat);
        catUpDownButton.setFocusable(false);
        this.leftCatButton.setFocusable(false);
        this.rightCatButton.setFocusable(false);
        this.backButton = findViewById(R.id.btn_back);
        this.backEpisodeButton = findViewById(R.id.btn_play_episode_back);
        this.nextEpisodeButton = findViewById(R.id.btn_play_next_episode);
        this.nextEpisodeLayout = findViewById(R.id.layout_play_next_episode);
        this.nextEpisodeLayout.setVisibility(View.GONE);

        this.channelIcon = findViewById(R.id.img_mf_channel_icon);

        this.debugText = findViewById(R.id.debug_text_view);
        this.debugText.setVisibility(View.GONE);
        if (Methods.useDefaultLayout(context)) {
            aspectMode = "default";
        } else {
            aspectMode = ChannelListActivity.viewMode;
        }
        ((SettingsStore) SettingsLocator.getSettings()).getBoolean("ORT_google_admob_enabled", true);
        this.backEpisodeButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.finish();
            }
        });
        this.nextEpisodeButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.playNextEpisode(PlayStreamEPGActivity.this);
            }
        });
        this.surfaceView = findViewById(R.id.surfaceView);
        this.chUpButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.playPreviousChannel();
            }
        });
        this.chDownButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.playNextChannel();
            }
        });
        catUpDownButton.setOnFocusChangeListener((View.OnFocusChangeListener) new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus) {
                    Log.e("XCIPTV_TAG", "btn_cat_up_down focused");
                } else {
                    Log.e("XCIPTV_TAG", "btn_cat_up_down not focused");
                }
            }
        });
        this.controlsPanel = findViewById(R.id.layout_mediacontrol);
        this.vodControlsLayout = findViewById(R.id.layout_vod_controls);
        this.currentTimeText = (findViewById(R.id.txt_start_time));
        this.endTimeText = (findViewById(R.id.txt_end_time));
        this.programNameText = findViewById(R.id.txt_program_name);
        this.epgText = (findViewById(R.id.txt_program_desc));
        this.descriptionText = (findViewById(R.id.txt_program_desc2));
        this.progressSeekBar = (findViewById(R.id.seekbar_video));
        this.favoriteButton.setBackgroundResource(R.drawable.btn_player_pause);
        this.controlsPanel.setVisibility(View.GONE);
        // The side list is 30% of the real width and the full real height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.centerOverlay.getLayoutParams();
        params.width = (int) (this.videoWidth * 0.3);
        params.height = originalHeight;
        this.centerOverlay.setLayoutParams(params);
        final Bundle bundle = this.getIntent().getExtras();
        this.channelName = bundle.getString("name");
        this.streamUrl = bundle.getString("streamurl");
        this.streamId = bundle.getString("stream_id");
        final String vod_series = ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV");

        // Movies and series clear Config.epgData while ORT_PROCESS_STATUS is 0, so live TV reloads
        // its EPG cache later.
        if (vod_series.equals("VOD")) {
            this.isTrailer = bundle.getString("isTrailer");
            if (((SettingsStore) SettingsLocator.getSettings()).getInt("ORT_PROCESS_STATUS", 0) == 0) {
                Config.epgData = null;
            }
        }
        if (vod_series.equals("SERIES")) {
            final String position = bundle.getString("position");
            // A series launch must carry a numeric position extra, which becomes
            // SeriesActivity.episodePosition.
            SeriesActivity.episodePosition = Integer.parseInt(position);
            if (((SettingsStore) SettingsLocator.getSettings()).getInt("ORT_PROCESS_STATUS", 0) == 0) {
                Config.epgData = null;
            }
        }
        // A stored whichPanel overrides ORT_WHICH_PANEL, which decides between Xtream and
        // EZ-server EPG handling.
        if (this.prefs.contains("whichPanel")) {
            ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putString("ORT_WHICH_PANEL", this.prefs.getString("whichPanel", null)).apply();
        }
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            this.selectedIndex = Integer.parseInt(bundle.getString("position"));
        }

        bundle.getString("direct_source");
        if (!((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD") && !((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
            if (this.prefs.contains("livetv_mediacontrol")) {
                if (this.prefs.getString("livetv_mediacontrol", null).equals("off")) {
                    hideControls();
                } else {
                    showControls();
                }
            } else {
                hideControls();
            }
        } else {
            this.channelTitle = bundle.getString("program_desc");
            this.centerOverlay.setVisibility(View.GONE);
            this.descriptionText.setVisibility(View.GONE);
            showControls();
            this.posterUrl = bundle.getString("movie_poster_from_list");
            Glide.with(this.context).load(posterUrl).centerCrop().placeholder(this.context.getDrawable(R.drawable.xciptv_vod)).into(this.channelIcon);
        }
        this.programNameText.setText((CharSequence) this.channelName);
        // This parse runs for every category, so each launching intent must carry a numeric
        // position string, or Integer.parseInt throws and the screen fails to open.
        this.selectedIndex = Integer.parseInt(bundle.getString("position"));
        final AudioManager mAudioManager = (AudioManager) this.getApplicationContext().getSystemService(AUDIO_SERVICE);

        playerView = findViewById(R.id.player_view4);

        // The player choice is stored per category (tv, series, vod) and copied into
        // ORT_WHICH_PLAYER, which every later check reads. Without a stored choice, the previous
        // kind's value is not kept: the default, EXO as PlayerSettingsActivity shows, applies.
        ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putString("ORT_WHICH_PLAYER", "EXO").apply();
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            this.progressSeekBar.setFocusable(false);
            if (this.prefs.contains("whichplayer_tv")) {
                if (this.prefs.getString("whichplayer_tv", null).equals("EXO")) {
                    ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putString("ORT_WHICH_PLAYER", "EXO").apply();
                } else {
                    ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putString("ORT_WHICH_PLAYER", "VLC").apply();
                }
            }
        } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
            this.progressSeekBar.setFocusable(true);
            if (this.prefs.contains("whichplayer_series")) {
                if (this.prefs.getString("whichplayer_series", null).equals("EXO")) {
                    ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putString("ORT_WHICH_PLAYER", "EXO").apply();
                } else {
                    ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putString("ORT_WHICH_PLAYER", "VLC").apply();
                }
            }
        } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
            this.progressSeekBar.setFocusable(true);
            if (this.prefs.contains("whichplayer_vod")) {
                if (this.prefs.getString("whichplayer_vod", null).equals("EXO")) {
                    ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putString("ORT_WHICH_PLAYER", "EXO").apply();
                } else {
                    ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putString("ORT_WHICH_PLAYER", "VLC").apply();
                }
            }
        }
        // For ExoPlayer, resize mode defaults to 3 unless video_resize_exo is stored. A
        // plyer_exo_buffer of "30000" gives a 30000 ms maximum and a 10000 ms minimum.
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {

            this.playerView.setUseController(false);
            if (this.prefs.contains("video_resize_exo")) {
                this.resizeMode = (Integer.parseInt(this.prefs.getString("video_resize_exo", null)));
            } else {
                this.resizeMode = 3;
            }

            if (this.prefs.contains("plyer_exo_buffer")) {
                if (this.prefs.getString("plyer_exo_buffer", null) != null) {
                    this.maxBufferMs = Integer.parseInt(this.prefs.getString("plyer_exo_buffer", null));
                    this.minBufferMs = this.maxBufferMs / 3;
                }
            }
        }
        else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {

            // For VLC, resize mode defaults to 4. VLC starts here in onCreate, while ExoPlayer
            // starts in onResume.
            if (this.prefs.contains("video_resize_vlc")) {
                this.resizeMode = Integer.parseInt(this.prefs.getString("video_resize_vlc", null));
            } else {
                this.resizeMode = 4;
            }

            Log.d("XCIPTV_TAG", "------CURRENT_AR_ASPECT-----" + String.valueOf(this.resizeMode));
            if (this.prefs.contains("plyer_vlc_buffer")) {
                if (this.prefs.getString("plyer_vlc_buffer", null) != null) {
                    this.network_caching = "--live-caching=" + this.prefs.getString("plyer_vlc_buffer", null);
                    this.video_buffer = "--file-caching=" + this.prefs.getString("plyer_vlc_buffer", null);
                    this.m_last = ":network-caching=" + this.prefs.getString("plyer_vlc_buffer", null);
                }
            }
            fullscreenButton.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            playStream(streamUrl);

        }
        this.getIntent();
        this.loadChannelList();
        this.annPlayerLayout.setAlpha(0.0f);
        (this.seekHandler = new Handler()).postDelayed(this.playDelayRunnable = new Runnable() {
            public void run() {
                PlayStreamEPGActivity.loadAnnouncement(PlayStreamEPGActivity.this);
            }
        }, Integer.parseInt(this.announcementInterval) * 15000);
        this.leftCatButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.previousCategory();
            }
        });
        this.rightCatButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.nextCategory();
            }
        });
        // Opens a subtitle chooser. For ExoPlayer the renderer index comes from the tag that
        // updateTrackButtons sets, with 0 meaning no subtitle renderer. For VLC the chooser works
        // only while playing.
        this.subButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.resetHideTimer();
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    if (PlayStreamEPGActivity.this.exoPlayer == null) {
                        return;
                    }
                    PlayStreamEPGActivity.updateTrackButtons(PlayStreamEPGActivity.this);
                    PlayStreamEPGActivity.refreshTrackParams(PlayStreamEPGActivity.this);
                    final j.a_2 mappedTrackInfo = PlayStreamEPGActivity.this.trackSelector.c;
                    if (mappedTrackInfo != null) {
                        final int rendererIndex = (Integer) v.getTag();
                        if (rendererIndex == 0) {
                            PlayStreamEPGActivity.showToast(PlayStreamEPGActivity.this, "No Subtitles Available.");
                            return;
                        }
                        final int rendererType = mappedTrackInfo.b_4[rendererIndex];
                        // Adaptive selection is allowed for renderer type 2, or for type 1 when
                        // there are no type 2 groups, the same rule in all three track dialogs.
                        final boolean allowAdaptiveSelections = rendererType == 2 || (rendererType == 1 && mappedTrackInfo.c(2) == 0);
                        final Pair<AlertDialog, CustomTrackSelectionView> dialogPair = CustomTrackSelectionView.createDialog(PlayStreamEPGActivity.this, PlayStreamEPGActivity.this.channelName, PlayStreamEPGActivity.this.trackSelector, rendererIndex);
                        ((CustomTrackSelectionView) dialogPair.second).setShowDisableOption(true);
                        ((CustomTrackSelectionView) dialogPair.second).setAllowAdaptiveSelections(allowAdaptiveSelections);
                        ((AlertDialog) dialogPair.first).show();
                    }
                } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && PlayStreamEPGActivity.this.vlcPlayer.isPlaying()) {
                    if (PlayStreamEPGActivity.this.vlcPlayer.getSpuTracksCount() == 0) {
                        PlayStreamEPGActivity.showToast(PlayStreamEPGActivity.this, "No Subtitles Available.");
                        return;
                    }
                    final MediaPlayer.TrackDescription[] tracks = PlayStreamEPGActivity.this.vlcPlayer.getSpuTracks();
                    final String[] trackIDs = new String[tracks.length];
                    final String[] trackNames = new String[tracks.length];
                    int selectedTrack = 0;
                    for (int j = 0; j < tracks.length; ++j) {
                        final MediaPlayer.TrackDescription track = tracks[j];
                        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - loadSpuTrack " + track.name + ", id " + track.id);
                        // The current VLC subtitle track is preselected, and a choice is stored in
                        // subtitleTrack so that the next Playing event applies it again.
                        if (PlayStreamEPGActivity.this.vlcPlayer.getSpuTrack() == track.id) {
                            selectedTrack = j;
                        }
                        trackIDs[j] = String.valueOf(track.id);
                        trackNames[j] = track.name;
                    }
                    final AlertDialog.Builder builder = new AlertDialog.Builder(PlayStreamEPGActivity.this.context);
                    builder.setTitle((CharSequence) "Choose Subtitle Language");
                    builder.setSingleChoiceItems((CharSequence[]) trackNames, selectedTrack, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int item) {
                            PlayStreamEPGActivity.this.vlcPlayer.pause();
                            PlayStreamEPGActivity.this.vlcPlayer.setSpuTrack(Integer.parseInt(trackIDs[item]));
                            PlayStreamEPGActivity.this.subtitleTrack = Integer.parseInt(trackIDs[item]);
                            PlayStreamEPGActivity.this.vlcPlayer.play();
                        }
                    });
                    builder.setNegativeButton((CharSequence) "CLOSE", (DialogInterface.OnClickListener) null);
                    builder.create().show();
                }
            }
        });
        this.customSubButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                final View view = LayoutInflater.from(PlayStreamEPGActivity.this.context).inflate(R.layout.xciptv_dialog_select_cc_url, (ViewGroup) null);
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PlayStreamEPGActivity.this.context);
                final AlertDialog dlg = alertDialogBuilder.create();
                dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                dlg.setView(view);
                final EditText ed_url = view.findViewById(R.id.ed_cc_url);
                final Button btn_cancel = view.findViewById(R.id.btn_cc_cancel);
                final Button btn_add = view.findViewById(R.id.btn_cc_add);
                btn_add.setOnClickListener((View.OnClickListener) new PlayStreamUrlClickListener(PlayStreamEPGActivity.this, ed_url, dlg));
                btn_cancel.setOnClickListener((View.OnClickListener) new PlayStreamDismissClickListener(PlayStreamEPGActivity.this, dlg));
                dlg.show();
            }
        });
        // Opens a track chooser. For ExoPlayer it uses the renderer index tagged by
        // updateTrackButtons. For VLC it lists video tracks with the first one preselected.
        this.audioTrackButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.resetHideTimer();
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    if (PlayStreamEPGActivity.this.exoPlayer == null) {
                        return;
                    }
                    PlayStreamEPGActivity.updateTrackButtons(PlayStreamEPGActivity.this);
                    PlayStreamEPGActivity.refreshTrackParams(PlayStreamEPGActivity.this);
                    final j.a_2 mappedTrackInfo = PlayStreamEPGActivity.this.trackSelector.c;
                    if (mappedTrackInfo != null) {
                        final int rendererIndex = (Integer) v.getTag();
                        final int rendererType = mappedTrackInfo.b_4[rendererIndex];
                        final boolean allowAdaptiveSelections = rendererType == 2 || (rendererType == 1 && mappedTrackInfo.c(2) == 0);
                        final Pair<AlertDialog, CustomTrackSelectionView> dialogPair = CustomTrackSelectionView.createDialog(PlayStreamEPGActivity.this, PlayStreamEPGActivity.this.channelName, PlayStreamEPGActivity.this.trackSelector, rendererIndex);
                        ((CustomTrackSelectionView) dialogPair.second).setShowDisableOption(true);
                        ((CustomTrackSelectionView) dialogPair.second).setAllowAdaptiveSelections(allowAdaptiveSelections);
                        ((AlertDialog) dialogPair.first).show();
                    }
                } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && PlayStreamEPGActivity.this.vlcPlayer.isPlaying()) {
                    if (PlayStreamEPGActivity.this.vlcPlayer.getVideoTracksCount() == 0) {
                        PlayStreamEPGActivity.showToast(PlayStreamEPGActivity.this, "No Subtitles Available.");
                        return;
                    }
                    final MediaPlayer.TrackDescription[] tracks = PlayStreamEPGActivity.this.vlcPlayer.getVideoTracks();
                    final String[] trackIDs = new String[tracks.length];
                    final String[] trackNames = new String[tracks.length];
                    for (int j = 0; j < tracks.length; ++j) {
                        final MediaPlayer.TrackDescription track = tracks[j];
                        Log.i("XCIPTV_TAG", "loadSpuTrack " + track.name + ", id " + track.id);
                        trackIDs[j] = String.valueOf(track.id);
                        trackNames[j] = track.name;
                    }
                    final AlertDialog.Builder builder = new AlertDialog.Builder(PlayStreamEPGActivity.this.context);
                    builder.setTitle((CharSequence) "Choose Video Track");
                    builder.setSingleChoiceItems((CharSequence[]) trackNames, 0, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int item) {
                            PlayStreamEPGActivity.this.vlcPlayer.pause();
                            PlayStreamEPGActivity.this.vlcPlayer.setVideoTrack(Integer.parseInt(trackIDs[item]));
                            PlayStreamEPGActivity.this.vlcPlayer.play();
                        }
                    });
                    builder.setNegativeButton((CharSequence) "CLOSE", (DialogInterface.OnClickListener) null);
                    builder.create().show();
                }
            }
        });
        // Opens an audio track chooser. For VLC the list comes from getAudioTracks, and a choice
        // pauses playback, switches the track and plays again.
        this.audioButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.resetHideTimer();
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    if (PlayStreamEPGActivity.this.exoPlayer == null) {
                        return;
                    }
                    PlayStreamEPGActivity.updateTrackButtons(PlayStreamEPGActivity.this);
                    PlayStreamEPGActivity.refreshTrackParams(PlayStreamEPGActivity.this);
                    final j.a_2 mappedTrackInfo = PlayStreamEPGActivity.this.trackSelector.c;
                    if (mappedTrackInfo != null) {
                        final int rendererIndex = (Integer) v.getTag();
                        final int rendererType = mappedTrackInfo.b_4[rendererIndex];
                        final boolean allowAdaptiveSelections = rendererType == 2 || (rendererType == 1 && mappedTrackInfo.c(2) == 0);
                        final Pair<AlertDialog, CustomTrackSelectionView> dialogPair = CustomTrackSelectionView.createDialog(PlayStreamEPGActivity.this, PlayStreamEPGActivity.this.channelName, PlayStreamEPGActivity.this.trackSelector, rendererIndex);
                        ((CustomTrackSelectionView) dialogPair.second).setShowDisableOption(true);
                        ((CustomTrackSelectionView) dialogPair.second).setAllowAdaptiveSelections(allowAdaptiveSelections);
                        ((AlertDialog) dialogPair.first).show();
                    }
                } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && PlayStreamEPGActivity.this.vlcPlayer.isPlaying()) {
                    if (PlayStreamEPGActivity.this.vlcPlayer.getAudioTracksCount() == 0) {
                        PlayStreamEPGActivity.showToast(PlayStreamEPGActivity.this, "No Audio Tracks Available.");
                        return;
                    }
                    final MediaPlayer.TrackDescription[] tracks = PlayStreamEPGActivity.this.vlcPlayer.getAudioTracks();
                    final String[] trackIDs = new String[tracks.length];
                    final String[] trackNames = new String[tracks.length];
                    for (int j = 0; j < tracks.length; ++j) {
                        final MediaPlayer.TrackDescription track = tracks[j];
                        Log.i("XCIPTV_TAG", "loadSpuTrack " + track.name + ", id " + track.id);
                        trackIDs[j] = String.valueOf(track.id);
                        trackNames[j] = track.name;
                    }
                    final AlertDialog.Builder builder = new AlertDialog.Builder(PlayStreamEPGActivity.this.context);
                    builder.setTitle((CharSequence) "Choose Audio Track");
                    builder.setSingleChoiceItems((CharSequence[]) trackNames, 0, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int item) {
                            PlayStreamEPGActivity.this.vlcPlayer.pause();
                            PlayStreamEPGActivity.this.vlcPlayer.setAudioTrack(Integer.parseInt(trackIDs[item]));
                            PlayStreamEPGActivity.this.vlcPlayer.play();
                        }
                    });
                    builder.setNegativeButton((CharSequence) "CLOSE", (DialogInterface.OnClickListener) null);
                    builder.create().show();
                }
            }
        });
        this.aspectButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.resetHideTimer();

                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    // The mode advances one step and wraps from 4 to 0. A stored value outside 0
                    // to 5 is not stepped but is saved back unchanged.
                    if (PlayStreamEPGActivity.this.resizeMode >= 0 && PlayStreamEPGActivity.this.resizeMode <= 5) {
                        if (PlayStreamEPGActivity.this.resizeMode == 4) {
                            PlayStreamEPGActivity.this.resizeMode = -1;
                        }
                        PlayStreamEPGActivity.this.resizeMode++;
                        if (PlayStreamEPGActivity.this.resizeMode == 0) {
                            PlayStreamEPGActivity.this.playerView.setResizeMode(0);
                        } else if (PlayStreamEPGActivity.this.resizeMode == 1) {
                            PlayStreamEPGActivity.this.playerView.setResizeMode(1);
                        } else if (PlayStreamEPGActivity.this.resizeMode == 2) {
                            PlayStreamEPGActivity.this.playerView.setResizeMode(2);
                        } else if (PlayStreamEPGActivity.this.resizeMode == 3) {
                            PlayStreamEPGActivity.this.playerView.setResizeMode(3);
                        } else if (PlayStreamEPGActivity.this.resizeMode == 4) {
                            PlayStreamEPGActivity.this.playerView.setResizeMode(4);
                        }
                    }
                    final SharedPreferences.Editor editor = PlayStreamEPGActivity.this.prefs.edit();
                    editor.putString("video_resize_exo", String.valueOf(PlayStreamEPGActivity.this.resizeMode));
                    editor.apply();
                    editor.commit();
                }
                // The VLC mode follows the same cycle, goes through applyAspectRatio and is saved
                // under its own key, so each back end keeps its own choice.
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    if (PlayStreamEPGActivity.this.resizeMode >= 0 && PlayStreamEPGActivity.this.resizeMode <= 5) {
                        if (PlayStreamEPGActivity.this.resizeMode == 4) {
                            PlayStreamEPGActivity.this.resizeMode = -1;
                        }
                        ++PlayStreamEPGActivity.this.resizeMode;
                        PlayStreamEPGActivity.this.applyAspectRatio();

                    }
                    final SharedPreferences.Editor editor = PlayStreamEPGActivity.this.prefs.edit();
                    editor.putString("video_resize_vlc", String.valueOf(PlayStreamEPGActivity.this.resizeMode));
                    editor.apply();
                    editor.commit();
                }
            }
        });
        this.forwardButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.seekForward(15000);
            }
        });
        this.rewindButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.seekBackward(15000);
            }
        });
        this.favoriteButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                // While an announcement shows, the button only dismisses it. Otherwise it toggles
                // playback, for ExoPlayer through playbackState and for VLC through isPlaying.
                if (PlayStreamEPGActivity.this.canPause.equals("yes")) {
                    PlayStreamEPGActivity.this.hideAnnouncement();
                } else {
                    PlayStreamEPGActivity.this.resetHideTimer();
                    if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                        if (PlayStreamEPGActivity.this.playbackState.equals("paused")) {
                            PlayStreamEPGActivity.this.resumePlayback();
                            PlayStreamEPGActivity.this.playbackState = "playing";
                            PlayStreamEPGActivity.this.favoriteButton.setBackgroundResource(R.drawable.btn_player_pause);
                        } else {
                            PlayStreamEPGActivity.this.pausePlayer();
                            PlayStreamEPGActivity.this.playbackState = "paused";
                            PlayStreamEPGActivity.this.favoriteButton.setBackgroundResource(R.drawable.btn_player_play);
                        }
                    } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC") && PlayStreamEPGActivity.this.vlcPlayer != null) {
                        if (PlayStreamEPGActivity.this.vlcPlayer.isPlaying()) {
                            PlayStreamEPGActivity.this.vlcPlayer.pause();
                            PlayStreamEPGActivity.this.favoriteButton.setBackgroundResource(R.drawable.btn_player_play);
                        } else {
                            PlayStreamEPGActivity.this.vlcPlayer.play();
                            PlayStreamEPGActivity.this.favoriteButton.setBackgroundResource(R.drawable.btn_player_pause);
                        }
                    }
                    PlayStreamEPGActivity.this.favoriteButton.requestFocus();
                }
            }
        });
        this.backButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                // For movies and series, back saves the position before releasing the player and
                // closing, so the next start can offer to resume.
                if (!((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") && !((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    PlayStreamEPGActivity.this.savePlaybackPosition();
                    PlayStreamEPGActivity.this.releaseExoPlayer();
                    PlayStreamEPGActivity.this.releasePlayer();
                    PlayStreamEPGActivity.this.finish();
                } else {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - hideMediaControlview------called-----.");
                    // For live TV the controls hide after 100 ms, the channel list reloads and the
                    // side panel slides in with autoNext "1", so left and right then change
                    // category.
                    PlayStreamEPGActivity.this.controlsVisible = false;
                    (PlayStreamEPGActivity.this.controlsVisibleHandler = new Handler()).postDelayed(PlayStreamEPGActivity.this.controlsVisibleRunnable = new ControlsVisibleRunnable(PlayStreamEPGActivity.this), 10000L);
                    if (PlayStreamEPGActivity.this.hideRunnable != null) {
                        PlayStreamEPGActivity.this.autoHideHandler.removeCallbacks(PlayStreamEPGActivity.this.hideRunnable);
                        PlayStreamEPGActivity.this.autoHideHandler.removeCallbacksAndMessages((Object) null);
                    }
                    PlayStreamEPGActivity.this.autoHideHandler = new Handler();
                    PlayStreamEPGActivity.this.hideRunnable = new Runnable() {
                        public void run() {
                            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Disapear Media Control View.");
                            PlayStreamEPGActivity.this.chUpDownLayout.setVisibility(View.GONE);
                            PlayStreamEPGActivity.this.backButton.setVisibility(View.GONE);
                            PlayStreamEPGActivity.this.controlsPanel.setVisibility(View.GONE);
                        }
                    };
                    PlayStreamEPGActivity.this.autoHideHandler.postDelayed(PlayStreamEPGActivity.this.hideRunnable, 100);
                    PlayStreamEPGActivity.this.loadChannelList();
                    PlayStreamEPGActivity.this.autoNext = "1";
                    PlayStreamEPGActivity.this.channelListView.setVisibility(View.VISIBLE);
                    PlayStreamEPGActivity.this.centerOverlay.setVisibility(View.VISIBLE);
                    PlayStreamEPGActivity.this.centerOverlay.animate().translationX(0.0f).alpha(1.0f).setDuration(600L).setListener((Animator.AnimatorListener) new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                }
            }
        });
        this.fullscreenButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                // Recording requires a restart of the stream. The flag is set first so that
                // playStream adds the file output, and it is cleared first so the restart plays
                // without it.
                if (PlayStreamEPGActivity.this.isRecording == false) {
                    if (PlayStreamEPGActivity.this.prefs.contains("rec_path")) {
                        PlayStreamEPGActivity.this.recordingLogo.setVisibility(View.VISIBLE);
                        PlayStreamEPGActivity.this.isRecording = true;
                        PlayStreamEPGActivity.this.vlcPlayer.stop();
                        PlayStreamEPGActivity.this.releasePlayer();
                        PlayStreamEPGActivity.this.playStream(PlayStreamEPGActivity.this.streamUrl);
                    } else {
                        // No recording folder yet: let the user pick one first
                        final b.c.a.l.a_2 properties = new b.c.a.l.a_2();
                        properties.a = PlayStreamEPGActivity.this.getFragmentManager();
                        properties.e = false;
                        properties.b = true;
                        properties.c = false;
                        properties.f = false;
                        properties.g = false;
                        properties.h = false;
                        properties.i = false;
                        properties.j = false;
                        properties.k = false;
                        properties.o = null;
                        properties.q = 0;
                        properties.d = 2.0f;
                        properties.l = false;
                        properties.m = false;
                        properties.n = "none";
                        properties.p = PlayStreamEPGActivity.this.getResources().getIntArray(R.array.default_light);
                        new b.c.a.f_2((Activity) PlayStreamEPGActivity.this, properties).a();
                        b.c.a.f_2.c = new b.c.a.f_2.c_2() {
                            @Override
                            public void a(final String SELECTED_PATH) {
                                final SharedPreferences.Editor editor = PlayStreamEPGActivity.this.prefs.edit();
                                editor.putString("rec_path", SELECTED_PATH);
                                editor.apply();
                                editor.commit();
                                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - SELECTED_PATH ----" + SELECTED_PATH);
                                PlayStreamEPGActivity.this.recordingLogo.setVisibility(View.VISIBLE);
                                PlayStreamEPGActivity.this.isRecording = true;
                                PlayStreamEPGActivity.this.vlcPlayer.stop();
                                PlayStreamEPGActivity.this.releasePlayer();
                                PlayStreamEPGActivity.this.playStream(PlayStreamEPGActivity.this.streamUrl);
                            }
                        };
                    }
                } else {
                    PlayStreamEPGActivity.this.recordingLogo.setVisibility(View.GONE);
                    PlayStreamEPGActivity.this.isRecording = false;
                    PlayStreamEPGActivity.this.vlcPlayer.stop();
                    PlayStreamEPGActivity.this.releasePlayer();
                    PlayStreamEPGActivity.this.playStream(PlayStreamEPGActivity.this.streamUrl);
                }
            }
        });
        // Each control button resets the hide timer on gaining focus, so moving through the
        // controls with a remote keeps them visible.
        this.subButton.setOnFocusChangeListener((View.OnFocusChangeListener) new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus) {
                    PlayStreamEPGActivity.this.resetHideTimer();
                }
            }
        });
        this.customSubButton.setOnFocusChangeListener((View.OnFocusChangeListener) new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus) {
                    PlayStreamEPGActivity.this.resetHideTimer();
                }
            }
        });
        this.audioTrackButton.setOnFocusChangeListener((View.OnFocusChangeListener) new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus) {
                    PlayStreamEPGActivity.this.resetHideTimer();
                }
            }
        });
        this.audioButton.setOnFocusChangeListener((View.OnFocusChangeListener) new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus) {
                    PlayStreamEPGActivity.this.resetHideTimer();
                }
            }
        });
        this.aspectButton.setOnFocusChangeListener((View.OnFocusChangeListener) new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus) {
                    PlayStreamEPGActivity.this.resetHideTimer();
                }
            }
        });
        this.forwardButton.setOnFocusChangeListener((View.OnFocusChangeListener) new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus) {
                    PlayStreamEPGActivity.this.resetHideTimer();
                }
            }
        });
        this.rewindButton.setOnFocusChangeListener((View.OnFocusChangeListener) new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus) {
                    PlayStreamEPGActivity.this.resetHideTimer();
                }
            }
        });
        this.favoriteButton.setOnFocusChangeListener((View.OnFocusChangeListener) new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus) {
                    PlayStreamEPGActivity.this.resetHideTimer();
                }
            }
        });
        this.backButton.setOnFocusChangeListener((View.OnFocusChangeListener) new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus) {
                    PlayStreamEPGActivity.this.resetHideTimer();
                }
            }
        });
        this.fullscreenButton.setOnFocusChangeListener((View.OnFocusChangeListener) new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                if (hasFocus) {
                    PlayStreamEPGActivity.this.resetHideTimer();
                }
            }
        });
        this.progressSeekBar.setOnFocusChangeListener((View.OnFocusChangeListener) new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                PlayStreamEPGActivity.this.resetHideTimer();
            }
        });
        this.progressSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Only user moves seek, and only for movies and series. Progress 300 means 300
                // seconds, so the player is sent to 300000 ms.
                if (fromUser) {
                    PlayStreamEPGActivity.this.seekPositionMs = PlayStreamEPGActivity.this.progressSeekBar.getProgress() * 1000;
                    if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                            if (PlayStreamEPGActivity.this.exoPlayer != null)
                                PlayStreamEPGActivity.this.exoPlayer.T(PlayStreamEPGActivity.this.seekPositionMs);
                        } else {
                            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                                if (PlayStreamEPGActivity.this.vlcPlayer != null) {
                                    PlayStreamEPGActivity.this.vlcPlayer.setTime(PlayStreamEPGActivity.this.seekPositionMs);
                                }
                            }
                        }
                        PlayStreamEPGActivity.this.resetHideTimer();
                    }
                }
            }

            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            public void onStopTrackingTouch(final SeekBar seekBar) {
                // Releasing the bar seeks again to the final progress, for any category.
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    PlayStreamEPGActivity.this.exoPlayer.T((long) (PlayStreamEPGActivity.this.progressSeekBar.getProgress() * 1000));
                } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    final int length = PlayStreamEPGActivity.this.progressSeekBar.getProgress();
                    PlayStreamEPGActivity.this.vlcPlayer.setTime((long) (length * 1000));
                }
                PlayStreamEPGActivity.this.resetHideTimer();
            }
        });
        this.audioVolumeBar.setFocusable(true);
        this.audioVolumeBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - onStopTrackingTouch-onProgressChanged");
            }

            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            public void onStopTrackingTouch(final SeekBar seekBar) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - onStopTrackingTouch");
            }
        });
        this.videoVolumeBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - onStopTrackingTouch-onProgressChanged");
            }

            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            public void onStopTrackingTouch(final SeekBar seekBar) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - onStopTrackingTouch");
            }
        });
        // Movies and series only adjust the record button here. Live TV, favourites, radio and
        // catch-up load channels, categories and the sleep timer.
        if (!((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") && !((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV") && !((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("RADIO") && !((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("CATCHUP")) {
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                this.fullscreenButton.setVisibility(View.GONE);
            } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                this.fullscreenButton.setVisibility(View.GONE);
            }
        } else {
            ArrayList<HashMap<String, String>> myList = new ArrayList<>();
            myList = LiveRows.channels(this.context, false, "all", "default", ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_CAT_NAME", ""));
            this.channelsJson = new JSONArray(myList);
            if (this.prefs.contains("sleep_mode")) {
                ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putString("ORT_SLEEP_MODE", this.prefs.getString("sleep_mode", null)).apply();
            }
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_SLEEP_MODE", "on").equals("on")) {
                // Every 15 minutes, ask whether to keep playing after a long time without input
                (this.uiHandler = new Handler()).postDelayed(this.seekCallback = new Runnable() {
                    public void run() {
                        PlayStreamEPGActivity.this.uiHandler.postDelayed(PlayStreamEPGActivity.this.seekCallback, 900000L);
                        if (!PlayStreamEPGActivity.this.lastSeen.equals("")) {
                            final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            try {
                                final Date date = format.parse(Methods.currentStamp());
                                final Date date2 = format.parse(PlayStreamEPGActivity.this.lastSeen);
                                // lastSeen changes only when a different stream starts. Watching
                                // one channel long enough brings up the prompt, and
                                // SleepTimeoutRunnable handles the dialog after 15 seconds.
                                if (Methods.timeDifference(date2, date) > 180) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder((Context) PlayStreamEPGActivity.this);
                                    builder.setTitle("Sleep").setMessage(Config.appName + " going to sleep. Press CANCEL to continue.").setCancelable(false).setPositiveButton("CANCEL", new SleepCancelListener(PlayStreamEPGActivity.this));
                                    final AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                    new Handler().postDelayed(new SleepTimeoutRunnable(PlayStreamEPGActivity.this, alertDialog), 15000L);
                                }

                            } catch (ParseException exc) {
                            }
                        }
                    }
                }, 60000L);
            }
            ArrayList<HashMap<String, String>> categoryList = new ArrayList<>();
            categoryList = LiveRows.categories(this.context);
            this.categoryJson = new JSONArray(categoryList);
            this.categoryIds = new String[this.categoryJson.length()];
            this.categoryNames = new String[this.categoryJson.length()];
            for (int i = 0; i < this.categoryJson.length(); ++i) {
                try {
                    final JSONObject categoryInfo = this.categoryJson.getJSONObject(i);
                    this.categoryNames[i] = categoryInfo.getString("category_name");
                    this.categoryIds[i] = categoryInfo.getString("category_id");
                } catch (JSONException ignored) { }
            }
            // Recent search is taken to be category 1. Any other name must match an entry in
            // categoryNames exactly, because indexOf returns -1 for a miss and the array lookup
            // then throws.
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_CAT_NAME", "").toLowerCase().equals("recent search")) {
                this.categoryPosition = 1;
                this.channelItems = Methods.loadArrayList("tv_arraylist_search", this.context);
            } else {
                this.categoryPosition = Arrays.asList(this.categoryNames).indexOf(((SettingsStore) SettingsLocator.getSettings()).getString("ORT_CAT_NAME", ""));
            }
            this.categoryName = this.categoryNames[this.categoryPosition];
        }

        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            this.subButton.setVisibility(View.VISIBLE);
            this.controlsContainer.setVisibility(View.VISIBLE);
            this.audioTrackButton.setVisibility(View.VISIBLE);
            this.audioButton.setVisibility(View.VISIBLE);
        } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            this.subButton.setVisibility(View.VISIBLE);
            this.audioTrackButton.setVisibility(View.VISIBLE);
            this.audioButton.setVisibility(View.VISIBLE);
        }

        // Movies and series start with the panel closed. Live TV loads the category's channels,
        // starts the EPG loader if no cache exists, and opens with the side panel in EPG mode
        // unless the last-channel flag asks for direct playback. That flag is cleared once read.
        if (!((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") && !((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            this.programNameText.setText((CharSequence) this.channelName);
            this.autoNext = "0";
            this.initPlayer();
        } else {
            new CategoryLoadTask().execute(new Void[0]);
            if (Config.epgData == null) {
                (this.loadThread = new Thread(new EpgLoadRunnable(this))).start();
            }
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                this.autoNext = "1";
                if (((SettingsStore) SettingsLocator.getSettings()).getBoolean("ORT_isLoadLastLiveTVChannel", false)) {
                    ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putBoolean("ORT_isLoadLastLiveTVChannel", false).apply();
                    this.autoNext = "0";
                    this.initPlayer();
                }
            } else {
                this.autoNext = "0";
                this.initPlayer();
            }
        }
        // The license check runs only when whatsupcheck_enabled is "yes".
        if (this.prefs.getString("whatsupcheck_enabled", null).equals("yes")) {
            new LicenseCheckTask().execute(new Void[0]);
        }
        // When verification against the native key fails, finishAffinity closes this activity and
        // the others below it in the task.
        if (!Methods.verifyApp(this.context, this.verificationKey())) {
            this.finishAffinity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putBoolean("ORT_isPlayStreamEPGActivityVisible", false).apply();
        ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putBoolean("ORT_isUpdateUserInfoRequired", true).apply();
        ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putString("ORT_USER_ONLINE_STATUS", "no").apply();
        Log.v("XCIPTV_TAG", "onDestroy()...");
        releasePlayer();
        cancelScheduledCallbacks();
        if (vlcPlayer != null) {
            vlcPlayer.release();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        unregisterReceiver(finishReceiver);

        // Only the TV category records the last channel. Favourites and other categories leave
        // last_channel_name unchanged.
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV")) {
            CategoriesActivity.refreshOnResume = true;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("last_profile", ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_PROFILE", "Default (XC)"));
            editor.putString("last_channel_name", this.channelName);
            editor.apply();
            editor.commit();
        }

        // The EPG receiver registered in onCreate goes with the screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.epgReceiver);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        Log.i("XCIPTV_TAG", "Keycode: " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") && !((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        increaseVolume();
                    }
                } else {
                    // Up goes to the previous channel and down to the next, and both are refused
                    // while the side panel is open.
                    playPreviousChannel();
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") && !((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        decreaseVolume();
                    }
                } else {
                    playNextChannel();
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (autoNext.equals("1")) {
                    previousCategory();
                } else if (!controlsPanel.isShown()) {
                    decreaseVolumeTv();
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (autoNext.equals("1")) {
                    nextCategory();
                } else if (!controlsPanel.isShown()) {
                    increaseVolumeTv();
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                // In EPG mode centre shows the controls only when the panel is closed. Otherwise
                // centre toggles the panel.
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                    if (!autoNext.equals("1")) {
                        layoutControls();
                    }
                } else {
                    toggleSidePanel();
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                // Play/pause and stop both toggle playback. Pausing lays the controls out, and
                // resuming schedules them to hide.
                if (canPause.equals("yes")) {
                    hideAnnouncement();
                } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    if (playbackState.equals("paused")) {
                        resumePlayback();
                        playbackState = "playing";
                        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_pause);
                        showControls2();
                    } else {
                        layoutControls();
                        pausePlayer();
                        playbackState = "paused";
                        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_play);
                    }
                } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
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
            case KeyEvent.KEYCODE_MEDIA_STOP:
                Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                if (canPause.equals("yes")) {
                    hideAnnouncement();
                } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    if (playbackState.equals("paused")) {
                        resumePlayback();
                        playbackState = "playing";
                        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_pause);
                        showControls2();
                    } else {
                        layoutControls();
                        pausePlayer();
                        playbackState = "paused";
                        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_play);
                        favoriteButton.requestFocus();
                    }
                } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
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
            case KeyEvent.KEYCODE_BACK:
                chUpDownLayout.setVisibility(View.GONE);
                // In EPG mode, back first closes a visible control bar. On live TV it then opens
                // the panel, or closes the screen when the panel is already open. Movies and
                // series save the position and close.
                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                    if (controlsPanel.isShown()) {
                        controlsPanel.setVisibility(View.GONE);
                    } else {
                        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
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
                    // Outside EPG mode the order is reversed: back closes live TV when in
                    // full-screen mode and toggles the panel when it is open.
                    if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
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
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                seekBackward(15000);
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                seekForward(15000);
                return true;
            default:
                return super.onKeyUp(keyCode, keyEvent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        releasePlayer();
        setIntent(intent);
    }

    @Override
    public void onPause() {
        ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putBoolean("ORT_isPlayStreamEPGActivityVisible", false).apply();
        Log.v("XCIPTV_TAG", "onPause()...");
        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPictureInPicture, Configuration configuration) {
        // Picture-in-picture sizes are in dp, so they are multiplied by density. 320 by 180 dp at
        // density 2.0 gives 640 by 360 pixels.
        super.onPictureInPictureModeChanged(inPictureInPicture, configuration);
        if (inPictureInPicture) {
            ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();  // Get existing video container layout parameters
            layoutParams.width = (int) (configuration.screenWidthDp * aspectRatio);
            layoutParams.height = (int) (configuration.screenHeightDp * aspectRatio);
            videoContainer.setLayoutParams(layoutParams);  // Apply new layout parameters

            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                vlcPlayer.getVLCVout().setWindowSize((int) (configuration.screenWidthDp * aspectRatio), (int) (configuration.screenHeightDp * aspectRatio));
            }
        } else {
            ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
            layoutParams.width = videoWidth;
            layoutParams.height = originalHeight;
            videoContainer.setLayoutParams(layoutParams);

            // On leaving picture-in-picture the saved size is restored and VLC plays on, or
            // starts again if it had stopped.
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                vlcPlayer.getVLCVout().setWindowSize(videoWidth, originalHeight);
                if (!vlcPlayer.isPlaying()) {
                    vlcPlayer.play();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putBoolean("ORT_isPlayStreamEPGActivityVisible", true).apply();
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            startPlayback(this.streamUrl);
        } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {

        }
        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_pause);

        ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putBoolean("ORT_isUpdateUserInfoRequired", true).apply();
        ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putString("ORT_USER_ONLINE_STATUS", "yes").apply();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putBoolean("ORT_isPlayStreamEPGActivityVisible", true).apply();
        Log.v("XCIPTV_TAG", "onStart()...");
    }

    @Override
    public void onStop() {
        super.onStop();
        ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putBoolean("ORT_isPlayStreamEPGActivityVisible", false).apply();
        Log.v("XCIPTV_TAG", "onStop()...");
        favoriteButton.setBackgroundResource(com.synolix.tvmaster.R.drawable.btn_player_play);

        Log.v("XCIPTV_TAG", "onDestroy()...");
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
        if (z && (!Methods.isPipSupported() || !Methods.isPipAllowed(this.context))) {
            // Immersive sticky fullscreen with hidden navigation
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Builds a data source factory with a fresh HTTP source for userAgent. The shared static
     * factory is passed only when useBandwidthMeter is true.
     */
    public final b.e.b.a.w2.l.a_2 createDataSourceFactory(boolean useBandwidthMeter) {
        q bandwidthMeter = useBandwidthMeter ? dataSourceFactory : null;
        return new s(context,
                bandwidthMeter,
                new u(k0.D(context, this.userAgent), bandwidthMeter));
    }

    /**
     * Chooses the source kind from the URL's last path segment and exoPlayerType. Case 0 builds
     * DASH, 1 SmoothStreaming, 2 HLS and 4 the extractor-based source, while 2 and 4 swap when
     * exoPlayerType points to the other kind.
     */
    public final f0 buildMediaSource(Uri uri) {
        Log.d("XCIPTV_TAG", "------------exoplayerTypeSource---------------" + exoPlayerType);
        b.e.b.a.o2.f_2 extractorsFactory = new b.e.b.a.o2.f_2();
        extractorsFactory.d(1);
        extractorsFactory.e(8);
        extractorsFactory.e(1);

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
                // A type 2 URL starts on HLS. After one error, exoPlayerType "other" sends it
                // through the extractor source, and the next error returns it to HLS.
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
                    return new b.e.b.a.s2.k0(
                            mediaItem, sourceFactory, extractorFactory, drmProvider.b(mediaItem), loadErrorPolicy, 1048576, null);
                }
                break;
            }
            case 4: {
                // A type 4 URL starts on the extractor source and moves to HLS after its first
                // error. Any other type reaches the IllegalStateException below, and so does an
                // exoPlayerType outside the three values.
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
        throw new IllegalStateException("Unsupported type: " + type);
    }

    /**
     * Skips forward by progress milliseconds and shows the controls. For ExoPlayer a jump past the
     * end lands 2 seconds before it, so 590000 plus 15000 in a 600000 ms stream goes to 598000.
     */
    public final void seekForward(int progress) {
        showControls2();
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            long currentPosition = exoPlayer.getCurrentPosition();
            long duration = exoPlayer.getDuration();
            if (currentPosition + progress > duration) {
                exoPlayer.T(this.exoPlayer.getDuration() - 2000L);
                hideAnnouncement();
                progressSeekBar.setProgress(progressSeekBar.getProgress());
            } else {
                exoPlayer.T((int) (exoPlayer.getCurrentPosition() + progress));
                progressSeekBar.setProgress((int) (exoPlayer.getCurrentPosition() / 1000));
            }
        } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            // VLC moves only while playing, so forward does nothing when it is paused.
            if (vlcPlayer.isPlaying()) {
                long time = vlcPlayer.getTime();
                long length = vlcPlayer.getLength();
                if (time + progress > length) {
                    vlcPlayer.setTime(vlcPlayer.getTime() - progress);
                } else {
                    vlcPlayer.setTime(vlcPlayer.getTime() + progress);
                }
            }
        }
    }

    /**
     * Skips back by progress milliseconds. ExoPlayer stops at 1 ms and VLC at 0, so 10000 minus
     * 15000 goes to the start.
     */
    public final void seekBackward(int progress) {
        showControls2();
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            long currentPosition = exoPlayer.getCurrentPosition();
            if (currentPosition - progress < 0) {
                exoPlayer.T(1);
                hideAnnouncement();
            } else {
                exoPlayer.T((int) (exoPlayer.getCurrentPosition() - progress));
                progressSeekBar.setProgress((int) (exoPlayer.getCurrentPosition() / 1000));
            }
        } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            if (vlcPlayer.isPlaying()) {
                long time = vlcPlayer.getTime();
                if (time < progress) {
                    vlcPlayer.setTime(0);
                } else {
                    vlcPlayer.setTime(vlcPlayer.getTime() - progress);
                }
            }
        }
    }

    /**
     * Requests this month's EPG for epgChannelName from the EZ-server portal.
     * PlayStreamEpgCallback parses the reply into the startTime to nextTitle fields.
     */
    public final void loadEpg() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        pageIndex = 0;
        epgSessionId = Methods.newSessionId();
        nowTime = Methods.currentStamp();
        epgEntries = null;
        // The entries and the current and next strings are cleared before each request, so they
        // hold only what the callback writes for this channel.
        epgEntries = new ArrayList<>();
        currentTitle = currentTimeRange = nextTimeRange = nextTitle = "";
        String epgUrl = Encrypt.decrypt(apiConfig.url) + "/server/get_epg_info?token=" + Encrypt.decrypt(prefs.getString("token", null)) + "&ch_name=" + Uri.encode(epgChannelName) + "&from_year=" + Calendar.getInstance().get(Calendar.YEAR) + "&from_month=" + Methods.currentMonth() + "&to_month=" + Methods.currentMonth();
        // The channel name is percent-encoded (a space as %20, '&' as %26); line breaks in the
        // rest of the address are stripped.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, epgUrl.replaceAll(" ", "%20").replaceAll("[\\r\\n]+", ""),
                new PlayStreamEpgCallback(this),
                PlayStreamEpgErrorListener.INSTANCE);
        requestQueue.add(stringRequest);
    }

    /**
     * Instance form of the static resetHideTimer, used by the control listeners.
     */
    public final void resetHideTimer() {
        resetHideTimer(this);
    }

    public static void showToast(PlayStreamEPGActivity playStreamEpgActivity, String message) {
        Toast.makeText(playStreamEpgActivity.context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancels the scheduled work before releasing the player, so no tick runs against a released
     * player.
     */
    public final void releaseExoPlayer() {
        cancelScheduledCallbacks();
        releasePlayer();
    }

    /**
     * Reloads the favourites into Config.channelsArray off the UI thread and refreshes the side
     * list afterwards.
     */
    public final void loadChannelList() {
        new ChannelListLoadTask().execute();
    }

    /**
     * Nothing left to start: VLC was started in onCreate and onResume, which always follows,
     * starts ExoPlayer. A second start here would find the resume position already taken (and
     * deleted) by the first and seek the resume prompt to 0.
     */
    public final void initPlayer() {
    }

    /**
     * The EZ-server request is keyed by name, so the current channel's name is copied into
     * epgChannelName before each request.
     */
    public final void loadEzServerEpg() {
        epgChannelName = channelName;
        loadEpg();
    }

    /**
     * The key comes from the native bi method and goes to Methods.verifyApp at the end of
     * onCreate.
     */
    public final String verificationKey() {
        return bi();
    }

    /**
     * These four are implemented in native-lib, which the static initializer loads.
     */
    public static native String V();

    public static native String bi();

    public static native String papi();

    public static native String A();

    /**
     * Turns remote commands sent as a "comm" extra into player actions. Unlike the keys, "play"
     * only resumes and "pause" or "stop" only pauses, so repeated commands change nothing.
     */
    public class RemoteCommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("PlayStreamEPGActivity_finish_alert")) {
                String comm = intent.getStringExtra("comm");
                if (comm.equals("play")){
                    Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                    if (canPause.equals("yes")){
                        hideAnnouncement();
                    }else{
                        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                            if (playbackState.equals("paused")) {
                                resumePlayback();
                                playbackState = "playing";
                                favoriteButton.setBackgroundResource(R.drawable.btn_player_pause);
                            }
                        }else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")){
                            if (!vlcPlayer.isPlaying()){
                                vlcPlayer.play();
                                favoriteButton.setBackgroundResource(R.drawable.btn_player_pause);
                            }
                        }
                    }

                } else if (comm.equals("pause") || comm.equals("stop")) {
                    Log.d("XCIPTV_TAG", "Pause or Stop Command Receive from remote!");
                    if (canPause.equals("yes")){
                        hideAnnouncement();
                    }else {
                        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                            if (!playbackState.equals("paused")) {
                                pausePlayer();
                                playbackState = "paused";
                                favoriteButton.setBackgroundResource(R.drawable.btn_player_play);
                            }
                        }else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")){
                            if (vlcPlayer.isPlaying()){
                                vlcPlayer.pause();
                                favoriteButton.setBackgroundResource(R.drawable.btn_player_play);
                            }
                        }
                    }

                } else if (comm.equals("forward")) {
                    seekForward(15000);
                } else if (comm.equals("rewind")) {
                    seekBackward(15000);
                } else if (comm.equals("fastforward") || comm.equals("fastrewind")) {
                    // fast seeking is not handled
                } else if (comm.equals("volumeup")) {
                    if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                        increaseVolumeTv();
                    } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        increaseVolume();
                    }
                } else if (comm.equals("volumedown")) {
                    if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                        decreaseVolumeTv();
                    } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("VOD") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        decreaseVolume();
                    }
                }
            }
        }
    }

    /**
     * Fills the EPG list for channel id cat_id from the cached Config.epgPrograms. It keeps
     * programmes ending after now and within the day, sorts them, writes now and next into the
     * ticker, and either schedules a category return or refreshes the list.
     */
    public final void loadEpg(String cat_id, final String whatLoad) {
        Log.d("XCIPTV_TAG", "-------------------------Calling getEPGXC");
        epgEntries = new ArrayList<>();
        String currentTime = Methods.getCurrentDateTime();
        // The logo comes from channelLogoUrl, so callers set it before asking for the EPG.
        Glide.with(context).load(channelLogoUrl).centerCrop().placeholder(context.getDrawable(R.drawable.xciptv_tv)).into(channelIcon);
        if (Config.epgPrograms != null) {
            for (int j = 0; j < Config.epgPrograms.size(); j++) {
                if (Config.epgPrograms.get(j).channelId != null) {
                    if (Config.epgPrograms.get(j).channelId.equals(cat_id)) {
                        String xcstart = Methods.normalizeTime(Config.epgPrograms.get(j).start);
                        String xcend = Methods.normalizeTime(Config.epgPrograms.get(j).end);
                        boolean showEntry = false;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date evt_endDate = null;
                        try {
                            // The ParseException catch leaves showEntry false, so an end
                            // time this pattern cannot read is skipped rather than shown.
                            evt_endDate = sdf.parse(xcend);
                            Date searchDate = sdf.parse(sdf.format(new Date()));
                            long timeDiff = evt_endDate.getTime() - searchDate.getTime();
                            // The end time is split into days, hours and minutes from now, and
                            // minutes adds up the hours and minutes. A programme ending 90 minutes
                            // ahead gives 90 and is kept. One that ended 5 minutes ago gives -5
                            // and is dropped.
                            int days = (int) (timeDiff / (86400 * 1000));
                            long hoursDiff = timeDiff - days * 86400 * 1000;
                            int hours = (int) (hoursDiff / (3600 * 1000));
                            long minutesDiff = hoursDiff - hours * 3600 * 1000;
                            int minutes = hours * 60 + (int) (minutesDiff / (60 * 1000));
                            if (minutes > 1 && minutes < 1450) {
                                showEntry = true;
                            }

                        } catch (ParseException e) {
                            // an unreadable end time leaves the entry hidden
                        }
                        if (showEntry) {
                            // A second check against the current date-time also requires the end
                            // to be later than now.
                            if (Methods.compareDates(xcend, currentTime).equals("larger")) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("title", Config.epgPrograms.get(j).title);
                                map.put("description", Config.epgPrograms.get(j).description);
                                map.put("start", xcstart);
                                map.put("end", xcend);
                                epgEntries.add(map);
                            }
                        }
                    }
                }
            }
        }

        if (epgEntries.size() > 0) {
            Collections.sort(epgEntries, new ProgramTimeComparator());
        }

        // With no programmes, one placeholder row is added, so the list is never empty. The header
        // is overwritten only for whatLoad "no", the channel-step calls, while CategoryLoadTask
        // passes "".
        if (epgEntries.size() == 0) {

            if (whatLoad.equals("no")) {
                channelNameText.setText(channelName.toUpperCase());
                epgProgramTitle.setText(context.getString(R.string.xc_epg_not_available_for_this_channel));
                epgProgramTime.setText("");
                epgText.setText(context.getString(R.string.xc_epg_not_available_for_this_channel));
                descriptionText.setVisibility(View.GONE);
            }

            HashMap<String, String> mapP = new HashMap<>();
            mapP.put("title", context.getString(R.string.xc_epg_not_available_for_this_channel));
            mapP.put("description", context.getString(R.string.xc_epg_not_available_for_this_channel));
            mapP.put("start", context.getString(R.string.xc_unavailable));
            mapP.put("end", "");
            epgEntries.add(mapP);
        } else {
            String title1 = epgEntries.get(0).get("title");
            String firstTitle = epgEntries.get(0).get("title");
            String getTopTwoText = epgEntries.get(0).get("title");

            String start = epgEntries.get(0).get("start");
            String end = epgEntries.get(0).get("end");
            String desc = epgEntries.get(0).get("description");

            String firstTimes = "";
            // ORT_TIME_FORMAT "24" gives H:mm times. Any other value uses Methods.formatTime.
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_TIME_FORMAT", "12").equals("24")) {
                firstTimes = Methods.convertTime(context, start, "yyyyMMddHHmmss", "H:mm") + " - " + Methods.convertTime(context, end, "yyyyMMddHHmmss", "H:mm");
            } else {
                firstTimes = Methods.formatTime(start) + " - " + Methods.formatTime(end);
            }

            descriptionText.setText(desc);

            String secondTitle = "";
            String secondTimes = "";

            // With a single entry, the NEXT part of the ticker stays empty because secondTitle and
            // secondTimes keep their "" defaults.
            if (epgEntries.size() > 1) {
                secondTitle = epgEntries.get(1).get("title");

                if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_TIME_FORMAT", "12").equals("24")) {
                    secondTimes = Methods.convertTime(context, epgEntries.get(1).get("start"), "yyyyMMddHHmmss", "H:mm") + " - " + Methods.convertTime(context, epgEntries.get(1).get("end"), "yyyyMMddHHmmss", "H:mm");
                } else {
                    secondTimes = Methods.formatTime(epgEntries.get(1).get("start")) + " - " + Methods.formatTime(epgEntries.get(1).get("end"));
                }
            }

            // The ticker shows the current title and times in green and NEXT with the second entry
            // in amber. Titles go into the HTML unescaped.
            epgText.setText(Html.fromHtml("<font color=\"#08BF61\"> <b>" + firstTitle + " </b>" + firstTimes + "</font>" + "  <font color=\"#F6A607\"> NEXT: <b>" + secondTitle + "</b> " + secondTimes + "</font>"));
            if (whatLoad.equals("no")) {
                channelNameText.setText(channelName.toUpperCase());
                epgProgramTitle.setText(firstTitle);
                epgProgramTime.setText(firstTimes);
            }
            descriptionText.setVisibility(View.VISIBLE);
        }

        epgAdapter = new EpgAdapter(this, epgEntries);
        epgListView.setAdapter(epgAdapter);
        epgListView.setFocusable(false);
        epgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleSidePanel();
            }
        });

        // After a category change, 15 seconds later the list returns to favourites, to recent
        // search, or to the category that contains the playing stream.
        if (reloadPending) {
            reloadPending = false;
            if (refreshRunnable != null) {
                bufferHandler.removeCallbacks(refreshRunnable);
                bufferHandler.removeCallbacksAndMessages(null);
            }
            bufferHandler = new Handler();
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        ArrayList<HashMap<String, String>> playlist = new ArrayList<>();
                        playlist = LiveRows.channels(context, false, "all", aspectMode, "0");
                        if (categoryName.equals(context.getString(R.string.xc_favorites))) {
                            categoryPosition = 0;
                            new CategoryLoadTask().execute();
                        } else if (categoryName.toLowerCase().toLowerCase().equals("recent search")) {
                            categoryPosition = 1;
                            new CategoryLoadTask().execute();
                        } else {
                            JSONArray array = new JSONArray(playlist);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                if (object.getString("stream_id").equals(streamId)) {
                                    String catID = object.getString("category_id");
                                    // Each category whose id matches the playing stream's category
                                    // starts a reload.
                                    for (int j = 0; j < categoryJson.length(); j++) {
                                        if (catID.equals(categoryJson.getJSONObject(j).getString("category_id"))) {
                                            categoryPosition = j;
                                            new CategoryLoadTask().execute();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // malformed channel data: the list is left as it is
                    }
                }
            };
            bufferHandler.postDelayed(refreshRunnable, 15 * 1000);
        } else {
            refreshList();
        }

    }

    /**
     * Clears controlsVisible, which ControlsVisibleRunnable handles after 10 seconds. It then
     * schedules the control bar to hide after 5 seconds, which also clears controlsInitialized.
     */
    public final void showControls2() {
        controlsVisible = false;

        controlsVisibleHandler = new Handler();
        controlsVisibleRunnable = new ControlsVisibleRunnable(this);
        controlsVisibleHandler.postDelayed(controlsVisibleRunnable, 10000);

        // Clearing every message on autoHideHandler also cancels a pending bufferRunnable from
        // resetHideTimer.
        if (hideRunnable != null) {
            autoHideHandler.removeCallbacks(hideRunnable);
            autoHideHandler.removeCallbacksAndMessages(null);
        }

        autoHideHandler = new Handler();
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                backButton.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);
                chUpDownLayout.setVisibility(View.GONE);
                controlsInitialized = false;
            }
        };

        autoHideHandler.postDelayed(hideRunnable, 5 * 1000);
    }

    /**
     * Clearing and requesting focus makes the selection move visibly to selectedIndex. The EPG
     * adapter is notified only when one exists.
     */
    public final void refreshList() {
        channelListView.clearFocus();
        channelListView.requestFocus();
        channelListView.setSelection(selectedIndex);
        if (epgAdapter!=null){
            epgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Moves to the next category while the panel is open. At the last category the position stays,
     * so with 12 categories index 11 does not move.
     */
    public final void nextCategory() {
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            reloadPending = true;
            if (autoNext.equals("1")) {
                if (categoryPosition < categoryJson.length() - 1) {
                    Log.d("XCIPTV_TAG", "--------cat_position---------" + String.valueOf(categoryPosition));
                    categoryPosition++;
                    Log.d("XCIPTV_TAG", "--------cat_position--+ 1-------" + String.valueOf(categoryPosition));
                    new CategoryLoadTask().execute();
                }
            }
        }
    }

    // for long key pressed
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return true;
    }

    // Finds the reminded channel's position, then restarts this activity on that channel's stream.
    public class StreamUrlTask extends AsyncTask<Void, Void, Void> {

        public StreamUrlTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            // Searches the reminder's category for the reminded channel name. The loop keeps going
            // after a match, so the last matching row sets the stored position.
            ArrayList<HashMap<String, String>> list = LiveRows.channels(context, false, "all", aspectMode,
                    ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_program_reminder_Category_id", ""));
            for (int i = 0; i < list.size(); i++) {
                String chName = list.get(i).get("name");
                if (list.get(i).get("name")
                        .equals(((SettingsStore) SettingsLocator.getSettings()).getString("ORT_program_reminder_Channel_name", ""))) {
                    SharedHelpers.putInt(((SettingsStore) SettingsLocator.getSettings()).prefs, "ORT_program_reminder_channel_pos", i);
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            String username = Encrypt.decrypt(apiConfig.username);
            String password = Encrypt.decrypt(apiConfig.password);
            try {
                username = URLEncoder.encode(username, "UTF-8");
                password = URLEncoder.encode(password, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            // This screen is torn down before the new one starts, so only one player is running
            // when the reminder's channel opens.
            releasePlayer();
            cancelScheduledCallbacks();
            finish();

            if (((SettingsStore) SettingsLocator.getSettings()).getString("", "").equals("SERIES")) {
                sendBroadcast(new Intent("SeriesActivity_finish_alert"));
            }
            ((SettingsStore) SettingsLocator.getSettings()).prefs.edit().putString("", "").apply();
            new DatabaseHelper(context);
            Settings settings = SettingsLocator.getSettings();
            String categoryName = ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_program_reminder_Category_name", "");
            ((SettingsStore) settings).prefs.edit().putString("", categoryName).apply();
            // When the reminder has no direct source, the address is assembled from the portal
            // URL, /live/, the encoded credentials and the reminder's stream id. Otherwise the
            // direct source is used as given.
            Intent intent = new Intent(context, PlayStreamEPGActivity.class);
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_program_reminder_Direct_source", "").equals("")) {
                StringBuilder builder = new StringBuilder();
                SharedHelpers.appendAll(Encrypt.decrypt(apiConfig.url), builder, "/live/", username, "/", password);
                StringBuilder urlBuilder = SharedHelpers.newBuilder(builder.append("/").toString());
                SharedHelpers.appendSetting((SettingsStore) SettingsLocator.getSettings(), "ORT_program_reminder_Stream_id", "", urlBuilder, ".");
                intent.putExtra("streamurl", SharedHelpers.appendPrefAndBuild(prefs, "streamFormat", null, urlBuilder));
            } else {
                intent.putExtra("streamurl", ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_program_reminder_Direct_source", ""));
            }
            intent.putExtra("position",
                    String.valueOf(((SettingsStore) SharedHelpers.putSettingExtra((SettingsStore) SharedHelpers.putSettingExtra((SettingsStore) SettingsLocator.getSettings(),
                    "ORT_program_reminder_Channel_name", "", intent, "name"), "ORT_program_reminder_Stream_id", "",
                    intent, "stream_id")).getInt("ORT_program_reminder_channel_pos", 0)));
            context.startActivity(intent);
        }
    }

    public class ChannelListLoadTask extends AsyncTask<Void, Void, Void> {

        public ChannelListLoadTask() { }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public Void doInBackground(Void... params) {
            // Runs in the background. It replaces allChannels with the profile's favourites and
            // copies them into map rows with the same keys CategoryLoadTask uses.
            DatabaseHelper database = new DatabaseHelper(context);
            channelList = new ArrayList<>();
            allChannels.clear();
            allChannels = database.getFavouriteChannels(aspectMode, ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_PROFILE_ID", ""));

            for (int i = 0; i < allChannels.size(); i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("num", allChannels.get(i).num);
                map.put("name", allChannels.get(i).name);
                map.put("stream_type", allChannels.get(i).streamType);
                map.put("stream_id", allChannels.get(i).streamId);
                map.put("stream_icon", allChannels.get(i).streamIcon);
                map.put("epg_channel_id", allChannels.get(i).epgChannelId);
                map.put("added", allChannels.get(i).added);
                map.put("category_id", allChannels.get(i).categoryId);
                map.put("custom_sid", allChannels.get(i).customSid);
                map.put("tv_archive", allChannels.get(i).tvArchive);
                map.put("direct_source", allChannels.get(i).directSource);
                map.put("tv_archive_duration", allChannels.get(i).tvArchiveDuration);
                channelList.add(map);
            }
            // Config.channelsArray is shared static state that this task replaces with the
            // favourites.
            Config.channelsArray = new JSONArray(channelList);
            return null;
        }
        @Override
        public void onCancelled() {
            super.onCancelled();
        }
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // invalidateViews redraws the visible rows on the UI thread without changing the
            // adapter.
            channelListView.invalidateViews();
        }
    }

    public class LicenseCheckTask extends AsyncTask<Void, Void, String> {

        public LicenseCheckTask() { }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public String doInBackground(Void... params) {
            // Any failure, including a missing reply or bad JSON, leaves lastError as "failed".
            // Only a parsed reply stores the server's whatsup value and returns null.
            String error_type = "failed";
            String url_to_call = SharedHelpers.buildRequestUrl(new StringBuilder().append(papi())
                    .append("ApiIPTV.php?tag=whatsup&l=").append(Methods.encodeValue(Config.licenseKey)).append("")
                    .append(context.getPackageName()).append(""), userAgent, "", "5.0.1");
            try {
                String json = new WebClient().fetch(url_to_call);
                if (json != null) {
                    JSONObject userObj = new JSONObject(json);
                    lastError = userObj.getString("whatsup");
                    error_type = null;
                } else {
                    lastError = "failed";
                }
            }catch (JSONException jsonexx) {
                lastError = "failed";
            }
            catch (Exception ex) {
                lastError = "failed";
            }
            return error_type;
        }
        @Override
        public void onPostExecute(String error_type) {
            super.onPostExecute(error_type);
            // The invalid-license dialog appears only when the server answered "yes".
            if(!lastError.equals("failed") && lastError.equals("yes")) {
                LayoutInflater inflater=LayoutInflater.from(context);
                final View dialogView = inflater.inflate(R.layout.xcip_dialog_single_btn, null);
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                TextView txt_title = (TextView) SharedHelpers.setupDialogView(alertDialog.getWindow(),
                        new ColorDrawable(Color.parseColor("")), alertDialog, dialogView, R.id.txt_title_xd);
                txt_title.setText("Your License is invalid");
                Button button_yes = (Button) dialogView.findViewById(R.id.button_yes);
                button_yes.setText("");
                button_yes.setOnClickListener(new LicenseDialogClickListener(PlayStreamEPGActivity.this, alertDialog));
                alertDialog.show();
            }
        }
    }

    public class CategoryLoadTask extends AsyncTask<Void, Void, Void> {

        public CategoryLoadTask() { }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Runs in the background and rebuilds channelsJson and sideChannels for
         * categoryIds[categoryPosition]. The favourites id loads the profile's favourites, the
         * recent-search id loads the saved search list, and any other id loads that category from
         * the database.
         */
        @Override
        public Void doInBackground(Void... params) {
            channelsJson = null;
            channelsJson = new JSONArray();
            StringBuilder logBuilder = SharedHelpers.newBuilder("------------category_id[cat_position]--");
            SharedHelpers.appendPair(logBuilder, categoryIds[categoryPosition], "");
            if (categoryIds[categoryPosition].equals(LiveRows.FAVOURITES_ID)) {
                categoryChannels.clear();
                categoryChannels = databaseHelper.getFavouriteChannels(aspectMode, SettingsLocator.getSettings().getString("ORT_PROFILE_ID", ""));
                sideChannels = new ArrayList<>();

                for (int i = 0; i < categoryChannels.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("num", categoryChannels.get(i).num);
                    map.put("name", categoryChannels.get(i).name);
                    map.put("stream_type", categoryChannels.get(i).streamType);
                    map.put("stream_id", categoryChannels.get(i).streamId);
                    map.put("stream_icon", categoryChannels.get(i).streamIcon);
                    map.put("epg_channel_id", categoryChannels.get(i).epgChannelId);
                    map.put("added", categoryChannels.get(i).added);
                    map.put("category_id", categoryChannels.get(i).categoryId);
                    map.put("custom_sid", categoryChannels.get(i).customSid);
                    map.put("tv_archive", categoryChannels.get(i).tvArchive);
                    map.put("direct_source", categoryChannels.get(i).directSource);
                    map.put("tv_archive_duration", categoryChannels.get(i).tvArchiveDuration);
                    sideChannels.add(map);
                }
                channelsJson = new JSONArray(sideChannels);
            } else if (categoryIds[categoryPosition].equals(LiveRows.RECENT_SEARCH_ID)) {
                channelItems = Methods.loadArrayList("tv_arraylist_search", context);

                // An empty saved search leaves the list and channelsJson empty, not null, so
                // onPostExecute can index into them.
                if (channelItems.size() > 0) {
                    sideChannels = channelItems;
                    channelsJson = new JSONArray(sideChannels);
                } else {
                    sideChannels = null;
                    sideChannels = new ArrayList<>();
                    channelsJson = null;
                    channelsJson = new JSONArray();
                }
            } else {
                categoryChannels.clear();
                categoryChannels = databaseHelper.getChannelsByCategory("all", categoryIds[categoryPosition], aspectMode);
                sideChannels = new ArrayList<>();

                for (int i = 0; i < categoryChannels.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("num", categoryChannels.get(i).num);
                    map.put("name", categoryChannels.get(i).name);
                    map.put("stream_type", categoryChannels.get(i).streamType);
                    map.put("stream_id", categoryChannels.get(i).streamId);
                    map.put("stream_icon", categoryChannels.get(i).streamIcon);
                    map.put("epg_channel_id", categoryChannels.get(i).epgChannelId);
                    map.put("added", categoryChannels.get(i).added);
                    map.put("category_id", categoryChannels.get(i).categoryId);
                    map.put("custom_sid", categoryChannels.get(i).customSid);
                    map.put("tv_archive", categoryChannels.get(i).tvArchive);
                    map.put("direct_source", categoryChannels.get(i).directSource);
                    map.put("tv_archive_duration", categoryChannels.get(i).tvArchiveDuration);
                    sideChannels.add(map);
                }
                channelsJson = new JSONArray(sideChannels);
            }
            return null;
        }
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The category title is updated on the UI thread after the load.
            catNameText.setText(categoryNames[categoryPosition]);

            if (!((SettingsStore) SettingsLocator.getSettings()).getString("","").equals("")) {
                    ChannelListAdapter sca = new ChannelListAdapter(PlayStreamEPGActivity.this, sideChannels);
                    channelListView.setAdapter(sca);
                    channelListView.setOnItemLongClickListener(new ChannelLongClickListener(this));
                    channelListView.setOnItemClickListener(new ChannelClickListener(this));
                    channelListView.setOnItemSelectedListener(new ChannelSelectedListener(this));
            }
            try {
                // The logo is taken from the new list at selectedIndex. When the list is shorter,
                // the JSONException is caught and the old logo stays.
                channelLogoUrl = channelsJson.getJSONObject(selectedIndex).getString("stream_icon");
            } catch (JSONException e) { }
            if (autoPlay) {
                autoPlay = false;
                epgChannelName = channelName;
            }
            // Xtream panels reload the cached EPG for streamId while ORT_PROCESS_STATUS is 0, and
            // that loadEpg also decides whether the category return is scheduled. EZ-server panels
            // only refocus the list and show the EPG layout.
            if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes")) {
                if (((SettingsStore) SettingsLocator.getSettings()).getInt("ORT_PROCESS_STATUS", 0)==0) {
                    loadEpg(databaseHelper.getEpgId(streamId), "");
                }
            } else if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                refreshList();
                showEpgView();
            }
        }
    }

    /**
     * Accepts every down, fling and scroll so the detector keeps receiving the gesture. Only a
     * confirmed single tap acts.
     */
    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override public boolean onDoubleTap(MotionEvent e) { return true; }
        @Override public boolean onDown(MotionEvent e) { return true; }
        @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) { return true; }
        @Override public void onLongPress(MotionEvent e) {}
        @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dX, float dY){return true;}
        /**
         * With autoNext "1" every path toggles the side panel. With "0", the settings read here
         * choose between laying out the controls and toggling the panel.
         */
        @Override public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!((SettingsStore) SettingsLocator.getSettings()).getString("", "").equals("")
                    && !((SettingsStore) SettingsLocator.getSettings()).getString("", "").equals("SERIES")) {
                if (((SettingsStore) SettingsLocator.getSettings()).getString("", "yes").equals("yes")) {
                    if (autoNext.equals("1")) {
                        toggleSidePanel();
                    } else {
                        layoutControls();
                    }
                } else {
                    toggleSidePanel();
                }
            } else if (autoNext.equals("1")) {
                toggleSidePanel();
            } else {
                layoutControls();
            }
            return true;
        }
    }
}
