/*
 * Handles the refresh's get_series answer and stores its rows in the catalogue database; the latch
 * is counted down after, stored or not.
 */
package com.player.app.tasks;

import android.util.Log;

import com.android.volley.Response;
import com.synolix.tvmaster.services.XCEPGJobService;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Stores the series of the scheduled refresh (get_series) in the catalogue database.
 */
public class SeriesResponseListener implements Response.Listener<String> {
    public final XCEPGJobService service;

    public SeriesResponseListener(XCEPGJobService service) {
        this.service = service;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Keyed: a body {"7":{..},"9":{..}} becomes a two-row array of its values, while a
            // plain array is parsed as is.
            service.seriesList = EpgJobTask.rows(response, true);
            if (service.seriesList.length() > 0) {
                service.databaseHelper.insertSeries(service.seriesList);
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.d("XCIPTV_TAG", "XCEPGJobService series not stored: " + e);
        }
        EpgJobTask.answers.countDown();
    }
}
