package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.SettingsLocator;
import app.settings.SettingsStore;
import com.bumptech.glide.Glide;
import com.synolix.tvmaster.PlayStreamEPGActivity;
import com.synolix.tvmaster.R;
import com.synolix.tvmaster.SeriesActivity;
import com.synolix.tvmaster.util.Methods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The film and series cards StreamsFragment chose: a row per category, or a grid once a category
 * is chosen. A card that gains the focus opens its film in the player, or its series.
 */
public class VodFragment extends Fragment {
    /** The shown films and series; a card's tag is its position here. */
    public ArrayList<HashMap<String, String>> items = new ArrayList<>();
    public RecyclerView listView;
    public View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.orplayer_vod, container, false);
        listView = view.findViewById(R.id.vod_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadingView = view.findViewById(R.id.vod_loading);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // StreamsFragment (above) has its view by now: its filter fills this list.
        StreamsFragment streams = (StreamsFragment) getParentFragmentManager().findFragmentById(R.id.streams_fragment);
        streams.filterStreams("none", streams.searchField.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // This undoes a blocked focus and a shown loading view, so the cards take the focus again
        // when this screen comes back.
        setPlaybackEnabled(true);
        setLoadingVisible(false);
    }

    /** Shows the items: in rows by category (titles from {@code categories}), or in a grid for one category. */
    public void showItems(ArrayList<HashMap<String, String>> items, ArrayList<HashMap<String, String>> categories) {
        // The items are stored before the adapter is set, because each card binds by its position
        // in this list. A card tag from before this call can point at a different item, or past
        // the end.
        this.items = items;
        // With no category chosen, the items show in rows by category. With one chosen, they show
        // as a single grid.
        if (StreamsFragment.selectedCategoryId == null) {
            listView.setAdapter(new PlayerRowAdapter(this, categories));
        } else {
            listView.setAdapter(new PlayerGridAdapter(this));
        }
    }

    /** While an item opens, no other card can take the focus (and so open too). */
    public void setPlaybackEnabled(boolean enabled) {
        // FOCUS_BLOCK_DESCENDANTS keeps the focus off every card. FOCUS_AFTER_DESCENDANTS lets a
        // card take it again.
        listView.setDescendantFocusability(enabled ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Opens the item at {@code position} of the shown list ("cont"): a series in SeriesActivity, a film in the player. */
    public static void openItem(VodFragment owner, String row, int position) {
        // The position must be a valid index into the current items. A stale one opens another
        // item or throws IndexOutOfBoundsException.
        HashMap<String, String> item = owner.items.get(position);
        SettingsStore settings = SettingsLocator.getSettings();
        // Only series rows carry series_id. Every other item is opened as a film.
        if (item.containsKey("series_id")) {
            // apply() updates the in-memory preferences at once, so the started activity already
            // reads the new value.
            settings.prefs.edit().putString("ORT_WHICH_CAT", "SERIES").apply();
            owner.startActivity(new Intent(owner.getContext(), SeriesActivity.class)
                    .putExtra("series_id", item.get("series_id")).putExtra("name", item.get("name")));
            return;
        }
        settings.prefs.edit().putString("ORT_WHICH_CAT", "VOD").apply();
        String url = Methods.streamUrl("movie", item.get("stream_id"), item.get("container_extension"));
        // Catalogue rows always hold direct_source, stored as "" when the portal sent none. An
        // empty value falls back to the URL built from stream_id and container_extension.
        owner.startActivity(new Intent(owner.getContext(), PlayStreamEPGActivity.class)
                .putExtra("name", item.get("name"))
                .putExtra("streamurl", item.get("direct_source").equals("") ? url : item.get("direct_source"))
                .putExtra("stream_id", item.get("stream_id"))
                .putExtra("position", String.valueOf(position))
                .putExtra("isTrailer", "no")
                .putExtra("program_desc", item.get("name"))
                .putExtra("movie_poster_from_list", item.get("stream_icon")));
    }

    /** The cards of some of the items, given by their positions in {@code owner.items}. */
    public static class CardAdapter extends RecyclerView.Adapter<VodViewHolder> {
        public final VodFragment owner;
        public final ArrayList<Integer> positions;

        public CardAdapter(VodFragment owner, ArrayList<Integer> positions) {
            this.owner = owner;
            this.positions = positions;
        }

        @Override
        public VodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.orplayer_card, parent, false));
        }

        @Override
        public void onBindViewHolder(VodViewHolder holder, int index) {
            // The adapter index is mapped to an item position. For example, positions [4, 9] show
            // items 4 and 9, and index 1 binds items[9] with the tag "9".
            int position = positions.get(index);
            VodItem item = new VodItem(owner, owner.items.get(position));
            holder.itemView.setTag(String.valueOf(position));
            holder.titleView.setText(item.item.get("name"));
            // Series rows have cover, and films use stream_icon. The drawable is shown while the
            // poster loads.
            Glide.with(holder.itemView).load(item.item.containsKey("cover") ? item.item.get("cover") : item.item.get("stream_icon"))
                    .placeholder(holder.itemView.getContext().getDrawable(R.drawable.xciptv_vod)).into(holder.posterView);
            // Holders are recycled, so both listeners are set on every bind and replace those of
            // the card shown before.
            holder.itemView.setOnFocusChangeListener(new MovieFocusListener(item, holder));
            holder.itemView.setOnLongClickListener(new VodLongPressListener(item));
        }

        @Override
        public int getItemCount() {
            // The count comes from the chosen positions, not from all of owner.items.
            return positions.size();
        }
    }

    /** One shown item and the fragment that shows it. */
    public static class VodItem {
        public final VodFragment owner;
        public final HashMap<String, String> item;

        public VodItem(VodFragment owner, HashMap<String, String> item) {
            this.owner = owner;
            this.item = item;
        }
    }

    /** A card: its view (the frame that shows the selection), title and poster. */
    public static class VodViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final View cardView;
        public final ImageView posterView;

        public VodViewHolder(View view) {
            super(view);
            // The card frame is the item view itself.
            cardView = view;
            titleView = view.findViewById(R.id.card_title);
            posterView = view.findViewById(R.id.card_poster);
        }
    }
}
