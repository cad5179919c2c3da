package com.player.app.model;

/**
 * One recording: the stream it records, the file it writes, its status ("Scheduled", "Recording Now",
 * "Recorded"), its length in minutes and its start date.
 */
public class RecordingRecord {
    public String id;
    public String title;
    public String path;
    public String stream;
    public String status;
    /**
     * This is minutes as text, such as "90". Parse it before doing any arithmetic.
     */
    public String length;
    public String date;
}
