package tvmaster.updatecontents.callbacks;

import com.android.volley.Response;

import com.synolix.tvmaster.R;
import com.synolix.tvmaster.updatecontents.XCUpdateContents;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles the categories response: parses, stores when non-empty, and always ends by calling
 * onCategoriesDone, whether or not parsing succeeds.
 */
public final class CategoryLoadHandler
        implements Response.Listener {
    public CategoryLoadHandler(XCUpdateContents paramXCUpdateContents) {
        this.contents = paramXCUpdateContents;
    }

    @Override
    public final void onResponse(Object paramString2) {
        XCUpdateContents rv = contents;
        String paramString = (String) paramString2;
        int i = XCUpdateContents.d;
        Objects.requireNonNull(rv);
        try {
            String str = paramString;
            try {
                // re-read the response bytes as UTF-8
                str = new String(str.getBytes("ISO-8859-1"), "UTF-8");

                rv.categoriesJson = new JSONArray(str);
                // The status text is set before the insert, so it reads completed even if the
                // array is empty.
                rv.categoriesStatusText.setText(rv.context.getString(R.string.xc_completed) + "!");
                // An empty array skips the database insert but still finishes the step.
                if (rv.categoriesJson.length() > 0) {
                    rv.database.insertCategories(rv.categoriesJson);
                }
                rv.onCategoriesDone();
            } catch (UnsupportedEncodingException nsee) {
                // Every failure path calls onCategoriesDone so the chain continues with whatever
                // is already stored.
                rv.onCategoriesDone();
            }
        } catch (JSONException _je) {
            rv.onCategoriesDone();
        }
    }

    public final XCUpdateContents contents;
}
