/*
 * Fills the local database from the stored portal by chaining GET requests to its player_api.php,
 * one action at a time: live categories, live streams, VOD categories, VOD streams, series, then
 * series categories. onCreate builds the queue and the portal address and sends the first action.
 * Each response and error listener is handed this activity, and each onXxxDone method sends the
 * next action in that order. onSeriesDone ends the chain by sending the last request without
 * waiting for it, opening CategoriesActivity and finishing; onLoadError shows a toast and then
 * does the same.
 */
package com.synolix.tvmaster.updatecontents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import app.core.SettingsLocator;
import app.listeners.database.DatabaseHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.player.app.database.PortalDatabase;
import com.player.app.model.PortalLogin;
import com.player.app.tasks.EpgJobTask;
import com.synolix.tvmaster.CategoriesActivity;
import com.synolix.tvmaster.R;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.Methods;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

import tvmaster.updatecontents.callbacks.LiveCategoriesErrorListener;
import tvmaster.updatecontents.callbacks.LiveCategoriesResponseListener;
import tvmaster.updatecontents.callbacks.LiveStreamsErrorListener;
import tvmaster.updatecontents.callbacks.LiveStreamsResponseListener;
import tvmaster.updatecontents.callbacks.NoopCompleteCallback;
import tvmaster.updatecontents.callbacks.SeriesErrorListener;
import tvmaster.updatecontents.callbacks.SeriesResponseListener;
import tvmaster.updatecontents.callbacks.VodCategoriesErrorListener;
import tvmaster.updatecontents.callbacks.VodCategoriesResponseListener;
import tvmaster.updatecontents.callbacks.VodStreamsErrorListener;
import tvmaster.updatecontents.callbacks.VodStreamsResponseListener;

/**
 * Downloads the stored portal's catalogue into the local database, one list after another (live
 * categories, live streams, VOD categories, VOD streams, series, and the series categories on the
 * side), then opens the home screen.
 */
public class XCUpdateContents extends Activity {
    public final Context context = this;
    public SharedPreferences prefs;
    public DatabaseHelper database;
    /**
     * The queue and apiUrl are both set in onCreate and read by request(), so no request can be
     * sent before onCreate has run.
     */
    public RequestQueue queue;
    public String apiUrl;
    public JSONArray categoriesJson;
    public JSONArray streamsJson;
    public JSONArray vodCategoriesJson;
    public JSONArray vodStreamsJson;
    public JSONArray seriesJson;
    public String seriesDownloaded = "no";
    /**
     * The status views from the xc_update_contents layout, one each for live, VOD and series.
     */
    public TextView categoriesStatusText;
    public TextView vodCategoriesStatusText;
    public TextView seriesStatusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xc_update_contents);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        database = new DatabaseHelper(this);
        categoriesStatusText = findViewById(R.id.txt_live_status);
        vodCategoriesStatusText = findViewById(R.id.txt_vod_status);
        seriesStatusText = findViewById(R.id.txt_series_status);
        apiUrl = apiUrl(this);
        queue = Volley.newRequestQueue(this);
        // Starts the chain. Each later step is sent from the onXxxDone method that follows it
        // below.
        request("get_live_categories", new LiveCategoriesResponseListener(this), new LiveCategoriesErrorListener(this));
    }

    /** The stored portal's player_api.php address with its decrypted, URL-encoded credentials. */
    public static String apiUrl(Context context) {
        // The profile name comes from the ORT_PROFILE setting, or "Default (XC)" when it is unset,
        // and PortalDatabase returns that profile's login.
        return apiUrl(new PortalDatabase(context).getLogin(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)")), "player_api.php");
    }

    /** The portal's {url}/{page}?username=&password= address with its decrypted, URL-encoded credentials. */
    public static String apiUrl(PortalLogin login, String page) {
        // The stored fields are encrypted, so each is decrypted first. Only the username and
        // password are URL-encoded, so a password such as "a&b" is sent as "a%26b" and cannot
        // split the query. The server address is used as decrypted.
        return Encrypt.decrypt(login.url) + "/" + page + "?username=" + Methods.encodeValue(Encrypt.decrypt(login.username))
                + "&password=" + Methods.encodeValue(Encrypt.decrypt(login.password));
    }

    /**
     * The listeners arrive as raw Response.Listener types, so passing them to StringRequest is an
     * unchecked call.
     */
    @SuppressWarnings("unchecked")
    private void request(String action, Response.Listener listener, Response.ErrorListener errorListener) {
        // apiUrl already holds a "?" query, so the action is joined with "&". Volley sends the
        // request off the main thread and delivers the listener callbacks back on it.
        queue.add(new StringRequest(Request.Method.GET, apiUrl + "&action=" + action, listener, errorListener));
    }

    /**
     * Live categories are done, so live streams come next.
     */
    public void onCategoriesDone() {
        request("get_live_streams", new LiveStreamsResponseListener(this), new LiveStreamsErrorListener(this));
    }

    /**
     * Live streams are done, so VOD categories come next.
     */
    public void onStreamsDone() {
        request("get_vod_categories", new VodCategoriesResponseListener(this), new VodCategoriesErrorListener(this));
    }

    /**
     * VOD categories are done, so VOD streams come next.
     */
    public void onVodCategoriesDone() {
        request("get_vod_streams", new VodStreamsResponseListener(this), new VodStreamsErrorListener(this));
    }

    /**
     * VOD streams are done, so the series list comes next.
     */
    public void onVodStreamsDone() {
        request("get_series", new SeriesResponseListener(this), new SeriesErrorListener(this));
    }

    /**
     * The last list is in: the series categories are asked for on the side (their failure is
     * dropped), and on to the home screen.
     */
    public void onSeriesDone() {
        // The answer can arrive after this activity has finished, because the home screen is
        // opened right after the request is queued. The listener still writes through this
        // activity's database helper.
        request("get_series_categories", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // EpgJobTask.rows turns the response into rows for insertSeriesCategories. If
                    // the text cannot be read, the exception is logged and nothing is stored.
                    database.insertSeriesCategories(EpgJobTask.rows(response, false));
                } catch (JSONException | UnsupportedEncodingException e) {
                    Log.d("XCIPTV_TAG", "XCUpdateContents series categories not stored: " + e);
                }
            }
        }, NoopCompleteCallback.INSTANCE);
        // Runs straight after queueing, so opening the home screen never depends on the series
        // categories answer.
        startActivity(new Intent(context, CategoriesActivity.class));
        finish();
    }

    /** The series could not be had: says so, then ends the update as a finished one does. */
    public void onLoadError() {
        // Shown with this activity's context just before onSeriesDone finishes the activity.
        Toast.makeText(context, R.string.xc_update_failed, Toast.LENGTH_LONG).show();
        onSeriesDone();
    }

    /** Posted when a series answer cannot be read: the update ends with the load error. */
    public static class SeriesErrorRunnable implements Runnable {
        /**
         * The activity whose onLoadError runs when this is posted.
         */
        public final XCUpdateContents contents;

        public SeriesErrorRunnable(XCUpdateContents contents) {
            this.contents = contents;
        }

        @Override
        public void run() {
            contents.onLoadError();
        }
    }
}
