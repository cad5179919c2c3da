package com.synolix.tvmaster;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.data.database.ChannelPresenter;
import app.core.data.database.DatabaseHelper;
import app.core.data.database.RecordingDatabase;
import app.core.data.database.SeriesStore;
import app.settings.SettingsStore;
import b.e.b.a.d2;
import b.e.b.a.w2.q;
import com.synolix.tvmaster.util.Methods;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.HWDecoderUtil;

public class PlayStreamEPGActivity extends Activity {
    public static final q dataSourceFactory;
    public static final CookieManager cookieManager;
    public ImageButton forwardButton;
    public ImageButton rewindButton;
    public FrameLayout backdrop;
    public FrameLayout vodControlsLayout;
    public float aspectRatio;
    public ImageButton audioButton;
    public ImageButton backButton;
    public ProgressBar loadingProgress;
    public ImageButton subButton;
    public SurfaceView surfaceView;
    public ImageView logo;
    public ImageButton aspectButton;
    public SurfaceHolder surfaceHolder;
    public TextView infoText;
    public ImageButton audioButton2;
    public ImageButton audioTrackButton;
    public ImageButton exitButton;
    public IVLCVout vlcVout;
    public Media vlcMedia;
    public FrameLayout leftPanel;
    public FrameLayout rightPanel;
    public FrameLayout chUpDownLayout;
    public FrameLayout controlsPanel;
    public TextView currentTimeText;
    public ChannelPresenter channelPresenter;
    public TextView endTimeText;
    public DatabaseHelper watchHistory;
    public TextView programNameText;
    public SeriesStore seriesStore;
    public TextView epgText;
    public RecordingDatabase recordingDb;
    public int resizeValue;
    public SeekBar progressSeekBar;
    public Handler mHideHandler;
    public Handler progressHandler;
    public Button nextEpisodeButton;
    public Runnable progressRunnable;
    public FrameLayout nextEpisodeLayout;
    public Runnable uiTimeout;
    public String channelTitle;
    public Runnable buttonsTimeout;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefs_editor;
    public ArrayList<HashMap<String, String>> myList;
    public ImageView appLogo;
    public String channelName;
    public int screenHeight;
    public String streamUrl;
    public int originalHeight;
    public int videoWidth;
    public String streamId;
    public d2 exoPlayer;
    public String[] parts;
    public FrameLayout overlayRoot;
    public ImageButton favoriteButton;
    public String userAgent = "";
    public final Context context = this;
    public String lastStatus = "";
    public String lastSeen = "";
    public boolean controlsVisible = true;
    public int resumePosition;
    public int resizeMode;
    public String network_caching;
    public String video_buffer;
    public String m_last;
    public String playbackSource;
    public LibVLC libVlc;
    public MediaPlayer vlcPlayer;
    public String is_trailer;
    public boolean isRecording;
    public boolean isPaused;
    public boolean controlsShowed;
    public String lastSeriesId;
    public boolean durationKnown;
    public int durationMs;
    public String historyKey;
    public boolean showBuffering;
    public int subtitle_track;
    public BroadcastReceiver epgReceiver;

