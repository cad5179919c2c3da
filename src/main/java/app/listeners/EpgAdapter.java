/*
 * Renders each programme map as a list row showing its start time, an optional end time, its title
 * and its description. Rows are recycled through convertView.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synolix.tvmaster.PlayStreamEPGActivity;
import com.synolix.tvmaster.R;
import com.synolix.tvmaster.util.Methods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The EPG list of the player: one row per programme with its times, title and description.
 */
public class EpgAdapter extends ArrayAdapter<HashMap<String, String>> {
    public final PlayStreamEPGActivity activity;

    public EpgAdapter(PlayStreamEPGActivity activity, ArrayList<HashMap<String, String>> programmes) {
        // Resource id 0 is passed because getView always inflates or reuses its own row layout.
        super(activity, 0, programmes);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity.context).inflate(R.layout.xciptv_epg_list_item, parent, false);
        // A missing or empty "end" shows only the start time, with no " - " separator. TextView
        // shows a null title or description as empty text.
        HashMap<String, String> programme = getItem(position);
        // Xtream rows hold yyyyMMddHHmmss times, EZ-server rows formatted ones; formatTime keeps the latter.
        String end = programme.get("end");
        ((TextView) row.findViewById(R.id.txt_epg_time)).setText(Methods.formatTime(programme.get("start"))
                + (end == null || end.isEmpty() ? "" : " - " + Methods.formatTime(end)));
        ((TextView) row.findViewById(R.id.txt_epg_title)).setText(programme.get("title"));
        ((TextView) row.findViewById(R.id.txt_epg_desc)).setText(programme.get("description"));
        return row;
    }
}
