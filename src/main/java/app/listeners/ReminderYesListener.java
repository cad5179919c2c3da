package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.tvmaster.PlayStreamEPGActivity;

/**
 * Yes on the programme reminder: switches to the reminded channel (StreamUrlTask reads the
 * ORT_program_reminder_* settings and restarts the player on that channel).
 */
public class ReminderYesListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;

    public ReminderYesListener(PlayStreamEPGActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog closes first. The task then switches channel from the stored reminder
        // settings, not from anything in this dialog.
        activity.new StreamUrlTask().execute();
    }
}
