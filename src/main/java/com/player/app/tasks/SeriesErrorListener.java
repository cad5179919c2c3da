package com.player.app.tasks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.synolix.tvmaster.services.XCEPGJobService;

/**
 * A failed series request of the scheduled refresh: logged; the stored series stay.
 */
public class SeriesErrorListener implements Response.ErrorListener {
    public final XCEPGJobService service;

    public SeriesErrorListener(XCEPGJobService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("XCIPTV_TAG", "XCEPGJobService series request failed: " + error);
        // This is a failed request's only countdown. Without it, EpgJobTask's await would never
        // return.
        EpgJobTask.answers.countDown();
    }
}
