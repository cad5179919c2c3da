/*
 * Handles the refresh's get_series_categories answer: the UTF-8 body must be a JSON array, and a
 * non-empty one goes to insertSeriesCategories.
 */
package com.player.app.tasks;

import android.util.Log;

import com.android.volley.Response;
import com.synolix.tvmaster.services.XCEPGJobService;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Stores the series categories of the scheduled refresh (get_series_categories) in the catalogue database.
 */
public class SeriesCategoriesResponseListener implements Response.Listener<String> {
    public final XCEPGJobService service;

    public SeriesCategoriesResponseListener(XCEPGJobService service) {
        this.service = service;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Unlike the series list, not keyed: an id-keyed object fails to parse and is logged.
            service.seriesCategories = EpgJobTask.rows(response, false);
            if (service.seriesCategories.length() > 0) {
                service.databaseHelper.insertSeriesCategories(service.seriesCategories);
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.d("XCIPTV_TAG", "XCEPGJobService series categories not stored: " + e);
        }
        // Its failure path is the shared SeriesCategoriesErrorListener, which counts the same
        // latch down.
        EpgJobTask.answers.countDown();
    }
}
