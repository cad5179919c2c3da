package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.synolix.tvmaster.PlayStreamEPGActivity;

/**
 * A click on a channel of the side list plays it; a second click on the playing channel opens or
 * closes the side panel.
 */
public class ChannelClickListener implements AdapterView.OnItemClickListener {
    public final PlayStreamEPGActivity.CategoryLoadTask task;

    public ChannelClickListener(PlayStreamEPGActivity.CategoryLoadTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlayStreamEPGActivity activity = (PlayStreamEPGActivity) parent.getContext();
        // A click on the row that is already playing does not restart it. It toggles the side
        // panel instead.
        if (position == activity.lastIndex) {
            activity.toggleSidePanel();
            return;
        }
        // This is recorded before playing, so the next click on the same row counts as the second
        // click.
        activity.lastIndex = position;
        // playNextChannel plays the row after selectedIndex of the list (channelsJson) while
        // channel stepping is on (autoNext "0"), and loads its EPG.
        activity.selectedIndex = position - 1;
        activity.autoNext = "0";
        activity.playNextChannel();
    }
}
