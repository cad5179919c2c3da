/*
 * Volley error callback for the live categories request: on any failure, whatever the VolleyError
 * holds, it calls onCategoriesDone on the held XCUpdateContents, the same call a successful parse
 * ends with.
 */
package tvmaster.updatecontents.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.synolix.tvmaster.updatecontents.XCUpdateContents;

public final class LiveCategoriesErrorListener
        implements Response.ErrorListener {
    public LiveCategoriesErrorListener(XCUpdateContents contents) {
        this.contents = contents;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        contents.onCategoriesDone();
    }

    public final XCUpdateContents contents;
}
