package com.synolix.tvmaster;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import app.renlalix.files.FileChooserDialog;

import com.synolix.tvmaster.util.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * Adds a VPN configuration: the file picked in FileChooserDialog fills configPathText, and Save
 * adds that path to "ovpn_configs", the list OpenVPNActivity shows.
 */
public class OpenVPNAddConfigActivity extends Activity {
    public final Context context = this;
    public SharedPreferences prefs;
    public TextView configPathText;
    public FileChooserDialog fileChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vpn_add_config);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        configPathText = findViewById(R.id.config_path_text);
        findViewById(R.id.button_browse).setOnClickListener(v -> {
            // Each click makes a new chooser, with its listener in place before it is shown.
            fileChooser = new FileChooserDialog(this);
            fileChooser.listener = new ConfigFileSelectListener(this);
            fileChooser.dialog.show();
        });
        findViewById(R.id.button_save).setOnClickListener(v -> saveConfig());
    }

    /** Adds the picked path to the stored configurations; without a picked file nothing is saved. */
    public void saveConfig() {
        String path = configPathText.getText().toString();
        // With empty text nothing is stored and the screen stays open.
        if (path.length() > 0) {
            // The set getStringSet returns must not be changed, so a copy is edited and stored.
            // Adding a path already present leaves the set as it was.
            Set<String> configs = new HashSet<>(prefs.getStringSet("ovpn_configs", new HashSet<String>()));
            configs.add(path);
            prefs.edit().putStringSet("ovpn_configs", configs).apply();
            // Closing returns to OpenVPNActivity, which reloads its list in onResume.
            finish();
        }
    }

    /** The chooser's listener: FileChooserDialog writes the picked path to activity.configPathText. */
    public static class ConfigFileSelectListener implements FileChooserDialog.FileSelectListener {
        public final OpenVPNAddConfigActivity activity;

        public ConfigFileSelectListener(OpenVPNAddConfigActivity activity) {
            this.activity = activity;
        }
    }
}
