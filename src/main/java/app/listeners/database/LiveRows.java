package app.listeners.database;

import android.content.Context;

import app.core.SettingsLocator;
import app.listeners.model.ChannelItem;

import com.synolix.tvmaster.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The live-list queries: the live categories and the channel rows of a category, both as the
 * HashMap rows the screens read.
 */
public class LiveRows {
    /** Category id of the favourites row that heads the category list. */
    public static final String FAVOURITES_ID = "99999";
    /** Category id of the recent-search row, second in the category list. */
    public static final String RECENT_SEARCH_ID = "99998";
    /** Category id of the channel list's Recently Added row: every channel, newest first. */
    public static final String RECENTLY_ADDED_ID = "00000";

    /**
     * The live categories as rows with category_id and category_name, headed by the favourites
     * row (position 0) and the recent-search row (position 1), which the player looks up there.
     */
    public static ArrayList<HashMap<String, String>> categories(Context context) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // The order is fixed: favourites at position 0 and recent search at 1, where the player
        // looks them up.
        rows.add(category(FAVOURITES_ID, context.getString(R.string.xc_favorites)));
        rows.add(category(RECENT_SEARCH_ID, "RECENT SEARCH"));
        // A new helper is made on each call. It opens the same catalogue file.
        rows.addAll(new DatabaseHelper(context).getLiveCategories());
        // The live list's "Recently Added" row, so that a channel opened from it finds its category.
        rows.add(category(RECENTLY_ADDED_ID, context.getString(R.string.xc_recently_added)));
        return rows;
    }

    /**
     * The channel rows of a category, or the profile's favourites when {@code favourites} is set
     * or the category is the favourites row, or every channel newest first for the Recently Added
     * row, as HashMaps with the 12 stream keys.
     */
    public static ArrayList<HashMap<String, String>> channels(Context context, boolean favourites, String all,
            String viewMode, String categoryId) {
        DatabaseHelper db = new DatabaseHelper(context);
        ArrayList<ChannelItem> channels;
        // With no stored ORT_PROFILE_ID, the profile is "". Only favourite keys of the form
        // "-<stream_id>" then match.
        if (favourites || FAVOURITES_ID.equals(categoryId)) {
            channels = db.getFavouriteChannels(viewMode, SettingsLocator.getSettings().getString("ORT_PROFILE_ID", ""));
        } else {
            channels = db.getChannelsByCategory(all, categoryId, viewMode);
        }
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (ChannelItem item : channels) {
            // The keys are the LIVE_COLUMNS names, which the screens read from these rows.
            HashMap<String, String> map = new HashMap<>();
            map.put("num", item.num);
            map.put("name", item.name);
            map.put("stream_type", item.streamType);
            map.put("stream_id", item.streamId);
            map.put("stream_icon", item.streamIcon);
            map.put("epg_channel_id", item.epgChannelId);
            map.put("added", item.added);
            map.put("category_id", item.categoryId);
            map.put("custom_sid", item.customSid);
            map.put("tv_archive", item.tvArchive);
            map.put("direct_source", item.directSource);
            map.put("tv_archive_duration", item.tvArchiveDuration);
            rows.add(map);
        }
        return rows;
    }

    private static HashMap<String, String> category(String id, String name) {
        HashMap<String, String> row = new HashMap<>();
        row.put("category_id", id);
        row.put("category_name", name);
        return row;
    }
}
