/*
 * Plays up to four live streams side by side, one per tile. Tapping a tile stores it as
 * activePlayer ("p1" to "p4"); updatePlayers then gives it the sound and refreshState marks it,
 * and its play button pauses or resumes it. CategoryTask fills the category grid and StreamTask
 * the chosen category's stream list; the listeners built from these tasks reach the activity's
 * fields through the task's activity field. playExo and playVlc, called directly or through the
 * numbered wrappers, create a tile's player on its first stream and reuse it after that. onDestroy
 * releases every player that was made.
 */
package com.synolix.tvmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import b.e.b.a.d2;
import b.e.b.a.s0;
import app.core.SettingsLocator;
import app.listeners.MultiScreenCategoryItemListener;
import app.listeners.MultiScreenDismissListener;
import app.listeners.MultiScreenStreamItemListener;
import app.listeners.database.LiveRows;
import app.util.SharedHelpers;
import com.google.android.exoplayer2.ui.PlayerView;
import com.player.app.database.PortalDatabase;
import com.player.app.model.PortalLogin;
import com.synolix.tvmaster.util.Config;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * Four streams at once: tapping a tile makes it the active one (p1 to p4, the one with sound), and
 * a stream picked from the category grid and stream list plays in it, with ExoPlayer or, when the
 * player setting says so, LibVLC.
 */
