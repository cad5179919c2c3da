/*
 * Drives the schedule dialog of RecordsActivity under Robolectric and checks what reaches
 * RecordingDatabase, the store whose scheduled rows the recording service reads. The schedule
 * helper builds a fresh activity, fills every dialog field, presses Yes and drains the main looper
 * so queued work finishes before asserting. Each test then reads rows back from the database or
 * checks whether the dialog stayed open.
 */
package com.synolix.tvmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.player.app.database.RecordingDatabase;
import com.player.app.model.RecordingRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Scheduling a recording as the row RecordingServices starts. */
@RunWith(RobolectricTestRunner.class)
public class RecordsActivityTest {
    /**
     * Replaced on every schedule call, so a test always sees the activity of its latest call.
     */
    private RecordsActivity activity;

    private AlertDialog schedule(String date, String length) {
        activity = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        activity.findViewById(R.id.button_schedule).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.record_stream)).setText("http://localhost/live/u/p/7.ts");
        ((TextView) dialog.findViewById(R.id.record_title)).setText("News at 8");
        ((TextView) dialog.findViewById(R.id.record_date)).setText(date);
        ((TextView) dialog.findViewById(R.id.record_length)).setText(length);
        ((TextView) dialog.findViewById(R.id.record_folder)).setText("/rec");
        dialog.findViewById(R.id.button_yes).performClick();
        // Runs the pending main-looper tasks so the save and the list refresh land before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void savedRecordingIsTheScheduledRowTheServiceReads() {
        AlertDialog dialog = schedule("Jan 5, 2030 20:00", "90");
        // A dialog that closed after Yes means the input was accepted.
        assertFalse(dialog.isShowing());
        List<RecordingRecord> rows = new RecordingDatabase(activity).getByStatus("Scheduled");
        assertEquals(1, rows.size());
        RecordingRecord row = rows.get(0);
        // The service starts a row when getCurrentDateTime() equals its date, so the date is kept in that form.
        assertEquals("Jan 05, 2030 20:00", row.date);
        assertEquals("http://localhost/live/u/p/7.ts", row.stream);
        // The file name is the folder, then the title and the stored date with spaces, commas and
        // colons dropped: "News at 8" and "Jan 05, 2030 20:00" give Newsat8Jan0520302000.mp4.
        assertEquals("/rec/Newsat8Jan0520302000.mp4", row.path);
        assertEquals("90", row.length);
        assertEquals("News at 8", row.title);
        // The records list shows the single saved row.
        assertEquals(1, activity.recordsList.getAdapter().getCount());
    }

    @Test
    public void lengthOrDateTheServiceCannotReadIsRefused() {
        // A dialog still showing after Yes marks a refusal: first a non-numeric length, then a
        // free-text date.
        assertTrue(schedule("Jan 5, 2030 20:00", "1h").isShowing());
        assertTrue(schedule("tomorrow", "90").isShowing());
        // Neither refused attempt wrote a row of any status.
        assertEquals(0, new RecordingDatabase(activity).getAll().size());
    }
}
