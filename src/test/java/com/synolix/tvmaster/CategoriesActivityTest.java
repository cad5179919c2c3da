/*
 * Drives the home screen through its portal sign-in form, update dialog, refresh button,
 * last-channel label and account check. A portal is either written straight into PortalDatabase by
 * storePortal, or entered through signIn, which fills the form, clicks a panel radio button and
 * signs in. Tests that need answers from the network start a PortalServer on a free port over the
 * catalogue file, check the request paths it records, and stop it in finally. Several tests chain
 * screens by building each next activity from the intent the previous one started.
 */
package com.synolix.tvmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.player.app.database.PortalDatabase;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.services.OTRServices;
import com.synolix.tvmaster.updatecontents.EZServerUpdateContents;
import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.Methods;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.PortalServer;
import androidx.core.content.FileProvider;
import java.lang.reflect.Field;
import java.util.Map;

/** The home's portal form (its panel choice, its return after a refused account), its update dialog, its refresh entry and what it shows after live TV. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {
    /**
     * The database and shared preferences the activities read at launch are written through this
     * application context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private void storePortal(String url) {
        // The server, user name demo and password demo are each passed through Encrypt.encrypt
        // under the profile name Default (XC), so the next launch finds a stored portal.
        new PortalDatabase(app).addLogin("Default (XC)", Encrypt.encrypt(url), Encrypt.encrypt("demo"), Encrypt.encrypt("demo"));
    }

    /** A launch that shows the portal form, where the portal and the panel's button are entered. */
    private static CategoriesActivity signIn(String url, String password, int panel) {
        // Fails at once if the launch shows the home instead of the form. panel is the id of the
        // radio button, clicked before sign-in so that the choice goes with the login.
        CategoriesActivity form = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_login).getVisibility());
        form.serverText.setText(url);
        form.usernameText.setText("demo");
        form.passwordText.setText(password);
        form.findViewById(panel).performClick();
        form.findViewById(R.id.btn_sign_in).performClick();
        return form;
    }

    @Test
    public void anEmptyFieldIsRefused() {
        CategoriesActivity form = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        // The password is left empty. Sign-in must then set the required error on that field,
        // store no profile, start nothing and keep the form open.
        form.serverText.setText("http://localhost:25461");
        form.usernameText.setText("demo");
        form.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(form.getString(R.string.home_required), form.passwordText.getError().toString());
        // profileExists answers with the strings yes or no, not a boolean.
        assertEquals("no", new PortalDatabase(form).profileExists("Default (XC)"));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theUpdateDialogsButtonDownloadsFromApkurlAndCloses() throws Exception {
        // Robolectric gives each test its own files folder; FileProvider keeps the first one it saw.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static of FileProvider, so reflection is needed to empty it before
        // the update file is shared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // This folder is served under /files. Its three known bytes let the test compare the saved
        // update.apk exactly.
        Path files = Files.createTempDirectory("portal-files");
        Files.write(files.resolve("tvmaster.apk"), new byte[]{1, 2, 3});
        // start(0) asks for any free port, and baseUrl reports the one actually used.
        PortalServer server = new PortalServer(Paths.get("stubs/standin/catalogue.json"), files).start(0);
        try {
            storePortal(server.baseUrl());
            // With apkurl stored, the launch is expected to show the update dialog at once.
            app.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit()
                    .putString("apkurl", server.baseUrl() + "/files/tvmaster.apk").commit();
            CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.button_yes).performClick();
            assertFalse(dialog.isShowing());
            // The download runs off the main thread, so the loop idles the looper until the
            // install intent has been started, for up to about ten seconds.
            for (int i = 0; i < 1000 && shadowOf(home).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            Intent install = shadowOf(home).getNextStartedActivity();
            // The install intent is a VIEW of the APK MIME type, and the bytes must land in
            // update.apk in the files folder.
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(home.getFilesDir(), "update.apk").toPath()));
            assertTrue(server.requests().contains("/files/tvmaster.apk"));

            // A second launch shows the dialog again. button_no must close it without a download,
            // so the server still counts one request.
            Robolectric.buildActivity(CategoriesActivity.class).setup();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.button_no).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(1, server.requests().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void refreshRunsTheDownloadOfTheStoredPanel() {
        // Signs in with the EZ panel. The next launch finds that stored panel, and refresh is
        // expected to start EZServerUpdateContents and finish the home.
        signIn("http://localhost:25461", "demo", R.id.radio_ez);
        CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        home.findViewById(R.id.btn_refresh).performClick();
        assertEquals(EZServerUpdateContents.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void afterLiveTvTheHomeShowsItsLastChannelOnResume() {
        storePortal("http://localhost:25461");
        ActivityController<CategoriesActivity> controller = Robolectric.buildActivity(CategoriesActivity.class).setup();
        // No last channel is stored yet, so the label is GONE.
        assertEquals(View.GONE, controller.get().lastChannelText.getVisibility());
        app.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit().putString("last_channel_name", "News Two").commit();
        // refreshOnResume is static and is expected to be cleared by the next resume, so it is set
        // just before pause and resume.
        CategoriesActivity.refreshOnResume = true;
        controller.pause().resume();
        // The label reads "Last watched: " followed by the stored last_channel_name.
        assertEquals("Last watched: News Two", controller.get().lastChannelText.getText().toString());
        assertEquals(View.VISIBLE, controller.get().lastChannelText.getVisibility());
        assertFalse(CategoriesActivity.refreshOnResume);
    }

    @Test
    public void theEzServerChoiceRunsItsDownloadAndThePlayerAsksForItsEpg() throws Exception {
        PortalServer server = new PortalServer(Paths.get("stubs/standin/catalogue.json")).start(0);
        try {
            // Choosing the EZ panel makes sign-in start the EZ download activity, which is then
            // built from that intent.
            Intent download = shadowOf(signIn(server.baseUrl(), "demo", R.id.radio_ez)).getNextStartedActivity();
            assertEquals(EZServerUpdateContents.class.getName(), download.getComponent().getClassName());
            EZServerUpdateContents contents = Robolectric.buildActivity(EZServerUpdateContents.class, download).setup().get();
            // The download finishes itself when done. Its only request is the live-streams action
            // with the form's credentials.
            ChannelListActivityTest.waitFor(contents::isFinishing);
            assertEquals(List.of("/player_api.php?username=demo&password=demo&action=get_live_streams"), server.requests());
            // The intent started when the download finishes leads back to the home.
            CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class, shadowOf(contents).getNextStartedActivity()).setup().get();
            home.findViewById(R.id.btn_live_tv).performClick();
            ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            ChannelListActivityTest.waitFor(() -> list.channelListView.getAdapter() != null);
            // The download stores channels, no categories: they are listed under Recently Added.
            ChannelListActivityTest.choose(list, 1);
            PlayStreamEPGActivity player = ChannelListActivityTest.play(list, 0);
            // After a DPAD_DOWN release, the test waits for a get_epg_info request whose ch_name
            // is News Two, with the space percent-encoded as %20.
            player.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            ChannelListActivityTest.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("/server/get_epg_info?")
                    && r.contains("&ch_name=News%20Two&")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRefusedAccountBringsTheFormBackAtTheNextLaunchAndACheckedOneTheHome() throws Exception {
        PortalServer server = new PortalServer(Paths.get("stubs/standin/catalogue.json")).start(0);
        try {
            // A wrong password with the XC panel, so the account check that follows fails.
            signIn(server.baseUrl(), "wrong", R.id.radio_xc);
            // the service that the sign-in starts checks the account at its first pass
            Robolectric.buildService(OTRServices.class).create().startCommand(0, 0);
            // Five seconds of looper time let the service's first pass run. Its result is stored
            // as the string no under is_last_login_success.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            ChannelListActivityTest.waitFor(() -> "no".equals(Methods.sharedPreferences.getString("is_last_login_success", null)));
            // the next launch shows the form again (signIn finds it), where the right password goes
            signIn(server.baseUrl(), "demo", R.id.radio_xc);
            // the download's return to the launcher shows the home, and so does a launch once the account is checked
            CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
            assertEquals(View.VISIBLE, home.findViewById(R.id.layout_home).getVisibility());
            // its next pass checks the new portal, a day before the last check's would be due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            // The right password turns the stored result into yes, and a further launch still
            // opens on the home.
            ChannelListActivityTest.waitFor(() -> "yes".equals(Methods.sharedPreferences.getString("is_last_login_success", null)));
            home = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
            assertEquals(View.VISIBLE, home.findViewById(R.id.layout_home).getVisibility());
        } finally {
            server.stop();
        }
    }
}
