/*
 * A shared, stateless error listener for EPG requests: INSTANCE is reused, and a failure is only
 * logged. The activity's EPG views and entries stay exactly as they were.
 */
package app.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.synolix.tvmaster.PlayStreamEPGActivity;

public final class PlayStreamEpgErrorListener implements Response.ErrorListener {
    public static final PlayStreamEpgErrorListener INSTANCE = new PlayStreamEpgErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity getEPGEZS  - VolleyError error" + String.valueOf(error));
    }
}
