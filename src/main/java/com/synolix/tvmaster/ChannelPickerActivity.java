/*
 * Lets the user pick a catch-up channel. onCreate starts CategoryLoader, then, through loadDate
 * and loadChannels, a ChannelLoader for Favorites, after showing the current date and time on the
 * date button. Each loader writes its rows into a JSONArray field (categoriesJson or streamsJson)
 * in doInBackground and binds them to a list in onPostExecute. The category and channel listeners
 * are handed the loader, whose activity field leads back to this activity's fields. categoryId,
 * streamUrl and streamName are the state those fields share with ChannelLoader and playStream.
 * selectableAdapter is static, so the other channel screens reuse it to highlight the row saved as
 * ORT_SELECTED_POS.
 */
package com.synolix.tvmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.core.SettingsLocator;
import app.listeners.ChannelPickerCancelListener;
import app.listeners.ChannelPickerCategoryClickListener;
import app.listeners.ChannelPickerDismissListener;
import app.listeners.ChannelPickerMinuteUpListener;
import app.listeners.ChannelPickerMonthNextListener;
import app.listeners.ChannelPickerStreamClickListener;
import app.listeners.database.LiveRows;
import app.util.SharedHelpers;
import com.player.app.database.PortalDatabase;
import com.player.app.model.PortalLogin;
import com.synolix.tvmaster.util.Config;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * The catch-up picker: a date and time set in a dialog of step buttons, the live categories
 * (Favorites first) and the chosen category's channels; tapping a channel plays it in
 * CatchupPlayerActivity.
 */
