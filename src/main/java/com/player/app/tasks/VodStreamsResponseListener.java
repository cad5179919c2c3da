/*
 * Handles the refresh's get_vod_streams answer: a non-empty JSON array body, re-read as UTF-8,
 * goes to insertVodStreams.
 */
package com.player.app.tasks;

import android.util.Log;

import com.android.volley.Response;
import com.synolix.tvmaster.services.XCEPGJobService;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Stores the VOD streams of the scheduled refresh (get_vod_streams) in the catalogue database.
 */
public class VodStreamsResponseListener implements Response.Listener<String> {
    public final XCEPGJobService service;

    public VodStreamsResponseListener(XCEPGJobService service) {
        this.service = service;
    }

    @Override
    public void onResponse(String response) {
        try {
            // Not keyed: only a JSON array parses; an object body is logged and the stored VOD
            // streams stay.
            service.vodStreams = EpgJobTask.rows(response, false);
            if (service.vodStreams.length() > 0) {
                service.databaseHelper.insertVodStreams(service.vodStreams);
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.d("XCIPTV_TAG", "XCEPGJobService VOD streams not stored: " + e);
        }
        // Counted down whether stored or not, so EpgJobTask's await can end.
        EpgJobTask.answers.countDown();
    }
}
