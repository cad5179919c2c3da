/*
 * Drives the settings menu under Robolectric: a test clicks a menu button, takes the AlertDialog
 * that opened from ShadowAlertDialog, and acts on its buttons. The player test follows the
 * dialog's yes button into PlayerSettingsActivity using the intent the menu started, then changes
 * spinners and reads what they stored in the Config.BUNDLE_ID preferences. The dismiss test checks
 * that each dialog's closing button closes that dialog. After clicks the main looper is idled so
 * that work posted by the click has run before anything is checked.
 */
package com.synolix.tvmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;

import com.synolix.tvmaster.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings menu's dialogs and the player settings they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuActivityTest {
    /**
     * Opened from the test application, so the assertions read exactly what the settings screen
     * wrote.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);

    /**
     * Returns the latest dialog shown in this test; if the click showed none, this is an earlier
     * dialog or null.
     */
    private static AlertDialog click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Asserting that it is showing first makes a stale dialog from click fail here, instead of
     * passing the closed check trivially.
     */
    private static void assertClosedBy(AlertDialog dialog, int buttonId) {
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playerEntryOpensExoSettingsAndStoresWhatThePlayerReads() {
        SettingsMenuActivity menu = Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
        AlertDialog dialog = click(menu, R.id.button_player);
        // The dismissal is checked right after the click with no idle, so the yes button must
        // close the dialog at once.
        dialog.findViewById(R.id.button_yes).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(PlayerSettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The extra picks which player's settings page is built; the EXO page is checked below.
        assertEquals("EXO", intent.getStringExtra("whichPlayer"));

        PlayerSettingsActivity settings = Robolectric.buildActivity(PlayerSettingsActivity.class, intent).setup().get();
        // Each spinner's tag is the preference key it writes, and the buffer spinner's default
        // label is 50 s.
        Spinner buffer = settings.settingsList.findViewWithTag("plyer_exo_buffer");
        assertEquals("50 s", buffer.getSelectedItem());
        // Index 0 stores the buffer's millisecond value (15000), not its label; index 1 of the VOD
        // spinner stores VLC.
        buffer.setSelection(0);
        ((Spinner) settings.settingsList.findViewWithTag("whichplayer_vod")).setSelection(1);
        // Lets the spinners' selection callbacks run before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The player reads these from the Config.BUNDLE_ID file: max buffer 15000 ms (min = max / 3), VLC for films.
        assertEquals("15000", prefs.getString("plyer_exo_buffer", null));
        assertEquals("VLC", prefs.getString("whichplayer_vod", null));
        // Only changed spinners are written: the untouched TV player and EXO resize keys stay
        // absent.
        assertFalse(prefs.contains("whichplayer_tv"));
        assertFalse(prefs.contains("video_resize_exo"));
        // The VLC resize row is not built on the EXO page.
        assertNull(settings.settingsList.findViewWithTag("video_resize_vlc"));
    }

    @Test
    public void eachDismissButtonClosesItsDialog() {
        SettingsMenuActivity menu = Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
        assertClosedBy(click(menu, R.id.button_player), R.id.button_no);
        // On the recording-folder dialog it is the yes button that closes it.
        assertClosedBy(click(menu, R.id.button_rec_folder), R.id.button_yes);
        AlertDialog folder = click(menu, R.id.button_rec_folder);
        // The folder dialog also has a standard negative button, which closes it as well.
        folder.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(folder.isShowing());
        // The schedule dialog belongs to RecordsActivity and is opened by that screen's own
        // button.
        RecordsActivity records = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        assertClosedBy(click(records, R.id.button_schedule), R.id.button_no);
    }
}
