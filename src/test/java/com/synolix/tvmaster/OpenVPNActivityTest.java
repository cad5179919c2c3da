/*
 * Runs the VPN screens under Robolectric. It covers the file chooser for .ovpn files, the flow
 * that saves a configuration and lists it, the overlay with the server list, and the switch that
 * turns automatic connection on and off. These screens keep their state in the app preferences
 * file named by Config.BUNDLE_ID, as the string set "ovpn_configs" and the string "ovpn_auto", and
 * the tests read and write that same file.
 */
package com.synolix.tvmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import app.renlalix.files.FileChooserDialog;

import com.synolix.tvmaster.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;

/** The VPN screens: picking a .ovpn file, the stored configurations, the overlay and the switch. */
@RunWith(RobolectricTestRunner.class)
public class OpenVPNActivityTest {
    /**
     * The same preferences file the VPN screens read, so a test can seed configurations or check
     * stored values.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);

    /**
     * Collects every adapter item as a string in display order. This holds only while the list
     * adapters hold String items.
     */
    private static String[] rows(ListView list) {
        Adapter adapter = list.getAdapter();
        String[] rows = new String[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (String) adapter.getItem(i);
        }
        return rows;
    }

    @Test
    public void fileChooserOpensFoldersStaysAtTheRootAndFillsThePath() throws Exception {
        // Creates a folder "d" holding b.ovpn and a file a.ovpn at the storage root, so the
        // chooser has one of each to show.
        File root = Environment.getExternalStorageDirectory();
        assertTrue(new File(root, "d").mkdirs() && new File(root, "d/b.ovpn").createNewFile());
        File config = new File(root, "a.ovpn");
        assertTrue(config.createNewFile());
        OpenVPNAddConfigActivity activity = Robolectric.buildActivity(OpenVPNAddConfigActivity.class).setup().get();
        activity.findViewById(R.id.button_browse).performClick();
        FileChooserDialog chooser = activity.fileChooser;
        assertTrue(chooser.dialog.isShowing());
        // The chooser lists ".." first, then folders, then files.
        assertArrayEquals(new String[]{"..", "d", "a.ovpn"}, rows(chooser.listView));
        // Choosing ".." at the root leaves the current folder at the root.
        chooser.listView.performItemClick(null, 0, 0);
        assertEquals(root, chooser.currentDir);
        // Index 1 is the folder "d", whose listing still starts with "..".
        chooser.listView.performItemClick(null, 1, 1);
        assertArrayEquals(new String[]{"..", "b.ovpn"}, rows(chooser.listView));
        chooser.listView.performItemClick(null, 0, 0);
        // After going back up, index 2 is a.ovpn. Picking a file writes its absolute path into the
        // field and closes the dialog.
        chooser.listView.performItemClick(null, 2, 2);
        assertEquals(config.getAbsolutePath(), activity.configPathText.getText().toString());
        assertFalse(chooser.dialog.isShowing());
    }

    @Test
    public void savedConfigurationIsListed() {
        ActivityController<OpenVPNActivity> controller = Robolectric.buildActivity(OpenVPNActivity.class).setup();
        // The add button starts the add screen by intent, and that same intent is used to build
        // the next activity.
        controller.get().findViewById(R.id.button_add).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        OpenVPNAddConfigActivity add = Robolectric.buildActivity(OpenVPNAddConfigActivity.class, intent).setup().get();
        // Saving with an empty path keeps the screen open.
        add.findViewById(R.id.button_save).performClick();
        assertFalse(add.isFinishing());
        add.configPathText.setText("/sdcard/home.ovpn");
        add.findViewById(R.id.button_save).performClick();
        assertTrue(add.isFinishing());
        // Resuming reloads the stored configurations into the server list.
        controller.pause().resume();
        assertArrayEquals(new String[]{"/sdcard/home.ovpn"}, rows(controller.get().serverList));
    }

    @Test
    public void showButtonRevealsTheOverlayAndSelectsTheFirstServer() {
        // One stored configuration, so the list has a first row to select.
        prefs.edit().putStringSet("ovpn_configs", Collections.singleton("/sdcard/home.ovpn")).commit();
        OpenVPNActivity activity = Robolectric.buildActivity(OpenVPNActivity.class).setup().get();
        assertEquals(View.GONE, activity.overlayView.getVisibility());
        activity.findViewById(R.id.button_show).performClick();
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
        // Showing the overlay moves focus to the server list with row 0 selected.
        assertTrue(activity.serverList.hasFocus());
        assertEquals(0, activity.serverList.getSelectedItemPosition());
    }

    @Test
    public void autoSwitchStoresOnAndOff() {
        OpenVPNActivity activity = Robolectric.buildActivity(OpenVPNActivity.class).setup().get();
        View autoSwitch = activity.findViewById(R.id.switch_auto);
        // Each click stores the new state as the string "on" or "off".
        autoSwitch.performClick();
        assertEquals("on", prefs.getString("ovpn_auto", null));
        autoSwitch.performClick();
        assertEquals("off", prefs.getString("ovpn_auto", null));
    }
}
