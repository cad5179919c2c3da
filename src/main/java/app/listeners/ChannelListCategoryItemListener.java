/*
 * Follows the same flow as the plain category listener, but the ORT_WHICH_CAT setting (default
 * "TV") decides how a position is mapped. In the catch-up and radio sections, every position, 0
 * and 1 included, indexes the categories list directly. In any other section, positions 0 and 1
 * are the fixed favourites and recent-search rows. Each branch sets the activity's category id,
 * name and title and saves the name as ORT_CAT_NAME. The tap always ends by starting
 * TypedChannelLoader, after the position has been saved as ORT_SELECTED_POS.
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
 * Category item click listener for the channel list, aware of the catch-up and radio categories.
 */
public class ChannelListCategoryItemListener implements AdapterView.OnItemClickListener {
    public final ChannelListActivity.TypedCategoryLoader loader;

    public ChannelListCategoryItemListener(ChannelListActivity.TypedCategoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SharedPreferences.Editor editor = ((SettingsStore) SettingsLocator.getSettings()).prefs.edit();
        editor.putInt("ORT_SELECTED_POS", position);
        editor.apply();
        ChannelListActivity.categoryListView.invalidateViews();
        // The section test comes before the position tests. With ORT_WHICH_CAT set to "RADIO", a
        // tap at 0 loads categories.get(0) rather than favourites, so in those sections the list
        // holds no fixed rows.
        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("CATCHUP")
                || ((SettingsStore) SettingsLocator.getSettings()).getString("ORT_WHICH_CAT", "TV").equals("RADIO")) {
            loader.activity.categoryId = loader.activity.categories.get(position).get("category_id");
            loader.activity.categoryName = loader.activity.categories.get(position).get("category_name");
            AppSettings store = SettingsLocator.getSettings();
            ((SettingsStore) store).prefs.edit().putString("ORT_CAT_NAME", loader.activity.categoryName).apply();
            loader.activity.categoryTitle.setText(loader.activity.categoryName);
        } else if (position == 0) {
            loader.activity.categoryId = LiveRows.FAVOURITES_ID;
            loader.activity.categoryName = loader.activity.context.getString(R.string.xc_favorites);
            AppSettings store = SettingsLocator.getSettings();
            ((SettingsStore) store).prefs.edit().putString("ORT_CAT_NAME", loader.activity.categoryName).apply();
            loader.activity.categoryTitle.setText(loader.activity.context.getString(R.string.xc_favorites));
        } else if (position == 1) {
            loader.activity.categoryId = LiveRows.RECENT_SEARCH_ID;
            // Unlike favourites, this row's name and title are a fixed literal rather than a
            // string resource. The stored ORT_CAT_NAME is therefore "RECENT SEARCH" whatever the
            // device language.
            loader.activity.categoryName = "RECENT SEARCH";
            AppSettings store = SettingsLocator.getSettings();
            ((SettingsStore) store).prefs.edit().putString("ORT_CAT_NAME", loader.activity.categoryName).apply();
            loader.activity.categoryTitle.setText("RECENT SEARCH");
        } else {
            // Position 2 and beyond map to the same index in categories. In this section the list
            // must therefore hold two entries ahead of the real categories, lining up with the
            // fixed rows.
            loader.activity.categoryId = loader.activity.categories.get(position).get("category_id");
            loader.activity.categoryName = loader.activity.categories.get(position).get("category_name");
            AppSettings store = SettingsLocator.getSettings();
            ((SettingsStore) store).prefs.edit().putString("ORT_CAT_NAME", loader.activity.categoryName).apply();
            loader.activity.categoryTitle.setText(loader.activity.categoryName);
        }
        loader.activity.new TypedChannelLoader().execute();
    }
}
