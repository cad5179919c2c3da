package com.synolix.tvmaster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import b.e.b.a.d2;
import b.e.b.a.s0;
import b.e.b.a.u2.f_2;
import b.e.b.a.u2.j;
import b.e.b.a.w2.q;
import app.listeners.db.ProfileDatabase;
import app.listeners.db.ChannelDatabase;
import app.listeners.db.RecordingDatabase;
import app.listeners.db.DatabaseHelper;
import app.listeners.PlayStreamEPGCancelListener;
import app.listeners.PlayStreamEPGDismissRunnable;
import app.listeners.PlayStreamEPGFlagRunnable;
import app.listeners.model.PortalLogin;
import app.listeners.PlayStreamUrlClickListener;
import app.listeners.PlayStreamDismissClickListener;
import app.listeners.EpgLoadRunnable;
import com.google.android.exoplayer2.ui.PlayerView;
import com.synolix.tvmaster.exo.CustomTrackSelectionView;
import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.Methods;
import java.net.CookieManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.MediaPlayer;

/**
 * Full-screen player for live TV, favourites, VOD and series, with a side channel list, EPG panels
 * and both an ExoPlayer and a VLC back end. Most behaviour branches on the stored ORT_WHICH_CAT
 * value ("TV", "FAV", "VOD", "SERIES", and also "RADIO" and "CATCHUP") and on ORT_WHICH_PLAYER
 * ("EXO" or "VLC").
 */
public class PlayStreamEPGActivity extends Activity {

    public static final String THEME;
    public static final q dataSourceFactory;
    public static final CookieManager cookieManager;

    public FrameLayout overlayLayout;
    public ImageButton forwardButton;
    public FrameLayout bottomOverlay;
    public ImageButton rewindButton;
    public FrameLayout controlsLayout;
    public ImageButton leftCatButton;
    public FrameLayout controlsContainer;
    public ImageButton rightCatButton;
    public float aspectRatio;
    public ImageButton aspectButton;
    public ImageButton backButton;
    public ProgressBar loadingProgress;
    public ImageButton subButton;
    public SurfaceView surfaceView;
    public ImageView logoImage;
    public ImageButton customSubButton;
    public TextView announcePlayer;
    public ImageButton audioButton2;
    public TextView catNameText;
    public ImageButton audioTrackButton;
    public TextView descriptionText;
    public ImageButton fullscreenButton;
    public FrameLayout annPlayerLayout;
    public ImageButton chUpButton;
    public FrameLayout leftPanel;
    public ImageButton chDownButton;
    public FrameLayout rightPanel;
    public ImageButton castButton;
    public FrameLayout chUpDownLayout;
    public FrameLayout controlsPanel;
    public FrameLayout videoContainer;
    public TextView currentTimeText;
    public ProfileDatabase channelPresenter;
    public TextView endTimeText;
    public DatabaseHelper watchHistory;
    public TextView programNameText;
    public ChannelDatabase channelHelper;
    public TextView epgText;
    public RecordingDatabase episodeNavigator;
    public TextView descriptionText2;
    public PortalLogin apiConfig;
    public TextView whichChText;
    public int selectedIndex;
    public SeekBar progressSeekBar;
    public GestureDetector gestureDetector;
    public Handler uiHandler;
    public Handler seekHandler;
    public Handler autoHideHandler;
    public Button backEpisodeButton;
    public Button nextEpisodeButton;
    public FrameLayout nextEpisodeLayout;
    public Handler progressHandler2;
    public Runnable hideRunnable;
    public Runnable seekCallback;
    public Handler handler;
    public Runnable playDelayRunnable;
    public RemoteCommandReceiver finishReceiver;
    public String channelTitle;
    public Runnable errorRunnable;
    public SharedPreferences prefs;
    public Runnable seekRunnable;
    public SharedPreferences.Editor prefsEditor;
    public ArrayList<HashMap<String, String>> streamList;
    public ImageView logoImage2;
    public String channelName;
    public int screenHeight;
    public int screenWidth;
    public String posterUrl;
    public String streamUrl;
    public int originalHeight;
    public String autoNext;
    public int videoWidth;
    public Thread loadThread;
    public SeekBar audioVolumeBar;
    public String streamId;
    public SeekBar videoVolumeBar;
    public TextView debugText;
    public String categoryName;
    public PlayerView playerView;
    public String currentStreamUrl;
    public d2 exoPlayer;
    public ArrayList<HashMap<String, String>> channelItems;
    public f_2 trackSelector;
    public JSONArray channelsJson;
    public JSONArray categoryJson;
    public ListView channelListView;
    public s0 eventListener;
    public TextView channelNameText;
    public ListView epgListView;
    public TextView epgProgramTitle;
    public String[] categoryIds;
    public boolean isLive;
    public TextView epgProgramTime;
    public String[] categoryNames;
    public FrameLayout centerOverlay;
    public ImageButton favoriteButton;
    public String infoText;
    /**
     * Starts empty and is always replaced in onCreate, either by the app-name-and-version default
     * or by the user's custom agent string.
     */
    public String userAgent = "";
    public final Context context = this;
    public String channelKey = "";
    public String lastSeen = "";
    public boolean controlsVisible = true;
    /**
     * Only the EXO branch of the play button reads or writes this: "paused" means the next press
     * resumes, and any other value means the next press pauses. The VLC branch asks the player
     * directly instead.
     */
    public String playbackState = "stopped";
    /**
     * Seek target in milliseconds, derived from the seek bar, whose progress is counted in
     * seconds.
     */
    public int seekPositionMs = 0;
    public int categoryPosition = 0;
    public String canPause;
    public int resizeMode;
    public int exoBufferSize;
    public int exoBuffer;
    public String networkCacheOption;
    public String bufferOption;
    public String lastStatus;
    public String aspectMode;
    public MediaPlayer vlcPlayer;
    public String isTrailer2;
    public boolean isRecording;
    public String categoryName2;
    public int subtitleTrack;
    public View.OnTouchListener touchListener;

