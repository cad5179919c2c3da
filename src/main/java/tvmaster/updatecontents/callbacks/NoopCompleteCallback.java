package tvmaster.updatecontents.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shared error listener of the series categories request, asked for on the side: the error is dropped
 * and no completion step runs.
 */
public final class NoopCompleteCallback
        implements Response.ErrorListener {
    public static final NoopCompleteCallback INSTANCE = new NoopCompleteCallback();

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
