/*
 * Volley error callback for the VOD categories request: on any failure it calls
 * onVodCategoriesDone on the held XCUpdateContents, the same call a successful parse makes.
 */
package tvmaster.updatecontents.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.synolix.tvmaster.updatecontents.XCUpdateContents;

public final class VodCategoriesErrorListener
        implements Response.ErrorListener {
    public VodCategoriesErrorListener(XCUpdateContents contents) {
        this.contents = contents;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        contents.onVodCategoriesDone();
    }

    public final XCUpdateContents contents;
}
