/*
 * Handles a tap on a category button in the streams fragment. It records the chosen category,
 * saves the button's label, restyles every category button and refilters the stream list. The
 * selected id is kept in a static field of StreamsFragment, so it is shared by all instances. The
 * restyle loop relies on each button being tagged with its category_id.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;

import app.core.SettingsLocator;
import app.settings.AppSettings;
import app.settings.SettingsStore;
import app.util.SharedHelpers;

import com.synolix.tvmaster.R;

public class CategoryClickListener implements View.OnClickListener {
    public final StreamsFragment fragment;

    public CategoryClickListener(StreamsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The button's tag must hold the category_id; its string form becomes the selection that
        // the loop and filterStreams compare against.
        StreamsFragment.selectedCategoryId = v.getTag().toString();
        AppSettings prefs = SettingsLocator.getSettings();
        String catName = ((Button) v).getText().toString();
        SharedHelpers.putString(((SettingsStore) prefs).prefs, "ORT_CAT_NAME", catName);
        // The matching id gets the bold font and all others the light one, so only the chosen
        // button stands out. For example, picking "5" among "3", "5" and "8" bolds just the "5"
        // button. Each category needs a button under its id, or findViewWithTag yields null.
        for (int j = 0; j < fragment.categories.size(); j++) {
            if (fragment.categories.get(j).get("category_id").equals(StreamsFragment.selectedCategoryId)) {
                ((Button) fragment.buttonContainer.findViewWithTag(fragment.categories.get(j).get("category_id")))
                        .setTypeface(ResourcesCompat.getFont(fragment.getContext(), R.font.quicksand_bold));
            } else {
                ((Button) fragment.buttonContainer.findViewWithTag(fragment.categories.get(j).get("category_id")))
                        .setTypeface(ResourcesCompat.getFont(fragment.getContext(), R.font.quicksand_light));
            }
        }
        // Refilters with the current search text, so a typed search stays applied after the
        // category changes.
        fragment.filterStreams("none", fragment.searchField.getText().toString());
    }
}
