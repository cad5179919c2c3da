package com.player.app.tasks;

import android.app.job.JobParameters;
import android.content.Context;

import com.synolix.tvmaster.services.XCEPGJobService;
import com.synolix.tvmaster.util.Config;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scheduled refresh's work, off the main thread: gives the service the app's preferences,
 * queues the six catalogue requests (live streams first: it loads the credentials) and ends the
 * job once the last of the six has answered or failed, or at once when no portal is stored under
 * the profile.
 */
public class EpgJobTask implements Runnable {
    /**
     * Counted down by the six answers (or failures) of the running refresh; static, as the shared
     * series categories error listener has no service.
     */
    public static CountDownLatch answers;
    public final XCEPGJobService service;
    public final JobParameters params;

    public EpgJobTask(XCEPGJobService service, JobParameters params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public void run() {
        // The count of six must equal the requests queued below, each counting down once by answer
        // or failure. A changed request count that is not matched here makes await return early or
        // never.
        answers = new CountDownLatch(6);
        // This is set first, before any request is queued.
        service.prefs = service.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        service.tvGetChannelsList();
        // Null means no portal was found under the profile. The other five requests are then not
        // queued, and the job ends at once.
        if (service.portalCredentials != null) {
            service.tvGetCategoriesList();
            service.vodGetList();
            service.vodGetCategoriesList();
            service.seriesGetList();
            service.seriesGetCategoriesList();
            // Await has no timeout. It blocks this worker thread, not the main one, until all six
            // have counted down.
            try {
                answers.await();
            } catch (InterruptedException ignored) {
                // nothing interrupts the job's thread
            }
        }
        // The false asks JobScheduler not to reschedule this run.
        service.jobRunning = false;
        service.jobFinished(params, false);
    }

    /**
     * The rows of a list answer, re-read as UTF-8 (Volley reads a body without charset as
     * ISO-8859-1); where keyed, an id-keyed answer {"1":{..},"2":{..}} gives its values in order,
     * nested objects and all.
     */
    public static JSONArray rows(String body, boolean keyed) throws JSONException, UnsupportedEncodingException {
        // The round trip undoes the wrong decoding: "é" sent as the two UTF-8 bytes arrives as
        // "Ã©" and comes back as "é".
        body = new String(body.getBytes("ISO-8859-1"), "UTF-8");
        // An array answer, or any answer when keyed is false, is parsed as an array. Anything else
        // throws JSONException.
        if (keyed && body.trim().startsWith("{")) {
            JSONObject byId = new JSONObject(body);
            JSONArray rows = new JSONArray();
            for (Iterator<String> ids = byId.keys(); ids.hasNext(); ) {
                rows.put(byId.get(ids.next()));
            }
            return rows;
        }
        return new JSONArray(body);
    }
}
