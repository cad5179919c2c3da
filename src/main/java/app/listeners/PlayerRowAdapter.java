/*
 * Groups VodFragment's items into one horizontal row per category, all built once in the
 * constructor. titles and rows are parallel lists: index i holds a category name and the positions
 * of its items. A category with no matching item gets no row, so adapter positions do not line up
 * with indexes in the categories list. Binding sets the row's title and a CardAdapter over that
 * row's positions.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synolix.tvmaster.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per category that has shown items: its name and its cards side by side.
 */
public class PlayerRowAdapter extends RecyclerView.Adapter<PlayerRowAdapter.RowHolder> {
    public final VodFragment owner;
    public final ArrayList<String> titles = new ArrayList<>();
    public final ArrayList<ArrayList<Integer>> rows = new ArrayList<>();

    public PlayerRowAdapter(VodFragment owner, ArrayList<HashMap<String, String>> categories) {
        this.owner = owner;
        // Every category is compared against every item, all at construction. For example, 20
        // categories and 500 items make 10,000 comparisons.
        for (HashMap<String, String> category : categories) {
            ArrayList<Integer> positions = new ArrayList<>();
            for (int i = 0; i < owner.items.size(); i++) {
                // Each category needs a category_id, since equals is called on it. An item without
                // one matches no row. Two categories sharing an id each get a row with the same
                // positions.
                if (category.get("category_id").equals(owner.items.get(i).get("category_id"))) {
                    positions.add(i);
                }
            }
            // For categories A, B and C where only A and C have items, titles becomes [A, C] and
            // rows holds two lists.
            if (!positions.isEmpty()) {
                titles.add(category.get("category_name"));
                rows.add(positions);
            }
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.orplayer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.titleView.setText(titles.get(position));
        // A new CardAdapter is made on each bind, so a recycled row holder never keeps the
        // previous row's cards.
        holder.recyclerView.setAdapter(new VodFragment.CardAdapter(owner, rows.get(position)));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /** A row: the category name and its cards, whose scrolling sets ORPlayerMainActivity.scrollIdle. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final RecyclerView recyclerView;

        public RowHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.row_title);
            recyclerView = view.findViewById(R.id.row_list);
            // The horizontal layout lets each category's cards scroll sideways inside
            // VodFragment's vertical list.
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addOnScrollListener(new ORPlayerMainScrollListener(this));
            recyclerView.addOnScrollListener(new ORPlayerMainScrollListenerC(this));
            recyclerView.addOnScrollListener(new ORPlayerMainScrollListenerE(this));
        }
    }
}
