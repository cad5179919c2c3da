/*
 * Volley error callback for the series request: unlike the other error listeners here, it calls
 * onLoadError on the held XCUpdateContents rather than a done-step.
 */
package tvmaster.updatecontents.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.synolix.tvmaster.updatecontents.XCUpdateContents;

public final class SeriesErrorListener
        implements Response.ErrorListener {
    public SeriesErrorListener(XCUpdateContents contents) {
        this.contents = contents;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        contents.onLoadError();
    }

    public final XCUpdateContents contents;
}
