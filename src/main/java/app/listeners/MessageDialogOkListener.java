package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.tvmaster.PlayStreamEPGActivity;

/**
 * OK button of the server-message dialog: stores when the message was shown ("last_msg_display",
 * in the "MM/dd/yyyy HH:mm:ss" form the receiver parses), so it is not shown again too soon.
 */
public class MessageDialogOkListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;
    /**
     * This is the time the message was shown, passed in when the dialog was built. It is not the
     * time of the click.
     */
    public final String currentTime;

    public MessageDialogOkListener(PlayStreamEPGActivity activity, AlertDialog dialog, String currentTime) {
        this.activity = activity;
        this.dialog = dialog;
        this.currentTime = currentTime;
    }

    @Override
    public void onClick(View v) {
        // apply writes in the background. The time is stored only when OK is pressed.
        activity.prefs.edit().putString("last_msg_display", currentTime).apply();
        dialog.dismiss();
    }
}
