/*
 * Handles a tap in the channel picker's category list. It saves the position as ORT_SELECTED_POS
 * and redraws the list, then picks favourites for row 0 or the JSON category at the tapped index.
 * It saves that category's name as ORT_CAT_NAME and starts the activity's ChannelLoader. Unlike
 * the channel list listeners, it sets no title text.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.core.SettingsLocator;
import app.listeners.database.LiveRows;
import app.settings.AppSettings;
import app.settings.SettingsStore;

import com.synolix.tvmaster.ChannelPickerActivity;
import com.synolix.tvmaster.R;

import org.json.JSONException;

/**
 * Category click handler for the channel picker: stores the selected category
 * and reloads its channels.
 */
public class ChannelPickerCategoryClickListener implements AdapterView.OnItemClickListener {
    public final ChannelPickerActivity.CategoryLoader loader;

    public ChannelPickerCategoryClickListener(ChannelPickerActivity.CategoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        SharedPreferences.Editor editor = ((SettingsStore) SettingsLocator.getSettings()).prefs.edit();
        editor.putInt("ORT_SELECTED_POS", i);
        editor.apply();
        loader.activity.categoryListView.invalidateViews();
        try {
            if (i == 0) {
                loader.activity.categoryId = LiveRows.FAVOURITES_ID;
                loader.activity.categoryName = loader.activity.context.getString(R.string.xc_favorites);
                AppSettings store = SettingsLocator.getSettings();
                ((SettingsStore) store).prefs.edit().putString("ORT_CAT_NAME", loader.activity.categoryName).apply();
            } else {
                // Index i reads categoriesJson directly, so element 0 of that array lies under the
                // favourites row and is never read here.
                loader.activity.categoryId = loader.activity.categoriesJson.getJSONObject(i).getString("category_id");
                loader.activity.categoryName = loader.activity.categoriesJson.getJSONObject(i).getString("category_name");
                AppSettings store = SettingsLocator.getSettings();
                ((SettingsStore) store).prefs.edit().putString("ORT_CAT_NAME", loader.activity.categoryName).apply();
            }
            // This call is inside the try. A JSONException from either lookup skips the reload and
            // is dropped without logging, though a failing name lookup happens after categoryId
            // has already changed.
            loader.activity.new ChannelLoader().execute();
        } catch (JSONException ignored) {
        }
    }
}
