/*
 * Closes the dialog it was built with when its button is clicked. The activity reference is stored
 * but not read here.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.tvmaster.PlayStreamEPGActivity;

/**
 * OK button of the player's one-button message dialog: closes it.
 */
public class DialogDismissListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;

    public DialogDismissListener(PlayStreamEPGActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog closes; the player keeps running.
        dialog.dismiss();
    }
}
