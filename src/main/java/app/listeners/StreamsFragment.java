package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.listeners.database.DatabaseHelper;
import com.synolix.tvmaster.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The film and series categories, one button each, and the search field; the films and series of
 * the chosen category (all before one is chosen) whose names hold the search text go to VodFragment.
 */
public class StreamsFragment extends Fragment {
    /** The chosen category's id; null shows every category. */
    public static String selectedCategoryId;
    public ArrayList<HashMap<String, String>> categories;
    public ViewGroup buttonContainer;
    public EditText searchField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orplayer_streams, container, false);
        buttonContainer = view.findViewById(R.id.category_buttons);
        searchField = view.findViewById(R.id.search_field);
        // Any editor action runs the search. Returning false leaves the action unconsumed, so its
        // default handling still happens.
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            filterStreams("none", v.getText().toString());
            return false;
        });
        // The field is static, so it is reset on every view creation. Otherwise a choice made
        // earlier would carry over into a new fragment.
        selectedCategoryId = null;
        DatabaseHelper db = new DatabaseHelper(getContext());
        categories = db.getVodCategories();
        // Film categories come first, then series, in one list with one button each.
        categories.addAll(db.getSeriesCategories());
        for (HashMap<String, String> category : categories) {
            Button button = new Button(getContext());
            // The tag carries the category id to the click listener.
            button.setTag(category.get("category_id"));
            button.setText(category.get("category_name"));
            button.setTypeface(ResourcesCompat.getFont(getContext(), R.font.quicksand_light));
            button.setOnClickListener(new CategoryClickListener(this));
            buttonContainer.addView(button);
        }
        return view;
    }

    /**
     * Shows the films, then the series, of the chosen category whose names hold {@code search}.
     * The only mode its callers pass is "none": the catalogue's order is kept.
     */
    public void filterStreams(String mode, String search) {
        DatabaseHelper db = new DatabaseHelper(getContext());
        // Both queries get the same category and search text. A null category id means every
        // category.
        ArrayList<HashMap<String, String>> items = db.getVodStreams(selectedCategoryId, search);
        // Films come first in the list shown, then series.
        items.addAll(db.getSeries(selectedCategoryId, search));
        ((VodFragment) getParentFragmentManager().findFragmentById(R.id.vod_fragment)).showItems(items, categories);
    }
}
