package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.tvmaster.ORPlayerMainActivity;

/**
 * Dialog button that starts DialogActionTask on the activity and then closes the dialog.
 */
public class ORPlayerTestDialogClickListener implements View.OnClickListener {
    public final ORPlayerMainActivity activity;
    public final AlertDialog dialog;

    public ORPlayerTestDialogClickListener(ORPlayerMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The task is started before the dismiss, so it runs even though the dialog goes away.
        activity.new DialogActionTask(null).execute();
        dialog.dismiss();
    }
}
