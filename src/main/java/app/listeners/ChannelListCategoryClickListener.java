/*
 * Handles taps in the channel list's category column. It saves the tapped position and the chosen
 * category's name to the settings store, sets the activity's category id, name and title, and then
 * starts a fresh ChannelLoader. Positions 0 and 1 are fixed rows, favourites and recently added,
 * whose ids come from LiveRows. Later positions read the activity's categories list. All state is
 * on the activity reached through loader.activity; the listener keeps only the loader reference.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.core.SettingsLocator;
import app.listeners.database.LiveRows;
import app.settings.AppSettings;
import app.settings.SettingsStore;

import com.synolix.tvmaster.ChannelListActivity;
import com.synolix.tvmaster.R;

/**
 * Category click listener for the channel list.
 */
public class ChannelListCategoryClickListener implements AdapterView.OnItemClickListener {
    public final ChannelListActivity.CategoryLoader loader;

    public ChannelListCategoryClickListener(ChannelListActivity.CategoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is saved and the static category list is redrawn before any branch runs.
        // The rows are therefore rebound with the new ORT_SELECTED_POS even if a later lookup
        // throws.
        SharedPreferences.Editor editor = ((SettingsStore) SettingsLocator.getSettings()).prefs.edit();
        editor.putInt("ORT_SELECTED_POS", position);
        editor.apply();
        ChannelListActivity.categoryListView.invalidateViews();
        if (position == 0) {
            loader.activity.categoryId = LiveRows.FAVOURITES_ID;
            loader.activity.categoryName = loader.activity.context.getString(R.string.xc_favorites);
            AppSettings store = SettingsLocator.getSettings();
            ((SettingsStore) store).prefs.edit().putString("ORT_CAT_NAME", loader.activity.categoryName).apply();
            loader.activity.categoryTitle.setText(loader.activity.context.getString(R.string.xc_favorites));
        } else if (position == 1) {
            loader.activity.categoryId = LiveRows.RECENTLY_ADDED_ID;
            loader.activity.categoryName = loader.activity.context.getString(R.string.xc_recently_added);
            AppSettings store = SettingsLocator.getSettings();
            ((SettingsStore) store).prefs.edit().putString("ORT_CAT_NAME", loader.activity.categoryName).apply();
            loader.activity.categoryTitle.setText(loader.activity.context.getString(R.string.xc_recently_added));
        } else {
            // Other positions read from the categories list at the same index, so that list must
            // include the two fixed rows at 0 and 1. In this branch, unlike the fixed rows,
            // the name stored as ORT_CAT_NAME (the player's category) comes from that list.
            loader.activity.categoryName = loader.activity.categories.get(position).get("category_name");
            loader.activity.categoryId = loader.activity.categories.get(position).get("category_id");
            AppSettings store = SettingsLocator.getSettings();
            ((SettingsStore) store).prefs.edit().putString("ORT_CAT_NAME", loader.activity.categoryName).apply();
            loader.activity.categoryTitle.setText(loader.activity.categoryName);
        }
        // By this point every branch has already assigned categoryId and categoryName, so each tap
        // starts one reload for the new selection.
        loader.activity.new ChannelLoader(null).execute();
    }
}
