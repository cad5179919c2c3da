package tvmaster.updatecontents.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.synolix.tvmaster.updatecontents.XCUpdateContents;

/**
 * Shared error listener that only reads a static field of XCUpdateContents; the error is dropped
 * and no completion step runs.
 */
public final class NoopCompleteCallback
        implements Response.ErrorListener {
    public static final NoopCompleteCallback INSTANCE = new NoopCompleteCallback();

    @Override
    public final void onErrorResponse(VolleyError error) {
        int i = XCUpdateContents.d;
    }
}
