package com.synolix.tvmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import b.e.b.a.d2;
import b.e.b.a.s0;
import b.e.b.a.s2.f0;
import b.e.b.a.s2.t0;
import b.e.b.a.u2.d_2;
import b.e.b.a.u2.f_2;
import b.e.b.a.u2.j;
import b.e.b.a.w2.q;
import b.e.b.a.w2.u;
import b.e.b.a.x2.m;
import app.listeners.PlaybackHelper;
import app.listeners.AnnouncementIntervalRunnable;
import app.listeners.AnnouncementDisappearRunnable;
import app.listeners.database.ChannelDatabase;
import app.listeners.database.HistoryDatabase;
import app.listeners.database.RecordingDatabase;
import app.listeners.database.DatabaseHelper;
import app.listeners.model.ChannelEntry;
import app.listeners.model.PortalLogin;
import app.listeners.DelayedHideRunnable;
import app.listeners.DialogDismissListener;
import app.listeners.ReminderYesListener;
import app.listeners.ReminderNoListener;
import app.listeners.MessageDialogOkListener;
import com.google.android.exoplayer2.ui.PlayerView;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.util.Methods;

import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

/**
 * Full-screen player for live, catch-up and series streams, which switches between an ExoPlayer
 * path and a LibVLC path based on the ORT_WHICH_PLAYER setting.
 */
public class PlayStreamEPGActivity extends Activity {

    public static final String THEME;
    public static final q dataSourceFactory;
    public static final CookieManager cookieManager;
    public static final String logoIcon;
    public FrameLayout headerLayout;
    public ImageButton pauseButton;
    public FrameLayout bottomOverlay;
    public ImageButton rewindButton;
    public FrameLayout controlsLayout;
    public ImageButton forwardButton;
    public ArrayList<HashMap<String, String>> episodeList;
    public FrameLayout infoLayout;
    public ImageButton previousButton;
    public float density;
    public ImageButton nextButton;
    public ImageButton backButton;
    public ProgressBar loadingProgress;
    public ImageButton subButton;
    public SurfaceView surfaceView;
    public ImageView channelLogo;
    public ImageButton aspectButton;
    public SurfaceHolder surfaceHolder;
    public TextView announcePlayer;
    public ImageButton audioTrackButton;
    public TextView channelNameText;
    public ImageButton videoTrackButton;
    public TextView programTimeText;
    public ImageButton favoriteButton;
    public IVLCVout vlcOut;
    public FrameLayout annPlayerLayout;
    public ImageButton recordButton;
    public Media vlcMedia;
    public FrameLayout messageLayout;
    public ImageButton epgButton;
    public FrameLayout searchLayout;
    public ImageButton settingsButton;
    public FrameLayout chUpDownLayout;
    public FrameLayout playerFrame;
    public FrameLayout videoContainer;
    public TextView titleText;
    public ChannelDatabase channelDatabase;
    public TextView descriptionText;
    public DatabaseHelper databaseHelper;
    public TextView programNameText;
    public String userAgent;
    public HistoryDatabase historyDatabase;
    public TextView currentTimeText;
    public RecordingDatabase recordingDatabase;
    public TextView durationText;
    public PortalLogin apiConfig;
    public TextView epgProgramTime;
    public int selectedPosition;
    public SeekBar progressSeekBar;
    public GestureDetector gestureDetector;
    public Handler clockHandler;
    public Handler progressHandler;
    public Handler epgHandler;
    public Handler infoHandler;
    public Button backEpisodeButton;
    public Handler announcementDisappearHandler;
    public Handler hideHandler;
    public Button nextEpisodeButton;
    public Handler announcementIntervalHandler;
    public Runnable playDelayRunnable;
    public FrameLayout overlayLayout;
    public Handler channelHandler;
    public Runnable infoRunnable;
    public Handler autoHideHandler;
    public Runnable hideRunnable;
    public Runnable clockRunnable;
    public Handler seekHandler;
    public Runnable epgRunnable;
    public Runnable refreshRunnable;
    public RemoteCommandReceiver remoteCommandReceiver;
    public Runnable announcementDisappearRunnable;
    public String channelTitle;
    public Runnable announcementIntervalRunnable;
    public float scaleFactor;
    public Runnable channelRunnable;
    public SharedPreferences prefs;
    public Runnable bufferRunnable;
    public SharedPreferences.Editor prefsEditor;
    public ArrayList<HashMap<String, String>> channelItems;
    public ImageView logoImage;
    public String channelName;
    public int videoWidth;
    public ArrayList<HashMap<String, String>> epgItems;
    public String seriesId;
    public int videoHeight;
    public String seriesName;
    public String streamUrl;
    public int screenHeight;
    public String categoryId;
    public int screenWidth;
    public Thread progressThread;
    public SeekBar volumeSeekBar;
    public m eventLogger;
    public String streamId;
    public SeekBar brightnessSeekBar;
    public TextView whichChText;
    public String announcementInterval;
    public PlayerView playerView;
    public String announcementDisappear;
    public d2 exoPlayer;
    public ArrayList<HashMap<String, String>> recentItems;
    public String messageText;
    public b.e.b.a.w2.l.a_2 mediaDataSourceFactory;
    public f_2 trackSelector;
    public f_2.d_2 trackSelectionParams;
    public JSONArray channelsJson;
    public u upstreamFactory;
    public t0 currentTrackGroups;
    public JSONArray epgJson;
    public d_2.b_2 trackSelectionFactory;
    public PlaybackHelper playbackHelper;
    public ListView channelListView;
    public s0 eventListener;
    public TextView epgTitleText;
    public ListView epgListView;
    public f0 mediaSource;
    public TextView epgTimeText;
    public String[] categoryIds;
    public boolean shouldResume;
    public TextView epgDescText;
    public String[] categoryNames;
    public FrameLayout centerOverlay;
    public ImageButton playButton;
    public String categoryName;
    public String currentCategory = "";
    public final Context context = this;
    public String channelId = "";
    public String streamType = "";
    public boolean firstLoad = true;
    public boolean autoPlay = true;
    public String playbackState = "stopped";
    public int seekPosition = 0;
    public int retryCount = 0;
    public ArrayList<ChannelEntry> channelEntries;
    public String isTrailer;
    public int resumePosition;
    public int resumeWindow;
    public int minBufferMs;
    public int maxBufferMs;
    public String networkCache;
    public String liveCache;
    public String fileCache;
    public String showEpgInfo;
    public String playbackSource;
    public ArrayList<ChannelEntry> allChannels;
    public String aspectMode;
    public LibVLC libVlc;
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
    public boolean controlsInitialized;
    public String currentGroupTitle;
    public String trackId;
    public boolean durationKnown;
    public int focusIndex;
    public String listMode;
    public boolean epgReady;
    public int lastIndex;
    public View.OnTouchListener controlLayoutTouchListener;
    public BroadcastReceiver epgReceiver;

