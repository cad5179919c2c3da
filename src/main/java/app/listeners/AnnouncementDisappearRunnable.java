package app.listeners;

import com.synolix.tvmaster.PlayStreamEPGActivity;

/**
 * Hides the announcement bar when its display time is over (it is shown by setting its alpha to 1).
 */
public class AnnouncementDisappearRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;

    public AnnouncementDisappearRunnable(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The bar stays in the layout and is only made fully transparent.
        activity.annPlayerLayout.setAlpha(0f);
        activity.canPause = "no";
    }
}
