/*
 * Runs the films and series main screen under Robolectric against a catalogue that is read from a
 * JSON file and written into the local database, with an encrypted profile in the settings. Each
 * test calls start(), which builds and sets up the activity, finds the streams and VOD fragments
 * by id and idles the main looper so that lists are bound. The helpers then read the shown film
 * names, the category buttons and the card holders out of those fragments. The tests cover
 * choosing a category together with search, the focus that opens a film or a series, removing a
 * favourite by long press, the static scrollIdle flag and the update dialog. In the update test
 * the dialog downloads an APK from a local portal server.
 */
package com.synolix.tvmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.PlayerGridAdapter;
import app.listeners.PlayerRowAdapter;
import app.listeners.StreamsFragment;
import app.listeners.VodFragment;
import app.listeners.database.DatabaseHelper;
import app.core.SettingsLocator;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.util.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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

/** The films and series screen over a catalogue seeded as the portal sends it. */
@RunWith(RobolectricTestRunner.class)
public class ORPlayerMainActivityTest {
    /**
     * Base address saved as the profile server. The film URL that the focus test expects is built
     * from it, with the username "a@b" percent-encoded as "a%40b".
     */
    private static final String SERVER = "http://localhost:25461";
    private Context app;
    /**
     * Only the update test creates a portal server, so in every other test this stays null.
     */
    private PortalServer portal;
    /**
     * Kept so that a test can pause and resume the same activity instance.
     */
    private ActivityController<ORPlayerMainActivity> controller;
    private StreamsFragment streams;
    private VodFragment vod;

    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Read as UTF-8 so that names such as "Café Stories" match the literals the tests compare
        // against.
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/catalogue.json")), "UTF-8"));
        DatabaseHelper db = new DatabaseHelper(app);
        // All four arrays go through the same helper the app uses, so the screen reads the same
        // rows it would have stored itself.
        db.insertVodCategories(catalogue.getJSONArray("vod_categories"));
        db.insertVodStreams(catalogue.getJSONArray("vod_streams"));
        db.insertSeriesCategories(catalogue.getJSONArray("series_categories"));
        db.insertSeries(catalogue.getJSONArray("series"));
        // Every value except the id is encrypted, as the screen expects. The profile id "7" later
        // becomes the prefix of the favourite key "7-501". commit() writes at once, so the values
        // are in place before any activity reads them.
        SettingsLocator.getSettings().prefs.edit().putString("ORT_PROFILE_SERVER", Encrypt.encrypt(SERVER))
                .putString("ORT_PROFILE_USERNAME", Encrypt.encrypt("a@b")).putString("ORT_PROFILE_PASSWORD", Encrypt.encrypt("demo"))
                .putString("ORT_PROFILE_ID", "7").commit();
    }

    @After
    public void stop() {
        // Tests that never started a server leave this null, so the check keeps tearDown from
        // throwing.
        if (portal != null) {
            portal.stop();
        }
    }

    private ORPlayerMainActivity start() {
        // setup() drives the activity through create, start and resume before the fragments are
        // looked up.
        controller = Robolectric.buildActivity(ORPlayerMainActivity.class).setup();
        ORPlayerMainActivity activity = controller.get();
        streams = (StreamsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.streams_fragment);
        vod = (VodFragment) activity.getSupportFragmentManager().findFragmentById(R.id.vod_fragment);
        // Idling runs the work the fragments posted while loading, so vod.items and the lists are
        // filled before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String[] shownNames() {
        // Copies the "name" of each map in vod.items in list order. With no items the array is
        // empty, which is how the search test checks an empty result.
        String[] names = new String[vod.items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = vod.items.get(i).get("name");
        }
        return names;
    }

    private Button category(String id) {
        // Each category button carries its category id as its tag. The result is null if no button
        // has that tag.
        return streams.buttonContainer.findViewWithTag(id);
    }

    /** The cards of the outer list's item {@code row}: a row, or the grid. */
    private RecyclerView cards(int row) {
        // The holder only exists once the outer list has laid out that position, so posted layout
        // work is run first.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = vod.listView.findViewHolderForAdapterPosition(row);
        // A PlayerRowAdapter holder means the rows layout, where each outer item has its own inner
        // list. Any other holder is treated as the single grid.
        return holder instanceof PlayerRowAdapter.RowHolder
                ? ((PlayerRowAdapter.RowHolder) holder).recyclerView : ((PlayerGridAdapter.GridHolder) holder).recyclerView;
    }

    private VodFragment.VodViewHolder card(int row, int index) {
        return (VodFragment.VodViewHolder) cards(row).findViewHolderForAdapterPosition(index);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks at most 1000 times, 10 ms apart, so it waits about ten seconds plus idling time
        // for background work such as a database delete or a download.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is evaluated once more, so a timeout fails the test rather than passing
        // silently.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void categoryButtonBoldsItselfStoresItsNameAndShowsItsFilmsNarrowedBySearch() {
        start();
        // With no category chosen, all five catalogue titles are listed, grouped into three outer
        // rows.
        assertArrayEquals(new String[]{"The Long Road", "Night Train", "Le Café du Port", "Harbour Lights", "Café Stories"}, shownNames());
        assertEquals(3, vod.listView.getAdapter().getItemCount());
        category("10").performClick();
        // The two font checks only mean something if the bold and light fonts are different
        // objects, which the next assertion makes sure of.
        Typeface bold = ResourcesCompat.getFont(app, R.font.quicksand_bold);
        assertNotSame(bold, ResourcesCompat.getFont(app, R.font.quicksand_light));
        assertSame(bold, category("10").getTypeface());
        assertSame(ResourcesCompat.getFont(app, R.font.quicksand_light), category("11").getTypeface());
        // Choosing category "10" stores its display name, "Films", under ORT_CAT_NAME.
        assertEquals("Films", SettingsLocator.getSettings().getString("ORT_CAT_NAME", ""));
        assertArrayEquals(new String[]{"The Long Road", "Night Train"}, shownNames());
        // Once a category is chosen, the outer list switches from rows to the single grid adapter.
        assertTrue(vod.listView.getAdapter() instanceof PlayerGridAdapter);

        // Search runs on the IME search action. "NIGHT" matching "Night Train" shows that the
        // comparison ignores case.
        streams.searchField.setText("NIGHT");
        streams.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertArrayEquals(new String[]{"Night Train"}, shownNames());
        // The search text "NIGHT" stays in the field, so the series category "20" is filtered by
        // it as well and shows nothing.
        category("20").performClick();
        assertEquals(0, vod.items.size());
        // No editor action this time: clicking the category applies the new text, and within
        // category "20" only "Café Stories" contains "café".
        streams.searchField.setText("café");
        category("20").performClick();
        assertArrayEquals(new String[]{"Café Stories"}, shownNames());
    }

    @Test
    public void focusedCardShowsItsNumberedTitleInDemoModeAndOpensTheFilmOrTheSeries() {
        // Demo mode makes focused cards show a numbered title in place of the catalogue name.
        SettingsLocator.getSettings().prefs.edit().putBoolean("ORT_isDemo", true).commit();
        ORPlayerMainActivity activity = start();
        category("10").performClick();
        // The second card of the grid. At position 1 its demo title reads "Movie 1".
        VodFragment.VodViewHolder film = card(0, 1);
        assertTrue(film.itemView.requestFocus());
        assertEquals(View.VISIBLE, film.titleView.getVisibility());
        assertEquals("Movie 1", film.titleView.getText().toString());
        // Focusing a card opens the item straight away, so the loading view is showing and an
        // activity has already been started.
        assertEquals(View.VISIBLE, vod.loadingView.getVisibility());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayStreamEPGActivity.class.getName(), intent.getComponent().getClassName());
        // The film URL is server, "/movie/", the encoded username, the password, then the stream
        // id with the catalogue extension.
        assertEquals(SERVER + "/movie/a%40b/demo/502.mkv", intent.getStringExtra("streamurl"));
        assertEquals("502", intent.getStringExtra("stream_id"));
        assertEquals("1", intent.getStringExtra("position"));
        assertEquals("VOD", SettingsLocator.getSettings().getString("ORT_WHICH_CAT", ""));
        // While it opens, no other card takes the focus.
        assertFalse(card(0, 0).itemView.requestFocus());

        // The pause and resume cycle hides the loading view again and lets cards take focus.
        controller.pause().resume();
        assertEquals(View.GONE, vod.loadingView.getVisibility());
        category("20").performClick();
        assertTrue(card(0, 0).itemView.requestFocus());
        // Focusing a series card opens SeriesActivity with the series id and name rather than the
        // player, and stores "SERIES" as the current section.
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("series_id"));
        assertEquals("Harbour Lights", intent.getStringExtra("name"));
        assertEquals("SERIES", SettingsLocator.getSettings().getString("ORT_WHICH_CAT", ""));
    }

    @Test
    public void longPressOnASavedFavouriteOffersItsRemovalAndOnAnUnsavedFilmDoesNothing() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app);
        // The key is the profile id followed by the stream id, "7-501", which matches the profile
        // stored in seed().
        db.addFavorite("7-501", "501", "VOD");
        start();
        // A long press on a film that is not saved still reports the event as handled, but opens
        // no dialog.
        assertTrue(card(0, 1).itemView.performLongClick());
        assertNull(ShadowDialog.getLatestDialog());

        card(0, 0).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.films_remove_favorite), ((TextView) dialog.findViewById(R.id.txt_title_xd)).getText().toString());
        // Answering no closes the dialog and leaves the favourite row in place.
        dialog.findViewById(R.id.button_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, db.countFavorites("7-501"));

        card(0, 0).itemView.performLongClick();
        AlertDialog removal = (AlertDialog) ShadowDialog.getLatestDialog();
        // Answering yes deletes in the background, so the count is polled rather than read at
        // once.
        removal.findViewById(R.id.button_yes).performClick();
        assertFalse(removal.isShowing());
        waitFor(() -> db.countFavorites("7-501") == 0);
    }

    @Test
    public void scrollingARowOrTheGridClearsScrollIdleUntilItRests() {
        start();
        // A null first pass runs the check on the default first row. "11" then repeats it on the
        // grid of that category.
        for (String category : new String[]{null, "11"}) {
            if (category != null) {
                category(category).performClick();
            }
            RecyclerView list = cards(0);
            // The flag is static and shared across the whole process, so it is set to true before
            // each scroll to see it cleared.
            ORPlayerMainActivity.scrollIdle = true;
            list.smoothScrollBy(200, 200);
            assertFalse(ORPlayerMainActivity.scrollIdle);
            // Two seconds of looper time let the smooth scroll finish, so the list reaches the
            // idle state that sets the flag back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(ORPlayerMainActivity.scrollIdle);
        }
    }

    @Test
    public void updateButtonDownloadsTheApkFromApkurlAndClosesTheDialog() throws Exception {
        // Robolectric gives each test its own files folder; FileProvider keeps the first one it saw.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private to FileProvider, so reflection is needed to clear its cache.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Path files = Files.createTempDirectory("apk");
        // A four-byte file, so the downloaded copy can be checked by its length.
        Files.write(files.resolve("tvmaster.apk"), new byte[]{'P', 'K', 3, 4});
        // Port 0 lets the system pick a free port. The server serves the files folder under
        // "/files/".
        portal = new PortalServer(Paths.get("stubs/standin/catalogue.json"), files).start(0);
        // apkurl is read from the app's own preferences file, not from the settings store.
        app.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit()
                .putString("apkurl", portal.baseUrl() + "/files/tvmaster.apk").commit();
        ORPlayerMainActivity activity = start();
        // Starting the screen with apkurl set shows the update dialog at once.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.films_update_available), ((TextView) dialog.findViewById(R.id.txt_title_xd)).getText().toString());
        dialog.findViewById(R.id.button_yes).performClick();
        assertFalse(dialog.isShowing());
        File apk = new File(activity.getFilesDir(), "update.apk");
        // Waits until all four bytes are written to update.apk and an install activity has been
        // queued.
        waitFor(() -> apk.length() == 4 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The request log shows the file was fetched from the apkurl address.
        assertTrue(portal.requests().toString().contains("/files/tvmaster.apk"));
    }
}
