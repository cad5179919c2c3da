/*
 * Runnable that, when run, sets the EPG playback activity's controlsVisible flag to true and
 * touches no views.
 */
package app.listeners;

import com.synolix.tvmaster.PlayStreamEPGActivity;

public class ControlsVisibleRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;

    public ControlsVisibleRunnable(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.controlsVisible = true;
    }
}