public class MultiScreenActivityEXO extends Activity {
    public final Context context = this;
    public SharedPreferences prefs;
    /**
     * The portal login is looked up by the profile name in ORT_PROFILE, as in the catch-up picker.
     */
    public PortalLogin account;
    public boolean useExo;
    public GridView categoryGrid;
    public ListView streamList;
    public ArrayList<HashMap<String, String>> categories = new ArrayList<>();
    public JSONArray streams = new JSONArray();
    public String selectedCategoryId;
    public String selectedCategoryName;
    /**
     * Tile one (index 0) is the active tile until another is tapped.
     */
    public String activePlayer = "p1";
    public int activeCount;
    public TextView title1, title2, title3, title4;
    public ImageButton playButton1, playButton2, playButton3, playButton4;
    public String url1, url2, url3, url4;
    public long position1, position2, position3, position4;
    public int started1, started2, started3, started4;
    /**
     * Logs stream starts to the debug log.
     */
    public final StreamLogger logger = new StreamLogger();
    /**
     * The per-tile arrays are indexed 0 to 3 for tiles "p1" to "p4", and the player slots stay
     * null until a stream plays there.
     */
    public final View[] tiles = new View[4];
    public final PlayerView[] playerViews = new PlayerView[4];
    public final TextureView[] videoViews = new TextureView[4];
    public final d2[] exoPlayers = new d2[4];
    public final MediaPlayer[] vlcPlayers = new MediaPlayer[4];
    public final boolean[] paused = new boolean[4];
    /**
     * A single LibVLC shared by all four VLC players, created with the first VLC stream.
     */
    public LibVLC libVlc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_screen);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        account = new PortalDatabase(context).getLogin(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)"));
        // The live TV player of the player settings, as the player reads it for live TV.
        useExo = prefs.getString("whichplayer_tv", "EXO").equals("EXO");
        categoryGrid = findViewById(R.id.category_grid);
        streamList = findViewById(R.id.stream_list);
        int[] tileIds = {R.id.tile1, R.id.tile2, R.id.tile3, R.id.tile4};
        for (int i = 0; i < 4; i++) {
            // A final copy of the loop index for the click listeners to capture.
            final int tile = i;
            tiles[i] = findViewById(tileIds[i]);
            playerViews[i] = tiles[i].findViewById(R.id.player_view);
            videoViews[i] = tiles[i].findViewById(R.id.video_view);
            (useExo ? videoViews[i] : playerViews[i]).setVisibility(View.GONE);
            tiles[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 2, for example, becomes "p3", the name updatePlayers and refreshState
                    // compare against.
                    activePlayer = "p" + (tile + 1);
                    updatePlayers();
                    refreshState();
                }
            });
            tiles[i].findViewById(R.id.play_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlay(tile, v);
                }
            });
        }
        title1 = tiles[0].findViewById(R.id.title);
        title2 = tiles[1].findViewById(R.id.title);
        title3 = tiles[2].findViewById(R.id.title);
        title4 = tiles[3].findViewById(R.id.title);
        playButton1 = tiles[0].findViewById(R.id.play_button);
        playButton2 = tiles[1].findViewById(R.id.play_button);
        playButton3 = tiles[2].findViewById(R.id.play_button);
        playButton4 = tiles[3].findViewById(R.id.play_button);
        // Marks tile one as active before any stream plays.
        refreshState();
        // No category is chosen yet, so no row is highlighted.
        SharedHelpers.putInt(SettingsLocator.getSettings().prefs, "ORT_SELECTED_POS", -1);
        new CategoryTask().execute();
    }

    public void playExo1(String url) {
        // The numbered wrappers pass the zero-based tile index, so playExo1 plays in tile index 0.
        playExo(0, url);
    }

    public void playExo2(String url) {
        playExo(1, url);
    }

    public void playExo3(String url) {
        playExo(2, url);
    }

    public void playExo4(String url) {
        playExo(3, url);
    }

    public void playVlc1(String url) {
        playVlc(0, url);
    }

    public void playVlc2(String url) {
        playVlc(1, url);
    }

    public void playVlc3(String url) {
        playVlc(2, url);
    }

    public void playVlc4(String url) {
        playVlc(3, url);
    }

    /** Plays the URL in the tile's ExoPlayer, made on the tile's first stream. */
    public void playExo(int tile, String url) {
        // The first stream in a tile creates its player and binds it to the tile's PlayerView
        // once; later streams reuse it.
        if (exoPlayers[tile] == null) {
            exoPlayers[tile] = new d2.b_2(this, new s0(this)).a();
            playerViews[tile].setPlayer(exoPlayers[tile]);
        }
        // The media source is built as the catch-up player builds its own.
        exoPlayers[tile].a0(CatchupPlayerActivity.buildMediaSource(context, Uri.parse(url)), true);
        exoPlayers[tile].e(true);
        // A fresh stream counts as playing, so the next button press pauses it.
        paused[tile] = false;
    }

    /** Plays the URL in the tile's LibVLC player, made on the tile's first stream. */
    public void playVlc(int tile, String url) {
        // Created with an empty option list on the first VLC stream in any tile.
        if (libVlc == null) {
            libVlc = new LibVLC(context, new ArrayList<String>());
        }
        if (vlcPlayers[tile] == null) {
            vlcPlayers[tile] = new MediaPlayer(libVlc);
            // The video output is bound to the tile's TextureView once, when the player is made.
            vlcPlayers[tile].getVLCVout().setVideoView(videoViews[tile]);
            vlcPlayers[tile].getVLCVout().attachViews();
        }
        Media media = new Media(libVlc, Uri.parse(url));
        vlcPlayers[tile].setMedia(media);
        media.release();
        vlcPlayers[tile].play();
        // As in playExo, a new stream resets the tile to playing.
        paused[tile] = false;
    }

    /** Pauses or resumes a tile that has a stream, and swaps its button between the pause and play icons. */
    public void togglePlay(int tile, View button) {
        // A tile with no stream has nothing to toggle, and its button is left unchanged.
        if (exoPlayers[tile] == null && vlcPlayers[tile] == null) {
            return;
        }
        paused[tile] = !paused[tile];
        // A tile with an ExoPlayer is toggled through it; otherwise its VLC player is paused or
        // resumed.
        if (exoPlayers[tile] != null) {
            exoPlayers[tile].e(!paused[tile]);
        } else if (paused[tile]) {
            vlcPlayers[tile].pause();
        } else {
            vlcPlayers[tile].play();
        }
        // A paused tile shows the play icon and a playing one the pause icon.
        button.setBackground(getResources().getDrawable(paused[tile] ? R.drawable.multi_play : R.drawable.multi_pause));
    }

    /** Gives the sound to the active tile; the others play muted. */
    public void updatePlayers() {
        for (int i = 0; i < 4; i++) {
            boolean active = activePlayer.equals("p" + (i + 1));
            if (exoPlayers[i] != null) {
                // The active tile gets 1f here or 100 for VLC, and every other tile gets 0, so
                // only one tile is heard.
                exoPlayers[i].g0(active ? 1f : 0f);
            }
            if (vlcPlayers[i] != null) {
                vlcPlayers[i].setVolume(active ? 100 : 0);
            }
        }
    }

    /** Marks the active tile. */
    public void refreshState() {
        for (int i = 0; i < 4; i++) {
            tiles[i].setSelected(activePlayer.equals("p" + (i + 1)));
        }
    }

    @Override
    public void onDestroy() {
        // Each tile's players are released first, then the shared LibVLC they were made from.
        for (int i = 0; i < 4; i++) {
            if (exoPlayers[i] != null) {
                exoPlayers[i].b0();
            }
            if (vlcPlayers[i] != null) {
                vlcPlayers[i].release();
            }
        }
        if (libVlc != null) {
            libVlc.release();
        }
        super.onDestroy();
    }

    /** Logs each stream started in a tile. */
    public static class StreamLogger {
        public void logStream(String tile, String accountName, String streamName, String url) {
            // A line such as "MultiScreen p2 - account - stream - url".
            Log.d("XCIPTV_TAG", "MultiScreen " + tile + " - " + accountName + " - " + streamName + " - " + url);
        }
    }

    /** The live categories with Favorites (99999) at position 0, into categories and the category grid. */
    public class CategoryTask extends AsyncTask<Void, Void, Void> {
        public final MultiScreenActivityEXO activity = MultiScreenActivityEXO.this;

        public CategoryTask() { }

        @Override
        public Void doInBackground(Void... params) {
            categories = LiveRows.categories(context);
            // No recent-search or Recently Added row here: every position after Favorites is a catalogue category.
            categories.remove(categories.size() - 1);
            categories.remove(1);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                names.add(categories.get(i).get("category_name"));
            }
            // ORT_SELECTED_POS is -1 from onCreate, so no category is highlighted until one is
            // chosen.
            categoryGrid.setAdapter(ChannelPickerActivity.selectableAdapter(context, names));
            categoryGrid.setOnItemClickListener(new MultiScreenCategoryItemListener(this));
        }
    }

    /** The chosen category's streams (the favourites for 99999), into streams and the stream list. */
    public class StreamTask extends AsyncTask<Void, Void, Void> {
        public final MultiScreenActivityEXO activity = MultiScreenActivityEXO.this;

        public StreamTask() { }

        @Override
        public Void doInBackground(Void... params) {
            // Loads the category that the grid listener last set in selectedCategoryId, with
            // "default" ordering.
            streams = new JSONArray(LiveRows.channels(context, false, "all", "default", selectedCategoryId));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < streams.length(); i++) {
                names.add(streams.optJSONObject(i).optString("name"));
            }
            streamList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
            streamList.setOnItemClickListener(new MultiScreenStreamItemListener(this));
            // An empty category still gets its (empty) list bound, then the dialog explains why
            // nothing is shown.
            if (names.isEmpty()) {
                showEmptyDialog();
            }
        }
    }

    /** Tells that the chosen category has no streams; its one button closes it. */
    public void showEmptyDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.xcip_dialog_single_btn, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        ((TextView) view.findViewById(R.id.txt_title_xd)).setText(getString(R.string.multi_no_streams, selectedCategoryName));
        view.findViewById(R.id.button_yes).setOnClickListener(new MultiScreenDismissListener(this, dialog));
        dialog.show();
    }
}
