package com.player.app.tasks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.synolix.tvmaster.services.XCEPGJobService;

/**
 * A failed live categories request of the scheduled refresh: logged; the stored live categories stay.
 */
public class LiveCategoriesErrorListener implements Response.ErrorListener {
    public final XCEPGJobService service;

    public LiveCategoriesErrorListener(XCEPGJobService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("XCIPTV_TAG", "XCEPGJobService live categories request failed: " + error);
        // This is a failed request's only countdown. Without it, EpgJobTask's await would never
        // return.
        EpgJobTask.answers.countDown();
    }
}
