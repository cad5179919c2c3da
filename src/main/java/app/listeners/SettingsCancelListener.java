/*
 * Dialog button handler that dismisses whichever dialog delivered the click, whatever button was
 * pressed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.synolix.tvmaster.SettingsMenuActivity;

public class SettingsCancelListener implements DialogInterface.OnClickListener {
    public SettingsCancelListener(SettingsMenuActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
