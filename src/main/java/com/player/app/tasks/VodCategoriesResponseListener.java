/*
 * Handles the refresh's get_vod_categories answer: the UTF-8 body becomes rows and a non-empty set
 * goes to insertVodCategories.
 */
package com.player.app.tasks;

import android.util.Log;

import com.android.volley.Response;
import com.synolix.tvmaster.services.XCEPGJobService;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Stores the VOD categories of the scheduled refresh (get_vod_categories) in the catalogue database.
 */
public class VodCategoriesResponseListener implements Response.Listener<String> {
    public final XCEPGJobService service;

    public VodCategoriesResponseListener(XCEPGJobService service) {
        this.service = service;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Keyed, so both a JSON array and an id-keyed object such as {"1":{..}} are accepted;
            // anything else throws JSONException and is logged.
            service.vodCategories = EpgJobTask.rows(response, true);
            if (service.vodCategories.length() > 0) {
                service.databaseHelper.insertVodCategories(service.vodCategories);
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.d("XCIPTV_TAG", "XCEPGJobService VOD categories not stored: " + e);
        }
        // After the try, so one answer is counted whatever the body held.
        EpgJobTask.answers.countDown();
    }
}
