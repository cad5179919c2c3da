/*
 * Volley success callback for the live streams request. It re-decodes the body as UTF-8, parses it
 * into the streamsJson array on XCUpdateContents, and inserts the rows into its database if any.
 * It then calls onStreamsDone.
 */
package tvmaster.updatecontents.callbacks;

import com.android.volley.Response;

import com.synolix.tvmaster.updatecontents.XCUpdateContents;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class LiveStreamsResponseListener
        implements Response.Listener {
    public LiveStreamsResponseListener(XCUpdateContents contents) {
        this.contents = contents;
    }

    @Override
    public final void onResponse(Object response) {
        XCUpdateContents activity = contents;
        String body = (String) response;
        Objects.requireNonNull(activity);
        try {
            // ISO-8859-1 maps each char to one byte, so a Latin-1 decoded body regains its
            // original bytes before the UTF-8 decode.
            String text = body;
            try {
                // re-read the response bytes as UTF-8
                text = new String(text.getBytes("ISO-8859-1"), "UTF-8");

                activity.streamsJson = new JSONArray(text);
                // An empty array skips the insert but still reaches onStreamsDone; a charset or
                // JSON failure also ends in onStreamsDone.
                if (activity.streamsJson.length() > 0) {
                    activity.database.insertStreams(activity.streamsJson);
                }
                activity.onStreamsDone();
            } catch (UnsupportedEncodingException e) {
                activity.onStreamsDone();
            }
        } catch (JSONException e) {
            activity.onStreamsDone();
        }
    }

    public final XCUpdateContents contents;
}
