/*
 * Volley success callback for the VOD streams request. It re-decodes the body as UTF-8, parses it
 * into the vodStreamsJson array on XCUpdateContents, and inserts the rows into its database if
 * any. It then calls onVodStreamsDone.
 */
package tvmaster.updatecontents.callbacks;

import android.util.Log;

import com.android.volley.Response;

import com.synolix.tvmaster.updatecontents.XCUpdateContents;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class VodStreamsResponseListener
        implements Response.Listener {
    public VodStreamsResponseListener(XCUpdateContents contents) {
        this.contents = contents;
    }

    @Override
    public final void onResponse(Object response) {
        XCUpdateContents activity = contents;
        String body = (String) response;
        Objects.requireNonNull(activity);
        // Encoding to ISO-8859-1 gives one byte per char, restoring the raw bytes of a Latin-1
        // decoded body for the UTF-8 decode.
        try {
            // re-read the response bytes as UTF-8
            String text = new String(body.getBytes("ISO-8859-1"), "UTF-8");

            activity.vodStreamsJson = new JSONArray(text);
            if (activity.vodStreamsJson.length() > 0)
            {
                activity.database.insertVodStreams(activity.vodStreamsJson);
            }
            activity.onVodStreamsDone();
            Log.d("XCIPTV_TAG", "XCUpdateContents -----Completed - All VOD Streams added to Local Databse");
        } catch (JSONException | UnsupportedEncodingException e) {
            // Either failure, bad JSON or a charset error, still calls onVodStreamsDone, as a
            // successful parse would.
            activity.onVodStreamsDone();
        }
    }

    public final XCUpdateContents contents;
}
