/*
 * Runs the whole first start under Robolectric. A local PortalServer serves the catalogue from
 * stubs/standin/catalogue.json. The test fills in the sign-in form and checks that the portal
 * services start and that the login is stored encrypted. It then runs XCUpdateContents until it
 * finishes, builds the home screen it opens, and clicks each tagged entry. print walks each
 * screen's visible views so their texts show in the test output.
 */
package com.synolix.tvmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.SettingsLocator;
import com.player.app.database.PortalDatabase;
import com.player.app.model.PortalLogin;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.services.OTRServices;
import com.synolix.tvmaster.services.XCEPGJobService;
import com.synolix.tvmaster.updatecontents.XCUpdateContents;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PortalServer;

/**
 * The start (README): with the portal stand-in on the sample catalogue, the launcher is built and
 * resumed, shows the portal form, takes the demo portal (starting the account refresh and scheduling
 * the catalogue refresh), downloads its catalogue and shows the home;
 * each screen's texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Prints the texts (or hints) of the screen's shown views. */
    private static void print(String title, View view) {
        // A hidden view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // An empty field prints its hint instead, so empty inputs on the form still show what
            // they ask for.
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            System.out.println(title + ": " + text);
        }
        // Depth first: children are printed in layout order, under the same title.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(title, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void print(String title, Activity activity) {
        // android.R.id.content is the root holding the activity's own layout.
        print(title, activity.findViewById(android.R.id.content));
    }

    @Test
    public void aFirstStartShowsTheFormAndTheDemoPortalLeadsHome() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl() reports the address that was
        // chosen.
        PortalServer server = new PortalServer(Paths.get("stubs/standin/catalogue.json")).start(0);
        try {
            CategoriesActivity form = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
            print("first screen", form);
            assertEquals(View.VISIBLE, form.findViewById(R.id.layout_login).getVisibility());
            assertEquals(View.GONE, form.findViewById(R.id.layout_home).getVisibility());

            form.serverText.setText(server.baseUrl());
            form.usernameText.setText("demo");
            form.passwordText.setText("demo");
            // OTRApp.onCreate has already started RecordingServices. Clearing the list means the
            // next started service is the one the sign-in started.
            shadowOf(form.getApplication()).clearStartedServices();
            form.findViewById(R.id.btn_sign_in).performClick();
            assertEquals(OTRServices.class.getName(), shadowOf(form.getApplication()).getNextStartedService().getComponent().getClassName());
            // Job id 1 is the id OTRApp.startPortalServices schedules XCEPGJobService under.
            assertEquals(XCEPGJobService.class.getName(), form.getSystemService(JobScheduler.class).getPendingJob(1).getService().getClassName());
            PortalLogin login = new PortalDatabase(form).getLogin("Default (XC)");
            // Because the stored url differs from the address typed in but decrypts back to it,
            // the value is shown to be stored encrypted.
            assertNotEquals(server.baseUrl(), login.url);
            assertEquals(server.baseUrl(), Encrypt.decrypt(login.url));
            assertEquals("demo", Encrypt.decrypt(login.password));
            // Both places hold the same encrypted username, so the two strings are compared as
            // they are.
            assertEquals(login.username, SettingsLocator.getSettings().getString("ORT_PROFILE_USERNAME", ""));
            assertEquals(server.baseUrl(), Encrypt.decrypt(SettingsLocator.getSettings().getString("ORT_PROFILE_SERVER", "")));
            assertTrue(form.isFinishing());

            // Built from the intent the form started, so it runs as the sign-in launched it.
            XCUpdateContents contents = Robolectric.buildActivity(XCUpdateContents.class, shadowOf(form).getNextStartedActivity()).setup().get();
            // Volley works on its own threads and posts results to the main looper. Each round
            // runs the posted work and then waits 10 ms, for at most 1000 rounds (at least 10 s).
            // The loop stops once onSeriesDone has called finish().
            for (int i = 0; i < 1000 && !contents.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // The assertion expects the download to have stored 2 live categories.
            assertEquals(2, contents.database.getLiveCategories().size());
            CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class, shadowOf(contents).getNextStartedActivity()).setup().get();
            print("home", home);
            assertEquals(View.GONE, home.findViewById(R.id.layout_login).getVisibility());
            ViewGroup entries = home.findViewById(R.id.layout_home);
            // Only entries tagged with an activity class name are clicked. Each click must start
            // that class, and Class.forName throws if no such class exists.
            for (int i = 0; i < entries.getChildCount(); i++) {
                View entry = entries.getChildAt(i);
                if (entry.getTag() != null) {
                    entry.performClick();
                    assertEquals(entry.getTag(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
                    Class.forName((String) entry.getTag());
                }
            }
            // After the clicks, the ORT_WHICH_CAT setting is expected to read "TV".
            assertEquals("TV", SettingsLocator.getSettings().getString("ORT_WHICH_CAT", ""));
            // The refresh button must start the catalogue download again.
            home.findViewById(R.id.btn_refresh).performClick();
            assertEquals(XCUpdateContents.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails, so the server's port is always released.
            server.stop();
        }
    }
}