public class ChannelPickerActivity extends Activity {
    public final Context context = this;
    public SharedPreferences prefs;
    public PortalLogin login;
    public ListView categoryListView;
    public ListView channelListView;
    public Button dateButton;
    public JSONArray categoriesJson = new JSONArray();
    public JSONArray streamsJson = new JSONArray();
    /**
     * Starts on Favorites, so the first ChannelLoader run from onCreate loads the favourite
     * channels.
     */
    public String categoryId = LiveRows.FAVOURITES_ID;
    public String categoryName;
    public String streamName;
    public String streamUrl;
    /**
     * The date parts as plain String.valueOf text with no zero padding, so hour 9 and minute 5
     * show as "9:5" on the button.
     */
    public String year;
    public String month;
    public String day;
    public String hour;
    public String minute;
    /**
     * One-based month (1 to 12); showTimeDialog subtracts one to index monthNames.
     */
    public int monthNumber;
    public int minuteValue;
    /**
     * Month names of the default locale, with index 0 for the first month.
     */
    public String[] monthNames = new DateFormatSymbols().getMonths();
    public TextView monthText;
    public TextView minuteText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_picker);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        // The portal login is looked up by the profile name in ORT_PROFILE, with "Default (XC)"
        // when none is set.
        login = new PortalDatabase(context).getLogin(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)"));
        categoryListView = findViewById(R.id.category_list);
        channelListView = findViewById(R.id.channel_list);
        dateButton = findViewById(R.id.date_button);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
        categoryName = getString(R.string.xc_favorites);
        // The list opens on Favorites (row 0), so that row is the highlighted one.
        SharedHelpers.putInt(SettingsLocator.getSettings().prefs, "ORT_SELECTED_POS", 0);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so the third month gives 2 and is stored as 3.
        monthNumber = now.get(Calendar.MONTH) + 1;
        minuteValue = now.get(Calendar.MINUTE);
        year = String.valueOf(now.get(Calendar.YEAR));
        month = String.valueOf(monthNumber);
        day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
        hour = String.valueOf(now.get(Calendar.HOUR_OF_DAY));
        minute = String.valueOf(minuteValue);
        // execute runs AsyncTasks one after another on the default serial executor, so the
        // categories load before the ChannelLoader started by loadDate below.
        new CategoryLoader().execute();
        loadDate(year, month, day, hour, minute);
    }

    /** The dialog of the month and minute steppers; the values apply at once, its buttons only close it. */
    public void showTimeDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_catchup_time, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        monthText = view.findViewById(R.id.month_text);
        minuteText = view.findViewById(R.id.minute_text);
        // The dialog shows the values held in the fields, so it opens on the last month and minute
        // set, not on a fresh clock.
        monthText.setText(monthNames[monthNumber - 1]);
        minuteText.setText(String.valueOf(minuteValue));
        view.findViewById(R.id.month_next).setOnClickListener(new ChannelPickerMonthNextListener(this));
        view.findViewById(R.id.minute_up).setOnClickListener(new ChannelPickerMinuteUpListener(this));
        // Both buttons get the dialog so their listeners can close it.
        view.findViewById(R.id.button_no).setOnClickListener(new ChannelPickerCancelListener(this, dialog));
        view.findViewById(R.id.button_yes).setOnClickListener(new ChannelPickerDismissListener(this, dialog));
        dialog.show();
    }

    /** A new date is shown and loaded as a new time is. */
    public void loadDate(String year, String month, String day, String hour, String minute) {
        loadChannels(year, month, day, hour, minute);
    }

    /** Shows the chosen date and time and reloads the chosen category's channels for it. */
    public void loadChannels(String year, String month, String day, String hour, String minute) {
        // The date is shown as year-month-day hour:minute, built from the arguments rather than
        // the fields.
        dateButton.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
        new ChannelLoader().execute();
    }

    /** Opens the catch-up player on the chosen channel. */
    public static void playStream(ChannelPickerActivity activity) {
        Intent intent = new Intent(activity.context, CatchupPlayerActivity.class);
        intent.putExtra("streamurl", activity.streamUrl);
        intent.putExtra("name", activity.streamName);
        activity.startActivity(intent);
    }

    /** Rows of names with the row stored as ORT_SELECTED_POS highlighted. */
    public static ArrayAdapter<String> selectableAdapter(Context context, ArrayList<String> names) {
        return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // The saved position is read again each time a row is drawn, so a new
                // ORT_SELECTED_POS shows once the list redraws its rows; -1 matches no row and
                // highlights none.
                row.setBackgroundColor(position == SettingsLocator.getSettings().getInt("ORT_SELECTED_POS", 0) ? Color.parseColor("#FFB74D") : Color.TRANSPARENT);
                return row;
            }
        };
    }

    /** The live categories with Favorites (99999) at position 0, into categoriesJson and the category list. */
    public class CategoryLoader extends AsyncTask<Void, Void, Void> {
        public final ChannelPickerActivity activity = ChannelPickerActivity.this;

        public CategoryLoader() { }

        @Override
        public Void doInBackground(Void... params) {
            ArrayList<HashMap<String, String>> categoryList = LiveRows.categories(context);
            // The picker has no recent-search or Recently Added row: every row after Favorites is a catalogue category.
            categoryList.remove(categoryList.size() - 1);
            // Removing the last row first leaves index 1 where it was, so this needs at least two
            // rows; five rows [Favorites, r1, A, B, r4] become [Favorites, A, B].
            categoryList.remove(1);
            // Each map becomes one JSONObject, and names reads it back by key.
            categoriesJson = new JSONArray(categoryList);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            categoryListView.setAdapter(selectableAdapter(context, names(categoriesJson, "category_name")));
            categoryListView.setOnItemClickListener(new ChannelPickerCategoryClickListener(this));
        }
    }

    /** The chosen category's channels (the favourites for 99999), into streamsJson and the channel list. */
    public class ChannelLoader extends AsyncTask<Void, Void, Void> {
        public final ChannelPickerActivity activity = ChannelPickerActivity.this;

        public ChannelLoader() { }

        @Override
        public Void doInBackground(Void... params) {
            // Same query as the live list with "default" ordering, for whatever categoryId the
            // category listener last set.
            streamsJson = new JSONArray(LiveRows.channels(context, false, "all", "default", categoryId));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            channelListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                    names(streamsJson, "name")));
            channelListView.setOnItemClickListener(new ChannelPickerStreamClickListener(this));
        }
    }

    private static ArrayList<String> names(JSONArray rows, String key) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            // optString gives an empty string when a row has no such key, so the row is still
            // shown, blank.
            names.add(rows.optJSONObject(i).optString(key));
        }
        return names;
    }
}
