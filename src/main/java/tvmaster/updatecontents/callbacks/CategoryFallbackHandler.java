package tvmaster.updatecontents.callbacks;

import com.android.volley.Response;

import com.synolix.tvmaster.updatecontents.XCUpdateContents;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles the streams response; parse failures still call onStreamsDone so the update moves on.
 */
public final class CategoryFallbackHandler
        implements Response.Listener {
    public CategoryFallbackHandler(XCUpdateContents paramXCUpdateContents) {
        this.contents = paramXCUpdateContents;
    }

    @Override
    public final void onResponse(Object paramString2) {
        XCUpdateContents ch = contents;
        String paramString = (String) paramString2;
        int i = XCUpdateContents.d;
        Objects.requireNonNull(ch);
        try {
            String str = paramString;
            try {
                // re-read the response bytes as UTF-8
                str = new String(str.getBytes("ISO-8859-1"), "UTF-8");

                // The parsed array is kept on the owner as well as stored in the database.
                ch.streamsJson = new JSONArray(str);
                // Skip the insert for an empty array; the step still completes.
                if (ch.streamsJson.length() > 0) {
                    ch.database.insertStreams(ch.streamsJson);
                }
                ch.onStreamsDone();
            } catch (UnsupportedEncodingException _je) {
                ch.onStreamsDone();
            }
        } catch (JSONException _uee) {
            ch.onStreamsDone();
        }
    }

    public final XCUpdateContents contents;
}
