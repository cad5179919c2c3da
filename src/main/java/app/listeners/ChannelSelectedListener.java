/*
 * When a row of the side channel list gains the focus, records that row and its logo, then loads
 * the channel's EPG the way the ORT_WHICH_PANEL setting names.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.core.SettingsLocator;
import app.settings.SettingsStore;

import com.synolix.tvmaster.PlayStreamEPGActivity;

import java.util.HashMap;

/**
 * Focus on a channel of the side list shows that channel's EPG.
 */
public class ChannelSelectedListener implements AdapterView.OnItemSelectedListener {
    public final PlayStreamEPGActivity.CategoryLoadTask task;

    public ChannelSelectedListener(PlayStreamEPGActivity.CategoryLoadTask task) {
        this.task = task;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        PlayStreamEPGActivity activity = (PlayStreamEPGActivity) parent.getContext();
        // position indexes sideChannels, so that list must be the one the adapter shows.
        HashMap<String, String> channel = activity.sideChannels.get(position);
        // refreshList, which ends each EPG load, selects selectedIndex: keep it on the focused row.
        activity.selectedIndex = position;
        activity.channelLogoUrl = channel.get("stream_icon");
        SettingsStore settings = SettingsLocator.getSettings();
        // With the default "xtreamcodes", the EPG id stored for the stream_id is looked up. With
        // "ezserver", the match is by name through epgChannelName, which is set before the
        // no-argument loadEpg. Any other value loads no EPG.
        if (settings.getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes")) {
            activity.loadEpg(activity.databaseHelper.getEpgId(channel.get("stream_id")), "");
        } else if (settings.getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
            activity.epgChannelName = channel.get("name");
            activity.loadEpg();
        }
    }

    /**
     * Losing the selection leaves the EPG and selectedIndex as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
