/*
 * Plays the tapped stream in whichever of the four multi-screen slots is active. It builds the
 * stream URL from the stored account, or takes the stream's direct_source as given. It then sets
 * that slot's url, title, position and started flag, counting the slot as active the first time it
 * is used, and starts playback through the Exo or Vlc play method chosen by useExo. Finally it
 * updates all players, logs the choice and refreshes the activity state.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.synolix.tvmaster.MultiScreenActivityEXO;
import com.synolix.tvmaster.R;
import com.synolix.tvmaster.encryption.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class MultiScreenStreamItemListener implements AdapterView.OnItemClickListener {
    public final MultiScreenActivityEXO.StreamTask task;

    public MultiScreenStreamItemListener(MultiScreenActivityEXO.StreamTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        try {
            // Credentials pass through Encrypt.decrypt and are then URL-encoded so that reserved
            // characters survive as path segments; "a b@c" becomes "a+b%40c".
            String username = Encrypt.decrypt(task.activity.account.username);
            String password = Encrypt.decrypt(task.activity.account.password);
            try {
                username = URLEncoder.encode(username, "UTF-8");
                password = URLEncoder.encode(password, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            String streamId = task.activity.streams.getJSONObject(index).getString("stream_id");
            String streamUrl;
            // An empty direct_source means the URL is built as base + "/live/" + user + "/" + pass
            // + "/" + stream_id + "." + streamFormat, so stream_id 42 with format ts ends in
            // "/live/user/pass/42.ts". A non-empty direct_source is used verbatim.
            if (task.activity.streams.getJSONObject(index).getString("direct_source").equals("")) {
                streamUrl = Encrypt.decrypt(task.activity.account.url) + "/live/" + username + "/" + password + "/" + streamId
                        + "." + task.activity.prefs.getString("streamFormat", null);
            } else {
                streamUrl = task.activity.streams.getJSONObject(index).getString("direct_source");
            }
            String streamName = task.activity.streams.getJSONObject(index).getString("name");
            // Exactly one branch runs, chosen by activePlayer "p1" to "p4". Any other value leaves
            // every slot untouched, yet the update, log and refresh calls below still run.
            if (task.activity.activePlayer.equals("p1")) {
                task.activity.position1 = 0;
                task.activity.url1 = streamUrl;
                task.activity.title1.setText(streamName);
                // started1 guards activeCount. The first stream put in a slot raises the count,
                // for example from 1 to 2, while replacing a stream in an already started slot
                // leaves it unchanged.
                if (task.activity.started1 == 0) {
                    task.activity.activeCount++;
                }
                task.activity.started1 = 1;
                // useExo picks between the two play methods, and both receive the same URL.
                if (task.activity.useExo) {
                    task.activity.playExo1(task.activity.url1);
                } else {
                    task.activity.playVlc1(task.activity.url1);
                }
                // The slot's play button switches to the pause drawable because the slot is now
                // playing.
                task.activity.playButton1.setBackground(task.activity.getResources().getDrawable(R.drawable.multi_pause));
            } else if (task.activity.activePlayer.equals("p2")) {
                task.activity.position2 = 0;
                task.activity.title2.setText(streamName);
                task.activity.url2 = streamUrl;
                if (task.activity.started2 == 0) {
                    task.activity.activeCount++;
                }
                task.activity.started2 = 1;
                if (task.activity.useExo) {
                    task.activity.playExo2(streamUrl);
                } else {
                    task.activity.playVlc2(streamUrl);
                }
                task.activity.playButton2.setBackground(task.activity.getResources().getDrawable(R.drawable.multi_pause));
            } else if (task.activity.activePlayer.equals("p3")) {
                task.activity.position3 = 0;
                task.activity.title3.setText(streamName);
                task.activity.url3 = streamUrl;
                if (task.activity.started3 == 0) {
                    task.activity.activeCount++;
                }
                task.activity.started3 = 1;
                if (task.activity.useExo) {
                    task.activity.playExo3(streamUrl);
                } else {
                    task.activity.playVlc3(streamUrl);
                }
                task.activity.playButton3.setBackground(task.activity.getResources().getDrawable(R.drawable.multi_pause));
            } else if (task.activity.activePlayer.equals("p4")) {
                task.activity.position4 = 0;
                task.activity.title4.setText(streamName);
                task.activity.url4 = streamUrl;
                if (task.activity.started4 == 0) {
                    task.activity.activeCount++;
                }
                task.activity.started4 = 1;
                if (task.activity.useExo) {
                    task.activity.playExo4(streamUrl);
                } else {
                    task.activity.playVlc4(streamUrl);
                }
                task.activity.playButton4.setBackground(task.activity.getResources().getDrawable(R.drawable.multi_pause));
            }
            // These calls run after whichever branch was taken: updatePlayers first, then a log
            // entry with the slot, account name, stream name and URL, then refreshState.
            task.activity.updatePlayers();
            task.activity.logger.logStream(
                    task.activity.activePlayer,
                    task.activity.account.name,
                    streamName,
                    streamUrl
            );
            task.activity.refreshState();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
