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
import android.view.View;

import b.e.b.c.a_2;
import com.player.app.database.PortalDatabase;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.updatecontents.EZServerUpdateContents;
import com.synolix.tvmaster.util.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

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

/** The home's portal form, its update dialog, its refresh entry and what it shows after live TV. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private void storePortal(String url) {
        new PortalDatabase(app).addLogin("Default (XC)", Encrypt.encrypt(url), Encrypt.encrypt("demo"), Encrypt.encrypt("demo"));
    }

    @Test
    public void anEmptyFieldIsRefused() {
        CategoriesActivity form = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        form.serverText.setText("http://localhost:25461");
        form.usernameText.setText("demo");
        form.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(form.getString(R.string.home_required), form.passwordText.getError().toString());
        assertEquals("no", new PortalDatabase(form).profileExists("Default (XC)"));
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theUpdateDialogsButtonDownloadsFromApkurlAndCloses() throws Exception {
        // Robolectric gives each test its own files folder; FileProvider keeps the first one it saw.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Path files = Files.createTempDirectory("portal-files");
        Files.write(files.resolve("tvmaster.apk"), new byte[]{1, 2, 3});
        PortalServer server = new PortalServer(Paths.get("stubs/standin/catalogue.json"), files).start(0);
        try {
            storePortal(server.baseUrl());
            app.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit()
                    .putString("apkurl", server.baseUrl() + "/files/tvmaster.apk").commit();
            CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.button_yes).performClick();
            assertFalse(dialog.isShowing());
            for (int i = 0; i < 1000 && shadowOf(home).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            Intent install = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(home.getFilesDir(), "update.apk").toPath()));
            assertTrue(server.requests().contains("/files/tvmaster.apk"));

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
        storePortal("http://localhost:25461");
        a_2.z().prefs.edit().putString("ORT_WHICH_PANEL", "ezserver").commit();
        CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        home.findViewById(R.id.btn_refresh).performClick();
        assertEquals(EZServerUpdateContents.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void afterLiveTvTheHomeShowsItsLastChannelOnResume() {
        storePortal("http://localhost:25461");
        ActivityController<CategoriesActivity> controller = Robolectric.buildActivity(CategoriesActivity.class).setup();
        assertEquals(View.GONE, controller.get().lastChannelText.getVisibility());
        app.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit().putString("last_channel_name", "News Two").commit();
        CategoriesActivity.refreshOnResume = true;
        controller.pause().resume();
        assertEquals("Last watched: News Two", controller.get().lastChannelText.getText().toString());
        assertEquals(View.VISIBLE, controller.get().lastChannelText.getVisibility());
        assertFalse(CategoriesActivity.refreshOnResume);
    }
}
