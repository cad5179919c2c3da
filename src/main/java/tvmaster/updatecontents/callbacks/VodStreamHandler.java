package tvmaster.updatecontents.callbacks;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;

import com.player.app.tasks.EpgJobTask;
import com.synolix.tvmaster.R;
import com.synolix.tvmaster.updatecontents.XCUpdateContents;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;

/**
 * Handles the series response: rewrites it to an array, records the download time and stores it.
 */
public final class VodStreamHandler
        implements Response.Listener {
    public VodStreamHandler(XCUpdateContents paramXCUpdateContents) {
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
            rv.seriesJson = EpgJobTask.rows(paramString, true);
            rv.seriesStatusText.setText(rv.context.getString(R.string.xc_completed) + "!");
            // Flags the series as downloaded before the insert, so the flag is set even when the
            // array is empty.
            rv.seriesDownloaded = "yes";
            // The download time is saved in local time as MM/dd/yyyy HH:mm:ss, e.g. 03/07/2024
            // 14:05:09.
            String s3 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
            SharedPreferences.Editor ed = rv.prefs.edit();
            ed.putString("tvvodseries_dl_time", s3);
            ed.apply();
            ed.commit();
            if (rv.seriesJson.length() > 0) {
                rv.database.insertSeries(rv.seriesJson);
            }
            rv.onSeriesDone();
            Log.d("XCIPTV_TAG", "XCUpdateContents -----Completed - All VOD Streams added to Local Databse");
        } catch (JSONException | UnsupportedEncodingException _e) {
            // On a failure, a retry or error step is posted one second later on a Handler bound to
            // the current thread's looper, instead of calling onSeriesDone.
            Handler h = new Handler();
            Runnable tr = new XCUpdateContents.SeriesErrorRunnable(rv);
            h.postDelayed(tr, 1000L);
            Log.d("XCIPTV_TAG", "XCUpdateContents -----Completed - All VOD Streams added to Local Databse");
        }
    }

    public final XCUpdateContents contents;
}
