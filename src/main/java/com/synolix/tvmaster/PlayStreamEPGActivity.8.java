package com.synolix.tvmaster;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.outline.Outlines;
import app.listeners.ChannelClickListener;
import app.listeners.ChannelListAdapter;
import app.listeners.ChannelLongClickListener;
import app.listeners.ChannelSelectedListener;
import app.listeners.LicenseDialogClickListener;
import app.listeners.database.ChannelDatabase;
import app.listeners.database.DatabaseHelper;
import app.listeners.database.StreamDatabase;
import app.listeners.model.ChannelItem;
import app.listeners.model.PortalLogin;
import app.listeners.network.WebClient;
import app.settings.Settings;
import app.settings.SettingsStore;
import b.e.b.a.s2.f0;
import b.e.b.a.w2.q;
import b.e.b.c.a_2;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.Methods;

import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayStreamEPGActivity extends Activity {
    public static final String THEME;
    public static final q BANDWIDTH_METER;
    public static final CookieManager DEFAULT_COOKIE_MANAGER;
    public FrameLayout playerFrame;
    public ArrayList<HashMap<String, String>> channelList;
    public float gestureValue;
    public ProgressBar progressBar;
    public ImageView channelLogo;
    public TextView catNameText;
    public FrameLayout infoFrame;
    public DatabaseHelper watchHistory;
    public ChannelDatabase channelDb;
    public PortalLogin apiConfig;
    public int selectedIndex;
    public Handler mainHandler;
    public Handler uiHandler;
    public Runnable hideRunnable;
    public Runnable bufferRunnable;
    public Runnable seekCallback;
    public SharedPreferences prefs;
    public Runnable overlayCallback;
    public SharedPreferences.Editor prefsEditor;
    public ArrayList<HashMap<String, String>> episodeList;
    public String channelName;
    public String channelLogoUrl;
    public String streamUrl;
    public String autoNext;
    public String streamId;
    public TextView epgText;
    public ArrayList<HashMap<String, String>> channelItems;
    public JSONArray channelsJson;
    public JSONArray categoryJson;
    public ListView channelListView;
    public ListView epgListView;
    public f0 mediaSource;
    public String[] categoryIds;
    public boolean controlsVisible;
    public String[] categoryNames;
    public FrameLayout contentFrame;
    public ImageButton playPauseButton;
    public String lastError;
    public String userAgent = "";
    public final Context context = this;
    public String channelName2 = "";
    public boolean autoPlay = true;
    public String playbackState = "stopped";
    public int categoryPosition = 0;
    public ArrayList<ChannelItem> categoryChannels;
    public ArrayList<ChannelItem> allChannels;
    public String aspectMode;
    public BroadcastReceiver epgReceiver;

    // Finds the reminded channel's position, then restarts this activity on that channel's stream.
    public class StreamUrlTask extends AsyncTask<Void, Void, Void> {

        public StreamUrlTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            ArrayList<HashMap<String, String>> list = a_2.G(context, false, "all", aspectMode,
                    ((SettingsStore) a_2.z()).getString("ORT_program_reminder_Category_id", ""));
            for (int i = 0; i < list.size(); i++) {
                String chName = list.get(i).get("name");
                if (list.get(i).get("name")
                        .equals(((SettingsStore) a_2.z()).getString("ORT_program_reminder_Channel_name", ""))) {
                    Outlines.putInt(((SettingsStore) a_2.z()).prefs, "ORT_program_reminder_channel_pos", i);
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
            String urle = Encrypt.decrypt(apiConfig.username);
            String pase = Encrypt.decrypt(apiConfig.password);
            try {
                urle = URLEncoder.encode(urle, "UTF-8");
                pase = URLEncoder.encode(pase, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            releasePlayer();
            cancelScheduledCallbacks();
            finish();

            if (((SettingsStore) a_2.z()).getString("", "").equals("SERIES")) {
                sendBroadcast(new Intent("SeriesActivity_finish_alert"));
            }
            ((SettingsStore) a_2.z()).prefs.edit().putString("", "").apply();
            new StreamDatabase(context);
            Settings settings = a_2.z();
            String categoryName = ((SettingsStore) a_2.z()).getString("ORT_program_reminder_Category_name", "");
            ((SettingsStore) settings).prefs.edit().putString("", categoryName).apply();
            Intent intent = new Intent(context, PlayStreamEPGActivity.class);
            if (((SettingsStore) a_2.z()).getString("ORT_program_reminder_Direct_source", "").equals("")) {
                StringBuilder builder = new StringBuilder();
                Outlines.appendAll(apiConfig.host, builder, "/live/", urle, "/", pase);
                StringBuilder urlBuilder = Outlines.newBuilder(builder.append("/").toString());
                Outlines.appendSetting((SettingsStore) a_2.z(), "ORT_program_reminder_Stream_id", "", urlBuilder, ".");
                intent.putExtra("streamurl", Outlines.appendPrefAndBuild(prefs, "streamFormat", null, urlBuilder));
            } else {
                intent.putExtra("streamurl", ((SettingsStore) a_2.z()).getString("ORT_program_reminder_Direct_source", ""));
            }
            intent.putExtra("position",
                    String.valueOf(((SettingsStore) Outlines.putSettingExtra((SettingsStore) Outlines.putSettingExtra((SettingsStore) a_2.z(),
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
            DatabaseHelper dbVideCon = new DatabaseHelper(context);
            channelList = new ArrayList<>();
            allChannels.clear();
            allChannels = dbVideCon.getFavouriteChannels(aspectMode, ((SettingsStore) a_2.z()).getString("ORT_PROFILE_ID", ""));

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
            String error_type = "failed";
            String url_to_call = Outlines.buildRequestUrl(new StringBuilder().append(papi())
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
            if(!lastError.equals("failed") && lastError.equals("yes")) {
                LayoutInflater inflater=LayoutInflater.from(context);
                final View dialogView = inflater.inflate(R.layout.xcip_dialog_single_btn, null);
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                TextView txt_title = (TextView) Outlines.setupDialogView(alertDialog.getWindow(),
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
        @Override
        public Void doInBackground(Void... params) {
            channelsJson = null;
            channelsJson = new JSONArray();
            StringBuilder logBuilder = Outlines.newBuilder("------------category_id[cat_position]--");
            Outlines.appendPair(logBuilder, categoryIds[categoryPosition], "");
            if (categoryIds[categoryPosition].equals("99999")) {
                categoryChannels.clear();
                categoryChannels = watchHistory.getFavouriteChannels(aspectMode, ((SettingsStore) a_2.z()).getString("ORT_PROFILE_ID", ""));
                episodeList = new ArrayList<>();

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
                    episodeList.add(map);
                }
                channelsJson = new JSONArray(episodeList);
            } else if (categoryIds[categoryPosition].equals("99998")) {
                channelItems = Methods.loadList("tv_arraylist_search", context);

                if (channelItems.size() > 0) {
                    episodeList = channelItems;
                    channelsJson = new JSONArray(episodeList);
                } else {
                    episodeList = null;
                    episodeList = new ArrayList<>();
                    channelsJson = null;
                    channelsJson = new JSONArray();
                }
            } else {
                categoryChannels.clear();
                categoryChannels = watchHistory.getChannelsByCategory("all", categoryIds[categoryPosition], aspectMode);
                episodeList = new ArrayList<>();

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
                    episodeList.add(map);
                }
                channelsJson = new JSONArray(episodeList);
            }
            return null;
        }
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            catNameText.setText(categoryNames[categoryPosition]);

            if (!((SettingsStore) a_2.z()).getString("","").equals("")) {
                    ChannelListAdapter sca = new ChannelListAdapter(PlayStreamEPGActivity.this, episodeList);
                    channelListView.setAdapter(sca);
                    channelListView.setOnItemLongClickListener(new ChannelLongClickListener(this));
                    channelListView.setOnItemClickListener(new ChannelClickListener(this));
                    channelListView.setOnItemSelectedListener(new ChannelSelectedListener(this));
            }
            try {
                channelLogoUrl = channelsJson.getJSONObject(selectedIndex).getString("stream_icon");
            } catch (JSONException e) { }
            if (autoPlay) {
                autoPlay = false;
                channelName2 = channelName;
            }
            if (((SettingsStore) a_2.z()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes")) {
                if (((SettingsStore) a_2.z()).getInt("ORT_PROCESS_STATUS", 0)==0) {
                    loadEpg(watchHistory.getEpgId(streamId), "");
                }
            } else if (((SettingsStore) a_2.z()).getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
                refreshList();
                showEpgList();
            }
        }
    }

    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override public boolean onDoubleTap(MotionEvent e) { return true; }
        @Override public boolean onDown(MotionEvent e) { return true; }
        @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) { return true; }
        @Override public void onLongPress(MotionEvent e) {}
        @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dX, float dY){return true;}
        @Override public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!((SettingsStore) a_2.z()).getString("", "").equals("")
                    && !((SettingsStore) a_2.z()).getString("", "").equals("SERIES")) {
                if (((SettingsStore) a_2.z()).getString("", "yes").equals("yes")) {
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
