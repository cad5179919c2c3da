package app.listeners;

import app.listeners.database.LiveRows;

import com.synolix.tvmaster.PlayStreamEPGActivity;
import com.synolix.tvmaster.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delayed refresh after an EZ-server EPG load: moves the side list to the category of the stream
 * that plays (favourites at 0, recent search at 1) and reloads it, as the Xtream EPG's refresh does.
 */
public class EpgRefreshRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;

    public EpgRefreshRunnable(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Favourites and recent search are matched by name, not by id, and sit at the fixed
            // positions 0 and 1.
            if (activity.categoryName.equals(activity.context.getString(R.string.xc_favorites))) {
                activity.categoryPosition = 0;
                activity.new CategoryLoadTask().execute();
            } else if (activity.categoryName.toLowerCase().equals("recent search")) {
                activity.categoryPosition = 1;
                activity.new CategoryLoadTask().execute();
            } else {
                // Otherwise the playing stream is looked up among all live channels. Its
                // category's index in categoryJson becomes the position.
                for (HashMap<String, String> channel : LiveRows.channels(activity.context, false, "all", activity.aspectMode, "0")) {
                    if (!channel.get("stream_id").equals(activity.streamId)) {
                        continue;
                    }
                    JSONArray categories = activity.categoryJson;
                    for (int j = 0; j < categories.length(); j++) {
                        JSONObject category = categories.getJSONObject(j);
                        // Each matching category starts its own load. With no match, nothing is
                        // reloaded.
                        if (channel.get("category_id").equals(category.getString("category_id"))) {
                            activity.categoryPosition = j;
                            activity.new CategoryLoadTask().execute();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // malformed category data: the list is left as it is
        }
    }
}
