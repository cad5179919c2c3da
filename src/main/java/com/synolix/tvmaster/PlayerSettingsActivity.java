package com.synolix.tvmaster;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.synolix.tvmaster.util.Config;

import java.util.Arrays;

/**
 * The settings of the player named by the extra "whichPlayer" ("EXO" or "VLC"): for each key
 * PlayStreamEPGActivity reads from the app's preferences, a choice of the values it understands,
 * stored when changed.
 */
public class PlayerSettingsActivity extends Activity {
    public final Context context = this;
    public SharedPreferences prefs;
    public String whichPlayer;
    public LinearLayout settingsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_settings);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        whichPlayer = getIntent().getStringExtra("whichPlayer");
        settingsList = findViewById(R.id.settings_list);
        // Each default is the one the player uses while the key is unset.
        addSetting("whichplayer_tv", R.string.settings_player_tv, R.array.settings_players, R.array.settings_player_values, "EXO");
        addSetting("whichplayer_vod", R.string.settings_player_vod, R.array.settings_players, R.array.settings_player_values, "EXO");
        addSetting("whichplayer_series", R.string.settings_player_series, R.array.settings_players, R.array.settings_player_values, "EXO");
        // Any other value of the extra, or no extra at all, shows the EXO settings.
        if ("VLC".equals(whichPlayer)) {
            // Each key must match the one the player reads letter for letter, so the keys stay as
            // written.
            addSetting("video_resize_vlc", R.string.settings_resize, R.array.settings_resize_vlc, R.array.settings_resize_values, "4");
            addSetting("plyer_vlc_buffer", R.string.settings_buffer, R.array.settings_vlc_buffers, R.array.settings_vlc_buffer_values, "1500");
            addSetting("vlc_hw", R.string.settings_vlc_hw, R.array.settings_on_off, R.array.settings_yes_no, "no");
            addSetting("video_subtiltes_vlc", R.string.settings_subtitles, R.array.settings_on_off, R.array.settings_yes_no, "yes");
        } else {
            addSetting("video_resize_exo", R.string.settings_resize, R.array.settings_resize_exo, R.array.settings_resize_values, "3");
            // The player keeps a third of this as its minimum, which must be at least 2500 ms.
            addSetting("plyer_exo_buffer", R.string.settings_buffer, R.array.settings_exo_buffers, R.array.settings_exo_buffer_values, "50000");
        }
    }

    /** Adds a label and a choice (tagged with its key) showing the stored value, or the default. */
    public void addSetting(final String key, int label, int names, int values, final String defaultValue) {
        // names and values are parallel arrays: one spinner position indexes both, so values needs
        // at least as many entries as names.
        final String[] stored = getResources().getStringArray(values);
        TextView title = new TextView(context);
        title.setText(label);
        settingsList.addView(title);
        Spinner spinner = new Spinner(context);
        spinner.setTag(key);
        spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(names)));
        // A stored value missing from values gives indexOf -1, so the first entry is selected.
        spinner.setSelection(Math.max(0, Arrays.asList(stored).indexOf(prefs.getString(key, defaultValue))));
        // The Spinner also calls onItemSelected for its initial selection. A stored value missing
        // from values is therefore replaced by the first one as soon as the list is laid out.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a change is stored, so an unset key stays unset until a choice is made.
                if (!stored[position].equals(prefs.getString(key, defaultValue))) {
                    prefs.edit().putString(key, stored[position]).apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        settingsList.addView(spinner);
    }
}
