/*
 * Starts scheduled stream recordings and stops them at their end time, using a 15-second poll on a
 * Handler. While no recording runs, a pass loads rows in status Scheduled. For the first row whose
 * date string equals the current time string, it computes an end time from the length in minutes,
 * sets the ORT_isRecordingRunning setting and has LibVLC write the stream to the row's path as
 * MP4. While that setting is true, a pass instead compares the current time with recordingEndTime,
 * and once the result is no longer "smaller" it marks the row Recorded and stops the player. A
 * pass without network only logs and reposts.
 */
package com.synolix.tvmaster.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.player.app.database.RecordingDatabase;
import com.player.app.model.RecordingRecord;
import app.core.SettingsLocator;

import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.Methods;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class RecordingServices extends Service {
    public final static int idleState = 0;
    public MediaPlayer mediaPlayer = null;
    public LibVLC libVlc;
    public RecordingDatabase recordingDatabase;
    /**
     * Rows read on the current scan, replaced rather than accumulated.
     */
    public ArrayList<RecordingRecord> scheduledRecordings = new ArrayList<>();
    /**
     * Rebuilt on each scan from the rows visited before a recording starts. The row that starts is
     * never added, because the loop breaks before the add.
     */
    public ArrayList<HashMap<String, String>> recordingMaps;
    public Handler handler;
    public Runnable checkTask;
    public int checkIntervalMs;
    public Context context;
    /**
     * These fields describe the recording in progress. stopPlayback resets them to empty strings,
     * except recordingEndTime, which only the next start overwrites.
     */
    public String recordingId;
    public String recordingTitle;
    public String recordingEndTime;
    public String streamUrl;
    public String outputPath;



    public RecordingServices() {
        context = this;
        handler = new Handler();
        // Both the first check and every later one run 15 seconds apart.
        checkIntervalMs = 15 * 1000;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // A new service holds no recording: a running flag left by one that was killed is cleared.
        stopPlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable ends the poll chain first, and stopPlayback then releases
        // any player still recording.
        handler.removeCallbacks(checkTask);
        stopPlayback();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // checkTask keeps a reference to this runnable so it can repost itself and onDestroy can
        // remove it.
        handler.postDelayed(checkTask = new Runnable() {
            @Override
            public void run() {
                Log.d("XCIPTV_TAG" ,"RecordingServices  Network Checking....");
                // Without network nothing is started or stopped. A row whose time string passes
                // during an outage is not started later, because starting needs an exact match.
                if(Methods.isNetworkAvailable(context)) {
                    if (!SettingsLocator.getSettings().getBoolean("ORT_isRecordingRunning", false)) {
                        recordingDatabase = new RecordingDatabase(RecordingServices.this);
                        getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
                        scheduledRecordings.clear();
                        // Only Scheduled rows are considered. startPlayback moves a started row to
                        // Recording Now, so later scans skip it.
                        scheduledRecordings = recordingDatabase.getByStatus("Scheduled");
                        recordingMaps = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < scheduledRecordings.size(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", scheduledRecordings.get(i).id);
                            map.put("title", scheduledRecordings.get(i).title);
                            map.put("path", scheduledRecordings.get(i).path);
                            map.put("stream", scheduledRecordings.get(i).stream);
                            map.put("status", scheduledRecordings.get(i).status);
                            map.put("length", scheduledRecordings.get(i).length);
                            map.put("date", scheduledRecordings.get(i).date);
                            if (Methods.getCurrentDateTime().equals(scheduledRecordings.get(i).date)) { //start scheduled records whose time has come
                                recordingId = scheduledRecordings.get(i).id;
                                recordingTitle = scheduledRecordings.get(i).title;
                                outputPath = scheduledRecordings.get(i).path;
                                streamUrl = scheduledRecordings.get(i).stream;
                                String status = scheduledRecordings.get(i).status;
                                String current = scheduledRecordings.get(i).date;
                                // length is a number of minutes stored as text; a value that is
                                // not an integer makes Integer.parseInt throw
                                // NumberFormatException.
                                int length = Integer.parseInt(scheduledRecordings.get(i).length);
                                SimpleDateFormat formateur = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                                String dateString = Methods.getCurrentDateTime();
                                Date dateObj = null;
                                try {
                                    // dateObj stays null if the current time string does not fit
                                    // the pattern MMM dd, yyyy HH:mm.
                                    dateObj = formateur.parse(dateString);
                                } catch (ParseException e) {
                                }
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(dateObj);
                                calendar.add(Calendar.MINUTE, length);
                                // For example, "Jan 05, 2024 20:00" with length 90 gives an end
                                // time of "Jan 05, 2024 21:30". The recording stops on the first
                                // check at or after it.
                                recordingEndTime = formateur.format(calendar.getTime()); //calculate end time from length and date
                                // The flag is set before playback starts, so the next pass takes
                                // the end-time branch instead of scanning.
                                SettingsLocator.getSettings().prefs.edit().putBoolean("ORT_isRecordingRunning", true).apply();
                                // One recording at a time: a second one due in the same scan
                                // is not started.
                                startPlayback(recordingId, streamUrl, outputPath);
                                break;
                            }

                            recordingMaps.add(map);
                        }
                    } else if (!Methods.compareDates(Methods.getCurrentDateTime(), recordingEndTime).equals("smaller")) { //the running recording has reached or passed its end time
                        // recordingDatabase is the instance created when this recording started,
                        // and recordingId still names its row.
                        recordingDatabase.updateStatus("Recorded", recordingId);
                        stopPlayback();
                    }
                }else{
                    Log.d("XCIPTV_TAG" ,"Background recording Service Schedule Job aborted. No internet");
                }
                // Every pass reposts here, whether it started a recording, stopped one or found no
                // network.
                handler.postDelayed(checkTask, checkIntervalMs);
            }
        }, checkIntervalMs);
        return START_STICKY;
    }






    /**
     * Builds a new LibVLC and MediaPlayer for each recording and plays url with a stream-output
     * chain that writes to output. Starting a recording marks its row Recording Now.
     */
    public final void startPlayback(String id, String url, String output) {
        recordingDatabase = new RecordingDatabase(RecordingServices.this);
        getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        // Spaces are removed from the URL before parsing; for example, a b becomes ab.
        url = url.replaceAll(" ", "");
        ArrayList<String> options = new ArrayList<>();
        // Sets 1.5 seconds of live and file caching, matching the network caching option added to
        // the media below.
        options.add("--live-caching=1500");
        options.add("--file-caching=1500");
        options.add("--input-fast-seek");
        libVlc = new LibVLC(this, options);
        libVlc.setUserAgent(Config.USER_AGENT, Config.USER_AGENT);
        mediaPlayer = new MediaPlayer(libVlc);
        Media media = new Media(libVlc, Uri.parse(url));
        media.addOption(":network-caching=1500");
        media.addOption(":no-sout-all");
        media.addOption(":sout-keep");
        recordingDatabase.updateStatus("Recording Now", id);
        // The std stream output writes the input to the file at output with an MP4 muxer;
        // sout-keep keeps that output open.
        media.addOption(":sout=#std{access=file,mux=mp4,dst=" + output + "}");
        mediaPlayer.setMedia(media);
        // The player holds the media once setMedia is called, so the local reference is released
        // here.
        media.release();
        mediaPlayer.setVolume(95);
        mediaPlayer.play();
    }


    /**
     * Clears the current recording fields and the running flag, then stops and releases the player
     * and its LibVLC if there is one. This is safe to call when nothing is recording.
     */
    public final void stopPlayback() {
        recordingId = "";
        recordingTitle = "";
        streamUrl = "";
        outputPath = "";
        SettingsLocator.getSettings().prefs.edit().putBoolean("ORT_isRecordingRunning", false).apply();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // The LibVLC instance is released after the player that was built on it.
            libVlc.release();
        }
    }
}
