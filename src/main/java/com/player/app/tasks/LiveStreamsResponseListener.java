/*
 * Handles the refresh's get_live_streams answer, the request queued first: the body, re-read as
 * UTF-8, must be a JSON array, and a non-empty one goes to the catalogue database.
 */
package com.player.app.tasks;

import android.util.Log;

import com.android.volley.Response;
import com.synolix.tvmaster.services.XCEPGJobService;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Stores the live streams of the scheduled refresh (get_live_streams) in the catalogue database.
 */
public class LiveStreamsResponseListener implements Response.Listener<String> {
    public final XCEPGJobService service;

    public LiveStreamsResponseListener(XCEPGJobService service) {
        this.service = service;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Not keyed, so an object body throws JSONException and is only logged.
            service.liveStreams = EpgJobTask.rows(response, false);
            if (service.liveStreams.length() > 0) {
                service.databaseHelper.insertStreams(service.liveStreams);
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.d("XCIPTV_TAG", "XCEPGJobService live streams not stored: " + e);
        }
        // Counted down whether or not the rows were stored.
        EpgJobTask.answers.countDown();
    }
}
