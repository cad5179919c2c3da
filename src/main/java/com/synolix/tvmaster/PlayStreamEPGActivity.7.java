package com.synolix.tvmaster;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import b.e.b.a.s0;
import b.e.b.a.w2.q;
import b.e.b.c.a_2;
import b.g.b_2;
import app.listeners.ProgramTimeComparator;
import app.listeners.EpgAdapter;
import app.listeners.PlayStreamEPGFlagRunnable;
import app.listeners.presenters.ChannelPresenter;
import app.listeners.presenters.ChannelCategoryPresenter;
import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.Methods;
import java.net.CookieManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.MediaPlayer;

public class PlayStreamEPGActivity extends Activity {

    public float aspectRatio;

    public static native String V();

    public static native String bi();

    public static native String papi();

    public static native String A();

    public static final String THEME;

    public String canPause;

    public final Context context = this;
    public String playbackState = "stopped";
    public String userAgent = "";

    // Views
    public MediaPlayer vlcPlayer;
    public ImageButton backButton, favoriteButton;
    public FrameLayout videoContainer, controlsPanel, rightPanel, bottomOverlay, overlayLayout, centerOverlay, chUpDownLayout;
    public ListView channelListView;
    public TextView channelNameText, epgProgramTitle, epgProgramTime, epgText, descriptionText, descriptionText2;

    public TextView catNameText;
    public ImageView logoImage, logoImage2;
    // Data
    public String streamId, channelName, channelLogoUrl, aspectMode, categoryName;
    public int categoryPosition = 0;
    public String autoNext, showBuffering;
    public int selectedIndex;
    public String[] categoryIds;
    public JSONArray channelsJson;
    public ArrayList<HashMap<String, String>> streamList;

    public ArrayList<HashMap<String, String>> epgEntries;
    public EpgAdapter epgAdapter;
    public ListView epgListView;
    // State
    public boolean autoPlay = true;
    public boolean controlsVisible = true;

    public JSONArray categoryJson;
    public ChannelCategoryPresenter categoryPresenter;
    public ChannelPresenter channelPresenter;

    public static final CookieManager cookieManager;
    public static final q dataSourceFactory;

    public GestureDetector gestureDetector;
    public Handler autoHideHandler, progressHandler2;
    public Handler bufferHandler;
    public SharedPreferences prefs;
    public Runnable hideRunnable, errorRunnable;

    public s0 eventListener;

