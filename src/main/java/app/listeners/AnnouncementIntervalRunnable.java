package app.listeners;

import com.synolix.tvmaster.PlayStreamEPGActivity;

/**
 * Shows the stored announcement again when its interval has passed (loadAnnouncement schedules the
 * next round).
 */
public class AnnouncementIntervalRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;

    public AnnouncementIntervalRunnable(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // loadAnnouncement shows the text again and posts the next round, so this repeats.
        PlayStreamEPGActivity.loadAnnouncement(activity);
    }
}
