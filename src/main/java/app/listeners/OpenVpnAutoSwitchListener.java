/*
 * Saves the OpenVPN auto switch. Each toggle logs the new state and writes "on" or "off" under the
 * ovpn_auto key of the activity's preferences through SharedHelpers.putString. The value is stored
 * as a string rather than a boolean, so readers compare it against those two literals.
 */
package app.listeners;

import android.util.Log;
import android.widget.CompoundButton;

import app.util.SharedHelpers;

import com.synolix.tvmaster.OpenVPNActivity;

public class OpenVpnAutoSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final OpenVPNActivity activity;

    public OpenVpnAutoSwitchListener(OpenVPNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Log.v("Switch State=", "" + isChecked);
        if (isChecked) {
            SharedHelpers.putString(activity.prefs, "ovpn_auto", "on");
        } else {
            SharedHelpers.putString(activity.prefs, "ovpn_auto", "off");
        }
    }
}
