/*
 * Runs RecordingServices under Robolectric with rows in RecordingDatabase, and checks how their
 * status and the ORT_isRecordingRunning flag change. Rows are scheduled for the current minute
 * through OTRServicesTest.now(). start() creates and starts the service and moves the looper 15
 * seconds so its first check runs, and further 15-second moves run later checks. No server is
 * started for the stream URLs, so the tests read the service's own fields (outputPath,
 * mediaPlayer, recordingEndTime) rather than any recorded data.
 */
package com.synolix.tvmaster.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.core.SettingsLocator;
import com.player.app.database.RecordingDatabase;

import java.text.SimpleDateFormat;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RecordingServices records a scheduled row through LibVLC at its minute and ends it at its end time. */
@RunWith(RobolectricTestRunner.class)
public class RecordingServicesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = SettingsLocator.getSettings().prefs;
    private final RecordingDatabase recordings = new RecordingDatabase(app);

    @Test
    public void scheduledRecordingRecordsThenEnds() throws Exception {
        String now = OTRServicesTest.now();
        // The duration is in minutes: 90 puts the end time 90 minutes after the start.
        recordings.addRecording("/sdcard/rec/news.mp4", "News One", "http://127.0.0.1:9/live/demo/demo/101.ts", "Scheduled", "90", now);
        recordings.addRecording("/sdcard/rec/two.mp4", "News Two", "http://127.0.0.1:9/live/demo/demo/102.ts", "Scheduled", "30", now);
        // the running flag of a service that was killed while recording
        settings.edit().putBoolean("ORT_isRecordingRunning", true).commit();
        // The stale running flag does not stop this start; the first row still begins recording.
        RecordingServices service = start();
        // one recording at a time: the second one due this minute is not started
        assertEquals("Recording Now", recordings.getAll().get(0).status);
        assertEquals("Scheduled", recordings.getAll().get(1).status);
        assertTrue(settings.getBoolean("ORT_isRecordingRunning", false));
        assertEquals("/sdcard/rec/news.mp4", service.outputPath);
        // The player has been handed the stream as its media.
        assertNotNull(service.mediaPlayer.getMedia());
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        // Start minute plus 90 × 60000 ms, formatted back to minutes: a start at 20:00 ends at
        // 21:30.
        assertEquals(format.format(format.parse(now).getTime() + 90 * 60_000L), service.recordingEndTime);
        // the end minute went by without a check (no network then)
        service.recordingEndTime = format.format(System.currentTimeMillis() - 60_000L);
        // The next check finds the end time passed and ends the recording: status Recorded, flag
        // cleared, player released and set to null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("Recorded", recordings.getAll().get(0).status);
        assertFalse(settings.getBoolean("ORT_isRecordingRunning", true));
        assertNull(service.mediaPlayer);
    }

    @Test
    public void withoutNetworkNothingStartsAndTheCheckGoesOn() throws Exception {
        // Keeps the real network info to restore after the offline check.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo up = connectivity.getActiveNetworkInfo();
        // With no active network the service leaves the row scheduled and the flag unset.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        recordings.addRecording("/sdcard/rec/news.mp4", "News One", "http://127.0.0.1:9/live/demo/demo/101.ts", "Scheduled", "90",
                OTRServicesTest.now());
        start();
        assertEquals("Scheduled", recordings.getAll().get(0).status);
        assertFalse(settings.getBoolean("ORT_isRecordingRunning", false));
        shadowOf(connectivity).setActiveNetworkInfo(up);
        // With the network back, the next check 15 s later starts the row that is still due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("Recording Now", recordings.getAll().get(0).status);
    }

    private RecordingServices start() {
        RecordingServices service = Robolectric.buildService(RecordingServices.class).create().startCommand(0, 0).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        return service;
    }
}
