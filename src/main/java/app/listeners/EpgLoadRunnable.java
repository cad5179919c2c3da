package app.listeners;

import android.util.Log;

import app.listeners.network.WebClient;

import com.player.app.tasks.EpgUpdateTask;
import com.synolix.tvmaster.PlayStreamEPGActivity;
import com.synolix.tvmaster.updatecontents.XCUpdateContents;
import com.synolix.tvmaster.util.Config;

/**
 * Loads the portal's XMLTV guide off the main thread for the live channels' EPG: the document goes
 * to Config.epgData and its programmes (channel, start, stop, title, desc) to Config.epgPrograms,
 * which loadEpg(String, String) reads. Nothing changes when the portal gives no guide.
 */
public class EpgLoadRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;

    public EpgLoadRunnable(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String document = new WebClient().fetch(XCUpdateContents.apiUrl(activity.apiConfig, "xmltv.php"));
            // A null document leaves the earlier guide and programmes in place.
            if (document == null) {
                return;
            }
            // Parsing happens before either field is assigned. A parse failure therefore leaves
            // both fields as they were, and they stay in step.
            Config.epgPrograms = EpgUpdateTask.parse(document);
            Config.epgData = document;
        } catch (Exception e) {
            // Failures are only logged, so nothing is thrown out of the worker thread.
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - EPG load failed: " + e);
        }
    }
}
