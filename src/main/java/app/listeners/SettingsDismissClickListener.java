/*
 * Closes the dialog handed to the constructor on click. The settings activity argument is not
 * stored, so nothing else is touched.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.tvmaster.SettingsMenuActivity;

/**
 * Generic "close dialog" click handler.
 */
public class SettingsDismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public SettingsDismissClickListener(SettingsMenuActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
