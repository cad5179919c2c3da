package com.player.app.tasks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed series categories request of the scheduled refresh: logged; the stored series
 * categories stay. One shared instance, as it holds nothing.
 */
public class SeriesCategoriesErrorListener implements Response.ErrorListener {
    /**
     * The instance holds no service, which is why EpgJobTask.answers is static.
     */
    public static final SeriesCategoriesErrorListener INSTANCE = new SeriesCategoriesErrorListener();

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("XCIPTV_TAG", "XCEPGJobService series categories request failed: " + error);
        // This is a failed request's only countdown. Without it, the refresh never ends.
        EpgJobTask.answers.countDown();
    }
}
