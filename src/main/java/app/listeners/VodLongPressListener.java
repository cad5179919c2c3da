/*
 * Long-press handler for a VOD item that counts the item's entries in the favourites database and,
 * when there is at least one, opens the favourite menu for it.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import app.core.SettingsLocator;
import app.listeners.database.DatabaseHelper;
import app.util.SharedHelpers;
import app.settings.SettingsStore;
import com.synolix.tvmaster.ORPlayerMainActivity;

public class VodLongPressListener implements View.OnLongClickListener {
    public final VodFragment.VodItem vodItem;

    public VodLongPressListener(VodFragment.VodItem vodItem) {
        this.vodItem = vodItem;
    }

    @Override
    public boolean onLongClick(View v) {
        DatabaseHelper db = new DatabaseHelper(vodItem.owner.getContext());
        StringBuilder streamKey = new StringBuilder();
        // streamKey is built from the ORT_PROFILE_ID setting (default empty) with "-" as the
        // separator argument, and the item's stream_id is appended next. The menu itself receives
        // the bare stream_id.
        SharedHelpers.appendSetting((SettingsStore) SettingsLocator.getSettings(), "ORT_PROFILE_ID", "", streamKey, "-");
        if (db.countFavorites(streamKey.append(vodItem.item.get("stream_id")).toString()) > 0) {
            ORPlayerMainActivity.showFavoriteMenu(db, vodItem.item.get("stream_id"), vodItem.owner.getContext(), "VOD");
        }
        Log.d("XCIPTV_TAG", "----------Long Press VOD");
        // Returning true marks the long press as consumed, so no click follows it, whether or not
        // the menu was shown.
        return true;
    }
}
