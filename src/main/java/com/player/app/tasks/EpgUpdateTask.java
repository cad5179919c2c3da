package com.player.app.tasks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Xml;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.listeners.database.DatabaseHelper;
import app.listeners.model.ChannelItem;
import com.player.app.model.ReminderRecord;
import app.core.SettingsLocator;

import com.synolix.tvmaster.services.OTRServices;
import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.Methods;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * OTRServices' programme pass: announces to the player ("pr") the reminders that the pass has just
 * made due, and loads the portal's Xtream EPG (xmltv.php) into {@link Config#epgPrograms} when none
 * is held.
 */
public class EpgUpdateTask implements Runnable {
    public final OTRServices service;
    /**
     * This is filled in the constructor on the caller's thread and only read in run().
     */
    public final ArrayList<ReminderRecord> dueReminders = new ArrayList<>();

    public EpgUpdateTask(OTRServices service) {
        this.service = service;
        // The pass has just reloaded service.profileReminders and turned the "new" ones due this minute
        // "active". They are taken here, once: the list is emptied so that a later pass of the
        // same minute that does not reload it announces nothing again.
        for (ReminderRecord reminder : service.profileReminders) {
            // The status check ignores case, but the time must equal the current minute exactly. A
            // reminder whose minute has passed is never taken.
            if (reminder.status.equalsIgnoreCase("new") && Methods.getCurrentDateTime().equals(reminder.time)) {
                dueReminders.add(reminder);
            }
        }
        service.profileReminders.clear();
    }

    @Override
    public void run() {
        // Each reminder is stored before its broadcast. When several fall due together, each
        // overwrites the stored channel, so the player finds the last one.
        for (ReminderRecord reminder : dueReminders) {
            remember(reminder);
            Intent intent = new Intent("PlayStreamEPGActivityProgramAndMessageReceiver");
            intent.putExtra("what", "pr");
            intent.putExtra("title", reminder.title);
            intent.putExtra("desc", reminder.desc);
            intent.putExtra("time", reminder.time);
            LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
        }
        // The EPG is loaded only while epgData is null, and only for the "xtreamcodes" panel,
        // which is also the value when the setting is unset.
        if (Config.epgData == null && SettingsLocator.getSettings().getString("ORT_WHICH_PANEL", "xtreamcodes").equals("xtreamcodes")) {
            try {
                String document = UserInfoUpdateTask.load(service, "xmltv.php");
                // Both fields are set only after parse succeeds. A failed load or parse leaves
                // epgData null, so the next pass tries again.
                Config.epgPrograms = parse(document);
                Config.epgData = document;
            } catch (IOException | XmlPullParserException e) {
                Log.d("XCIPTV_TAG", "EpgUpdateTask - " + e);
            }
        }
    }

    /**
     * Stores the reminded channel where the player's reminder "Yes" (StreamUrlTask) reads it: its
     * stream id and name from the reminder, its category and direct source from the catalogue row.
     */
    private void remember(ReminderRecord reminder) {
        // getChannel gives null for a stream not in the catalogue. Only id and name are then
        // written, and the stored category and source keep their earlier values.
        DatabaseHelper db = new DatabaseHelper(service);
        ChannelItem channel = db.getChannel(reminder.streamId);
        SharedPreferences.Editor editor = SettingsLocator.getSettings().prefs.edit()
                .putString("ORT_program_reminder_Stream_id", reminder.streamId)
                .putString("ORT_program_reminder_Channel_name", reminder.channelName);
        if (channel != null) {
            editor.putString("ORT_program_reminder_Category_id", channel.categoryId)
                    .putString("ORT_program_reminder_Direct_source", channel.directSource);
            // The loop does not stop at a match, so the last matching category wins. With no
            // match, the earlier stored name stays.
            for (HashMap<String, String> category : db.getLiveCategories()) {
                if (category.get("category_id").equals(channel.categoryId)) {
                    editor.putString("ORT_program_reminder_Category_name", category.get("category_name"));
                }
            }
        }
        // commit() writes before returning, so the values are in place before the broadcast that
        // follows in run().
        editor.commit();
    }

    /** The programmes of an XMLTV document: channel, start and stop as given, title and desc. */
    public static ArrayList<Config.EpgProgram> parse(String document) throws IOException, XmlPullParserException {
        ArrayList<Config.EpgProgram> programs = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(document));
        Config.EpgProgram program = null;
        // A title or desc belongs to the most recent programme. Those before the first programme
        // are skipped because program is still null.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("programme")) {
                program = new Config.EpgProgram();
                // A missing attribute gives null. Start and stop stay as the raw XMLTV strings,
                // unparsed.
                program.channelId = parser.getAttributeValue(null, "channel");
                program.start = parser.getAttributeValue(null, "start");
                program.end = parser.getAttributeValue(null, "stop");
                programs.add(program);
            } else if (program != null && parser.getName().equals("title")) {
                // nextText() throws XmlPullParserException if the element has child elements,
                // which ends the whole parse.
                program.title = parser.nextText();
            } else if (program != null && parser.getName().equals("desc")) {
                program.description = parser.nextText();
            }
        }
        return programs;
    }
}