    static {
        THEME = "yes";
        // Loads the native library when the class is first used, before any instance exists. If
        // the library is not present in the APK, the class fails to initialize.
        System.loadLibrary("native-lib");
        dataSourceFactory = new q();
        cookieManager = new CookieManager();
        // One cookie manager shared by the whole process, set to accept every cookie, so cookies
        // from stream servers persist across requests and activity instances.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        logoIcon = Methods.getLogoIcon();
    }

    public PlayStreamEPGActivity() {
        // This list is created and thrown away. It has no effect on state.
        new ArrayList<>();
        channelEntries = new ArrayList<>();
        isTrailer = "no";
        resumePosition = 0;
        resumeWindow = 0;
        // The ExoPlayer buffer bounds are in milliseconds, so 15000 is 15 s and 50000 is 50 s of
        // buffered media.
        minBufferMs = 15000;
        maxBufferMs = 50000;
        // The VLC caching values are strings in milliseconds, so "1500" means 1.5 s.
        networkCache = "1500";
        liveCache = "1500";
        fileCache = "1500";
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
        // This starts as true, so the first EPG request is not blocked waiting for an earlier one
        // to finish.
        epgReady = true;
        // -1 means no item has been selected yet, since every valid list index is 0 or greater.
        lastIndex = -1;
        controlLayoutTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the control layout goes to the gesture detector. Its result
                // decides whether the event is consumed.
                return PlayStreamEPGActivity.this.gestureDetector.onTouchEvent(event);
            }
        };
        // Handles app-wide broadcasts. "what" = "msg" carries a server message, and "what" = "pr"
        // carries a program reminder. An intent without "what" is ignored.
        epgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Activity activity = PlayStreamEPGActivity.this;
                if (activity == null) {
                    return;
                }
                // The broadcast may arrive while the UI is being used, so all view work is posted
                // to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (intent.hasExtra("what")) {
                            String what = intent.getStringExtra("what");
                            // If "what" is present but has no value, getStringExtra returns null
                            // and this equals call throws.
                            if (what.equals("msg")) {
                                // Only messages flagged with success "1" are shown. If "success"
                                // is missing, this line throws.
                                if (intent.getStringExtra("success").equals("1")) {
                                    messageText = intent.getStringExtra("msg_txt");
                                    // The same pattern is used to write and read last_msg_display.
                                    // Changing it here without changing MessageDialogOkListener
                                    // would make every parse fail, and the failure is silently
                                    // skipped.
                                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                    String curTime = formatter.format(new Date());
                                    // The first message ever shown has no stored timestamp, so it
                                    // appears right away without the time check.
                                    if (prefs.contains("last_msg_display")) {
                                        try {
                                            // The current time is formatted and then parsed back
                                            // so both dates are compared at whole-second
                                            // precision.
                                            Date curDateTime = formatter.parse(curTime);
                                            // Show the message again only after more than two units have passed since it was last displayed
                                            if (Methods.getDateDifference(formatter.parse(prefs.getString("last_msg_display", curTime)), curDateTime) > 2
                                                    && !isFinishing()) {
                                                // If the stored timestamp cannot be parsed, the
                                                // ParseException is swallowed and the message is
                                                // never shown until that preference is replaced.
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
                                // Uses a semi-transparent black background (alpha 0x99), so the
                                // video stays visible behind the reminder.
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
                                // Focus goes to Yes so that a remote or D-pad can accept the
                                // reminder with one press.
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
        // The overlay flag is cleared and the overlay hidden first, so the next-episode prompt
        // cannot show twice for the same transition.
        playStreamEpgActivity.nextEpisodeShown = false;
        playStreamEpgActivity.overlayLayout.setVisibility(View.GONE);
        // The shared episode index is advanced before the bounds check. After the last episode it
        // stays one past the end, and the activity finishes.
        if (++SeriesActivity.episodeIndex < SeriesActivity.episodesJson.length()) {
            // The stored credentials are decrypted, then URL-encoded, so characters such as '/',
            // '@' or '&' do not break the path segments.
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
                // Builds a URL of the form server/series/user/pass/, then appends id.extension.
                // For example, id 42 with extension mkv gives .../42.mkv.
                playStreamEpgActivity.streamUrl = Encrypt.decrypt(playStreamEpgActivity.apiConfig.serverUrl) + "/series/" + username_encoded + "/" + password_encoded + "/";
                // A non-empty direct_source replaces the built URL completely.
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
            // The current player is released before a new one starts, so two decoders never hold
            // the surface at once.
            playStreamEpgActivity.releasePlayer();
            if (playStreamEpgActivity.playDelayRunnable != null) {
                // Cancels any pending delayed start, so it cannot fire after the new playback has
                // begun.
                playStreamEpgActivity.progressHandler.removeCallbacks(playStreamEpgActivity.playDelayRunnable);
            }
            // The player type is read on every call. A value other than EXO or VLC starts nothing.
            if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                playStreamEpgActivity.startPlayback(playStreamEpgActivity.streamUrl);
            } else if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                playStreamEpgActivity.playStream(playStreamEpgActivity.streamUrl);
            }
        } else {
            playStreamEpgActivity.finish();
        }
    }

    // Stores the renderer index of each available audio, video and text track on its button's tag.
    public static void updateTrackButtons(PlayStreamEPGActivity playStreamEpgActivity) {
        // There are no tracks to inspect until ExoPlayer exists, so the VLC path never updates
        // these tags.
        if (playStreamEpgActivity.exoPlayer == null) return;

        // Until the selector has mapped tracks, this is null and no tags change.
        j.a_2 mappedTrackInfo = playStreamEpgActivity.trackSelector.c;
        if (mappedTrackInfo != null) {
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.a; rendererIndex++) {
                // Renderers with no track groups are skipped, so buttons for absent track types
                // keep their previous tags.
                if (mappedTrackInfo.c[rendererIndex].e == 0) continue;

                // This button is created and never attached. It has no effect.
                new Button(playStreamEpgActivity);
                d2 player = playStreamEpgActivity.exoPlayer;
                player.j0();
                // Track types 1, 2 and 3 are the audio, video and text renderer types used by the
                // switch below.
                int trackType = player.e.d[rendererIndex].w();

                switch (trackType) {
                    case 1:
                        playStreamEpgActivity.audioTrackButton.setTag(rendererIndex);
                        break;

                    case 2:
                        playStreamEpgActivity.videoTrackButton.setTag(rendererIndex);
                        // A video renderer resets the subtitle tag to 0. If a text renderer comes
                        // later in the loop, it overwrites that value.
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
        if (playStreamEpgActivity.refreshRunnable != null) {
            playStreamEpgActivity.seekHandler.removeCallbacks(playStreamEpgActivity.refreshRunnable);
            // The clear-all call removes every callback on seekHandler, not only refreshRunnable.
            playStreamEpgActivity.seekHandler.removeCallbacksAndMessages(null);
        }
        if (playStreamEpgActivity.bufferRunnable != null) {
            playStreamEpgActivity.autoHideHandler.removeCallbacks(playStreamEpgActivity.bufferRunnable);
            playStreamEpgActivity.autoHideHandler.removeCallbacksAndMessages(null);
        }
        // A new Handler is created on the calling thread's looper, so this method must run on a
        // thread that has a looper, normally the UI thread.
        playStreamEpgActivity.autoHideHandler = new Handler();
        final DelayedHideRunnable downTimerRunnable = new DelayedHideRunnable(playStreamEpgActivity);
        playStreamEpgActivity.bufferRunnable = downTimerRunnable;
        // The controls hide 1.5 s after the most recent reset.
        playStreamEpgActivity.autoHideHandler.postDelayed(downTimerRunnable, 1_500);
    }

    /**
     * Shows a one-button dialog that closes when OK is pressed.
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
     * Shows the stored server message. The OK listener receives current_time so it can record when
     * the message was displayed.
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
     * Shows the active announcement if it has not expired, then schedules its repeat and hide
     * callbacks. Nothing is scheduled when no announcement is stored.
     */
    public static void loadAnnouncement(final PlayStreamEPGActivity playStreamEpgActivity) {
        if (playStreamEpgActivity.prefs.contains("announcement")) {
            String Ann_message = playStreamEpgActivity.prefs.getString("announcement", null);
            String Ann_status = playStreamEpgActivity.prefs.getString("ann_status", null);
            String Ann_expire = playStreamEpgActivity.prefs.getString("ann_expire", null);
            playStreamEpgActivity.announcementInterval = playStreamEpgActivity.prefs.getString("ann_interval", "1");
            playStreamEpgActivity.announcementDisappear = playStreamEpgActivity.prefs.getString("ann_disappear", "1");
            // If "ann_status" is missing while "announcement" exists, this throws.
            if (Ann_status.equals("ACTIVE")) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String newDate = formatter.format(new Date());
                // A date without a time part expires at the end of that day
                if (Methods.compareDates(Ann_expire.length() < 15 ? Ann_expire + " 23:59:59" : Ann_expire, newDate, formatter).equals("larger")) {
                    playStreamEpgActivity.announcePlayer.setSelected(true);
                    // The text is cleared and then set, so the selected marquee restarts even when
                    // the message is the same.
                    playStreamEpgActivity.announcePlayer.setText("");
                    playStreamEpgActivity.announcePlayer.setText(Ann_message);
                    playStreamEpgActivity.annPlayerLayout.setAlpha(1f);
                }
            }
            playStreamEpgActivity.announcementIntervalHandler = new Handler();
            final AnnouncementIntervalRunnable intervalRunnable = new AnnouncementIntervalRunnable(playStreamEpgActivity);
            playStreamEpgActivity.announcementIntervalRunnable = intervalRunnable;
            // Each interval unit is 15 s, so the default "1" gives 15000 ms. A value that is not
            // numeric throws NumberFormatException.
            playStreamEpgActivity.announcementIntervalHandler.postDelayed(intervalRunnable, Integer.parseInt(playStreamEpgActivity.announcementInterval) * 15_000);

            playStreamEpgActivity.announcementDisappearHandler = new Handler();
            final AnnouncementDisappearRunnable disappearRunnable = new AnnouncementDisappearRunnable(playStreamEpgActivity);
            playStreamEpgActivity.announcementDisappearRunnable = disappearRunnable;
            // The hide delay uses the same 15 s unit. Both timers are scheduled even when the
            // announcement was not shown.
            playStreamEpgActivity.announcementDisappearHandler.postDelayed(disappearRunnable, Integer.parseInt(playStreamEpgActivity.announcementDisappear) * 15_000);
        }
    }

    /**
     * Takes a snapshot of the current parameters, which are later modified and applied when the
     * user changes tracks.
     */
    public static void refreshTrackParams(PlayStreamEPGActivity playStreamEpgActivity) {
        if (playStreamEpgActivity.trackSelector != null)
            playStreamEpgActivity.trackSelectionParams = playStreamEpgActivity.trackSelector.d();
    }

    public final void pausePlayer() {
        if (exoPlayer != null) {
            // Pausing this way keeps the player and its buffer, so playback can resume without
            // preparing again.
            exoPlayer.e(false);  // Pause playback
            exoPlayer.getPlaybackState();
        }
    }

    /**
     * Switches to the split EPG layout. Width percentages are taken from screenWidth, which must
     * be set before this is called.
     */
    public final void showEpgView() {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Calling playerEPGView");
        playbackSource = "epg";
        channelListView.setVisibility(View.VISIBLE);
        playerFrame.setVisibility(View.GONE);
        chUpDownLayout.setVisibility(View.GONE);
        controlsInitialized = false;

        if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_LIVE_TV_EPG_MODE", "yes").equals("yes")) {
            channelListView.setVisibility(View.VISIBLE);
            centerOverlay.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.VISIBLE);

            // Resize/reposition the video container to the right of the channel list
            FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
            // The video uses 45% of the width at a 0.56 ratio (roughly 16:9). On a 1920 px screen
            // that gives 864×483 px, offset by the 30% channel column, which is 576 px plus 2 dp.
            videoParams.width = (int) (screenWidth * 0.45);
            videoParams.height = (int) (screenWidth * 0.45 * 0.56);
            videoParams.gravity = Gravity.LEFT;
            videoParams.setMargins((int) (screenWidth * 0.30) + (int) (2 * density), (int) (2 * density), 0, 0);

            videoContainer.setLayoutParams(videoParams);
            // Resize/reposition the EPG info area beside the video
            LinearLayout.LayoutParams epgOvParams = (LinearLayout.LayoutParams) bottomOverlay.getLayoutParams();

            // The EPG info panel fills the remaining 25%, at the same height as the video. Its
            // left margin is 30% plus 45% plus 6 dp, so it begins just right of the video.
            epgOvParams.width = (int) (screenWidth * 0.25);
            epgOvParams.height = (int) ((screenWidth * 0.45) * 0.56);
            epgOvParams.setMargins((int) (screenWidth * 0.30) + (int) (screenWidth * 0.45) + (int) (6 * density), (int) (2 * density), (int) (2 * density), 0);
            bottomOverlay.setLayoutParams(epgOvParams);

            LinearLayout.LayoutParams epgParams = (LinearLayout.LayoutParams) epgListView.getLayoutParams();
            epgParams.setMargins((int) (screenWidth * 0.30) + (int) (2 * density), (int) (2 * density), (int) (2 * density), 0);
            epgListView.setLayoutParams(epgParams);

            LinearLayout.LayoutParams epgTimeParams = (LinearLayout.LayoutParams) epgProgramTime.getLayoutParams();
            epgTimeParams.setMargins((int) (screenWidth * 0.30), 0, 0, 0);
            epgProgramTime.setLayoutParams(epgTimeParams);

            if (((b.g.b_2) b.e.b.c.a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                // VLC does not follow container layout changes, so its video size must be
                // recalculated for the new frame.
                setEpgVideoSize();
            }
        }
        // The list is refreshed in both layout modes, after all layout parameters have been
        // applied.
        refreshList();
    }
}
