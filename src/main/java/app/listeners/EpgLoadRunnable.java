package app.listeners;

import android.util.Log;
import android.util.Xml;

import app.listeners.network.WebClient;

import com.synolix.tvmaster.PlayStreamEPGActivity;
import com.synolix.tvmaster.encryption.Encrypt;
import com.synolix.tvmaster.util.Config;
import com.synolix.tvmaster.util.Methods;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Loads the portal's XMLTV guide off the main thread for the live channels' EPG: the document goes
 * to Config.epgData and its programmes (channel, start, stop, title, desc) to Config.epgPrograms,
 * which loadEpg(String, String) reads. Nothing changes when the portal gives no guide.
 */
public class EpgLoadRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;

    public EpgLoadRunnable(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String document = new WebClient().fetch(Encrypt.decrypt(activity.apiConfig.url) + "/xmltv.php?username="
                    + Methods.encodeValue(Encrypt.decrypt(activity.apiConfig.username))
                    + "&password=" + Methods.encodeValue(Encrypt.decrypt(activity.apiConfig.password)));
            if (document == null) {
                return;
            }
            ArrayList<Config.EpgProgram> programmes = new ArrayList<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(document));
            Config.EpgProgram programme = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("programme")) {
                    programme = new Config.EpgProgram();
                    programme.channelId = parser.getAttributeValue(null, "channel");
                    programme.start = parser.getAttributeValue(null, "start");
                    programme.end = parser.getAttributeValue(null, "stop");
                    programmes.add(programme);
                } else if (programme != null && parser.getName().equals("title")) {
                    programme.title = parser.nextText();
                } else if (programme != null && parser.getName().equals("desc")) {
                    programme.description = parser.nextText();
                }
            }
            Config.epgPrograms = programmes;
            Config.epgData = document;
        } catch (Exception e) {
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - EPG load failed: " + e);
        }
    }
}
