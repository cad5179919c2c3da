/*
 * Turns a tapped row of the picker's stream JSON into a playable URL on the activity. The stream's
 * name and URL are stored on the activity, and the activity is then passed to
 * ChannelPickerActivity.playStream.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.synolix.tvmaster.ChannelPickerActivity;
import com.synolix.tvmaster.encryption.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class ChannelPickerStreamClickListener implements AdapterView.OnItemClickListener {
    public final ChannelPickerActivity.ChannelLoader loader;

    public ChannelPickerStreamClickListener(ChannelPickerActivity.ChannelLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String username = Encrypt.decrypt(loader.activity.login.username);
            String password = Encrypt.decrypt(loader.activity.login.password);
            try {
                // URL-encoding keeps reserved characters in the credentials from breaking the URL
                // path; a space, for example, becomes "+". If encoding throws, the decrypted
                // values are used as they are.
                username = URLEncoder.encode(username, "UTF-8");
                password = URLEncoder.encode(password, "UTF-8");
            } catch (UnsupportedEncodingException e) {}
            String streamId = loader.activity.streamsJson.getJSONObject(position).getString("stream_id");
            loader.activity.streamName = loader.activity.streamsJson.getJSONObject(position).getString("name");
            // An empty direct_source means the URL is built as
            // base/live/user/password/stream_id.format. The base is decrypted from the login, and
            // the format comes from the streamFormat preference. Any other direct_source is used
            // verbatim.
            if (loader.activity.streamsJson.getJSONObject(position).getString("direct_source").equals("")) {
                loader.activity.streamUrl = Encrypt.decrypt(loader.activity.login.url) +
                        "/live/" +
                        username +
                        "/" +
                        password +
                        "/" +
                        streamId +
                        "." +
                        loader.activity.prefs.getString("streamFormat", null);
            } else {
                loader.activity.streamUrl = loader.activity.streamsJson.getJSONObject(position).getString("direct_source");
            }
            ChannelPickerActivity.playStream(loader.activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
