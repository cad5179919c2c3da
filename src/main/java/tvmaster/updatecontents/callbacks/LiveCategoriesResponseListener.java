/*
 * Volley success callback for the live categories request. It re-decodes the string body as UTF-8
 * and parses it into a JSONArray kept on the XCUpdateContents. It then marks the categories status
 * text completed, inserts any rows into its database and calls onCategoriesDone.
 */
package tvmaster.updatecontents.callbacks;

import com.android.volley.Response;

import com.synolix.tvmaster.R;
import com.synolix.tvmaster.updatecontents.XCUpdateContents;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class LiveCategoriesResponseListener
        implements Response.Listener {
    public LiveCategoriesResponseListener(XCUpdateContents contents) {
        this.contents = contents;
    }

    @Override
    public final void onResponse(Object response) {
        XCUpdateContents activity = contents;
        String body = (String) response;
        Objects.requireNonNull(activity);
        try {
            // Encoding each char as ISO-8859-1 yields exactly one byte per char, so a body that
            // was decoded as Latin-1 gets its raw bytes back to read as UTF-8.
            String text = body;
            try {
                // re-read the response bytes as UTF-8
                text = new String(text.getBytes("ISO-8859-1"), "UTF-8");

                activity.categoriesJson = new JSONArray(text);
                activity.categoriesStatusText.setText(activity.context.getString(R.string.xc_completed) + "!");
                if (activity.categoriesJson.length() > 0) {
                    activity.database.insertCategories(activity.categoriesJson);
                }
                activity.onCategoriesDone();
            } catch (UnsupportedEncodingException e) {
                // Both charset names are standard on every Java platform; on either exception
                // onCategoriesDone is still called, as after a good parse.
                activity.onCategoriesDone();
            }
        } catch (JSONException e) {
            activity.onCategoriesDone();
        }
    }

    public final XCUpdateContents contents;
}
