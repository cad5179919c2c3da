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
    /**
     * Category click handler for the channel list. It saves the selection and loads the channels
     * of the chosen category.
     */
    public final ChannelListActivity.CategoryLoader categoryHolder;

    public ChannelListCategoryClickListener(ChannelListActivity.CategoryLoader c) {
        this.categoryHolder = c;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The clicked position is saved so the highlight survives a reload, and the list is
        // redrawn to show it.
        SharedPreferences.Editor editor = ((SettingsStore) SettingsLocator.getSettings()).prefs.edit();
        editor.putInt("ORT_SELECTED_POS", position);
        editor.apply();
        ChannelListActivity.categoryListView.invalidateViews();
        // Position 0 is always Favorites, with the fixed id 99999.
        if (position == 0) {
            categoryHolder.activity.categoryId = LiveRows.FAVOURITES_ID;
            categoryHolder.activity.categoryName = categoryHolder.activity.context.getString(R.string.xc_favorites);
            AppSettings store = SettingsLocator.getSettings();
            ((SettingsStore) store).prefs.edit().putString("ORT_CAT_NAME", categoryHolder.activity.categoryName).apply();
            categoryHolder.activity.categoryTitle.setText(categoryHolder.activity.context.getString(R.string.xc_favorites));
        } else if (position == 1) {
            categoryHolder.activity.categoryId = LiveRows.RECENTLY_ADDED_ID;
            categoryHolder.activity.categoryName = categoryHolder.activity.context.getString(R.string.xc_recently_added);
            AppSettings store = SettingsLocator.getSettings();
            ((SettingsStore) store).prefs.edit().putString("ORT_CAT_NAME", categoryHolder.activity.categoryName).apply();
            categoryHolder.activity.categoryTitle.setText(categoryHolder.activity.context.getString(R.string.xc_recently_added));
        } else {
            // Other positions read from the categories list at the same index, so that list must
            // include the two fixed rows at 0 and 1. In this branch, unlike the fixed rows,
            // the name stored as ORT_CAT_NAME (the player's category) comes from that list.
            categoryHolder.activity.categoryName = categoryHolder.activity.categories.get(position).get("category_name");
            categoryHolder.activity.categoryId = categoryHolder.activity.categories.get(position).get("category_id");
            AppSettings store = SettingsLocator.getSettings();
            ((SettingsStore) store).prefs.edit().putString("ORT_CAT_NAME", categoryHolder.activity.categoryName).apply();
            categoryHolder.activity.categoryTitle.setText(categoryHolder.activity.categoryName);
        }
        // Loading starts only after categoryId and categoryName have been set, because the loader
        // uses them.
        categoryHolder.activity.new ChannelLoader(null).execute(new Void[0]);
    }
}