    @Override
    @SuppressLint({"SourceLockedOrientationActivity", "WrongViewCast"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration configuration = getResources().getConfiguration();
        // Forces normal font scale so the user's system font size cannot enlarge text and overflow
        // the fixed player overlays.
        configuration.fontScale = (float) 1.0; //0.85 small size, 1 normal size, 1,15 big etc
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // scaledDensity must be recomputed from the forced scale, or the system value keeps
        // scaling sp text anyway. For example, density 2.0 at scale 1.0 gives 2.0.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_stream_epg);
        // Landscape is requested first and then locked, so the screen settles in landscape and
        // stays there when the device rotates.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        this.prefs = this.context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        // A missing "cutout" preference is treated like "on". Only an explicit other value keeps
        // content out of the display cutout area.
        if (this.prefs.contains("cutout")) {
            if (this.prefs.getString("cutout", null).equals("on") && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                final WindowManager.LayoutParams lp = this.getWindow().getAttributes();
                // Value 1 lets the layout extend into the cutout on the short edges. The API only
                // exists from Android P, which is why the version check surrounds it.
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
        // Another component can close this player by broadcasting this action. The receiver stays
        // registered for the whole life of the activity.
        IntentFilter f1 = new IntentFilter("PlayStreamEPGActivity_finish_alert");
        this.finishReceiver = new RemoteCommandReceiver();
        this.registerReceiver(this.finishReceiver, f1);
        this.prefs = this.context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();

        channelPresenter = new ProfileDatabase(this);
        watchHistory = new DatabaseHelper(this);
        channelHelper = new ChannelDatabase(this);
        episodeNavigator = new RecordingDatabase(context);
        apiConfig = channelPresenter.getProfile(((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_PROFILE", "Default (XC)"));

        // An "agent" value of "no" means use the built-in app-name-and-version string. Any other
        // stored value is sent as the user agent as-is.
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
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics2);
        this.screenHeight = metrics2.heightPixels;
        this.screenWidth = metrics2.widthPixels;
        // Despite the field name, this holds the display density (for example 2.0), not a video
        // aspect ratio.
        this.aspectRatio = this.getResources().getDisplayMetrics().density;
        // Real metrics include system bar areas, so originalHeight and videoWidth can be larger
        // than screenHeight and screenWidth, which were read just above.
        this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics2);
        this.originalHeight = metrics2.heightPixels;
        this.videoWidth = metrics2.widthPixels;
        this.selectedIndex = 0;
        // Used at launch as a multiplier for the announcement delay, so "1" gives a 15-second
        // wait. It must stay a parseable integer.
        this.categoryName = "1";
        // Taps on the player surface go through TapGestureListener.
        this.gestureDetector = new GestureDetector(this, (GestureDetector.OnGestureListener) new TapGestureListener());
        this.channelNameText = (findViewById(R.id.txt_epg_channel_name));
        this.epgProgramTitle = (findViewById(R.id.txt_epg_programe_title));
        this.epgProgramTime = (findViewById(R.id.txt_epg_programe_time));
        this.whichChText = (findViewById(R.id.txt_which_ch_epg));
        this.whichChText.setVisibility(View.GONE);
        this.catNameText = (findViewById(R.id.txt_cat_name_player));
        this.catNameText.setText((CharSequence) ((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_CAT_NAME", "").toUpperCase());
        this.descriptionText = (findViewById(R.id.txt_fastforward));
        this.descriptionText.setVisibility(View.GONE);

        this.logoImage = findViewById(R.id.img_recording_logo);
        this.logoImage.setVisibility(View.GONE);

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
        this.overlayLayout.setOnTouchListener(this.touchListener);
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
        this.audioButton2 = findViewById(R.id.btn_p_audio);
        this.audioTrackButton = findViewById(R.id.btn_p_video);
        this.fullscreenButton = findViewById(R.id.btn_p_rec);
        this.fullscreenButton.setVisibility(View.GONE);
        this.castButton = findViewById(R.id.btn_p_cast);
        this.castButton.setVisibility(View.GONE);
        this.chUpButton = findViewById(R.id.btn_ch_up);
        this.chDownButton = findViewById(R.id.btn_ch_down);
        this.leftCatButton = findViewById(R.id.btn_left_cat);
        this.rightCatButton = findViewById(R.id.btn_right_cat);
        // These buttons are kept out of D-pad focus so remote navigation skips them. Category
        // changes are reached through clicks only.
        catUpDownButton.setFocusable(false);
        this.leftCatButton.setFocusable(false);
        this.rightCatButton.setFocusable(false);
        this.backButton = findViewById(R.id.btn_back);
        this.backEpisodeButton = findViewById(R.id.btn_play_episode_back);
        this.nextEpisodeButton = findViewById(R.id.btn_play_next_episode);
        this.nextEpisodeLayout = findViewById(R.id.layout_play_next_episode);
        this.nextEpisodeLayout.setVisibility(View.GONE);

        this.logoImage2 = findViewById(R.id.img_mf_channel_icon);

        this.debugText = findViewById(R.id.debug_text_view);
        this.debugText.setVisibility(View.GONE);
        // Layout mode comes from the channel list screen unless the default layout is forced.
        if (Methods.useDefaultLayout(context)) {
            aspectMode = "default";
        } else {
            aspectMode = ChannelListActivity.viewMode;
        }
        ((b.g.b_2) b.e.b.c.a_2.z()).a("ORT_google_admob_enabled", true);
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
                PlayStreamEPGActivity.this.channelUp();
            }
        });
        this.chDownButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.channelDown();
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
        this.currentTimeText = (findViewById(R.id.txt_start_time));
        this.endTimeText = (findViewById(R.id.txt_end_time));
        this.programNameText = findViewById(R.id.txt_program_name);
        this.epgText = (findViewById(R.id.txt_program_desc));
        this.descriptionText2 = (findViewById(R.id.txt_program_desc2));
        this.progressSeekBar = (findViewById(R.id.seekbar_video));
        this.favoriteButton.setBackgroundResource(R.drawable.btn_player_pause);
        this.controlsPanel.setVisibility(View.GONE);
        // The side channel list takes 30% of the real screen width and its full real height. For
        // example, a 1920x1080 screen gives a 576x1080 panel.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.centerOverlay.getLayoutParams();
        params.width = (int) (this.videoWidth * 0.3);
        params.height = originalHeight;
        this.centerOverlay.setLayoutParams(params);
        // Extras "name", "streamurl", "stream_id" and "position" are expected. "position" must
        // parse as an integer, or launch throws NumberFormatException.
        final Bundle bundle = this.getIntent().getExtras();
        this.channelName = bundle.getString("name");
        this.streamUrl = bundle.getString("streamurl");
        this.streamId = bundle.getString("stream_id");
        final String vod_series = ((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV");

        if (vod_series.equals("VOD")) {
            this.isTrailer2 = bundle.getString("isTrailer");
            // A process status of 0 clears the cached EPG, so live TV reloads it later instead of
            // reusing stale data.
            if (((b.g.b_2) b.e.b.c.a_2.z()).b("ORT_PROCESS_STATUS", 0) == 0) {
                Config.epgData = null;
            }
        }
        if (vod_series.equals("SERIES")) {
            final String position = bundle.getString("position");
            // For series, the position extra is the episode index shared with SeriesActivity,
            // which drives next and previous episode.
            SeriesActivity.episodePosition = Integer.parseInt(position);
            if (((b.g.b_2) b.e.b.c.a_2.z()).b("ORT_PROCESS_STATUS", 0) == 0) {
                Config.epgData = null;
            }
        }
        // Copies the user's panel choice into the ORT store, which other screens read.
        if (this.prefs.contains("whichPanel")) {
            ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putString("ORT_WHICH_PANEL", this.prefs.getString("whichPanel", null)).apply();
        }
        // For live and favourites, position is the channel index in the list.
        if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV") || ((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("FAV")) {
            this.selectedIndex = Integer.parseInt(bundle.getString("position"));
        }

        bundle.getString("direct_source");
        // Live TV shows the media control bar only when "livetv_mediacontrol" is explicitly set to
        // something other than "off". VOD and series always show it and hide the side list.
        if (!((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("VOD") && !((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
            if (this.prefs.contains("livetv_mediacontrol")) {
                if (this.prefs.getString("livetv_mediacontrol", null).equals("off")) {
                    hideMediaControl();
                } else {
                    showMediaControl();
                }
            } else {
                hideMediaControl();
            }
        } else {
            this.channelTitle = bundle.getString("program_desc");
            this.centerOverlay.setVisibility(View.GONE);
            this.descriptionText2.setVisibility(View.GONE);
            showMediaControl();
            this.posterUrl = bundle.getString("movie_poster_from_list");
            ((b.b.a.g_2) ((b.b.a.g_2) b.b.a.b_2.d(this.context).m(posterUrl).g()).f(R.drawable.xciptv_vod)).x(this.logoImage2);
        }
        this.programNameText.setText((CharSequence) this.channelName);
        // Runs for every category, so selectedIndex always ends up as the parsed position extra,
        // whatever the branches above did.
        this.selectedIndex = Integer.parseInt(bundle.getString("position"));
        final AudioManager mAudioManager = (AudioManager) this.getApplicationContext().getSystemService(AUDIO_SERVICE);

        playerView = findViewById(R.id.player_view4);

        // The player choice is stored per category (tv, series, vod) and copied into
        // ORT_WHICH_PLAYER, which every later check reads. Without a stored choice, the previous
        // ORT value is kept.
        if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV") || ((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("FAV")) {
            // Live streams cannot seek, so the seek bar stays out of focus. VOD and series make it
            // focusable.
            this.progressSeekBar.setFocusable(false);
            if (this.prefs.contains("whichplayer_tv")) {
                if (this.prefs.getString("whichplayer_tv", null).equals("EXO")) {
                    ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putString("ORT_WHICH_PLAYER", "EXO").apply();
                } else {
                    ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putString("ORT_WHICH_PLAYER", "VLC").apply();
                }
            }
        } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
            this.progressSeekBar.setFocusable(true);
            if (this.prefs.contains("whichplayer_series")) {
                if (this.prefs.getString("whichplayer_series", null).equals("EXO")) {
                    ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putString("ORT_WHICH_PLAYER", "EXO").apply();
                } else {
                    ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putString("ORT_WHICH_PLAYER", "VLC").apply();
                }
            }
        } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("VOD")) {
            this.progressSeekBar.setFocusable(true);
            if (this.prefs.contains("whichplayer_vod")) {
                if (this.prefs.getString("whichplayer_vod", null).equals("EXO")) {
                    ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putString("ORT_WHICH_PLAYER", "EXO").apply();
                } else {
                    ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putString("ORT_WHICH_PLAYER", "VLC").apply();
                }
            }
        }
        // With no value stored, ExoPlayer is the default.
        if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {

            // The built-in ExoPlayer controller is disabled because this activity draws its own
            // controls.
            this.playerView.setUseController(false);
            if (this.prefs.contains("video_resize_exo")) {
                this.resizeMode = (Integer.parseInt(this.prefs.getString("video_resize_exo", null)));
            } else {
                // Defaults: ExoPlayer resize mode 3 here, and VLC mode 4 below. Both are the
                // indexes cycled by the aspect button.
                this.resizeMode = 3;
            }

            if (this.prefs.contains("plyer_exo_buffer")) {
                if (this.prefs.getString("plyer_exo_buffer", null) != null) {
                    this.exoBuffer = Integer.parseInt(this.prefs.getString("plyer_exo_buffer", null));
                    // A third of the configured buffer is kept separately. For example, a stored
                    // value of 15000 gives 15000 and 5000.
                    this.exoBufferSize = this.exoBuffer / 3;
                }
            }
        }
        else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {

            if (this.prefs.contains("video_resize_vlc")) {
                this.resizeMode = Integer.parseInt(this.prefs.getString("video_resize_vlc", null));
            } else {
                this.resizeMode = 4;
            }

            Log.d("XCIPTV_TAG", "------CURRENT_AR_ASPECT-----" + String.valueOf(this.resizeMode));
            if (this.prefs.contains("plyer_vlc_buffer")) {
                if (this.prefs.getString("plyer_vlc_buffer", null) != null) {
                    // The same stored value feeds the VLC live, file and network caching options.
                    // For example, 3000 gives "--live-caching=3000".
                    this.networkCacheOption = "--live-caching=" + this.prefs.getString("plyer_vlc_buffer", null);
                    this.bufferOption = "--file-caching=" + this.prefs.getString("plyer_vlc_buffer", null);
                    this.lastStatus = ":network-caching=" + this.prefs.getString("plyer_vlc_buffer", null);
                }
            }
            // VLC renders into the SurfaceView, so the ExoPlayer view is hidden and the record
            // button is made available.
            fullscreenButton.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            // VLC playback starts here, immediately. ExoPlayer playback starts later through
            // initPlayer.
            playStream(streamUrl);

        }
        this.getIntent();
        this.loadChannelList();
        this.annPlayerLayout.setAlpha(0.0f);
        (this.seekHandler = new Handler()).postDelayed(this.playDelayRunnable = new Runnable() {
            public void run() {
                PlayStreamEPGActivity.showAnnouncement(PlayStreamEPGActivity.this);
            }
        }, Integer.parseInt(this.categoryName) * 15000);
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
        this.subButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                // Every control interaction restarts the auto-hide timer so the controls stay
                // visible while in use.
                PlayStreamEPGActivity.this.resetHideTimer();
                if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    // Nothing happens before ExoPlayer exists, because the track info would be
                    // missing.
                    if (PlayStreamEPGActivity.this.exoPlayer == null) {
                        return;
                    }
                    PlayStreamEPGActivity.prepareTrackSelection(PlayStreamEPGActivity.this);
                    PlayStreamEPGActivity.refreshTrackSelection(PlayStreamEPGActivity.this);
                    final j.a_2 mappedTrackInfo = PlayStreamEPGActivity.this.trackSelector.c;
                    if (mappedTrackInfo != null) {
                        // The renderer index comes from the button's view tag, which must be an
                        // Integer. A tag of 0 is treated as "no subtitle renderer".
                        final int rendererIndex = (Integer) v.getTag();
                        if (rendererIndex == 0) {
                            PlayStreamEPGActivity.showToast(PlayStreamEPGActivity.this, "No Subtitles Available.");
                            return;
                        }
                        final int rendererType = mappedTrackInfo.b_4[rendererIndex];
                        // Adaptive selection is offered for renderer type 2, or for type 1 only
                        // when c(2) returns 0.
                        final boolean allowAdaptiveSelections = rendererType == 2 || (rendererType == 1 && mappedTrackInfo.c(2) == 0);
                        final Pair<AlertDialog, CustomTrackSelectionView> dialogPair = CustomTrackSelectionView.createDialog(PlayStreamEPGActivity.this, PlayStreamEPGActivity.this.channelName, PlayStreamEPGActivity.this.trackSelector, rendererIndex);
                        ((CustomTrackSelectionView) dialogPair.second).setShowDisableOption(true);
                        ((CustomTrackSelectionView) dialogPair.second).setAllowAdaptiveSelections(allowAdaptiveSelections);
                        ((AlertDialog) dialogPair.first).show();
                    }
                } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC") && PlayStreamEPGActivity.this.vlcPlayer.isPlaying()) {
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
                        // Preselects the subtitle track that is currently active. If none matches,
                        // the first entry is preselected.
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
                            // Playback is paused around the track switch and resumed afterwards.
                            // The chosen id is kept in subtitleTrack.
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
                // The add and cancel actions live in separate listener classes. Both receive the
                // dialog so they can close it.
                btn_add.setOnClickListener((View.OnClickListener) new PlayStreamUrlClickListener(PlayStreamEPGActivity.this, ed_url, dlg));
                btn_cancel.setOnClickListener((View.OnClickListener) new PlayStreamDismissClickListener(PlayStreamEPGActivity.this, dlg));
                dlg.show();
            }
        });
        this.audioTrackButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.resetHideTimer();
                if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    if (PlayStreamEPGActivity.this.exoPlayer == null) {
                        return;
                    }
                    PlayStreamEPGActivity.prepareTrackSelection(PlayStreamEPGActivity.this);
                    PlayStreamEPGActivity.refreshTrackSelection(PlayStreamEPGActivity.this);
                    final j.a_2 mappedTrackInfo = PlayStreamEPGActivity.this.trackSelector.c;
                    if (mappedTrackInfo != null) {
                        // The same tag-based renderer lookup as the subtitle button, but without
                        // the special case for index 0.
                        final int rendererIndex = (Integer) v.getTag();
                        final int rendererType = mappedTrackInfo.b_4[rendererIndex];
                        final boolean allowAdaptiveSelections = rendererType == 2 || (rendererType == 1 && mappedTrackInfo.c(2) == 0);
                        final Pair<AlertDialog, CustomTrackSelectionView> dialogPair = CustomTrackSelectionView.createDialog(PlayStreamEPGActivity.this, PlayStreamEPGActivity.this.channelName, PlayStreamEPGActivity.this.trackSelector, rendererIndex);
                        ((CustomTrackSelectionView) dialogPair.second).setShowDisableOption(true);
                        ((CustomTrackSelectionView) dialogPair.second).setAllowAdaptiveSelections(allowAdaptiveSelections);
                        ((AlertDialog) dialogPair.first).show();
                    }
                } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC") && PlayStreamEPGActivity.this.vlcPlayer.isPlaying()) {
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
                    // The first track is always preselected here, not the active one.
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
        this.audioButton2.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View v) {
                PlayStreamEPGActivity.this.resetHideTimer();
                if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    if (PlayStreamEPGActivity.this.exoPlayer == null) {
                        return;
                    }
                    PlayStreamEPGActivity.prepareTrackSelection(PlayStreamEPGActivity.this);
                    PlayStreamEPGActivity.refreshTrackSelection(PlayStreamEPGActivity.this);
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
                } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC") && PlayStreamEPGActivity.this.vlcPlayer.isPlaying()) {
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

                if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    // Cycles through modes 0 to 4. From 4 it wraps to -1 and then increments to 0,
                    // so the order is 3, 4, 0, 1, 2, and so on.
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
                    // The new mode is saved per player, so the next session starts with the same
                    // zoom.
                    final SharedPreferences.Editor editor = PlayStreamEPGActivity.this.prefs.edit();
                    editor.putString("video_resize_exo", String.valueOf(PlayStreamEPGActivity.this.resizeMode));
                    editor.apply();
                    editor.commit();
                }
                if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                    // The same 0 to 4 cycle as ExoPlayer, but the mode is applied through
                    // applyVlcAspectRatio.
                    if (PlayStreamEPGActivity.this.resizeMode >= 0 && PlayStreamEPGActivity.this.resizeMode <= 5) {
                        if (PlayStreamEPGActivity.this.resizeMode == 4) {
                            PlayStreamEPGActivity.this.resizeMode = -1;
                        }
                        ++PlayStreamEPGActivity.this.resizeMode;
                        PlayStreamEPGActivity.this.applyVlcAspectRatio();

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
                // Both seek buttons jump by 15 seconds (15000 ms).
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
                // When canPause is "yes", the button restarts playback instead of toggling pause.
                // canPause must be set before the first press.
                if (PlayStreamEPGActivity.this.canPause.equals("yes")) {
                    PlayStreamEPGActivity.this.restartPlayback();
                } else {
                    PlayStreamEPGActivity.this.resetHideTimer();
                    if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                        if (PlayStreamEPGActivity.this.playbackState.equals("paused")) {
                            PlayStreamEPGActivity.this.resumePlayer();
                            PlayStreamEPGActivity.this.playbackState = "playing";
                            PlayStreamEPGActivity.this.favoriteButton.setBackgroundResource(R.drawable.btn_player_pause);
                        } else {
                            PlayStreamEPGActivity.this.pausePlayer();
                            PlayStreamEPGActivity.this.playbackState = "paused";
                            PlayStreamEPGActivity.this.favoriteButton.setBackgroundResource(R.drawable.btn_player_play);
                        }
                    } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC") && PlayStreamEPGActivity.this.vlcPlayer != null) {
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
                // Outside live TV and favourites, back saves the resume position, releases both
                // players and closes the screen.
                if (!((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV") && !((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    PlayStreamEPGActivity.this.savePlaybackPosition();
                    PlayStreamEPGActivity.this.releaseExoPlayer();
                    PlayStreamEPGActivity.this.releaseVlcPlayer();
                    PlayStreamEPGActivity.this.finish();
                } else {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - hideMediaControlview------called-----.");
                    PlayStreamEPGActivity.this.controlsVisible = false;
                    (PlayStreamEPGActivity.this.progressHandler2 = new Handler()).postDelayed(PlayStreamEPGActivity.this.errorRunnable = new PlayStreamEPGFlagRunnable(PlayStreamEPGActivity.this), 10000L);
                    // Pending hide callbacks are cleared before the handler is replaced, so an old
                    // timer cannot hide the controls again later.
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
                    // Controls are hidden almost at once, after 100 ms, so the channel list takes
                    // their place.
                    PlayStreamEPGActivity.this.autoHideHandler.postDelayed(PlayStreamEPGActivity.this.hideRunnable, 100);
                    PlayStreamEPGActivity.this.loadChannelList();
                    PlayStreamEPGActivity.this.autoNext = "1";
                    PlayStreamEPGActivity.this.channelListView.setVisibility(View.VISIBLE);
                    // Slides the side list back to its resting position and fades it in over 600
                    // ms.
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
                // Recording is toggled by stopping and releasing VLC and starting the same URL
                // again, so playStream picks up the new isRecording state.
                if (PlayStreamEPGActivity.this.isRecording == false) {
                    if (PlayStreamEPGActivity.this.prefs.contains("rec_path")) {
                        PlayStreamEPGActivity.this.logoImage.setVisibility(View.VISIBLE);
                        PlayStreamEPGActivity.this.isRecording = true;
                        PlayStreamEPGActivity.this.vlcPlayer.stop();
                        PlayStreamEPGActivity.this.releaseVlcPlayer();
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
                                // The chosen folder is saved as "rec_path", so later presses start
                                // recording without asking again.
                                final SharedPreferences.Editor editor = PlayStreamEPGActivity.this.prefs.edit();
                                editor.putString("rec_path", SELECTED_PATH);
                                editor.apply();
                                editor.commit();
                                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - SELECTED_PATH ----" + SELECTED_PATH);
                                PlayStreamEPGActivity.this.logoImage.setVisibility(View.VISIBLE);
                                PlayStreamEPGActivity.this.isRecording = true;
                                PlayStreamEPGActivity.this.vlcPlayer.stop();
                                PlayStreamEPGActivity.this.releaseVlcPlayer();
                                PlayStreamEPGActivity.this.playStream(PlayStreamEPGActivity.this.streamUrl);
                            }
                        };
                    }
                } else {
                    PlayStreamEPGActivity.this.logoImage.setVisibility(View.GONE);
                    PlayStreamEPGActivity.this.isRecording = false;
                    PlayStreamEPGActivity.this.vlcPlayer.stop();
                    PlayStreamEPGActivity.this.releaseVlcPlayer();
                    PlayStreamEPGActivity.this.playStream(PlayStreamEPGActivity.this.streamUrl);
                }
            }
        });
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
        this.audioButton2.setOnFocusChangeListener((View.OnFocusChangeListener) new View.OnFocusChangeListener() {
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
                // Unlike the other focus listeners, this one resets the timer on both focus gain
                // and focus loss.
                PlayStreamEPGActivity.this.resetHideTimer();
            }
        });
        this.progressSeekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                if (fromUser) {
                    // Seek bar progress is in seconds. For example, progress 90 seeks to 90000 ms.
                    // Live seeking is ignored, and only VOD and series seek while dragging.
                    PlayStreamEPGActivity.this.seekPositionMs = PlayStreamEPGActivity.this.progressSeekBar.getProgress() * 1000;
                    if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("VOD") || ((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                            if (PlayStreamEPGActivity.this.exoPlayer != null)
                                PlayStreamEPGActivity.this.exoPlayer.T(PlayStreamEPGActivity.this.seekPositionMs);
                        } else {
                            if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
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
                if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                    // On release, the final position is sent to the active player again, whatever
                    // the category.
                    PlayStreamEPGActivity.this.exoPlayer.T((long) (PlayStreamEPGActivity.this.progressSeekBar.getProgress() * 1000));
                } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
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
        // VOD and series have no recording. Live-type categories (TV, FAV, RADIO, CATCHUP) load
        // channels, categories and the sleep timer.
        if (!((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV") && !((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("FAV") && !((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("RADIO") && !((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("CATCHUP")) {
            if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                this.fullscreenButton.setVisibility(View.GONE);
            } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("VOD")) {
                this.fullscreenButton.setVisibility(View.GONE);
            }
        } else {
            ArrayList<HashMap<String, String>> myList = new ArrayList<>();
            myList = b.e.b.c.a_2.G(this.context, false, "all", "default", ((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_CAT_NAME", ""));
            this.channelsJson = new JSONArray(myList);
            if (this.prefs.contains("sleep_mode")) {
                ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putString("ORT_SLEEP_MODE", this.prefs.getString("sleep_mode", null)).apply();
            }
            // Sleep mode is on unless it is explicitly turned off. The first check runs after 60
            // seconds.
            if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_SLEEP_MODE", "on").equals("on")) {
                // Every 15 minutes, ask whether to keep playing after a long time without input
                (this.uiHandler = new Handler()).postDelayed(this.seekCallback = new Runnable() {
                    public void run() {
                        // The next check is scheduled first, every 900000 ms (15 minutes), so a
                        // parse failure below does not stop the loop.
                        PlayStreamEPGActivity.this.uiHandler.postDelayed(PlayStreamEPGActivity.this.seekCallback, 900000L);
                        // Nothing is compared until lastSeen holds a timestamp. Both dates use the
                        // yyyyMMddHHmmss format.
                        if (!PlayStreamEPGActivity.this.lastSeen.equals("")) {
                            final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            try {
                                final Date date = format.parse(Methods.currentDateTime());
                                final Date date2 = format.parse(PlayStreamEPGActivity.this.lastSeen);
                                // Once the time since lastSeen exceeds 180 as measured by
                                // timeDifference, a prompt appears that cannot be dismissed by
                                // tapping outside it.
                                if (Methods.timeDifference(date2, date) > 180) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder((Context) PlayStreamEPGActivity.this);
                                    builder.setTitle("Sleep").setMessage(Config.appName + "going to sleep. Press CANCEL to continue.").setCancelable(false).setCancelable(false).setPositiveButton("CANCEL", (DialogInterface.OnClickListener) new PlayStreamEPGCancelListener(PlayStreamEPGActivity.this));
                                    final AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                    // If the prompt is not answered within 15 seconds, the dismiss
                                    // runnable handles it.
                                    new Handler().postDelayed(new PlayStreamEPGDismissRunnable(PlayStreamEPGActivity.this, alertDialog), 15000L);
                                }

                            } catch (ParseException exc) {
                            }
                        }
                    }
                }, 60000L);
            }
            ArrayList<HashMap<String, String>> categoryList = new ArrayList<>();
            categoryList = b.e.b.c.a_2.F(this.context);
            this.categoryJson = new JSONArray(categoryList);
            // Names and ids are parallel arrays. An entry that fails to parse leaves null at that
            // index in both.
            this.categoryIds = new String[this.categoryJson.length()];
            this.categoryNames = new String[this.categoryJson.length()];
            for (int i = 0; i < this.categoryJson.length(); ++i) {
                try {
                    final JSONObject categoryInfo = this.categoryJson.getJSONObject(i);
                    this.categoryNames[i] = categoryInfo.getString("category_name");
                    this.categoryIds[i] = categoryInfo.getString("category_id");
                } catch (JSONException ignored) { }
            }
            // "Recent search" is matched without regard to case. It always uses category position
            // 1 and loads its channels from the saved search list.
            if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_CAT_NAME", "").toLowerCase().equals("recent search")) {
                this.categoryPosition = 1;
                this.channelItems = Methods.loadArrayList("tv_arraylist_search", this.context);
            } else {
                // The saved category name must appear in categoryNames, because the index is used
                // right after to read the current name.
                this.categoryPosition = Arrays.asList(this.categoryNames).indexOf(((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_CAT_NAME", ""));
            }
            this.categoryName2 = this.categoryNames[this.categoryPosition];
        }

        // Only ExoPlayer shows the custom subtitle container. VLC shows just the three track
        // buttons.
        if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            this.subButton.setVisibility(View.VISIBLE);
            this.controlsContainer.setVisibility(View.VISIBLE);
            this.audioTrackButton.setVisibility(View.VISIBLE);
            this.audioButton2.setVisibility(View.VISIBLE);
        } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            this.subButton.setVisibility(View.VISIBLE);
            this.audioTrackButton.setVisibility(View.VISIBLE);
            this.audioButton2.setVisibility(View.VISIBLE);
        }

        // VOD and series start playback right away, with autoNext "0".
        if (!((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV") && !((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_CAT", "TV").equals("FAV")) {
            this.programNameText.setText((CharSequence) this.channelName);
            this.autoNext = "0";
            this.initPlayer();
        } else {
            new CategoryLoadTask().execute(new Void[0]);
            // The EPG is loaded once, on a background thread, and only when nothing is cached.
            if (Config.epgData == null) {
                (this.loadThread = new Thread(new EpgLoadRunnable(this))).start();
            }
            // In EPG mode, live TV waits for the user to pick a channel from the list. The
            // exception is a one-time "load last channel" request: its flag is cleared before
            // playback starts, so it applies only once.
            if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
                this.autoNext = "1";
                if (((b.g.b_2) b.e.b.c.a_2.z()).a("ORT_isLoadLastLiveTVChannel", false)) {
                    ((b.g.b_2) b.e.b.c.a_2.z()).a.edit().putBoolean("ORT_isLoadLastLiveTVChannel", false).apply();
                    this.autoNext = "0";
                    this.initPlayer();
                }
            } else {
                this.autoNext = "0";
                this.initPlayer();
            }
        }
        // The "whatsupcheck_enabled" preference must exist, because its value is compared
        // directly.
        if (this.prefs.getString("whatsupcheck_enabled", null).equals("yes")) {
            new LicenseCheckTask().execute(new Void[0]);
        }
        // If verification fails, the whole task is closed, not just this screen.
        if (!Methods.verifyApp(this.context, this.verificationKey())) {
            this.finishAffinity();
        }
    }

}
