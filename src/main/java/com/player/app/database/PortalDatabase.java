package com.player.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.player.app.model.PortalLogin;

/**
 * The stored portals, one row per profile name, with the server address, username and password as
 * the callers give them (encrypted text).
 */
public class PortalDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "portals.db";
    /**
     * onUpgrade migrates nothing, so a higher version leaves the table as it is.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String PORTALS = "portals";

    public PortalDatabase(Context context) {
        // SQLiteOpenHelper only keeps the Context here; the file is opened on first use.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so one profile name holds one portal. The other columns are
        // stored exactly as given.
        db.execSQL("CREATE TABLE " + PORTALS + " (name TEXT PRIMARY KEY, url TEXT, username TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the first schema: nothing to migrate yet.
    }

    /** Stores a portal under its profile name, replacing any portal of that name. */
    public void addLogin(String name, String url, String username, String password) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("url", url);
        values.put("username", username);
        values.put("password", password);
        // A second portal with the same name replaces the whole row, including its password.
        getWritableDatabase().insertWithOnConflict(PORTALS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The portal stored under the profile name, or null when there is none. */
    public PortalLogin getLogin(String name) {
        Cursor cursor = getReadableDatabase().query(PORTALS, new String[]{"name", "url", "username", "password"},
                "name = ?", new String[]{name}, null, null, null);
        try {
            // A missing profile name gives null, not an empty login.
            if (!cursor.moveToFirst()) {
                return null;
            }
            PortalLogin login = new PortalLogin();
            login.name = cursor.getString(0);
            login.url = cursor.getString(1);
            login.username = cursor.getString(2);
            login.password = cursor.getString(3);
            return login;
        } finally {
            cursor.close();
        }
    }

    /** "yes" when a portal is stored under the profile name, else "no". */
    public String profileExists(String name) {
        // The answer is text, "yes" or "no", not a boolean, so callers compare the strings.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), PORTALS, "name = ?", new String[]{name}) > 0
                ? "yes" : "no";
    }
}
