/*
 * Opens PlayerSettingsActivity from the settings menu with the "whichPlayer" extra fixed to "EXO".
 * It then dismisses the dialog that held the button; the new screen is started before the dismiss.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.synolix.tvmaster.PlayerSettingsActivity;
import com.synolix.tvmaster.SettingsMenuActivity;

/**
 * Player settings click listener
 */
public class SettingsPlayerClickListener implements View.OnClickListener {
    public final SettingsMenuActivity activity;
    public final AlertDialog dialog;

    public SettingsPlayerClickListener(SettingsMenuActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PlayerSettingsActivity.class);
        intent.putExtra("whichPlayer", "EXO");
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
