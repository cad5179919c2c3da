package com.synolix.tvmaster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.core.SettingsLocator;
import app.listeners.ORPlayerApkUpdateClickListener;
import app.listeners.ORPlayerDismissClickListener;
import app.listeners.ORPlayerRemoveFavoriteClickListener;
import app.listeners.database.DatabaseHelper;
import app.util.SharedHelpers;
import com.synolix.tvmaster.util.Config;

/**
 * Films and series: StreamsFragment (category buttons and search) above VodFragment (the cards).
 * Offers the app update when one is stored under apkurl, and the removal of a saved favourite.
 */
public class ORPlayerMainActivity extends FragmentActivity {
    /** Whether the last card list that changed its scroll state is at rest. */
    public static boolean scrollIdle;
    public final Context context = this;
    public SharedPreferences prefs;
    /** The favourite the removal dialog was opened for. */
    public DatabaseHelper favoriteDb;
    public String favoriteStreamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orplayer_main);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        // Only the presence of apkurl is checked, so the update is offered each time this screen
        // is created, for as long as the key stays stored.
        if (prefs.getString("apkurl", null) != null) {
            showUpdateDialog();
        }
    }

    public void showUpdateDialog() {
        AlertDialog dialog = dialog(this, R.string.films_update_available);
        dialog.findViewById(R.id.button_yes).setOnClickListener(new ORPlayerApkUpdateClickListener(this, dialog));
        dialog.findViewById(R.id.button_no).setOnClickListener(new ORPlayerDismissClickListener(this, dialog));
    }

    /** Offers to remove a saved favourite; its Yes button removes it with RemoveFavoriteTask. */
    public static void showFavoriteMenu(DatabaseHelper db, String streamId, Context context, String type) {
        // The context must be this activity, since any other Context fails this cast; the type
        // argument is not used.
        ORPlayerMainActivity activity = (ORPlayerMainActivity) context;
        // Both fields are kept on the activity because RemoveFavoriteTask reads them when it runs;
        // opening the menu again replaces them.
        activity.favoriteDb = db;
        activity.favoriteStreamId = streamId;
        AlertDialog dialog = dialog(activity, R.string.films_remove_favorite);
        dialog.findViewById(R.id.button_yes).setOnClickListener(new ORPlayerRemoveFavoriteClickListener(activity, dialog));
        dialog.findViewById(R.id.button_no).setOnClickListener(new ORPlayerDismissClickListener(activity, dialog));
    }

    /**
     * The dialog is shown before it is returned because callers find its buttons through
     * dialog.findViewById, which sees the set view only once the dialog has been created.
     */
    private static AlertDialog dialog(ORPlayerMainActivity activity, int title) {
        View view = LayoutInflater.from(activity).inflate(R.layout.xciptv_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(view);
        ((TextView) view.findViewById(R.id.txt_title_xd)).setText(title);
        dialog.show();
        return dialog;
    }

    /** Removes the favourite the removal dialog was opened for. */
    public class RemoveFavoriteTask extends AsyncTask<Void, Void, Void> {
        /** The argument is not used (its caller passes null). */
        public RemoveFavoriteTask(Object unused) { }

        @Override
        protected Void doInBackground(Void... params) {
            StringBuilder key = new StringBuilder();
            // Favourites are keyed per profile: the key is what appendSetting adds for
            // ORT_PROFILE_ID, followed by the stream id.
            SharedHelpers.appendSetting(SettingsLocator.getSettings(), "ORT_PROFILE_ID", "", key, "-");
            favoriteDb.removeFavorite(key.append(favoriteStreamId).toString());
            return null;
        }
    }
}
