package com.player.app.tasks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.synolix.tvmaster.services.XCEPGJobService;

/**
 * A failed VOD categories request of the scheduled refresh: logged; the stored VOD categories stay.
 */
public class VodCategoriesErrorListener implements Response.ErrorListener {
    public final XCEPGJobService service;

    public VodCategoriesErrorListener(XCEPGJobService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This is a failed request's only countdown. Without it, EpgJobTask's await would never
        // return.
        Log.d("XCIPTV_TAG", "XCEPGJobService VOD categories request failed: " + error);
        EpgJobTask.answers.countDown();
    }
}
