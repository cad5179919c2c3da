/*
 * Dialog button handler that sets the EPG playback activity's lastSeen stamp to the current time
 * and then cancels the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.synolix.tvmaster.PlayStreamEPGActivity;
import com.synolix.tvmaster.util.Methods;

public class SleepCancelListener implements DialogInterface.OnClickListener {
    public final PlayStreamEPGActivity activity;

    public SleepCancelListener(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.lastSeen = Methods.currentStamp();
        // Calling cancel() rather than dismiss() also fires the dialog's cancel listener, if one
        // is set.
        dialog.cancel();
    }
}
