package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.tvmaster.PlayStreamEPGActivity;

/**
 * Button of the "Your License is invalid" dialog: closes it and the player.
 */
public class LicenseDialogClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;

    public LicenseDialogClickListener(PlayStreamEPGActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish, so it is not left on the window of a finishing
        // activity.
        dialog.dismiss();
        activity.finish();
    }
}
