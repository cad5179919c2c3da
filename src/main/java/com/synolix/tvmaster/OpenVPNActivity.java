/*
 * Lists the stored VPN configuration paths in sorted order and keeps the auto-connect switch in
 * step with the "ovpn_auto" preference. onCreate looks up the views and attaches the listeners.
 * onResume rebuilds the list each time the screen comes back to the front, so a path saved on the
 * add screen shows up without a restart.
 */
package com.synolix.tvmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;

import app.listeners.OpenVPNShowListener;
import app.listeners.OpenVpnAutoSwitchListener;

import com.synolix.tvmaster.util.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.TreeSet;

/**
 * The VPN configurations (the .ovpn files added in OpenVPNAddConfigActivity, kept as
 * "ovpn_configs"), shown in an overlay, and the auto-connect switch ("ovpn_auto"). Connecting a
 * tunnel is left to the device.
 */
public class OpenVPNActivity extends Activity {
    public final Context context = this;
    public SharedPreferences prefs;
    public View overlayView;
    public ListView serverList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vpn);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        overlayView = findViewById(R.id.overlay_view);
        serverList = findViewById(R.id.server_list);
        findViewById(R.id.button_show).setOnClickListener(new OpenVPNShowListener(this));
        Switch autoSwitch = findViewById(R.id.switch_auto);
        // Only the exact string "on" checks the switch; an unset key or any other value reads as
        // off.
        autoSwitch.setChecked(prefs.getString("ovpn_auto", "off").equals("on"));
        // The listener is attached after setChecked, so restoring the stored state does not fire
        // it.
        autoSwitch.setOnCheckedChangeListener(new OpenVpnAutoSwitchListener(this));
        findViewById(R.id.button_add).setOnClickListener(v -> startActivity(new Intent(context, OpenVPNAddConfigActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getStringSet has no order, so the TreeSet sorts the paths ({"/b.ovpn", "/a.ovpn"}
        // becomes "/a.ovpn", "/b.ovpn") and the ArrayList gives the adapter indexed rows; an unset
        // key gives an empty list.
        ArrayList<String> configs = new ArrayList<>(new TreeSet<>(prefs.getStringSet("ovpn_configs", new HashSet<String>())));
        serverList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, configs));
    }
}