    public final void hideControls() {
        // The seek bar and time texts are removed from the layout with GONE. The buttons use
        // INVISIBLE, so they keep their space and the other controls do not shift.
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
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // A long press of D-pad center is swallowed here and never reaches the views.
                // Other keys go through normal dispatch.
                if (action == KeyEvent.ACTION_DOWN && event.isLongPress()) {
                    return false;
                }
        }
        return super.dispatchKeyEvent(event);
    }

    public final void showControls() {
        progressSeekBar.setVisibility(View.VISIBLE);
        endTimeText.setVisibility(View.VISIBLE);
        currentTimeText.setVisibility(View.VISIBLE);
        favoriteButton.setVisibility(View.VISIBLE);
        forwardButton.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.VISIBLE);
    }

    public final void startProgressTimer() {
        progressHandler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // The duration is probed on every tick until a value above one second is seen,
                // because players can report zero or an unset length before the stream has opened.
                // Once durationKnown is true, neither the duration nor historyKey is refreshed
                // again.
                if (!durationKnown) {
                    // The key is the profile id and the stream id joined by a dash, for example
                    // "3-1045". The same format is used for the watch position lookups in
                    // playStream.
                    historyKey = ((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_PROFILE_ID", "")
                            + "-" + streamId;
                    if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                        // The EXO duration is only read while playing. Until then durationMs stays
                        // at its previous value, so the end time shows 0:00 on the first ticks.
                        if (exoPlayer.isPlaying()) {
                            durationMs = (int) exoPlayer.getDuration();
                        }
                    }
                    if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
                        durationMs = (int) vlcPlayer.getLength();
                    }
                    // Integer division drops the milliseconds, so 5,400,999 ms is shown as 5400
                    // seconds.
                    endTimeText.setText(Methods.formatDuration(durationMs / 1000));
                    if (durationMs > 1000) {
                        durationKnown = true;
                    }
                }
                // The player choice is re-read from settings on every tick, so changing
                // ORT_WHICH_PLAYER mid-playback switches which branch runs.
                if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")){
                    if (exoPlayer.isPlaying()) {
                        // Progress is only updated while the position is below the known duration.
                        // Before the duration is known durationMs is 0, so nothing here runs.
                        if (exoPlayer.getCurrentPosition()<durationMs){
                            int totalSeconds = (int) (durationMs / 1000);
                            int currentSeconds = (int) (exoPlayer.getCurrentPosition() / 1000);
                            progressSeekBar.setMax(totalSeconds);
                            // While the bar has focus, ticks leave its progress alone so a D-pad
                            // seek in progress is not overwritten by the playback position.
                            if (progressSeekBar.isFocused()) {
                                progressSeekBar.setKeyProgressIncrement(30); // 30 sec per D-pad tap
                            } else {
                                progressSeekBar.incrementProgressBy(1);
                                if (controlsVisible) {
                                    progressSeekBar.setProgress(currentSeconds);
                                }
                            }
                            currentTimeText.setText(Methods.formatDuration((int) (exoPlayer.getCurrentPosition() / 1000)));
                            // This is the series end window, the last 16 seconds. Every tick
                            // inside it shows the next-episode panel again, marks the episode
                            // watched again and sets isPaused. Example: duration 600,000 ms and
                            // position 590,000 ms gives a countdown of 10 seconds.
                            if (exoPlayer.getCurrentPosition() > durationMs - 16000 && ((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("SERIES") ) {
                                controlsPanel.setVisibility(View.GONE);
                                nextEpisodeLayout.setVisibility(View.VISIBLE);
                                nextEpisodeButton.setFocusable(true);
                                nextEpisodeButton.requestFocus();
                                seriesStore.markWatched(historyKey);
                                isPaused=true;
                                // The cast to int is applied before the division, so a remaining
                                // time above Integer.MAX_VALUE ms would wrap.
                                String formatted = Methods.formatCountdown((int) (durationMs - exoPlayer.getCurrentPosition())/1000);
                                nextEpisodeButton.setText(Html.fromHtml("Play Next Episode <font color=\"#FFBF00\"><b>"+formatted+"</b></font>"));
                                // Within the final second the next episode starts automatically,
                                // with no button press needed.
                                if (exoPlayer.getCurrentPosition()>durationMs-1000){
                                    playNextEpisode(PlayStreamEPGActivity.this);
                                }
                            }
                        }
                    }
                }else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")){
                    // Unlike the EXO branch, this runs whether or not VLC is playing. A paused
                    // player therefore still has its position written to the bar each tick.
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

                        if (vlcPlayer.getTime() > durationMs - 16000 && ((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                            controlsPanel.setVisibility(View.GONE);
                            nextEpisodeLayout.setVisibility(View.VISIBLE);
                            nextEpisodeButton.setFocusable(true);
                            nextEpisodeButton.requestFocus();
                            // This rebuilds the same key as historyKey, but from the current
                            // settings instead of the value cached when the duration was found.
                            String key = ((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_PROFILE_ID", "") + "-" + streamId;
                            seriesStore.markWatched(key);
                            isPaused=true;
                            String formatted = Methods.formatCountdown((durationMs - (int) vlcPlayer.getTime())/1000);
                            nextEpisodeButton.setText(Html.fromHtml("Play Next Episode <font color=\"#FFBF00\"><b>"+formatted+"</b></font>"));
                            if (vlcPlayer.getTime()>durationMs-1000){
                                playNextEpisode(PlayStreamEPGActivity.this);
                            }
                        }
                    }
                }

                // The tick re-posts itself every second, so it keeps running until its callbacks
                // are removed from progressHandler. Calling startProgressTimer again creates a
                // second handler without stopping the first one.
                progressHandler.postDelayed(progressRunnable, 1000);
            }
        };

        // A zero delay still runs the first tick asynchronously on the looper, not inside this
        // call.
        progressHandler.postDelayed(progressRunnable, 0); // start immediately

    }

    public final void layoutControls() {
        controlsShowed = true;
        leftPanel.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        controlsPanel.setVisibility(View.VISIBLE);
        int height_18;
        // Buttons are square. Their side is 1/14 of the screen height on TV devices and 1/8
        // elsewhere, for example 1080 / 14 = 77 px and 1080 / 8 = 135 px.
        if (Methods.isTelevision(context) || Methods.isTvBox()) {
            height_18 = screenHeight / 14;
        } else {
            height_18 = screenHeight / 8;
        }

        // Every params variable is the same object returned by favoriteButton.getLayoutParams().
        // All the buttons below end up sharing that one LayoutParams instance, and all get the
        // same size.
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

        params.height = height_18;
        params.width = height_18;
        params1.height = height_18;
        params1.width = height_18;
        params2.height = height_18;
        params2.width = height_18;
        params3.height = height_18;
        params3.width = height_18;
        params4.height = height_18;
        params4.width = height_18;
        params5.height = height_18;
        params5.width = height_18;
        params6.height = height_18;
        params6.width = height_18;
        params7.height = height_18;
        params7.width = height_18;
        favoriteButton.setLayoutParams(params);
        favoriteButton.setLayoutParams(params1);
        forwardButton.setLayoutParams(params2);
        rewindButton.setLayoutParams(params3);
        subButton.setLayoutParams(params4);
        aspectButton.setLayoutParams(params5);
        audioButton2.setLayoutParams(params6);
        audioTrackButton.setLayoutParams(params7);
        audioButton.setLayoutParams(params7);
        backButton.setLayoutParams(params7);
        exitButton.setLayoutParams(params7);
        showControls2();

        // The initial focus target depends on the category. TV and FAV focus the audio button and
        // show channel up and down. VOD and SERIES focus the favorite button. Any other category
        // gets no focus change.
        if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("FAV")){
            audioButton.requestFocus();
            chUpDownLayout.setVisibility(View.VISIBLE);
            vodControlsLayout.setVisibility(View.GONE);
        }else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("VOD")){
            vodControlsLayout.setVisibility(View.VISIBLE);
            favoriteButton.requestFocus();
        }else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")){
            vodControlsLayout.setVisibility(View.GONE);
            favoriteButton.requestFocus();
        }


    }

    public final void setEpgVideoSize() {
        IVLCVout vout = vlcPlayer.getVLCVout();

        // Example: videoWidth 1920 gives a base width of 864 and a height of (int) (1920 * 0.45 *
        // 0.56) = 483.
        int baseWidth = (int) (videoWidth * 0.45);
        int videoHeight = (int) (videoWidth * 0.45 * 0.56); // 56% height ratio
        // This local variable shadows the videoWidth field. The aspectRatio value is truncated to
        // whole pixels and added to the width.
        int videoWidth = baseWidth + (int) (aspectRatio * 1.0F); // optional small delta

        vout.setWindowSize(videoWidth, videoHeight);

        // Force 16:9 aspect mode
        vlcPlayer.setAspectRatio("16:9");
        vlcPlayer.setScale(0f);
    }

    public final void playStream(String url) {
        // Titles and lastSeen are only updated when the stream id changes. Replaying the same id
        // keeps the earlier timestamp.
        if (!(streamId).equals(lastSeriesId)) {
            lastSeriesId = streamId;
            lastSeen = Methods.getTimestamp();
            if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("VOD")) {
                epgText.setText(channelTitle);
            }
            if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                epgText.setText(channelTitle);
                programNameText.setText(channelName);
            }
        }
        // All spaces are removed from the URL, including any inside query values.
        streamUrl = url.replaceAll(" ", "");

        // The previous player is released before the new LibVLC instance is created, so two
        // instances do not render to the same surface.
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
        // m_last, network_caching and video_buffer are passed through as given.
        vlcMedia.addOption(m_last);
        vlcMedia.addOption(":no-sout-all");
        vlcMedia.addOption(":sout-keep");
        vlcMedia.addOption(":http-user-agent=" + userAgent);
        if (isRecording){
            // Only ASCII letters and digits are kept in the name, so a name with none of them
            // produces just the timestamp as the file name.
            String streamName = channelName.replaceAll("[^a-zA-Z0-9]", "")          // keep only A-Z a-z 0-9
                    .replaceAll(" ", "");
            // If rec_path is unset, prefs returns null and the path starts with the text "null/".
            String recordPath = prefs.getString("rec_path", null) + "/" + streamName + Methods.getTimestamp() + ".mp4";

            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Rec_path -----" + recordPath);

            // The recording entry is written before playback starts, with a size of "0", so it
            // exists even if the stream never opens.
            recordingDb.addRecording(
                    recordPath,   // path
                    channelName,                    // name
                    streamUrl,                      // url
                    "Recorded",                    // type
                    "0",                            // size
                    Methods.getCurrentDate()        // date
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
        // Hardware decoding is enabled only when vlc_hw is exactly "yes". A missing key or any
        // other value disables it.
        if (hw != null && hw.equals("yes")) {
            vlcMedia.setHWDecoderEnabled(true, false);
        } else {
            vlcMedia.setHWDecoderEnabled(false, false);
        }

        String vlc_subtitles = prefs.contains("video_subtiltes_vlc") ? prefs.getString("video_subtiltes_vlc", null) : null;
        // Subtitles are turned off here only when the preference is "no". The Playing event later
        // sets subtitle_track regardless.
        if (vlc_subtitles != null && vlc_subtitles.equals("no")) {
            vlcPlayer.setSpuTrack(-1);
        }

        vlcPlayer.setMedia(vlcMedia); // Attach media
        vlcVout = vlcPlayer.getVLCVout();
        vlcVout.setVideoView(surfaceView); // Attach surface
        vlcVout.attachViews();

        // EPG playback uses the reduced preview window size. Every other source uses the full
        // stored dimensions plus the chosen resize mode.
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
                        // The subtitle track is reapplied every time a Playing event fires,
                        // including after a resume from pause.
                        vlcPlayer.setSpuTrack(subtitle_track);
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

            // The aspect ratio is applied again after play(), for the EPG source as well, so
            // resizeMode overrides the forced 16:9 set by setEpgVideoSize.
            applyAspectRatio();

        // Determine playback source
        if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("FAV")){

        }else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("VOD")){
            epgText.setText(channelTitle);
            // Trailers skip both resume and progress tracking.
            if (is_trailer.equals("no")){
                resumePosition = watchHistory.getWatchPosition(((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_PROFILE_ID", "")+"-"+streamId);
                // The saved position is deleted as soon as it is read, so the resume offer is made
                // only once per saved position.
                if (resumePosition > 0){
                    watchHistory.deleteWatchPosition(((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_PROFILE_ID", "")+"-"+streamId);
                    showResumeDialog();
                }
                startProgressTimer();
            }

        }else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("SERIES")){
            epgText.setText(channelTitle);
            resumePosition = watchHistory.getWatchPosition(((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_PROFILE_ID", "")+"-"+streamId);
            if (resumePosition > 0){
                watchHistory.deleteWatchPosition(((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_PROFILE_ID", "")+"-"+streamId);
                showResumeDialog();
            }
            // Series always run the progress timer, because the next-episode countdown depends on
            // it.
            startProgressTimer();
        }



    }



    public final void applyAspectRatio() {
        // Modes 0 to 3 reset the scale. Mode 4 leaves the scale from the previous mode in place.
        // Any value outside 0 to 4 changes nothing.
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

}
