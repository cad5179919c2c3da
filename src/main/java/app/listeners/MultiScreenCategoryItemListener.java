package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.synolix.tvmaster.MultiScreenActivityEXO;
import com.synolix.tvmaster.R;

public class MultiScreenCategoryItemListener implements AdapterView.OnItemClickListener {
    public final MultiScreenActivityEXO.CategoryTask listener;

    public MultiScreenCategoryItemListener(MultiScreenActivityEXO.CategoryTask listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        b.g.a_2 prefs = b.e.b.c.a_2.z();
        // The clicked position is stored before the grid redraws, so the rows can draw the
        // selection from the stored value.
        b.a.a.a.a_2.L(((b.g.b_2) prefs).a, "ORT_SELECTED_POS", position);
        listener.activity.categoryGrid.invalidateViews();
        // Position 0 is the favourites entry, given the fixed id "99999" and a localized name
        // rather than a row from the categories list.
        if (position == 0) {
            listener.activity.selectedCategoryId = "99999";
            listener.activity.selectedCategoryName = listener.activity.context.getString(R.string.xc_favorites);
            b.g.a_2 prefs2 = b.e.b.c.a_2.z();
            b.a.a.a.a_2.M(((b.g.b_2) prefs2).a, "ORT_CAT_NAME", listener.activity.selectedCategoryName);
        } else {
            // For other positions the categories list must line up index for index with the grid,
            // including a row at index 0.
            listener.activity.selectedCategoryId = listener.activity.categories.get(position).get("category_id");
            listener.activity.selectedCategoryName = listener.activity.categories.get(position).get("category_name");
            b.g.a_2 prefs2 = b.e.b.c.a_2.z();
            b.a.a.a.a_2.M(((b.g.b_2) prefs2).a, "ORT_CAT_NAME", listener.activity.selectedCategoryName);
        }
        // The stream list is reloaded for the new category in the background.
        listener.activity.new StreamTask().execute();
    }
}
