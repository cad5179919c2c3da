package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.tvmaster.PlayStreamEPGActivity;

/**
 * No on the programme reminder: closes it and stays on the current channel.
 */
public class ReminderNoListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;

    public ReminderNoListener(PlayStreamEPGActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog closes. No StreamUrlTask starts, so the channel stays as it is.
        dialog.dismiss();
    }
}
