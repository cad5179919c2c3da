/*
 * Closes the AlertDialog passed to the constructor when its button is clicked; no other state is
 * read or changed.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.tvmaster.PlayStreamEPGActivity;

public class PlayStreamDismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public PlayStreamDismissClickListener(PlayStreamEPGActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
