/*
 * Parses a plain-text EPG response for PlayStreamEPGActivity and fills its programme views and
 * list. The text holds blocks that each start with starttime= and carry stoptime=, title= and
 * description= lines. Blocks whose stop time is later than the activity's nowTime become list
 * entries; the first such block also supplies the current programme and the second the next one.
 * When nothing qualifies, a single not-available placeholder row is added. After the views and
 * EpgAdapter are set, the callback either schedules an EpgRefreshRunnable ten seconds ahead, when
 * reloadPending is set, or calls refreshList.
 */
package app.listeners;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;

import app.core.SettingsLocator;
import app.settings.SettingsStore;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.synolix.tvmaster.PlayStreamEPGActivity;
import com.synolix.tvmaster.R;
import com.synolix.tvmaster.util.Methods;

import java.util.HashMap;

public final class PlayStreamEpgCallback implements Response.Listener {
    public final PlayStreamEPGActivity activity;

    public PlayStreamEpgCallback(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        PlayStreamEPGActivity activity = this.activity;
        String text = (String) response;
        try {
            // Each starttime= is prefixed with a marker, and splitting on that marker gives one
            // string per programme. entries[0] holds whatever came before the first block, which
            // is why the loop starts at 1. Example: "x
            // starttime=A\nstoptime=B\ntitle=T\ndescription=D" gives two entries, "x " and the
            // block that begins with starttime=A.
            String[] entries = text.replaceAll("starttime=", "epg--starttime=").split("epg--");
            for (int i = 1; i < entries.length; i++) {
                // Fields are positional: 0 is the start, 1 the stop, 2 the title and 3 the
                // description. A block with fewer than four lines throws an index exception, which
                // ends parsing but keeps the entries already added.
                String[] fields = entries[i].split("\\n");
                // startTime and stopTime are overwritten for every block, past ones included.
                // After the loop they hold the last block read, while currentTimeRange was fixed
                // when pageIndex was 0.
                activity.startTime = Methods.normalizeTime(fields[0].replaceAll("starttime=", ""));
                activity.stopTime = Methods.normalizeTime(fields[1].replaceAll("stoptime=", ""));
                if (Methods.compareDates(activity.stopTime, activity.nowTime).equals("larger")) {
                    // pageIndex counts accepted entries on the activity, and this check comes
                    // before an entry is added. Starting from 0, at most sixteen entries
                    // (pageIndex 0 to 15) are taken before the loop breaks.
                    if (activity.pageIndex > 15) {
                        break;
                    }
                    // The first upcoming entry is the current programme, the second the next one
                    if (activity.pageIndex == 0) {
                        activity.currentTitle = fields[2].replaceAll("title=", "");
                        activity.descriptionText.setText(fields[3].replaceAll("description=", ""));
                        // When ORT_TIME_FORMAT is "24", convertTime turns the normalized
                        // yyyyMMddHHmmss times into H:mm text such as 19:30. Any other value,
                        // including the default "12", goes through formatTime.
                        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_TIME_FORMAT", "12").equals("24")) {
                            activity.currentTimeRange = Methods.convertTime(activity.context, activity.startTime, "yyyyMMddHHmmss", "H:mm") + " - " + Methods.convertTime(activity.context, activity.stopTime, "yyyyMMddHHmmss", "H:mm");
                        } else {
                            activity.currentTimeRange = Methods.formatTime(activity.startTime) + " - " + Methods.formatTime(activity.stopTime);
                        }
                    }
                    if (activity.pageIndex == 1) {
                        if (((SettingsStore) SettingsLocator.getSettings()).getString("ORT_TIME_FORMAT", "12").equals("24")) {
                            activity.nextTimeRange = Methods.convertTime(activity.context, fields[0].replaceAll("starttime=", ""), "yyyy/MM/dd HH:mm:ss", "H:mm") + " - " + Methods.convertTime(activity.context, fields[1].replaceAll("stoptime=", ""), "yyyy/MM/dd HH:mm:ss", "H:mm");
                        } else {
                            activity.nextTimeRange = Methods.formatTime(Methods.normalizeTime(fields[0].replaceAll("starttime=", ""))) + " - " + Methods.formatTime(Methods.normalizeTime(fields[1].replaceAll("stoptime=", "")));
                        }
                        activity.nextTitle = fields[2].replaceAll("title=", "");
                    }
                    HashMap<String, String> entry = new HashMap<>();
                    entry.put("title", fields[2].replaceAll("title=", ""));
                    entry.put("description", fields[3].replaceAll("description=", ""));
                    entry.put("start", Methods.formatTime(Methods.normalizeTime(fields[0].replaceAll("starttime=", ""))));
                    entry.put("end", Methods.formatTime(Methods.normalizeTime(fields[1].replaceAll("stoptime=", ""))));
                    activity.epgEntries.add(entry);
                    activity.pageIndex++;
                }
            }
        } catch (Exception e) {
            Log.d("XCIPTV_TAG", String.valueOf(e));
        }
        // A pageIndex still at 0 means no block passed the stop-time test or parsing failed first.
        // The placeholder row keeps the list from being empty.
        if (activity.pageIndex == 0) {
            HashMap<String, String> placeholder = new HashMap<>();
            Context titleContext = activity.context;
            placeholder.put("title", titleContext.getString(R.string.xc_epg_not_available_for_this_channel));
            Context descriptionContext = activity.context;
            placeholder.put("description", descriptionContext.getString(R.string.xc_epg_not_available_for_this_channel));
            Context startContext = activity.context;
            placeholder.put("start", startContext.getString(R.string.xc_unavailable));
            placeholder.put("end", "");
            activity.epgEntries.add(placeholder);
        }
        // The current programme is shown in green and the next in orange. Both pairs are activity
        // fields that this callback never clears, so they keep their earlier values if the
        // response supplied none.
        activity.epgText.setText(Html.fromHtml(activity.currentTimeRange + "<font color=\"#08BF61\"> " + activity.currentTitle + "</font><br>" + activity.nextTimeRange + "<font color=\"#F6A607\"> " + activity.nextTitle + "</font><br>"));
        activity.channelNameText.setText(activity.channelName);
        activity.epgProgramTitle.setText(activity.currentTitle);
        activity.epgProgramTime.setText(activity.currentTimeRange);
        Glide.with(activity.context).load(activity.channelLogoUrl).centerCrop().placeholder(activity.context.getDrawable(R.drawable.xciptv_tv)).into(activity.channelIcon);
        if (activity.epgEntries.size() == 0) {
            activity.channelNameText.setText(activity.channelName);
            activity.epgProgramTitle.setText(activity.context.getString(R.string.xc_epg_not_available_for_this_channel));
            activity.epgProgramTime.setText("");
            activity.epgText.setText(activity.context.getString(R.string.xc_epg_not_available_for_this_channel));
            activity.descriptionText.setVisibility(View.GONE);
        }
        activity.epgAdapter = new EpgAdapter(activity, activity.epgEntries);
        activity.epgListView.setAdapter(activity.epgAdapter);
        activity.epgListView.setFocusable(false);
        activity.epgListView.setOnItemClickListener(new EpgItemClickListener(activity));
        // removeCallbacksAndMessages(null) clears everything queued on bufferHandler, not only the
        // refresh runnable, so no earlier refresh fires after this response.
        if (activity.refreshRunnable != null) {
            activity.bufferHandler.removeCallbacks(activity.refreshRunnable);
            activity.bufferHandler.removeCallbacksAndMessages(null);
        }
        if (activity.reloadPending) {
            activity.reloadPending = false;
            activity.epgChannelName = activity.channelName;
            if (activity.refreshRunnable != null) {
                activity.bufferHandler.removeCallbacks(activity.refreshRunnable);
                activity.bufferHandler.removeCallbacksAndMessages(null);
            }
            // The new Handler is bound to the calling thread's looper, and the refresh is posted
            // 10000 ms later. Returning here skips refreshList, which runs only when reloadPending
            // was false.
            activity.bufferHandler = new Handler();
            activity.refreshRunnable = new EpgRefreshRunnable(activity);
            activity.bufferHandler.postDelayed(activity.refreshRunnable, 10000);
            return;
        }
        activity.refreshList();
    }
}
