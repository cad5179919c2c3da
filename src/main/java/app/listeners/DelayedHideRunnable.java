package app.listeners;

import android.view.View;

import com.synolix.tvmaster.PlayStreamEPGActivity;

/**
 * Posted by resetHideTimer: hides the media controls once they have been left alone for the delay.
 */
public class DelayedHideRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;

    public DelayedHideRunnable(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backButton.setVisibility(View.GONE);
        activity.controlsPanel.setVisibility(View.GONE);
        activity.chUpDownLayout.setVisibility(View.GONE);
        // The flag is cleared together with the views, so code that checks it sees the controls as
        // hidden.
        activity.controlsInitialized = false;
    }
}
