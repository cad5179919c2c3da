/*
 * Handles the refresh's get_live_categories answer: the body, re-read as UTF-8, must be a JSON
 * array, and a non-empty one goes to the catalogue database.
 */
package com.player.app.tasks;

import android.util.Log;

import com.android.volley.Response;
import com.synolix.tvmaster.services.XCEPGJobService;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Stores the live categories of the scheduled refresh (get_live_categories) in the catalogue database.
 */
public class LiveCategoriesResponseListener implements Response.Listener<String> {
    public final XCEPGJobService service;

    public LiveCategoriesResponseListener(XCEPGJobService service) {
        this.service = service;
    }

    @Override
    public void onResponse(String response) {
        try {
            service.liveCategories = EpgJobTask.rows(response, false);
            // An empty array stores nothing, so the categories already stored stay.
            if (service.liveCategories.length() > 0) {
                service.databaseHelper.insertCategories(service.liveCategories);
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.d("XCIPTV_TAG", "XCEPGJobService live categories not stored: " + e);
        }
        // Outside the try, so a malformed body still counts as one of the six answers EpgJobTask
        // waits for.
        EpgJobTask.answers.countDown();
    }
}
