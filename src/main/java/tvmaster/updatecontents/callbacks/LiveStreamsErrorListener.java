/*
 * Volley error callback for the live streams request: on any failure it calls onStreamsDone on the
 * held XCUpdateContents, the same call that ends a successful parse.
 */
package tvmaster.updatecontents.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.synolix.tvmaster.updatecontents.XCUpdateContents;

public final class LiveStreamsErrorListener
        implements Response.ErrorListener {
    public LiveStreamsErrorListener(XCUpdateContents contents) {
        this.contents = contents;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        contents.onStreamsDone();
    }

    public final XCUpdateContents contents;
}
