/*
 * Keeps the recordings in one SQLite table, where each new row gets an auto-increment id.
 * addRecording writes a row, updateStatus changes the status of the row whose id it is given as
 * text, and getByStatus and getAll both read through one query ordered by id. Every column, the id
 * included, comes back as a string in a RecordingRecord.
 */
package com.player.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.player.app.model.RecordingRecord;

import java.util.ArrayList;

/**
 * The recordings: scheduled, running and finished ones, each with its stream, output file, status,
 * length in minutes and start date ("MMM dd, yyyy HH:mm").
 */
public class RecordingDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "recordings.db";
    public static final int DATABASE_VERSION = 1;
    public static final String RECORDINGS = "recordings";
    /**
     * The order here matches the indexes 0 to 6 that query reads, so reordering it means changing
     * those getString calls too.
     */
    private static final String[] COLUMNS = {"id", "title", "path", "stream", "status", "length", "date"};

    public RecordingDatabase(Context context) {
        // SQLiteOpenHelper only keeps the Context here; the file is opened on first use.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing an id, so ids only grow in the order rows are
        // added.
        db.execSQL("CREATE TABLE " + RECORDINGS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, path TEXT,"
                + " stream TEXT, status TEXT, length TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the first schema: nothing to migrate yet.
    }

    /** Adds a recording. */
    public void addRecording(String path, String title, String stream, String status, String length, String date) {
        // id is not set, so SQLite assigns it.
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("title", title);
        values.put("stream", stream);
        values.put("status", status);
        values.put("length", length);
        values.put("date", date);
        // The new row id that insert returns is dropped; callers find a recording's id through
        // getAll or getByStatus.
        getWritableDatabase().insert(RECORDINGS, null, values);
    }

    public void updateStatus(String status, String id) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // An id that matches no row changes nothing and raises no error.
        getWritableDatabase().update(RECORDINGS, values, "id = ?", new String[]{id});
    }

    /** The recordings of one status, oldest first. */
    public ArrayList<RecordingRecord> getByStatus(String status) {
        return query("status = ?", new String[]{status});
    }

    /** Every recording, oldest first. */
    public ArrayList<RecordingRecord> getAll() {
        return query(null, null);
    }

    private ArrayList<RecordingRecord> query(String selection, String[] args) {
        ArrayList<RecordingRecord> records = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(RECORDINGS, COLUMNS, selection, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                RecordingRecord record = new RecordingRecord();
                // id is an INTEGER column but is read as text, the form updateStatus takes back.
                record.id = cursor.getString(0);
                record.title = cursor.getString(1);
                record.path = cursor.getString(2);
                record.stream = cursor.getString(3);
                record.status = cursor.getString(4);
                record.length = cursor.getString(5);
                record.date = cursor.getString(6);
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
