package com.synolix.tvmaster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.main.data.CategoryStore;
import app.core.main.data.ChannelPresenter;
import app.core.main.data.DatabaseHelper;
import app.core.main.portal.PortalLogin;
import app.settings.SettingsStore;
import b.e.b.a.d2;
import b.e.b.a.s0;
import b.e.b.a.u2.d_2;
import b.e.b.a.u2.f_2;
import b.e.b.a.w2.q;
import com.synolix.tvmaster.encryption.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.videolan.libvlc.MediaPlayer;

public class PlayStreamEPGActivity extends Activity {

    public static final q dataSourceFactory;
    public static final CookieManager cookieManager;
    public FrameLayout controlsLayout;
    public FrameLayout controlsContainer;
    public float aspectRatio;
    public ProgressBar loadingProgress;
    public ImageView logoImage;
    public TextView descriptionText;
    public TextView catNameText;
    public TextView announcePlayer;
    public FrameLayout annPlayerLayout;
    public FrameLayout leftPanel;
    public FrameLayout rightPanel;
    public FrameLayout chUpDownLayout;
    public FrameLayout videoContainer;
    public CategoryStore categoryStore;
    public DatabaseHelper watchHistory;
    public TextView programNameText;
    public ChannelPresenter channelPresenter;
    public PortalLogin apiConfig;
    public int selectedIndex;
    public Handler uiHandler;
    public Handler progressHandler;
    public Handler seekHandler;
    public Handler autoHideHandler;
    public Handler retryHandler;
    public Handler controlsHandler;
    public Handler overlayHandler;
    public Runnable progressRunnable;
    public Handler progressHandler2;
    public Runnable hideRunnable;
    public Handler errorHandler;
    public Runnable fadeCallback;
    public Runnable seekCallback;
    public Handler bufferHandler;
    public Runnable playDelayRunnable;
    public Runnable refreshRunnable;
    public Runnable hideCallback;
    public Runnable overlayCallback;
    public float volumeLevel;
    public Runnable errorRunnable;
    public SharedPreferences prefs;
    public Runnable bufferRunnable;
    public SharedPreferences.Editor prefsEditor;
    public ArrayList<HashMap<String, String>> categoryArrayList;
    public String channelName;
    public String channelLogoUrl;
    public int screenWidth;
    public String streamUrl;
    public int originalHeight;
    public String autoNext;
    public int videoWidth;
    public SeekBar audioVolumeBar;
    public String streamId;
    public SeekBar videoVolumeBar;
    public d2 exoPlayer;
    public b.e.b.a.w2.l.a_2 dataSourceFactory2;
    public f_2 trackSelector;
    public JSONArray channelsJson;
    public d_2.b_2 bandwidthMeterBuilder;
    public ListView channelListView;
    public s0 eventListener;
    public TextView channelNameText;
    public ListView epgListView;
    public String[] categoryNames;
    public FrameLayout centerOverlay;
    public ImageButton favoriteButton;
    public final Context context = this;
    public int categoryPosition = 0;
    public String announceStatus;
    public int resumePosition;
    public String playbackSource;
    public MediaPlayer vlcPlayer;
    public boolean reloadPending;
    public boolean isPaused;
    public boolean controlsInitialized;
    public String categoryName;

