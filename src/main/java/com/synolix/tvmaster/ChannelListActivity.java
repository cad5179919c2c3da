package com.synolix.tvmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.listeners.ChannelListCategoryClickListener;
import app.listeners.ChannelListCategoryItemListener;
import app.listeners.ChannelListKeyRunnable;
import app.core.SettingsLocator;
import app.listeners.database.LiveRows;
import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.Methods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The live channel list: the categories of ORT_WHICH_CAT and the chosen category's channels; a
 * channel click plays it in PlayStreamEPGActivity. Live TV's categories start with Favorites and
 * Recently Added (CategoryLoader); catch-up and radio list the catalogue's only, other kinds start
 * with Favorites and RECENT SEARCH (TypedCategoryLoader).
 */
public class ChannelListActivity extends Activity {
    /** How the channel lists are ordered ("default" keeps the portal's numbers). */
    public static String viewMode = "default";
    /** The category list (the category listeners redraw it). */
    public static ListView categoryListView;
    /** Set just before ChannelListKeyRunnable's key press; the key handler clears it. */
    public static boolean autoKeyPress;
    public final Context context = this;
    public SharedPreferences prefs;
    public ListView channelListView;
    public TextView categoryTitle;
    public ArrayList<HashMap<String, String>> categories = new ArrayList<>();
    public ArrayList<HashMap<String, String>> channels = new ArrayList<>();
    public String categoryId;
    public String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        categoryListView = findViewById(R.id.category_list);
        channelListView = findViewById(R.id.channel_list);
        categoryTitle = findViewById(R.id.txt_category_title);
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playChannel(position);
            }
        });
        if (SettingsLocator.getSettings().getString("ORT_WHICH_CAT", "TV").equals("TV")) {
            new CategoryLoader().execute();
        } else {
            new TypedCategoryLoader().execute();
        }
    }

    /** The key press of ChannelListKeyRunnable only takes the screen out of touch mode: it plays nothing. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the flag is set, both the down and the up of the centre key are consumed. Clearing
        // it on the up lets the next real press through.
        if (autoKeyPress && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                autoKeyPress = false;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Shows the categories, opens the first, and sends the key press, off the main thread. */
    public void showCategories() {
        categoryListView.setAdapter(ChannelPickerActivity.selectableAdapter(context, names(categories, "category_name")));
        // An empty list opens nothing. Otherwise row 0 opens through the click listener the loader
        // set, as a tap would.
        if (categories.size() > 0) {
            categoryListView.performItemClick(null, 0, 0);
        }
        new Thread(new ChannelListKeyRunnable(this)).start();
    }

    /** Shows the loaded channels. */
    public void showChannels() {
        channelListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names(channels, "name")));
    }

    /** Plays the channel in PlayStreamEPGActivity; its URL is built as the player builds a live one, or is its direct_source. */
    public void playChannel(int position) {
        HashMap<String, String> channel = channels.get(position);
        Intent intent = new Intent(context, PlayStreamEPGActivity.class);
        // isEmpty covers both a missing and an empty direct_source; only then is the URL built
        // from stream_id.
        if (TextUtils.isEmpty(channel.get("direct_source"))) {
            intent.putExtra("streamurl", Methods.streamUrl("live", channel.get("stream_id"), prefs.getString("streamFormat", null)));
        } else {
            intent.putExtra("streamurl", channel.get("direct_source"));
        }
        intent.putExtra("name", channel.get("name"));
        intent.putExtra("stream_id", channel.get("stream_id"));
        // The position goes as a string and is an index into channels as they were at the click.
        intent.putExtra("position", String.valueOf(position));
        startActivity(intent);
    }

    private static ArrayList<String> names(ArrayList<HashMap<String, String>> rows, String key) {
        // The names keep the rows' order, so a list position is also the row's index in rows.
        ArrayList<String> names = new ArrayList<>();
        for (HashMap<String, String> row : rows) {
            names.add(row.get(key));
        }
        return names;
    }

    /** Live TV's categories: Favorites (99999), Recently Added (00000), then the catalogue's. */
    public class CategoryLoader extends AsyncTask<Void, Void, Void> {
        public final ChannelListActivity activity = ChannelListActivity.this;

        @Override
        public Void doInBackground(Void... params) {
            // The last row takes the second's place: rows A, B, C, D become A, D, C. This needs at
            // least three rows, or set throws.
            categories = LiveRows.categories(context);
            // F's second row is the recent search; live TV's is Recently Added, F's last row.
            categories.set(1, categories.remove(categories.size() - 1));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            categoryListView.setOnItemClickListener(new ChannelListCategoryClickListener(this));
            showCategories();
        }
    }

    /** The categories of catch-up and radio (the catalogue's), or of another kind (after Favorites and RECENT SEARCH). */
    public class TypedCategoryLoader extends AsyncTask<Void, Void, Void> {
        public final ChannelListActivity activity = ChannelListActivity.this;

        @Override
        public Void doInBackground(Void... params) {
            // The last row is dropped for every kind, and catch-up and radio also lose the first
            // two. Rows A, B, C, D, E become A, B, C, D, or just C, D for catch-up and radio.
            categories = LiveRows.categories(context);
            categories.remove(categories.size() - 1);
            String whichCat = SettingsLocator.getSettings().getString("ORT_WHICH_CAT", "TV");
            if (whichCat.equals("CATCHUP") || whichCat.equals("RADIO")) {
                categories.subList(0, 2).clear();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            categoryListView.setOnItemClickListener(new ChannelListCategoryItemListener(this));
            showCategories();
        }
    }

    /** The channels of live TV's chosen category (Favorites, Recently Added or a catalogue category). */
    public class ChannelLoader extends AsyncTask<Void, Void, Void> {
        public final ChannelListActivity activity = ChannelListActivity.this;

        /** The argument is not used (the category listener passes null). */
        public ChannelLoader(Object unused) { }

        @Override
        public Void doInBackground(Void... params) {
            // Ordered by viewMode as it stands when the task runs.
            channels = LiveRows.channels(context, false, "all", viewMode, categoryId);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            showChannels();
        }
    }

    /** The channels of the chosen category of TypedCategoryLoader's list; RECENT SEARCH is the saved search list. */
    public class TypedChannelLoader extends AsyncTask<Void, Void, Void> {
        public final ChannelListActivity activity = ChannelListActivity.this;

        @Override
        public Void doInBackground(Void... params) {
            // categoryId must be set by the category listener before this task starts.
            if (categoryId.equals(LiveRows.RECENT_SEARCH_ID)) {
                // The saved search list replaces the channels as it is; viewMode does not apply to
                // it.
                channels = Methods.loadArrayList("tv_arraylist_search", context);
            } else {
                channels = LiveRows.channels(context, false, "all", viewMode, categoryId);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            showChannels();
        }
    }
}
