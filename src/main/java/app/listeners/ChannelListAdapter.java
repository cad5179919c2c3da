/*
 * Binds each channel map of the player's side list to a row showing its num, name and stream_icon
 * values, reusing recycled rows where the list offers them.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synolix.tvmaster.PlayStreamEPGActivity;
import com.synolix.tvmaster.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player's side channel list: number, logo and name of each channel row of the category.
 */
public class ChannelListAdapter extends ArrayAdapter<HashMap<String, String>> {
    public final PlayStreamEPGActivity activity;

    public ChannelListAdapter(PlayStreamEPGActivity activity, ArrayList<HashMap<String, String>> channels) {
        // Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
        // default row creation is never used.
        super(activity, 0, channels);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, which is why every field below is set on each call:
        // otherwise an earlier channel's values would remain.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity.context).inflate(R.layout.xciptv_channel_list_item, parent, false);
        HashMap<String, String> channel = getItem(position);
        ((TextView) row.findViewById(R.id.txt_channel_num)).setText(channel.get("num"));
        ((TextView) row.findViewById(R.id.txt_channel_name)).setText(channel.get("name"));
        ImageView logo = row.findViewById(R.id.img_channel_logo);
        // Glide loads the logo asynchronously and shows the generic TV drawable until it arrives.
        // Loading into a recycled ImageView replaces that view's earlier request.
        Glide.with(activity.context).load(channel.get("stream_icon")).centerCrop().placeholder(activity.context.getDrawable(R.drawable.xciptv_tv)).into(logo);
        return row;
    }
}