    /**
     * Only the TV and FAV categories can step back a category; other sources leave the position
     * untouched.
     */
    public final void loadPreviousChannel() {
        if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
            reloadPending = true;
            // Category stepping applies only while the side panel is open (autoNext "1") and stops
            // at the first category, position 0.
            if (autoNext.equals("1")) {
                if (categoryPosition > 0) {
                    categoryPosition--;
                    new CategoryLoadTask().execute();
                }
            }
        }
    }

    /**
     * The player named by ORT_WHICH_PLAYER is the one released; if the setting changed since
     * playback started, the active player is not released.
     */
    public final void releasePlayer() {
        if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
            Log.d("XCIPTV_TAG", "------------------------ExoPlayer");
            if (exoPlayer != null) {
                Log.d("XCIPTV_TAG", "ExoPlayer not null");

                // Playback is stopped before release, and all ExoPlayer helpers are nulled so the
                // next start builds new ones.
                exoPlayer.e(false);
                exoPlayer.b0();

                exoPlayer = null;
                trackSelector = null;
                dataSourceFactory2 = null;
                bandwidthMeterBuilder = null;
                eventListener = null;
            }else {
                Log.d("XCIPTV_TAG", "ExoPlayer null");
            }
        }else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC")) {
            Log.d("XCIPTV_TAG", "------------------------VLC");
            if (vlcPlayer != null) {

                // The VLC reference is kept after release, so the same player must not be released
                // or used again.
                vlcPlayer.release();
            }
        }
    }

    /**
     * Each runnable is removed from the handler that posted it; the pairs must stay matched or
     * pending callbacks would still fire after leaving.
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
        if (errorRunnable!=null) {
            progressHandler2.removeCallbacks(errorRunnable);
        }
        if (refreshRunnable!=null) {
            bufferHandler.removeCallbacks(refreshRunnable);
        }
        if (bufferRunnable!=null) {
            errorHandler.removeCallbacks(bufferRunnable);
        }
    }

    /**
     * Sets announceStatus to "no" so the announcement does not reappear.
     */
    public final void hideOverlay() {
        announceStatus = "no";
        announcePlayer.setVisibility(View.GONE);
    }

    /**
     * The dialog offers resuming at resumePosition or restarting; the active player is chosen
     * again when the button is pressed.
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
                if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
                {
                    exoPlayer.T(resumePosition);
                    resumePlayback();
                }else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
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
                if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
                {
                    // ExoPlayer seeks to 1 ms rather than 0 for "From Start".
                    exoPlayer.T(1);
                    resumePlayback();
                }else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
                {
                    // VLC only seeks to 0 here; unlike Resume, play() is not called.
                    vlcPlayer.setTime(0);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void toggleSidePanel() {
        playbackSource = "full";

        // The video is restored to its stored full size before the panel is toggled; VLC also
        // needs its output window resized to match.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(videoWidth, originalHeight);
        videoContainer.setLayoutParams(params);
        if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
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
            // Setting autoNext to "0" while the panel is hidden is what lets the channel up and
            // down methods change channels.
            autoNext = "0";
            centerOverlay.animate()
                    .translationX(-(int) (screenWidth * 0.4))
                    .alpha(0f)
                    .setDuration(600)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Views are hidden only after the 600 ms slide finishes so the
                            // fade-out stays visible.
                            super.onAnimationEnd(animation);
                            channelListView.setVisibility(View.GONE);
                            centerOverlay.setVisibility(View.GONE);
                        }
                    });
            controlsLayout.setVisibility(View.GONE);
        } else {
            // With the panel open autoNext is "1", which blocks playNextChannel and
            // playPreviousChannel and allows loadPreviousChannel to step categories.
            autoNext = "1";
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
            updateSidePanel();
        }
    }

    /**
     * Resume sets play-when-ready to true; the getPlaybackState result is not used.
     */
    public final void resumePlayback() {
        exoPlayer.e(true);
        exoPlayer.getPlaybackState();
    }

    public final void playNextChannel(){
        String bouquetUsername = Encrypt.decrypt(((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_PROFILE_USERNAME", ""));
        String bouquetPassword = Encrypt.decrypt(((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_PROFILE_PASSWORD", ""));
        // URL-encode the credentials
        try {
            // Credentials go into URL path segments, so reserved characters must be
            // percent-encoded; if UTF-8 were unsupported the decrypted values would be used
            // unencoded.
            bouquetUsername = URLEncoder.encode(bouquetUsername, "UTF-8");
            bouquetPassword = URLEncoder.encode(bouquetPassword, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        // Moves forward only while the side panel is closed (autoNext "0") and a next entry
        // exists; on the last channel nothing happens and the index stays put.
        if (selectedIndex < channelsJson.length() - 1 && autoNext.equals("0")) {
            selectedIndex = selectedIndex + 1;
            try {
                channelName = channelsJson.getJSONObject(selectedIndex).getString("name");
                channelLogoUrl = channelsJson.getJSONObject(selectedIndex).getString("stream_icon");
                streamId = channelsJson.getJSONObject(selectedIndex).getString("stream_id");
                channelsJson.getJSONObject(selectedIndex).getString("epg_channel_id");
                // An empty direct_source means the URL is built from the saved server, the encoded
                // credentials, the stream id and the streamFormat extension, e.g. server +
                // "/live/u/p/123.ts".
                if (channelsJson.getJSONObject(selectedIndex).getString("direct_source").equals("")) {
                    streamUrl = Encrypt.decrypt(((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_PROFILE_SERVER", "")) + "/live/" + bouquetUsername + "/" + bouquetPassword + "/" + streamId + "." + prefs.getString("streamFormat", null);
                } else {
                    streamUrl = channelsJson.getJSONObject(selectedIndex).getString("direct_source");
                }
                if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
                {
                    startPlayback(streamUrl);
                }else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
                {
                    playStream(streamUrl);
                }
                layoutControls();
                channelNameText.setText(channelName);
                programNameText.setText(channelName);
                // Runs only if every JSON read above succeeded; a JSONException skips playback and
                // all label updates, but selectedIndex has already moved.
                categoryName = categoryNames[categoryPosition];
            } catch (JSONException ignored) {
            }
            // EPG loading runs even when the JSON block failed, using whatever streamId was left
            // from the previous channel.
            if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes")) {
                // The xtreamcodes EPG is loaded only while ORT_PROCESS_STATUS is 0.
                if (((SettingsStore) b.e.b.c.a_2.z()).getInt("ORT_PROCESS_STATUS", 0) == 0) {
                    loadEpg(watchHistory.getEpgId(streamId), "no");
                }
            } else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                loadEzServerEpg();
            }
        }
    }

    public final void playPreviousChannel(){
        String bouquetUsername = Encrypt.decrypt(((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_PROFILE_USERNAME", ""));
        String bouquetPassword = Encrypt.decrypt(((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_PROFILE_PASSWORD", ""));
        // URL-encode the credentials
        try {
            // Credentials go into URL path segments, so reserved characters must be
            // percent-encoded before the stream URL is built.
            bouquetUsername = URLEncoder.encode(bouquetUsername, "UTF-8");
            bouquetPassword = URLEncoder.encode(bouquetPassword, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        // Moves back only while the side panel is closed (autoNext "0") and selectedIndex is above
        // 0; on the first channel the call does nothing.
        if (selectedIndex > 0 && autoNext.equals("0")) {
            selectedIndex = selectedIndex - 1;
            try {
                channelName = channelsJson.getJSONObject(selectedIndex).getString("name");
                channelLogoUrl = channelsJson.getJSONObject(selectedIndex).getString("stream_icon");
                streamId = channelsJson.getJSONObject(selectedIndex).getString("stream_id");
                channelsJson.getJSONObject(selectedIndex).getString("epg_channel_id");
                // An empty direct_source means the URL is built from the saved server, the encoded
                // credentials, the stream id and the streamFormat extension; otherwise the
                // channel's own URL is used as is.
                if (channelsJson.getJSONObject(selectedIndex).getString("direct_source").equals("")) {
                    streamUrl = Encrypt.decrypt(((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_PROFILE_SERVER", "")) + "/live/" + bouquetUsername + "/" + bouquetPassword + "/" + streamId + "." + prefs.getString("streamFormat", null);
                } else {
                    streamUrl = channelsJson.getJSONObject(selectedIndex).getString("direct_source");
                }
                if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
                {
                    startPlayback(streamUrl);
                }else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
                {
                    playStream(streamUrl);
                }
                layoutControls();
                channelNameText.setText(channelName);
                programNameText.setText(channelName);
                // Runs only if every JSON read above succeeded; a JSONException skips playback and
                // all label updates, but selectedIndex has already moved.
                categoryName = categoryNames[categoryPosition];
            } catch (JSONException ignored) {
            }
            if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes")) {
                if (((SettingsStore) b.e.b.c.a_2.z()).getInt("ORT_PROCESS_STATUS", 0) == 0) {
                    loadEpg(watchHistory.getEpgId(streamId), "no");
                }
            } else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                loadEzServerEpg();
            }
        }
    }

    public final void decreaseVolume() {
        if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
        {
            // Volume keys act only while the controls are not shown and playback is not paused;
            // the VLC branch does nothing.
            if (!controlsInitialized && !isPaused) {

                volumeLevel = exoPlayer.J;
                videoVolumeBar.setProgress((int) (volumeLevel * 100));
                // The side panel is shown on every press, even when the level is already at its
                // lower bound.
                rightPanel.setVisibility(View.VISIBLE);

                // Steps of 0.1 from the current level: from 0.05 one press gives -0.05, which is
                // stored as "0"; the check above keeps further presses from going lower.
                if (volumeLevel > 0) {
                    hideControlsDelayed();
                    volumeLevel -= 0.1f;
                    exoPlayer.g0(volumeLevel);
                    videoVolumeBar.setProgress((int) (volumeLevel * 100));
                    // Volume is saved as a whole percent string, e.g. 0.7 becomes "70", and
                    // written at once with commit.
                    prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                    prefsEditor.commit();
                }
            }
        }
        else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
        {

        }
    }

    public final void decreaseVolumeTv() {
        if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
        {
            if (!controlsInitialized && !isPaused) {
                // The left volume bar is used only for the TV and FAV categories; other categories
                // ignore these keys.
                if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    volumeLevel = exoPlayer.J;
                    audioVolumeBar.setProgress((int) (volumeLevel * 100));
                    leftPanel.setVisibility(View.VISIBLE);

                    if (volumeLevel > 0) {
                        hideControlsDelayed();
                        volumeLevel -= 0.1f;
                        exoPlayer.g0(volumeLevel);
                        audioVolumeBar.setProgress((int) (volumeLevel * 100));
                        prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                        prefsEditor.commit();
                    }
                }
            }
        }
        else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
        {

        }
    }

    public final void increaseVolumeTv() {
        if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
        {
            if (!controlsInitialized && !isPaused) {
                if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("TV") || ((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_CAT", "TV").equals("FAV")) {
                    volumeLevel = exoPlayer.J;
                    audioVolumeBar.setProgress((int) (volumeLevel * 100));
                    leftPanel.setVisibility(View.VISIBLE);

                    // Only a level below 1 is raised, so one press from 0.95 gives 1.05, which is
                    // passed to the player and saved as "105".
                    if (volumeLevel < 1) {
                        hideControlsDelayed();
                        volumeLevel += 0.1f;
                        exoPlayer.g0(volumeLevel);
                        audioVolumeBar.setProgress((int) (volumeLevel * 100));
                        prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                        prefsEditor.commit();
                    }
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + volumeLevel);
                }
            }
        }
        else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
        {

        }
    }

    public final void increaseVolume() {
        if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("EXO"))
        {
            if (!controlsInitialized && !isPaused) {

                volumeLevel = exoPlayer.J;
                videoVolumeBar.setProgress((int) (volumeLevel * 100));
                // The side panel is shown on every press, even when the level is already at its
                // upper bound.
                rightPanel.setVisibility(View.VISIBLE);

                // Only a level below 1 is raised; a press from 0.95 gives 1.05, which is passed to
                // the player and saved as "105".
                if (volumeLevel < 1) {
                    hideControlsDelayed();
                    volumeLevel += 0.1f;
                    exoPlayer.g0(volumeLevel);
                    videoVolumeBar.setProgress((int) (volumeLevel * 100));
                    prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                    prefsEditor.commit();
                }
            }
        }
        else if (((SettingsStore) b.e.b.c.a_2.z()).getString("ORT_WHICH_PLAYER", "EXO").equals("VLC"))
        {

        }
    }
}
