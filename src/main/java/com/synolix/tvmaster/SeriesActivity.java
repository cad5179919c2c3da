package com.synolix.tvmaster;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.core.SettingsLocator;
import app.util.SharedHelpers;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.player.app.database.PortalDatabase;
import com.player.app.model.PortalLogin;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.updatecontents.XCUpdateContents;
import com.synolix.tvmaster.util.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The episodes of one series (intent extras "series_id" and "name"), season after season, from
 * the portal's get_series_info; an episode click plays it in PlayStreamEPGActivity, which moves on
 * through the same list (the static members below are shared with it).
 */
public class SeriesActivity extends Activity {
    /** The episodes of the series (id, title, season, episode_num, container_extension, direct_source). */
    public static JSONArray episodesJson;
    /** Index in episodesJson of the episode that plays. */
    public static int episodeIndex;
    /** The episode position the player was started with (its "position" extra). */
    public static int episodePosition;
    /** Stream id of the episode that plays; its resume position is stored under it. */
    public static String episodeStreamId;
    public final Context context = this;
    public SharedPreferences prefs;
    public PortalLogin login;
    public JSONObject seriesInfo = new JSONObject();
    public ListView episodeListView;
    /** Closes this screen when the player sends "SeriesActivity_finish_alert". */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this screen closes; episodesJson and the other statics keep their values.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        // This is the login of the current profile, found by its name in ORT_PROFILE, with
        // "Default (XC)" when none is set.
        login = new PortalDatabase(context).getLogin(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)"));
        // The receiver is registered here and unregistered in onDestroy, so the two must stay
        // paired.
        registerReceiver(finishReceiver, new IntentFilter("SeriesActivity_finish_alert"));
        ((TextView) findViewById(R.id.txt_series_name)).setText(getIntent().getStringExtra("name"));
        episodeListView = findViewById(R.id.episode_list);
        episodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playEpisode(position);
            }
        });
        // The request has no error listener, so a failed request leaves the list empty.
        Volley.newRequestQueue(context).add(new StringRequest(Request.Method.GET, XCUpdateContents.apiUrl(context)
                + "&action=get_series_info&series_id=" + getIntent().getStringExtra("series_id"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showEpisodes(response);
            }
        }, null));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /** The series' info and its episodes (grouped by season in the answer) into episodesJson and the list. */
    public void showEpisodes(String response) {
        ArrayList<String> titles = new ArrayList<>();
        try {
            JSONObject series = new JSONObject(response);
            seriesInfo = series.getJSONObject("info");
            JSONObject seasons = series.getJSONObject("episodes");
            // episodesJson is filled in the same order as titles, so a list position is an index
            // into it. It is shared with the player, which moves on through it.
            episodesJson = new JSONArray();
            // Seasons follow the key order of the parsed answer, and episodes follow each season's
            // array order.
            for (Iterator<String> season = seasons.keys(); season.hasNext(); ) {
                JSONArray episodes = seasons.getJSONArray(season.next());
                for (int i = 0; i < episodes.length(); i++) {
                    episodesJson.put(episodes.getJSONObject(i));
                    titles.add(episodes.getJSONObject(i).getString("title"));
                }
            }
        } catch (JSONException ignored) {
            // an answer without episodes lists none
        }
        episodeListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
    }

    /** Plays the episode at the position, its URL built as the player builds the next one's. */
    public void playEpisode(int position) {
        try {
            JSONObject episode = episodesJson.getJSONObject(position);
            // Both values are decrypted and URL-encoded because they become path segments of the
            // stream URL.
            String username = URLEncoder.encode(Encrypt.decrypt(login.username), "UTF-8");
            String password = URLEncoder.encode(Encrypt.decrypt(login.password), "UTF-8");
            // These statics are set before the player starts, since it reads them for the episode
            // that plays.
            episodeIndex = position;
            episodeStreamId = episode.getString("id");
            Intent intent = new Intent(context, PlayStreamEPGActivity.class);
            // A missing or empty direct_source builds the portal URL; e.g. id 123 with
            // container_extension mkv gives <url>/series/<user>/<password>/123.mkv.
            if (episode.optString("direct_source").equals("")) {
                intent.putExtra("streamurl", Encrypt.decrypt(login.url) + "/series/" + username + "/" + password + "/"
                        + episodeStreamId + "." + episode.getString("container_extension"));
            } else {
                intent.putExtra("streamurl", episode.getString("direct_source"));
            }
            intent.putExtra("name", episode.getString("title"));
            intent.putExtra("stream_id", episodeStreamId);
            intent.putExtra("position", String.valueOf(position));
            intent.putExtra("program_desc", getString(R.string.xc_season) + ": " + episode.getString("season") + " "
                    + getString(R.string.xc_episode_no) + ": " + episode.getString("episode_num"));
            intent.putExtra("movie_poster_from_list", seriesInfo.optString("cover"));
            // The category is stored as SERIES before the player starts.
            SharedHelpers.putString(SettingsLocator.getSettings().prefs, "ORT_WHICH_CAT", "SERIES");
            startActivity(intent);
        } catch (JSONException | UnsupportedEncodingException ignored) {
            // an episode without its keys cannot be played
        }
    }
}
