package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.core.SettingsLocator;
import app.listeners.database.DatabaseHelper;

import com.synolix.tvmaster.PlayStreamEPGActivity;

/**
 * A long press on a channel of the side list adds it to the favourites, or removes it when it is
 * one (key "<ORT_PROFILE_ID>-<stream_id>", the favourites category's key).
 */
public class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {
    public final PlayStreamEPGActivity.CategoryLoadTask task;

    public ChannelLongClickListener(PlayStreamEPGActivity.CategoryLoadTask task) {
        this.task = task;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PlayStreamEPGActivity activity = (PlayStreamEPGActivity) parent.getContext();
        DatabaseHelper db = activity.databaseHelper;
        // position indexes sideChannels, so that list has to be the one this adapter view shows.
        String streamId = activity.sideChannels.get(position).get("stream_id");
        // Keys are per profile, so a stream can be a favourite in one profile and not in another.
        // With no profile stored, the key starts with "-".
        String key = SettingsLocator.getSettings().getString("ORT_PROFILE_ID", "") + "-" + streamId;
        // Any count above 0 counts as a favourite, so each long press toggles the state.
        if (db.countFavorites(key) > 0) {
            db.removeFavorite(key);
            Toast.makeText(activity.context, "Removed from Favorites", Toast.LENGTH_SHORT).show();
        } else {
            db.addFavorite(key, streamId, "TV");
            Toast.makeText(activity.context, "Added to Favorites", Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes the press, so no item click follows it.
        return true;
    }
}
