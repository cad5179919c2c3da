package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.synolix.tvmaster.MultiScreenActivityEXO;
import com.synolix.tvmaster.R;
import com.synolix.tvmaster.encryption.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Loads the chosen stream into whichever of the four tiles ("p1" to "p4") is active, then
 * refreshes all tiles and logs the play.
 */
public class MultiScreenStreamItemListener implements AdapterView.OnItemClickListener {
    public final MultiScreenActivityEXO.StreamTask listener;

    public MultiScreenStreamItemListener(MultiScreenActivityEXO.StreamTask listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        try {
            String username = Encrypt.decrypt(listener.activity.account.username);
            String password = Encrypt.decrypt(listener.activity.account.password);
            // The credentials are URL-encoded because they become path segments; if encoding
            // fails, the decrypted values are used unencoded.
            try {
                username = URLEncoder.encode(username, "UTF-8");
                password = URLEncoder.encode(password, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            String streamId = listener.activity.streams.getJSONObject(index).getString("stream_id");
            String streamUrl;
            // An empty direct_source means the URL is built as host/live/user/pass/id.format, for
            // example "h/live/u/p/12.ts" with format "ts"; otherwise the direct URL is used as it
            // is.
            if (listener.activity.streams.getJSONObject(index).getString("direct_source").equals("")) {
                streamUrl = Encrypt.decrypt(listener.activity.account.url) + "/live/" + username + "/" + password + "/" + streamId
                        + "." + listener.activity.prefs.getString("streamFormat", null);
            } else {
                streamUrl = listener.activity.streams.getJSONObject(index).getString("direct_source");
            }
            String streamName = listener.activity.streams.getJSONObject(index).getString("name");
            // Each tile branch repeats the same steps: reset the position, store the URL and
            // title, start playback, show the pause icon.
            if (listener.activity.activePlayer.equals("p1")) {
                listener.activity.position1 = 0;
                listener.activity.url1 = streamUrl;
                listener.activity.title1.setText(streamName);
                // activeCount goes up only the first time a tile starts, so swapping streams on a
                // running tile does not count it twice.
                if (listener.activity.started1 == 0) {
                    listener.activity.activeCount++;
                }
                listener.activity.started1 = 1;
                if (listener.activity.useExo) {
                    listener.activity.playExo1(listener.activity.url1);
                } else {
                    listener.activity.playDefault1(listener.activity.url1);
                }
                listener.activity.playButton1.setBackground(listener.activity.getResources().getDrawable(R.drawable.multi_pause));
            } else if (listener.activity.activePlayer.equals("p2")) {
                listener.activity.position2 = 0;
                listener.activity.title2.setText(streamName);
                listener.activity.url2 = streamUrl;
                if (listener.activity.started2 == 0) {
                    listener.activity.activeCount++;
                }
                listener.activity.started2 = 1;
                if (listener.activity.useExo) {
                    listener.activity.playExo2(streamUrl);
                } else {
                    listener.activity.playDefault2(streamUrl);
                }
                listener.activity.playButton2.setBackground(listener.activity.getResources().getDrawable(R.drawable.multi_pause));
            } else if (listener.activity.activePlayer.equals("p3")) {
                listener.activity.position3 = 0;
                listener.activity.title3.setText(streamName);
                listener.activity.url3 = streamUrl;
                if (listener.activity.started3 == 0) {
                    listener.activity.activeCount++;
                }
                listener.activity.started3 = 1;
                if (listener.activity.useExo) {
                    listener.activity.playExo3(streamUrl);
                } else {
                    listener.activity.playDefault3(streamUrl);
                }
                listener.activity.playButton3.setBackground(listener.activity.getResources().getDrawable(R.drawable.multi_pause));
            } else if (listener.activity.activePlayer.equals("p4")) {
                listener.activity.position4 = 0;
                listener.activity.title4.setText(streamName);
                listener.activity.url4 = streamUrl;
                if (listener.activity.started4 == 0) {
                    listener.activity.activeCount++;
                }
                listener.activity.started4 = 1;
                if (listener.activity.useExo) {
                    listener.activity.playExo4(streamUrl);
                } else {
                    listener.activity.playDefault4(streamUrl);
                }
                listener.activity.playButton4.setBackground(listener.activity.getResources().getDrawable(R.drawable.multi_pause));
            }
            listener.activity.updatePlayers();
            listener.activity.logger.logStream(
                    listener.activity.activePlayer,
                    listener.activity.account.name,
                    streamName,
                    streamUrl
            );
            listener.activity.refreshState();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
