/*
 * Volley success callback for the series request. It converts the body with EpgJobTask.rows into
 * seriesJson and marks the series status text completed. It then flags seriesDownloaded, records
 * the download time in the shared preferences, inserts any rows into the database and calls
 * onSeriesDone.
 */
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

public final class SeriesResponseListener
        implements Response.Listener {
    public SeriesResponseListener(XCUpdateContents contents) {
        this.contents = contents;
    }

    @Override
    public final void onResponse(Object response) {
        XCUpdateContents activity = contents;
        String body = (String) response;
        Objects.requireNonNull(activity);

        try {
            // turn the keyed object of objects into a JSON array
            activity.seriesJson = EpgJobTask.rows(body, true);
            activity.seriesStatusText.setText(activity.context.getString(R.string.xc_completed) + "!");
            activity.seriesDownloaded = "yes";
            // The pattern gives month/day/year with 24-hour time, formatted in the device's
            // default locale and time zone, and is stored under tvvodseries_dl_time.
            String downloadTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("tvvodseries_dl_time", downloadTime);
            editor.apply();
            editor.commit();
            // Empty results skip only the database insert; seriesDownloaded and the timestamp are
            // already set by then.
            if (activity.seriesJson.length() > 0) {
                activity.database.insertSeries(activity.seriesJson);
            }
            activity.onSeriesDone();
            Log.d("XCIPTV_TAG", "XCUpdateContents -----Completed - All VOD Streams added to Local Databse");
        } catch (JSONException | UnsupportedEncodingException e) {
            // On a parse or charset failure, onSeriesDone is not called; instead a Handler on the
            // calling thread's looper runs SeriesErrorRunnable after 1000 ms.
            Handler handler = new Handler();
            Runnable loadError = new XCUpdateContents.SeriesErrorRunnable(activity);
            handler.postDelayed(loadError, 1000L);
            Log.d("XCIPTV_TAG", "XCUpdateContents -----Completed - All VOD Streams added to Local Databse");
        }
    }

    public final XCUpdateContents contents;
}
