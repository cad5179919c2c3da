package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.synolix.tvmaster.PlayStreamEPGActivity;

/**
 * A click on an EPG row opens or closes the side panel, as the Xtream EPG list does.
 */
public class EpgItemClickListener implements AdapterView.OnItemClickListener {
    public final PlayStreamEPGActivity activity;

    public EpgItemClickListener(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is ignored. Any row toggles the panel, and no programme is chosen or
        // played.
        activity.toggleSidePanel();
    }
}
