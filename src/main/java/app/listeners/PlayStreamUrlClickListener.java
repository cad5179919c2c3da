/*
 * Validates the URL typed into a dialog field. When it passes, the listener starts playback of the
 * activity's streamUrl and closes the dialog. On failure the field shows an "Invalid URL!" error
 * and the dialog stays open.
 */
package app.listeners;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;

import app.util.SharedHelpers;

import com.synolix.tvmaster.PlayStreamEPGActivity;

import java.net.URL;

public class PlayStreamUrlClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final EditText urlField;
    public final AlertDialog dialog;

    public PlayStreamUrlClickListener(PlayStreamEPGActivity activity, EditText urlField, AlertDialog dialog) {
        this.activity = activity;
        this.urlField = urlField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (urlField.getText().toString().equals("")) {
            urlField.setError("Invalid URL!");
            return;
        }
        String url = urlField.getText().toString();
        // Valid if it matches the web URL pattern or parses as a network URL
        boolean valid;
        if (TextUtils.isEmpty(url)) {
            valid = false;
        } else {
            // A URL is accepted if it matches Patterns.WEB_URL. Failing that, it is accepted if
            // the SharedHelpers.concat result is an http or https URL that java.net.URL can parse;
            // a parse exception simply leaves it invalid.
            valid = Patterns.WEB_URL.matcher(url).matches();
            if (!valid) {
                String candidate = SharedHelpers.concat(url, "");
                if (URLUtil.isNetworkUrl(candidate)) {
                    try {
                        new URL(candidate);
                        valid = true;
                    } catch (Exception e) {}
                }
            }
        }
        if (!valid) {
            urlField.setError("Invalid URL!");
            return;
        }
        activity.startPlayback(activity.streamUrl);
        dialog.dismiss();
    }
}
