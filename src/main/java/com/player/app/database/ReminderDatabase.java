package com.player.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.player.app.model.ReminderRecord;

import java.util.ArrayList;

/**
 * The programme reminders, each for one profile: the programme, its channel, its start time and the
 * reminder's status. (The portals are kept by {@link PortalDatabase}.)
 */
public class ReminderDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "reminders.db";
    public static final int DATABASE_VERSION = 1;
    public static final String REMINDERS = "reminders";
    /**
     * The order here is the order of the getString indexes 0 to 7 in getByProfileId.
     */
    private static final String[] COLUMNS = {"id", "profile_id", "status", "time", "title", "description",
            "stream_id", "channel_name"};

    public ReminderDatabase(Context context) {
        // SQLiteOpenHelper only keeps the Context here; the file is opened on first use.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Time is TEXT that EpgUpdateTask compares verbatim with Methods.getCurrentDateTime(), so
        // it must be stored in exactly that format.
        db.execSQL("CREATE TABLE " + REMINDERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, profile_id TEXT,"
                + " status TEXT, time TEXT, title TEXT, description TEXT, stream_id TEXT, channel_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the first schema: nothing to migrate yet.
    }

    /** The reminders of one profile, oldest first. */
    public ArrayList<ReminderRecord> getByProfileId(String profileId) {
        ArrayList<ReminderRecord> reminders = new ArrayList<>();
        // The profile id is matched exactly. An unknown profile gives an empty list, and id order
        // is insertion order.
        Cursor cursor = getReadableDatabase().query(REMINDERS, COLUMNS, "profile_id = ?", new String[]{profileId},
                null, null, "id");
        try {
            while (cursor.moveToNext()) {
                ReminderRecord record = new ReminderRecord();
                record.id = cursor.getString(0);
                record.profileId = cursor.getString(1);
                record.status = cursor.getString(2);
                record.time = cursor.getString(3);
                record.title = cursor.getString(4);
                record.desc = cursor.getString(5);
                record.streamId = cursor.getString(6);
                record.channelName = cursor.getString(7);
                reminders.add(record);
            }
        } finally {
            // The close is in finally, so a failing read still frees the cursor.
            cursor.close();
        }
        return reminders;
    }

    /**
     * The parameters are (id, status), the reverse of RecordingDatabase.updateStatus(status, id).
     */
    public void updateStatus(String id, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        getWritableDatabase().update(REMINDERS, values, "id = ?", new String[]{id});
    }
}
