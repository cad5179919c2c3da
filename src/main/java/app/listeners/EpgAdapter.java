package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synolix.tvmaster.PlayStreamEPGActivity;
import com.synolix.tvmaster.R;
import com.synolix.tvmaster.util.Methods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The EPG list of the player: one row per programme with its times, title and description.
 */
public class EpgAdapter extends BaseAdapter {
    public final PlayStreamEPGActivity activity;
    public final ArrayList<HashMap<String, String>> programmes;

    public EpgAdapter(PlayStreamEPGActivity activity, ArrayList<HashMap<String, String>> programmes) {
        this.activity = activity;
        this.programmes = programmes;
    }

    @Override
    public int getCount() {
        return programmes.size();
    }

    @Override
    public Object getItem(int position) {
        return programmes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity.context).inflate(R.layout.xciptv_epg_list_item, parent, false);
        HashMap<String, String> programme = programmes.get(position);
        // Xtream rows hold yyyyMMddHHmmss times, EZ-server rows formatted ones; formatTime keeps the latter.
        String end = programme.get("end");
        ((TextView) row.findViewById(R.id.txt_epg_time)).setText(Methods.formatTime(programme.get("start"))
                + (end == null || end.isEmpty() ? "" : " - " + Methods.formatTime(end)));
        ((TextView) row.findViewById(R.id.txt_epg_title)).setText(programme.get("title"));
        ((TextView) row.findViewById(R.id.txt_epg_desc)).setText(programme.get("description"));
        return row;
    }
}
