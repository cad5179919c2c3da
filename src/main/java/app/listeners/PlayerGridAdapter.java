/*
 * Puts all of VodFragment's items into a single grid cell; VodFragment uses this adapter once a
 * category is chosen. The outer adapter always reports one item. Its holder is a RecyclerView five
 * columns wide, and binding fills it with a CardAdapter over every position of owner.items.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synolix.tvmaster.R;

import java.util.ArrayList;

/**
 * One grid of all the shown items' cards.
 */
public class PlayerGridAdapter extends RecyclerView.Adapter<PlayerGridAdapter.GridHolder> {
    public final VodFragment owner;

    public PlayerGridAdapter(VodFragment owner) {
        this.owner = owner;
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.orplayer_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(GridHolder holder, int position) {
        // Positions are rebuilt on every bind, so they follow owner.items as it stands then. For
        // example, 12 items give positions 0 to 11, laid out in rows of five, five and two.
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < owner.items.size(); i++) {
            positions.add(i);
        }
        holder.recyclerView.setAdapter(new VodFragment.CardAdapter(owner, positions));
    }

    @Override
    public int getItemCount() {
        // Exactly one outer item, because the nested grid holds every card.
        return 1;
    }

    /** The grid of cards, whose scrolling sets ORPlayerMainActivity.scrollIdle. */
    public static class GridHolder extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;

        public GridHolder(View view) {
            super(view);
            // The root of orplayer_grid must be a RecyclerView, or this cast throws
            // ClassCastException.
            recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 5));
            recyclerView.addOnScrollListener(new ORPlayerMainScrollListenerB(this));
            recyclerView.addOnScrollListener(new ORPlayerMainScrollListenerD(this));
        }
    }
}
