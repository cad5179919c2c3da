package com.player.app.tasks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.synolix.tvmaster.services.XCEPGJobService;

/**
 * A failed VOD streams request of the scheduled refresh: logged; the stored VOD streams stay.
 */
public class VodStreamsErrorListener implements Response.ErrorListener {
    public final XCEPGJobService service;

    public VodStreamsErrorListener(XCEPGJobService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("XCIPTV_TAG", "XCEPGJobService VOD streams request failed: " + error);
        // This is a failed request's only countdown. Without it, EpgJobTask's await would never
        // return.
        EpgJobTask.answers.countDown();
    }
}
