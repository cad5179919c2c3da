package com.synolix.tvmaster.updatecontents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import app.listeners.database.DatabaseHelper;
import app.listeners.network.WebClient;

import com.synolix.tvmaster.CategoriesActivity;
import com.synolix.tvmaster.util.Config;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

import tvmaster.updatecontents.callbacks.TaskLauncher;

/**
 * The EZ-server panel's content download: fetches the stored portal's live streams into the local
 * database, then opens the home screen. Its DownloadTask reads the portal's player_api.php
 * get_live_streams list.
 */
public class EZServerUpdateContents extends Activity {
    public final Context context = this;
    public SharedPreferences prefs;
    public DatabaseHelper database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        database = new DatabaseHelper(this);
        // Reading the stored portal opens the portal database, so it is done off the main thread.
        new Thread(new ContentTask(this)).start();
    }

    /** Reads the stored portal off the main thread and starts the download on the main thread. */
    public static class ContentTask implements Runnable {
        public final EZServerUpdateContents outer;

        public ContentTask(EZServerUpdateContents outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            // The action is joined with & because the address already holds the username and
            // password query.
            outer.runOnUiThread(new TaskLauncher(this, XCUpdateContents.apiUrl(outer) + "&action=get_live_streams"));
        }
    }

    /** Downloads one URL's text and stores it as the live streams, as XCUpdateContents stores its lists. */
    public class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                // Any network failure becomes null, which onPostExecute treats as an empty
                // download.
                return new WebClient().fetch(urls[0]);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String body) {
            try {
                // a failed download (null) reads "null", which is no array
                JSONArray streams = new JSONArray(String.valueOf(body));
                // An empty list stores nothing, so the streams already in the database stay.
                if (streams.length() > 0) {
                    database.insertStreams(streams);
                }
            } catch (JSONException ignored) {
                // nothing stored: the home screen shows what was there
            }
            // Reached after success and failure alike: the home screen always opens once the
            // download ends.
            startActivity(new Intent(context, CategoriesActivity.class));
            finish();
        }
    }
}