    public class RemoteCommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the broadcast action named here is handled; other actions are ignored.
            if (intent.getAction().equals("PlayStreamEPGActivity_finish_alert")) {
                String comm = intent.getStringExtra("comm");
                if (comm.equals("play")){
                    Log.d("XCIPTV_TAG", "Play Command Receive from remote!");
                    // When canPause is "yes" both play and pause toggle playback; otherwise each
                    // command only moves the player into its own state and does nothing if it is
                    // already there.
                    if (canPause.equals("yes")){
                        togglePlayback();
                    }else{
                        // ORT_WHICH_PLAYER defaults to "EXO"; a value other than EXO or VLC makes
                        // play and pause do nothing.
                        if (((b_2) a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                            if (playbackState.equals("paused")) {
                                resumePlayer();
                                playbackState = "playing";
                                favoriteButton.setBackgroundResource(R.drawable.btn_player_pause);
                            }
                        }else if (((b_2) a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")){
                            if (!vlcPlayer.isPlaying()){
                                vlcPlayer.play();
                                favoriteButton.setBackgroundResource(R.drawable.btn_player_pause);
                            }
                        }
                    }

                } else if (comm.equals("pause") || comm.equals("stop")) {
                    Log.d("XCIPTV_TAG", "Pause or Stop Command Receive from remote!");
                    if (canPause.equals("yes")){
                        togglePlayback();
                    }else {
                        if (((b_2) a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("EXO")) {
                            if (!playbackState.equals("paused")) {
                                pausePlayer();
                                playbackState = "paused";
                                favoriteButton.setBackgroundResource(R.drawable.btn_player_play);
                            }
                        }else if (((b_2) a_2.z()).c("ORT_WHICH_PLAYER", "EXO").equals("VLC")){
                            if (vlcPlayer.isPlaying()){
                                vlcPlayer.pause();
                                favoriteButton.setBackgroundResource(R.drawable.btn_player_play);
                            }
                        }
                    }

                } else if (comm.equals("forward")) {
                    // Forward and rewind move by 15000 milliseconds, 15 seconds.
                    seekForward(15000);
                } else if (comm.equals("rewind")) {
                    seekBackward(15000);
                } else if (comm.equals("fastforward") || comm.equals("fastrewind")) {
                    // fast seeking is not handled
                } else if (comm.equals("volumeup")) {
                    // TV and FAV use the live-TV volume methods, VOD and SERIES the other pair;
                    // any other category ignores volume keys.
                    if (((b_2) a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV") || ((b_2) a_2.z()).c("ORT_WHICH_CAT", "TV").equals("FAV")) {
                        increaseVolumeTv();
                    } else if (((b_2) a_2.z()).c("ORT_WHICH_CAT", "TV").equals("VOD") || ((b_2) a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        increaseVolume();
                    }
                } else if (comm.equals("volumedown")) {
                    if (((b_2) a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV") || ((b_2) a_2.z()).c("ORT_WHICH_CAT", "TV").equals("FAV")) {
                        decreaseVolumeTv();
                    } else if (((b_2) a_2.z()).c("ORT_WHICH_CAT", "TV").equals("VOD") || ((b_2) a_2.z()).c("ORT_WHICH_CAT", "TV").equals("SERIES")) {
                        decreaseVolume();
                    }
                }
            }
        }
    }

    public int originalAudioTrackIndex;

    public boolean lockPlayer2;
    public boolean reloadPending;

    public boolean controlsInitialized;

    // for auto EPG update
    public Runnable refreshRunnable;

    public final void loadEpg(String cat_id, final String whatLoad) {
        Log.d("XCIPTV_TAG", "-------------------------Calling getEPGXC");
        epgEntries = new ArrayList<>();
        String currentTime = Methods.getCurrentDateTime();
        b.b.a.b_2.d(context).m(channelLogoUrl).g().f(R.drawable.xciptv_tv).x(logoImage2);
        if (Config.epgPrograms != null) {
            for (int j = 0; j < Config.epgPrograms.size(); j++) {
                if (Config.epgPrograms.get(j).channelId != null) {
                    if (Config.epgPrograms.get(j).channelId.equals(cat_id)) {
                        String xcstart = Methods.convertEpgTime(Config.epgPrograms.get(j).start);
                        String xcend = Methods.convertEpgTime(Config.epgPrograms.get(j).end);
                        boolean is_XC_donotShow = false;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                        Date evt_endDate = null;
                        try {
                            // The ParseException catch leaves is_XC_donotShow false, so an end
                            // time this pattern cannot read is skipped rather than shown.
                            evt_endDate = sdf.parse(xcend);
                            // The current time is formatted and parsed back through the same
                            // pattern so both dates share its second precision and time zone
                            // before subtraction.
                            Date searchDate = sdf.parse(sdf.format(new Date()));
                            long timeDiff = evt_endDate.getTime() - searchDate.getTime();
                            // timeDiff is split into whole days, then hours, then minutes; the
                            // days are dropped from the minute total, so an end 1 day 2 hours away
                            // gives 120 minutes, not 1560.
                            int days = (int) (timeDiff / (86400 * 1000));
                            long hoursDiff = timeDiff - days * 86400 * 1000;
                            int hours = (int) (hoursDiff / (3600 * 1000));
                            long minutesDiff = hoursDiff - hours * 3600 * 1000;
                            // minutes counts only the hours and minutes left over after whole
                            // days, so the 1450 limit below never excludes a programme, and only
                            // the under-a-day part of the gap is tested.
                            int minutes = hours * 60 + (int) (minutesDiff / (60 * 1000));
                            // An entry is kept only when this leftover gap is over 1 minute; an
                            // end time 0 or 1 minute past a whole-day boundary is dropped, as is
                            // one already over.
                            if (minutes > 1 && minutes < 1450) {
                                is_XC_donotShow = true;
                            }

                        } catch (ParseException e) {
                            // an unreadable end time leaves the entry hidden
                        }
                        if (is_XC_donotShow) {
                            // The entry must also end after the current time by compareDates; only
                            // a "larger" result passes, so an equal end time is excluded.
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

        // Entries are collected in feed order; sorting here makes index 0 the current programme
        // and index 1 the next one used below.
        if (epgEntries.size() > 0) {
            Collections.sort(epgEntries, new ProgramTimeComparator());
        }

        // With no matching entries, one placeholder row is added so the list and adapter always
        // hold at least one item.
        if (epgEntries.size() == 0) {

            // whatLoad "no" is the only case where the channel name, title and time views are
            // rewritten; other values update just the list and the ticker text.
            if (whatLoad.equals("no")) {
                channelNameText.setText(channelName.toUpperCase());
                epgProgramTitle.setText(context.getString(R.string.xc_epg_not_available_for_this_channel));
                epgProgramTime.setText("");
                epgText.setText(context.getString(R.string.xc_epg_not_available_for_this_channel));
                descriptionText2.setVisibility(View.GONE);
            }

            HashMap<String, String> mapP = new HashMap<>();
            mapP.put("title", context.getString(R.string.xc_epg_not_available_for_this_channel));
            mapP.put("description", context.getString(R.string.xc_epg_not_available_for_this_channel));
            mapP.put("start", context.getString(R.string.xc_unavailable));
            // The placeholder end is empty and its start holds the unavailable text instead of a
            // time.
            mapP.put("end", "");
            epgEntries.add(mapP);
        } else {
            String title1 = epgEntries.get(0).get("title");
            String title2 = epgEntries.get(0).get("title");
            String getTopTwoText = epgEntries.get(0).get("title");

            String start = epgEntries.get(0).get("start");
            String end = epgEntries.get(0).get("end");
            String desc = epgEntries.get(0).get("description");

            String xcfirst24 = "";
            // ORT_TIME_FORMAT defaults to "12"; only the exact value "24" selects the H:mm
            // pattern, any other value falls back to 12-hour text.
            if (((b_2) a_2.z()).c("ORT_TIME_FORMAT", "12").equals("24")) {
                xcfirst24 = Methods.convertDateFormat(context, start, "yyyyMMddHHmmss", "H:mm") + " - " + Methods.convertDateFormat(context, end, "yyyyMMddHHmmss", "H:mm");
            } else {
                xcfirst24 = Methods.to12HourTime(start) + " - " + Methods.to12HourTime(end);
            }

            descriptionText2.setText(desc);

            String title1_0 = "";
            String xcsecond24 = "";

            // With a single entry, the NEXT part of the ticker stays empty because title1_0 and
            // xcsecond24 keep their "" defaults.
            if (epgEntries.size() > 1) {
                title1_0 = epgEntries.get(1).get("title");

                if (((b_2) a_2.z()).c("ORT_TIME_FORMAT", "12").equals("24")) {
                    xcsecond24 = Methods.convertDateFormat(context, epgEntries.get(1).get("start"), "yyyyMMddHHmmss", "H:mm") + " - " + Methods.convertDateFormat(context, epgEntries.get(1).get("end"), "yyyyMMddHHmmss", "H:mm");
                } else {
                    xcsecond24 = Methods.to12HourTime(epgEntries.get(1).get("start")) + " - " + Methods.to12HourTime(epgEntries.get(1).get("end"));
                }
            }

            // The ticker shows the current programme in green and the next in amber; titles go
            // into the HTML unescaped, so markup in a title is rendered.
            epgText.setText(Html.fromHtml("<font color=\"#08BF61\"> <b>" + title2 + " </b>" + xcfirst24 + "</font>" + "  <font color=\"#F6A607\"> NEXT: <b>" + title1_0 + "</b> " + xcsecond24 + "</font>"));
            if (whatLoad.equals("no")) {
                channelNameText.setText(channelName.toUpperCase());
                epgProgramTitle.setText(title2);
                epgProgramTime.setText(xcfirst24);
            }
            descriptionText2.setVisibility(View.VISIBLE);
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

        // reloadPending is cleared here so only one delayed refresh is scheduled per request;
        // without it every EPG load would repost the task.
        if (reloadPending) {
            reloadPending = false;
            if (refreshRunnable != null) {
                // Old callbacks are removed before bufferHandler is replaced, otherwise an earlier
                // refresh could still fire on the discarded handler.
                bufferHandler.removeCallbacks(refreshRunnable);
                bufferHandler.removeCallbacksAndMessages(null);
            }
            bufferHandler = new Handler();
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        ArrayList<HashMap<String, String>> playlist = new ArrayList<>();
                        playlist = a_2.G(context, false, "all", aspectMode, "0");
                        // The favourites category is fixed at position 0 and the recent search one
                        // at position 1, so these are set directly instead of looked up.
                        if (categoryName.equals(context.getString(R.string.xc_favorites))) {
                            categoryPosition = 0;
                            new CategoryLoadTask().execute();
                        } else if (categoryName.toLowerCase().toLowerCase().equals("recent search")) {
                            categoryPosition = 1;
                            new CategoryLoadTask().execute();
                        } else {
                            JSONArray array = new JSONArray(playlist);
                            // Each playlist entry whose stream_id equals the current stream is
                            // matched against every category; every matching category index sets
                            // categoryPosition and starts its own load task.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                if (object.getString("stream_id").equals(streamId)) {
                                    String catID = object.getString("category_id");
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
            // The refresh runs 15 seconds after the EPG load, on the main thread that created the
            // handler.
            bufferHandler.postDelayed(refreshRunnable, 15 * 1000);
        } else {
            refreshList();
        }

    }

    /**
     * controlsVisible is set false here while the controls are being shown; the flag runnable
     * posted for 10 seconds later acts on this activity.
     */
    public final void showControls2() {
        controlsVisible = false;

        progressHandler2 = new Handler();
        errorRunnable = new PlayStreamEPGFlagRunnable(this);
        progressHandler2.postDelayed(errorRunnable, 10000);

        // Pending hide tasks are cancelled first so controls stay up a full 5 seconds after each
        // call instead of hiding on an older timer.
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
                // Clearing controlsInitialized on hide marks the controls as needing setup the
                // next time they appear.
                controlsInitialized = false;
            }
        };

        autoHideHandler.postDelayed(hideRunnable, 5 * 1000);
    }

    public final void refreshList() {
        // Clearing and then requesting focus makes the list take focus again before the saved
        // selection is applied.
        channelListView.clearFocus();
        channelListView.requestFocus();
        channelListView.setSelection(selectedIndex);
        if (epgAdapter!=null){
            epgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the TV and FAV modes move between categories; VOD and SERIES leave the position
     * unchanged.
     */
    public final void nextCategory() {
        if (((b_2) a_2.z()).c("ORT_WHICH_CAT", "TV").equals("TV") || ((b_2) a_2.z()).c("ORT_WHICH_CAT", "TV").equals("FAV")) {
            reloadPending = true;
            // autoNext "1" enables advancing; reloadPending is set even when it is off or when
            // already at the last category, so the next EPG load still schedules a refresh.
            if (autoNext.equals("1")) {
                // The bound stops at the last index, so the position never runs past categoryJson.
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
        // Returning true consumes every long key press, so none reaches the default handling.
        return true;
    }
}
