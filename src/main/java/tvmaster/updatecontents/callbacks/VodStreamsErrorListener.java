/*
 * Volley error callback for the VOD streams request: on any failure it calls onVodStreamsDone on
 * the held XCUpdateContents, the same call a successful parse makes.
 */
package tvmaster.updatecontents.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.synolix.tvmaster.updatecontents.XCUpdateContents;

public final class VodStreamsErrorListener
        implements Response.ErrorListener {
    public VodStreamsErrorListener(XCUpdateContents contents) {
        this.contents = contents;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        contents.onVodStreamsDone();
    }

    public final XCUpdateContents contents;
}
