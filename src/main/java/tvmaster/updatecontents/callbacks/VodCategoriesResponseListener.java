/*
 * Volley success callback for the VOD categories request. It converts the body with
 * EpgJobTask.rows into vodCategoriesJson and inserts any rows into the database. It then calls
 * onVodCategoriesDone and only afterwards marks the VOD categories status text completed.
 */
package tvmaster.updatecontents.callbacks;

import android.util.Log;

import com.android.volley.Response;

import com.player.app.tasks.EpgJobTask;
import com.synolix.tvmaster.R;
import com.synolix.tvmaster.updatecontents.XCUpdateContents;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.json.JSONException;

public final class VodCategoriesResponseListener
        implements Response.Listener {
    public VodCategoriesResponseListener(XCUpdateContents contents) {
        this.contents = contents;
    }

    @Override
    public final void onResponse(Object response) {
        XCUpdateContents activity = contents;
        String body = (String) response;
        Objects.requireNonNull(activity);

        try {
            // turn the keyed object of objects into a JSON array
            activity.vodCategoriesJson = EpgJobTask.rows(body, true);
            // An empty result skips the insert but still calls onVodCategoriesDone.
            if (activity.vodCategoriesJson.length() > 0) {
                activity.database.insertVodCategories(activity.vodCategoriesJson);
            }
            activity.onVodCategoriesDone();
            activity.vodCategoriesStatusText.setText(activity.context.getString(R.string.xc_completed) + "!");
            Log.d("XCIPTV_TAG", "XCUpdateContents -----Completed - All VOD Categoires added to Local Databse");
        } catch (JSONException e) {
            // A JSON or charset failure also calls onVodCategoriesDone, but leaves the status text
            // unchanged.
            activity.onVodCategoriesDone();
        } catch (UnsupportedEncodingException e) {
            activity.onVodCategoriesDone();
        }
    }

    public final XCUpdateContents contents;
}
