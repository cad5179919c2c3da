/*
 * Offers two settings entries, each opening its own dialog. The player entry shows a yes/no dialog
 * and hands its buttons to SettingsPlayerClickListener and SettingsDismissListener. The
 * recording-folder entry shows the stored "rec_path" with one button and a Cancel button. Each
 * listener receives this activity and, where it acts on the dialog, the dialog itself.
 */
package com.synolix.tvmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.listeners.SettingsCancelListener;
import app.listeners.SettingsDismissClickListener;
import app.listeners.SettingsDismissListener;
import app.listeners.SettingsPlayerClickListener;

import com.synolix.tvmaster.util.Config;

/**
 * The settings menu: the player entry (asks, then opens the ExoPlayer settings) and the recording
 * folder, each in its own dialog.
 */
public class SettingsMenuActivity extends Activity {
    public final Context context = this;
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_menu);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        findViewById(R.id.button_player).setOnClickListener(v -> showPlayerDialog());
        findViewById(R.id.button_rec_folder).setOnClickListener(v -> showRecordFolderDialog());
    }

    public void showPlayerDialog() {
        View view = getLayoutInflater().inflate(R.layout.xciptv_dialog, null);
        // The dialog is created before the listeners below because each of them is given it.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        ((TextView) view.findViewById(R.id.txt_title_xd)).setText(R.string.settings_player_exo);
        view.findViewById(R.id.button_yes).setOnClickListener(new SettingsPlayerClickListener(this, dialog));
        view.findViewById(R.id.button_no).setOnClickListener(new SettingsDismissListener(this, dialog));
        // show comes last, after both buttons have their listeners.
        dialog.show();
    }

    /** Shows the folder the player's record button chose ("rec_path"). */
    public void showRecordFolderDialog() {
        View view = getLayoutInflater().inflate(R.layout.xcip_dialog_single_btn, null);
        // The title text shows the stored path itself, or the not-set string when no folder has
        // been chosen. The dialog can close through its own Yes button or through the builder's
        // Cancel button, whose listener gets only the activity.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view)
                .setNegativeButton(R.string.xc_cancel, new SettingsCancelListener(this)).create();
        ((TextView) view.findViewById(R.id.txt_title_xd)).setText(prefs.getString("rec_path", getString(R.string.settings_not_set)));
        view.findViewById(R.id.button_yes).setOnClickListener(new SettingsDismissClickListener(this, dialog));
        dialog.show();
    }
}
