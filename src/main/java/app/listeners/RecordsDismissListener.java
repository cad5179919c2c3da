/*
 * Button click handler that closes the records screen's alert dialog it was built with and does
 * nothing else.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.tvmaster.RecordsActivity;

public class RecordsDismissListener implements View.OnClickListener {
    /**
     * Dialog closed by every click, fixed at construction.
     */
    public final AlertDialog dialog;

    public RecordsDismissListener(RecordsActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
