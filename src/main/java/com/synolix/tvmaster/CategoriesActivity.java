package com.synolix.tvmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.listeners.CategoriesApkUpdateListener;
import app.listeners.CategoriesDismissListener;
import app.core.SettingsLocator;
import app.util.SharedHelpers;
import com.player.app.database.PortalDatabase;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.updatecontents.EZServerUpdateContents;
import com.synolix.tvmaster.updatecontents.XCUpdateContents;
import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.OTRApp;

/**
 * The launcher and home. When no portal is stored under ORT_PROFILE, or the account check refused
 * the stored one (prefs is_last_login_success "no"), it asks for the server, username, password and
 * panel, stores them (the first three encrypted) and runs the content download, which reopens it;
 * then it offers one entry per screen, and the update dialog when prefs "apkurl" is set.
 */
public class CategoriesActivity extends Activity {
    /** Set when the home screen must reload its lists on its next resume. */
    public static boolean refreshOnResume;
    public final Context context = this;
    public SharedPreferences prefs;
    public EditText serverText;
    public EditText usernameText;
    public EditText passwordText;
    public TextView lastChannelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        serverText = findViewById(R.id.edit_server);
        usernameText = findViewById(R.id.edit_username);
        passwordText = findViewById(R.id.edit_password);
        lastChannelText = findViewById(R.id.txt_last_channel);
        // Home needs a stored portal for the profile and no failed check. A missing result counts
        // as success, so after signIn removes it, home shows until a check stores "no".
        if (new PortalDatabase(context).profileExists(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)")).equals("yes")
                && !prefs.getString("is_last_login_success", "").equals("no")) {
            showHome();
            // The update offer is made only over the home screen, never over the sign-in form.
            if (prefs.getString("apkurl", null) != null) {
                showUpdateDialog();
            }
        } else {
            findViewById(R.id.layout_login).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Live TV has closed and left its last channel for this screen.
        if (refreshOnResume) {
            refreshOnResume = false;
            showHome();
        }
    }

    /** Shows the entries, with the last live channel watched when there is one. */
    public void showHome() {
        findViewById(R.id.layout_home).setVisibility(View.VISIBLE);
        String lastChannel = prefs.getString("last_channel_name", null);
        if (lastChannel != null) {
            lastChannelText.setText(getString(R.string.home_last_channel, lastChannel));
            lastChannelText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The form's button: an empty field is refused; else the portal is stored encrypted with its panel,
     * its content downloaded, and its account check due at the service's next pass.
     */
    public void signIn(View view) {
        // Fields are checked in order, and only the first empty one gets the error; nothing is
        // stored then. A field of spaces is not empty and passes.
        for (EditText field : new EditText[]{serverText, usernameText, passwordText}) {
            if (field.getText().toString().isEmpty()) {
                field.setError(getString(R.string.home_required));
                return;
            }
        }
        // The portal is stored under the profile already selected, or "Default (XC)" when none is
        // set.
        String profile = SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)");
        String server = Encrypt.encrypt(serverText.getText().toString());
        String username = Encrypt.encrypt(usernameText.getText().toString());
        String password = Encrypt.encrypt(passwordText.getText().toString());
        // The checked button's tag is the panel name. refreshContents treats only "ezserver" as
        // EZServer and any other tag as XC.
        String panel = (String) findViewById(((RadioGroup) findViewById(R.id.group_panel)).getCheckedRadioButtonId()).getTag();
        // The last check's time and result were the replaced portal's.
        prefs.edit().putString("whichPanel", panel).remove("last_login_check").remove("is_last_login_success").apply();
        new PortalDatabase(context).addLogin(profile, server, username, password);
        // The portal's row is keyed by its profile name, which is thus the profile's id.
        SettingsLocator.getSettings().prefs.edit().putString("ORT_PROFILE", profile).putString("ORT_PROFILE_ID", profile)
                .putString("ORT_PROFILE_SERVER", server).putString("ORT_PROFILE_USERNAME", username)
                .putString("ORT_PROFILE_PASSWORD", password).putString("ORT_WHICH_PANEL", panel).apply();
        refreshContents(view);
        // finish() in refreshContents does not end this method, so the services still start.
        OTRApp.startPortalServices(context);
    }

    /** Runs the content download of the stored portal's panel; at its end the download reopens this screen. */
    public void refreshContents(View view) {
        // With no panel stored, "xtreamcodes" is read, so the XC download runs.
        if (SettingsLocator.getSettings().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("ezserver")) {
            startActivity(new Intent(context, EZServerUpdateContents.class));
        } else {
            startActivity(new Intent(context, XCUpdateContents.class));
        }
        // This instance closes; when the download reopens the screen, onCreate reads the new
        // portal.
        finish();
    }

    /** An entry: opens the screen its tag names; live TV opens the channel list on the TV categories. */
    public void openScreen(View view) {
        if (view.getId() == R.id.btn_live_tv) {
            // Written before the start so that ChannelListActivity's onCreate picks live TV's
            // loader. Other entries leave the last kind in place.
            SharedHelpers.putString(SettingsLocator.getSettings().prefs, "ORT_WHICH_CAT", "TV");
        }
        // setClassName with a Context takes this app's package, so each tag must be a fully
        // qualified class name in it.
        startActivity(new Intent().setClassName(context, (String) view.getTag()));
    }

    /** Offers the update at prefs "apkurl": Yes downloads and installs it, No closes the dialog. */
    public void showUpdateDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.xciptv_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        dialog.setView(view);
        ((TextView) view.findViewById(R.id.txt_title_xd)).setText(R.string.home_update);
        view.findViewById(R.id.button_yes).setOnClickListener(new CategoriesApkUpdateListener(this, dialog));
        view.findViewById(R.id.button_no).setOnClickListener(new CategoriesDismissListener(this, dialog));
        dialog.show();
    }
}
