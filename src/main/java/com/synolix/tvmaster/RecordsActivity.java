/*
 * Lists every row of RecordingDatabase as one line of text and adds new recordings from a dialog.
 * The dialog opens with the current date and time and the stored recording folder filled in. Yes
 * runs scheduleRecording, which checks the input, rewrites the date, builds the output file path,
 * stores the row and refreshes the list before the dialog closes. The list comes only from the
 * database, so it is rebuilt after each change.
 */
package com.synolix.tvmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.listeners.RecordsDismissListener;

import com.player.app.database.RecordingDatabase;
import com.player.app.model.RecordingRecord;
import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.Methods;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The recordings (scheduled, running and recorded) and a dialog that schedules one as the
 * "Scheduled" row RecordingServices starts at its minute.
 */
public class RecordsActivity extends Activity {
    public final Context context = this;
    public SharedPreferences prefs;
    public RecordingDatabase recordingDatabase;
    public ListView recordsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        // The database must exist before showRecordings below reads from it.
        recordingDatabase = new RecordingDatabase(context);
        recordsList = findViewById(R.id.records_list);
        findViewById(R.id.button_schedule).setOnClickListener(v -> showScheduleDialog());
        showRecordings();
    }

    public void showRecordings() {
        ArrayList<String> rows = new ArrayList<>();
        for (RecordingRecord record : recordingDatabase.getAll()) {
            // Each row is the date, two spaces, the title, the length in minutes in parentheses,
            // two spaces, then the status.
            rows.add(record.date + "  " + record.title + " (" + record.length + " min)  " + record.status);
        }
        recordsList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
    }

    public void showScheduleDialog() {
        final View view = getLayoutInflater().inflate(R.layout.dialog_schedule_recording, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        ((TextView) view.findViewById(R.id.record_date)).setText(Methods.getCurrentDateTime());
        // The player's record button keeps its folder as rec_path.
        ((TextView) view.findViewById(R.id.record_folder)).setText(prefs.getString("rec_path", Environment.getExternalStorageDirectory().getAbsolutePath()));
        // Only Yes stays in this class; No goes to RecordsDismissListener, which receives the
        // dialog.
        view.findViewById(R.id.button_yes).setOnClickListener(v -> scheduleRecording(view, dialog));
        view.findViewById(R.id.button_no).setOnClickListener(new RecordsDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Saves the dialog's recording as "Scheduled". RecordingServices starts it when the current
     * time equals its date exactly and parses its length, so both are checked and the date is
     * stored in the service's own form.
     */
    public void scheduleRecording(View view, AlertDialog dialog) {
        String title = ((TextView) view.findViewById(R.id.record_title)).getText().toString();
        String date = ((TextView) view.findViewById(R.id.record_date)).getText().toString();
        String length = ((TextView) view.findViewById(R.id.record_length)).getText().toString();
        String folder = ((TextView) view.findViewById(R.id.record_folder)).getText().toString();
        // The pattern is precise to the minute and uses the default locale for the month name.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        try {
            // The parse and reformat store the date in canonical form, so a day typed as 5 is
            // saved as 05.
            date = format.format(format.parse(date));
            // The parsed number is thrown away; this call only rejects a length such as "30m".
            Integer.parseInt(length);
        } catch (ParseException | NumberFormatException e) {
            ((TextView) view.findViewById(R.id.txt_title_xd)).setText(R.string.records_invalid);
            // On bad input the dialog stays open with the error as its title, and nothing is
            // stored.
            return;
        }
        // Every character that is not a letter or digit is removed, so the title "Late News!"
        // starts the file name with "LateNews", followed by the date's letters and digits. The
        // same title at the same minute gives the same path.
        String path = folder + "/" + (title + date).replaceAll("[^a-zA-Z0-9]", "") + ".mp4";
        recordingDatabase.addRecording(path, title, ((TextView) view.findViewById(R.id.record_stream)).getText().toString(), "Scheduled", length, date);
        // The list is refreshed before the dialog closes, so the new "Scheduled" row is on screen
        // right away.
        showRecordings();
        dialog.dismiss();
    }
}
