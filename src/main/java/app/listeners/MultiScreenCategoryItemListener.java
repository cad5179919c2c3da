package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.synolix.tvmaster.MultiScreenActivityEXO;
import com.synolix.tvmaster.R;

public class MultiScreenCategoryItemListener implements AdapterView.OnItemClickListener {
    public final MultiScreenActivityEXO.CategoryTask task;

    public MultiScreenCategoryItemListener(MultiScreenActivityEXO.CategoryTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        b.g.a_2 prefs = b.e.b.c.a_2.z();
        // The clicked position is stored before the grid redraws, so the rows can draw the
        // selection from the stored value.
        b.a.a.a.a_2.L(((b.g.b_2) prefs).a, "ORT_SELECTED_POS", position);
        task.activity.categoryGrid.invalidateViews();
        // Position 0 is the favourites entry, given the fixed id "99999" and a localized name
        // rather than a row from the categories list.
        if (position == 0) {
            task.activity.selectedCategoryId = "99999";
            task.activity.selectedCategoryName = task.activity.context.getString(R.string.xc_favorites);
            b.g.a_2 prefs2 = b.e.b.c.a_2.z();
            b.a.a.a.a_2.M(((b.g.b_2) prefs2).a, "ORT_CAT_NAME", task.activity.selectedCategoryName);
        } else {
            // For other positions the categories list must line up index for index with the grid,
            // including a row at index 0.
            task.activity.selectedCategoryId = task.activity.categories.get(position).get("category_id");
            task.activity.selectedCategoryName = task.activity.categories.get(position).get("category_name");
            b.g.a_2 prefs2 = b.e.b.c.a_2.z();
            b.a.a.a.a_2.M(((b.g.b_2) prefs2).a, "ORT_CAT_NAME", task.activity.selectedCategoryName);
        }
        // The stream list is reloaded for the new category in the background.
        task.activity.new StreamTask().execute();
    }
}
