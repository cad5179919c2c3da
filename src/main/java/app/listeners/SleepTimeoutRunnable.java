/*
 * Runnable that checks the given dialog when it runs. If the dialog is still showing, it closes
 * it, drops pending seekCallback posts and finishes the EPG playback activity.
 */
package app.listeners;

import android.app.AlertDialog;

import com.synolix.tvmaster.PlayStreamEPGActivity;

public class SleepTimeoutRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;

    public SleepTimeoutRunnable(PlayStreamEPGActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // If the dialog has already been answered and closed, the run does nothing and the
        // activity stays open.
        if (dialog.isShowing()) {
            dialog.dismiss();
            // Pending seekCallback posts are removed from uiHandler before finish, so none of them
            // runs after the activity ends.
            activity.uiHandler.removeCallbacks(activity.seekCallback);
            activity.finish();
        }
    }
}
