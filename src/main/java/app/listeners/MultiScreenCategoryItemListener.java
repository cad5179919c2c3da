/*
 * Handles a pick in the multi-screen category grid. It stores the picked position, redraws the
 * grid, resolves the category id and name, saves the name, and starts a StreamTask for that
 * category. Position 0 is always the favourites entry; every other position indexes the activity's
 * categories list directly.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.core.SettingsLocator;
import app.listeners.database.LiveRows;
import app.settings.AppSettings;
import app.settings.SettingsStore;
import app.util.SharedHelpers;

import com.synolix.tvmaster.MultiScreenActivityEXO;
import com.synolix.tvmaster.R;

public class MultiScreenCategoryItemListener implements AdapterView.OnItemClickListener {
    public final MultiScreenActivityEXO.CategoryTask task;

    public MultiScreenCategoryItemListener(MultiScreenActivityEXO.CategoryTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppSettings prefs = SettingsLocator.getSettings();
        // The grid is redrawn right after this save, so any row that reads ORT_SELECTED_POS while
        // redrawing sees the new position.
        SharedHelpers.putInt(((SettingsStore) prefs).prefs, "ORT_SELECTED_POS", position);
        task.activity.categoryGrid.invalidateViews();
        // Favourites use the fixed LiveRows.FAVOURITES_ID and a localized string instead of a
        // categories entry, so categories.get(0) is never read here.
        if (position == 0) {
            task.activity.selectedCategoryId = LiveRows.FAVOURITES_ID;
            task.activity.selectedCategoryName = task.activity.context.getString(R.string.xc_favorites);
            AppSettings settings = SettingsLocator.getSettings();
            SharedHelpers.putString(((SettingsStore) settings).prefs, "ORT_CAT_NAME", task.activity.selectedCategoryName);
        } else {
            // Position 3 takes both values from categories.get(3), so the list must line up index
            // for index with the grid, including a slot at 0.
            task.activity.selectedCategoryId = task.activity.categories.get(position).get("category_id");
            task.activity.selectedCategoryName = task.activity.categories.get(position).get("category_name");
            AppSettings settings = SettingsLocator.getSettings();
            SharedHelpers.putString(((SettingsStore) settings).prefs, "ORT_CAT_NAME", task.activity.selectedCategoryName);
        }
        // A new StreamTask is created on each click and runs with the category fields just set.
        task.activity.new StreamTask().execute();
    }
}
