package tvmaster.updatecontents.callbacks;

import android.util.Log;

import com.android.volley.Response;

import com.synolix.tvmaster.updatecontents.XCUpdateContents;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles the VOD streams response; every outcome ends with onVodStreamsDone.
 */
public final class StreamLoadHandler
        implements Response.Listener {
    public StreamLoadHandler(XCUpdateContents paramXCUpdateContents) {
        this.contents = paramXCUpdateContents;
    }

    @Override
    public final void onResponse(Object paramString2) {
        XCUpdateContents rv = contents;
        String paramString = (String) paramString2;
        int i = XCUpdateContents.d;
        Objects.requireNonNull(rv);
        try {
            // re-read the response bytes as UTF-8
            String str = new String(paramString.getBytes("ISO-8859-1"), "UTF-8");

            rv.vodStreamsJson = new JSONArray(str);
            // An empty array is not inserted, but the step still completes.
            if (rv.vodStreamsJson.length() > 0)
            {
                rv.database.insertVodStreams(rv.vodStreamsJson);
            }
            rv.onVodStreamsDone();
            Log.d("XCIPTV_TAG", "XCUpdateContents -----Completed - All VOD Streams added to Local Databse");
        } catch (JSONException | UnsupportedEncodingException ee) {
            rv.onVodStreamsDone();
        }
    }

    public final XCUpdateContents contents;
}
