package tvmaster.updatecontents.callbacks;

import android.util.Log;

import com.android.volley.Response;

import com.player.app.tasks.EpgJobTask;
import com.synolix.tvmaster.R;
import com.synolix.tvmaster.updatecontents.XCUpdateContents;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.json.JSONException;

/**
 * Handles the VOD categories response, which arrives as an object keyed by id rather than an
 * array.
 */
public final class VodCategoryHandler
        implements Response.Listener {
    public VodCategoryHandler(XCUpdateContents paramXCUpdateContents) {
        this.contents = paramXCUpdateContents;
    }

    @Override
    public final void onResponse(Object paramString2) {
        XCUpdateContents rv = contents;
        String paramString = (String) paramString2;
        int i = XCUpdateContents.d;
        Objects.requireNonNull(rv);

        try {
            // turn the keyed object of objects into a JSON array
            rv.vodCategoriesJson = EpgJobTask.rows(paramString, true);
            if (rv.vodCategoriesJson.length() > 0) {
                rv.database.insertVodCategories(rv.vodCategoriesJson);
            }
            // Completion is signalled before the status text is set, so the next step starts
            // first.
            rv.onVodCategoriesDone();
            rv.vodCategoriesStatusText.setText(rv.context.getString(R.string.xc_completed) + "!");
            Log.d("XCIPTV_TAG", "XCUpdateContents -----Completed - All VOD Categoires added to Local Databse");
        } catch (JSONException _jee) {
            rv.onVodCategoriesDone();
        } catch (UnsupportedEncodingException ue) {
            rv.onVodCategoriesDone();
        }
    }

    public final XCUpdateContents contents;
}
