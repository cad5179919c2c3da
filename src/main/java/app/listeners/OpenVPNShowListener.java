/*
 * Click handler that reveals the OpenVPN activity's overlay and moves focus to its server list.
 */
package app.listeners;

import android.view.View;

import com.synolix.tvmaster.OpenVPNActivity;

public final class OpenVPNShowListener
        implements View.OnClickListener {
    public final OpenVPNActivity activity;

    public OpenVPNShowListener(OpenVPNActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.overlayView.setVisibility(View.VISIBLE);
        // Focus is requested and the first row selected only when the list lacks focus, so a list
        // that already has focus keeps its current row.
        if (!activity.serverList.hasFocus()) {
            activity.serverList.requestFocus();
            activity.serverList.setSelection(0);
        }
    }
}
