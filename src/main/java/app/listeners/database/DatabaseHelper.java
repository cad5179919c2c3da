package app.listeners.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.listeners.model.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The local catalogue: the portal's live, VOD and series lists with their categories, and the
 * viewer's favourites, resume positions and watched episodes. Screens, players and services all
 * read and write the catalogue through this one class.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "catalogue.db";
    /**
     * onUpgrade migrates nothing. A higher version leaves the old tables as they are, and tables
     * added to onCreate would not exist on devices that already have the file.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String LIVE_CATEGORIES = "live_categories";
    public static final String LIVE_STREAMS = "live_streams";
    public static final String VOD_CATEGORIES = "vod_categories";
    public static final String VOD_STREAMS = "vod_streams";
    public static final String SERIES_CATEGORIES = "series_categories";
    public static final String SERIES = "series";
    public static final String FAVOURITES = "favourites";
    public static final String WATCH_POSITIONS = "watch_positions";
    public static final String WATCHED_EPISODES = "watched_episodes";

    /** Columns of the three category tables, named as the portal names its keys. */
    public static final String[] CATEGORY_COLUMNS = {"category_id", "category_name", "parent_id"};
    /** Columns of the live-stream table: the 12 fields of {@link ChannelItem}, in its order. */
    public static final String[] LIVE_COLUMNS = {"num", "name", "stream_type", "stream_id", "stream_icon",
            "epg_channel_id", "added", "category_id", "custom_sid", "tv_archive", "direct_source",
            "tv_archive_duration"};
    /**
     * These names are also the JSON keys read in replaceRows and the keys of the rows the screens
     * read. They must match the portal's field names exactly.
     */
    public static final String[] VOD_COLUMNS = {"num", "name", "stream_type", "stream_id", "stream_icon",
            "rating", "added", "category_id", "container_extension", "custom_sid", "direct_source"};
    public static final String[] SERIES_COLUMNS = {"num", "name", "series_id", "cover", "plot", "genre",
            "releaseDate", "last_modified", "rating", "category_id"};

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper only keeps the Context here; the file is opened on first use.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every catalogue column is TEXT, so numbers are stored as text, and numeric orders need
        // CAST.
        db.execSQL(createTable(LIVE_CATEGORIES, CATEGORY_COLUMNS));
        db.execSQL(createTable(LIVE_STREAMS, LIVE_COLUMNS));
        db.execSQL(createTable(VOD_CATEGORIES, CATEGORY_COLUMNS));
        db.execSQL(createTable(VOD_STREAMS, VOD_COLUMNS));
        db.execSQL(createTable(SERIES_CATEGORIES, CATEGORY_COLUMNS));
        db.execSQL(createTable(SERIES, SERIES_COLUMNS));
        // These indexes serve the category lists and the lookups by stream_id in getChannel and
        // getEpgId.
        db.execSQL("CREATE INDEX live_streams_category ON " + LIVE_STREAMS + " (category_id)");
        db.execSQL("CREATE INDEX live_streams_stream ON " + LIVE_STREAMS + " (stream_id)");
        // fav_key is the primary key, so a profile holds at most one favourite row per stream.
        db.execSQL("CREATE TABLE " + FAVOURITES + " (fav_key TEXT PRIMARY KEY, stream_id TEXT, type TEXT)");
        db.execSQL("CREATE TABLE " + WATCH_POSITIONS + " (watch_key TEXT PRIMARY KEY, title TEXT, position TEXT)");
        db.execSQL("CREATE TABLE " + WATCHED_EPISODES + " (episode_key TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the first schema: nothing to migrate yet.
    }

    private static String createTable(String table, String[] columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table).append(" (");
        for (int i = 0; i < columns.length; i++) {
            // For example, ("t", {"a", "b"}) gives "CREATE TABLE t (a TEXT, b TEXT)".
            sql.append(i > 0 ? ", " : "").append(columns[i]).append(" TEXT");
        }
        return sql.append(")").toString();
    }

    // ---- writers: each replaces its table with the array the portal returned ----

    /** Live categories (get_live_categories). */
    public void insertCategories(JSONArray rows) {
        replaceRows(LIVE_CATEGORIES, CATEGORY_COLUMNS, rows);
    }

    /** Live streams (get_live_streams). */
    public void insertStreams(JSONArray rows) {
        replaceRows(LIVE_STREAMS, LIVE_COLUMNS, rows);
    }

    /** VOD categories (get_vod_categories). */
    public void insertVodCategories(JSONArray rows) {
        replaceRows(VOD_CATEGORIES, CATEGORY_COLUMNS, rows);
    }

    /** VOD streams (get_vod_streams). */
    public void insertVodStreams(JSONArray rows) {
        replaceRows(VOD_STREAMS, VOD_COLUMNS, rows);
    }

    /** Series categories (get_series_categories). */
    public void insertSeriesCategories(JSONArray rows) {
        replaceRows(SERIES_CATEGORIES, CATEGORY_COLUMNS, rows);
    }

    /** Series (get_series). */
    public void insertSeries(JSONArray rows) {
        replaceRows(SERIES, SERIES_COLUMNS, rows);
    }

    // Deletes the old rows and stores every object of the array in one transaction. A key that is
    // missing or null is stored as ""; numbers are stored as their text. Elements that are not
    // objects are skipped.
    private void replaceRows(String table, String[] columns, JSONArray rows) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts form one transaction. If anything throws before
        // setTransactionSuccessful, the old rows are kept.
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            ContentValues values = new ContentValues();
            for (int i = 0; i < rows.length(); i++) {
                // optJSONObject gives null for elements that are not objects, and those are
                // skipped.
                JSONObject row = rows.optJSONObject(i);
                if (row == null) {
                    continue;
                }
                // One ContentValues is reused. Clearing it keeps the previous row's values out of
                // this one.
                values.clear();
                for (String column : columns) {
                    // isNull is true for a missing key and for JSON null. The check stops
                    // optString from storing "null" as text. A number such as 5 is stored as "5".
                    values.put(column, row.isNull(column) ? "" : row.optString(column, ""));
                }
                // A failed insert returns -1 and is not raised, so that row is dropped while the
                // rest still commit.
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---- live channels ----

    /** Live categories in the portal's order, as rows keyed category_id, category_name, parent_id. */
    public ArrayList<HashMap<String, String>> getLiveCategories() {
        ArrayList<HashMap<String, String>> categories = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(LIVE_CATEGORIES, CATEGORY_COLUMNS, null, null,
                null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < CATEGORY_COLUMNS.length; i++) {
                    row.put(CATEGORY_COLUMNS[i], cursor.getString(i));
                }
                categories.add(row);
            }
        } finally {
            cursor.close();
        }
        return categories;
    }

    /**
     * Live channels of one category ({@link LiveRows#RECENTLY_ADDED_ID}: every channel, newest first).
     * {@code streamType} "all" keeps every stream type (the callers pass only "all"); another value
     * keeps the rows of that stream_type.
     */
    public ArrayList<ChannelItem> getChannelsByCategory(String streamType, String categoryId, String viewMode) {
        // Recently Added is checked first and ignores streamType.
        if (LiveRows.RECENTLY_ADDED_ID.equals(categoryId)) {
            return getRecentlyAddedChannels();
        }
        // Category "0" is every channel: the player's resync looks the playing stream up there.
        if ("0".equals(categoryId) && "all".equals(streamType)) {
            return queryChannels(null, null, viewMode);
        }
        if ("all".equals(streamType)) {
            return queryChannels("category_id = ?", new String[]{categoryId}, viewMode);
        }
        return queryChannels("category_id = ? AND stream_type = ?", new String[]{categoryId, streamType}, viewMode);
    }

    /** The live channel with this stream id, or null when the catalogue has none. */
    public ChannelItem getChannel(String streamId) {
        // Rows come in rowid order, so if stream ids repeat, the first stored one is returned.
        ArrayList<ChannelItem> rows = readChannels("stream_id = ?", new String[]{streamId}, "rowid");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Live channels whose favourite key "<profileId>-<stream_id>" is stored. */
    public ArrayList<ChannelItem> getFavouriteChannels(String viewMode, String profileId) {
        // The key is built in SQL. For example, profile "3" and stream_id "120" give "3-120".
        return queryChannels("EXISTS (SELECT 1 FROM " + FAVOURITES + " WHERE fav_key = ? || '-' || "
                + LIVE_STREAMS + ".stream_id)", new String[]{profileId}, viewMode);
    }

    /** Every live channel, the most recently added first (the channel list's Recently Added row). */
    private ArrayList<ChannelItem> getRecentlyAddedChannels() {
        // added is text. "" and non-numeric values cast to 0 and sort last, and ties keep the
        // portal's order.
        return readChannels(null, null, "CAST(added AS INTEGER) DESC, rowid");
    }

    // viewMode "default" keeps the portal's channel numbers; any other mode sorts by name.
    private ArrayList<ChannelItem> queryChannels(String selection, String[] args, String viewMode) {
        // An empty num casts to 0 and sorts first. rowid breaks ties so the order is stable.
        return readChannels(selection, args, "default".equals(viewMode) ? "CAST(num AS INTEGER), rowid" : "name COLLATE NOCASE, rowid");
    }

    private ArrayList<ChannelItem> readChannels(String selection, String[] args, String order) {
        ArrayList<ChannelItem> channels = new ArrayList<>();
        // The column indexes below follow LIVE_COLUMNS. Reordering that array changes which field
        // is read into which member.
        Cursor cursor = getReadableDatabase().query(LIVE_STREAMS, LIVE_COLUMNS, selection, args, null, null, order);
        try {
            while (cursor.moveToNext()) {
                ChannelItem item = new ChannelItem();
                item.num = cursor.getString(0);
                item.name = cursor.getString(1);
                item.streamType = cursor.getString(2);
                item.streamId = cursor.getString(3);
                item.streamIcon = cursor.getString(4);
                item.epgChannelId = cursor.getString(5);
                item.added = cursor.getString(6);
                item.categoryId = cursor.getString(7);
                item.customSid = cursor.getString(8);
                item.tvArchive = cursor.getString(9);
                item.directSource = cursor.getString(10);
                item.tvArchiveDuration = cursor.getString(11);
                channels.add(item);
            }
        } finally {
            cursor.close();
        }
        return channels;
    }

    /** The epg_channel_id of a live stream, or "" when the stream is not stored. */
    public String getEpgId(String streamId) {
        Cursor cursor = getReadableDatabase().query(LIVE_STREAMS, new String[]{"epg_channel_id"}, "stream_id = ?",
                new String[]{streamId}, null, null, null, "1");
        try {
            // A stored "" cannot be told apart from a stream that is not stored.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    // ---- films and series ----

    /** VOD categories in the portal's order, as rows keyed category_id, category_name, parent_id. */
    public ArrayList<HashMap<String, String>> getVodCategories() {
        return queryRows(VOD_CATEGORIES, CATEGORY_COLUMNS, null, null);
    }

    /** Series categories in the portal's order, as rows keyed category_id, category_name, parent_id. */
    public ArrayList<HashMap<String, String>> getSeriesCategories() {
        return queryRows(SERIES_CATEGORIES, CATEGORY_COLUMNS, null, null);
    }

    /** VOD streams whose name holds {@code search} (any case), of one category, or of all when categoryId is null. */
    public ArrayList<HashMap<String, String>> getVodStreams(String categoryId, String search) {
        return queryNamed(VOD_STREAMS, VOD_COLUMNS, categoryId, search);
    }

    /** Series whose name holds {@code search} (any case), of one category, or of all when categoryId is null. */
    public ArrayList<HashMap<String, String>> getSeries(String categoryId, String search) {
        return queryNamed(SERIES, SERIES_COLUMNS, categoryId, search);
    }

    private ArrayList<HashMap<String, String>> queryNamed(String table, String[] columns, String categoryId, String search) {
        if (categoryId == null) {
            // SQLite's instr returns 1 for an empty needle, so an empty search matches every row.
            // A null search matches none.
            return queryRows(table, columns, "instr(lower(name), lower(?)) > 0", new String[]{search});
        }
        return queryRows(table, columns, "category_id = ? AND instr(lower(name), lower(?)) > 0", new String[]{categoryId, search});
    }

    // The rows in the portal's order, each keyed by its column names.
    private ArrayList<HashMap<String, String>> queryRows(String table, String[] columns, String selection, String[] args) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, columns, selection, args, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    // ---- favourites, keyed "<ORT_PROFILE_ID>-<stream_id>" ----

    /** 1 when the favourite key is stored, else 0. */
    public int countFavorites(String key) {
        // fav_key is the primary key, so the count is only ever 0 or 1.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), FAVOURITES, "fav_key = ?", new String[]{key});
    }

    public void addFavorite(String key, String streamId, String type) {
        ContentValues values = new ContentValues();
        values.put("fav_key", key);
        values.put("stream_id", streamId);
        values.put("type", type);
        // Adding a key again overwrites its stream_id and type.
        getWritableDatabase().insertWithOnConflict(FAVOURITES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(String key) {
        getWritableDatabase().delete(FAVOURITES, "fav_key = ?", new String[]{key});
    }

    // ---- resume positions and watched episodes ----

    /**
     * Stores a resume position in ms under {@code key}, the key the readers look up
     * ("<ORT_PROFILE_ID>-<stream_id>"); {@code title} names what was playing (a stream title or an
     * episode key). The callers pass them in this order.
     */
    public void saveWatchPosition(String title, String key, String positionMs) {
        ContentValues values = new ContentValues();
        // The arguments come title first, then key. Swapping them stores the position under a key
        // no reader looks up.
        values.put("watch_key", key);
        values.put("title", title);
        values.put("position", positionMs);
        getWritableDatabase().insertWithOnConflict(WATCH_POSITIONS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored resume position in ms, or 0 when there is none. */
    public int getWatchPosition(String key) {
        Cursor cursor = getReadableDatabase().query(WATCH_POSITIONS, new String[]{"position"}, "watch_key = ?",
                new String[]{key}, null, null, null);
        try {
            // SQLite converts the stored text to a number, and text that is not a number reads as
            // 0. A value larger than an int does not fit in the result.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void deleteWatchPosition(String key) {
        getWritableDatabase().delete(WATCH_POSITIONS, "watch_key = ?", new String[]{key});
    }

    public void markEpisodeWatched(String key) {
        ContentValues values = new ContentValues();
        values.put("episode_key", key);
        // Marking the same episode twice keeps one row and raises no error.
        getWritableDatabase().insertWithOnConflict(WATCHED_EPISODES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
