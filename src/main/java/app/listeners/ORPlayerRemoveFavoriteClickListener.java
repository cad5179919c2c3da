package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.tvmaster.ORPlayerMainActivity;

/**
 * Dialog button that starts RemoveFavoriteTask on the activity and then closes the dialog.
 */
public class ORPlayerRemoveFavoriteClickListener implements View.OnClickListener {
    /**
     * The inner RemoveFavoriteTask needs an enclosing ORPlayerMainActivity instance to be created.
     */
    public final ORPlayerMainActivity activity;
    public final AlertDialog dialog;

    public ORPlayerRemoveFavoriteClickListener(ORPlayerMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The task is started before the dismiss, so it runs even though the dialog goes away.
        activity.new RemoveFavoriteTask(null).execute();
        dialog.dismiss();
    }
}
