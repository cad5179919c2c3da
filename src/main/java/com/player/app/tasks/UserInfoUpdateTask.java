/*
 * Fetches player_api.php for the profile's stored portal, keeps the raw body and its user_info
 * object, status and message on the service, then clears ORT_isUpdateUserInfoRequired. Any load or
 * parse failure is only logged, which leaves the flag as it was.
 */
package com.player.app.tasks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.player.app.database.PortalDatabase;
import com.player.app.model.PortalLogin;
import app.core.SettingsLocator;
import app.listeners.network.WebClient;

import com.synolix.tvmaster.services.OTRServices;
import com.synolix.tvmaster.updatecontents.XCUpdateContents;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTRServices' account refresh: reads the account's user info from the portal (player_api.php) into
 * the service, clears ORT_isUpdateUserInfoRequired, and hands the server's message, if any, to the
 * player ("msg").
 */
public class UserInfoUpdateTask implements Runnable {
    public final OTRServices service;

    public UserInfoUpdateTask(OTRServices service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.resultText = load(service, "player_api.php");
            // A body without a user_info object throws JSONException here, before the flag is
            // cleared; resultText already holds the new body.
            service.resultJson = new JSONObject(service.resultText).getJSONObject("user_info");
            service.statusText = service.resultJson.optString("status");
            // optString gives "" for a missing message, so no broadcast follows.
            service.messageText = service.resultJson.optString("message");
            SettingsLocator.getSettings().prefs.edit().putBoolean("ORT_isUpdateUserInfoRequired", false).apply();
            if (!service.messageText.isEmpty()) {
                Intent intent = new Intent("PlayStreamEPGActivityProgramAndMessageReceiver");
                intent.putExtra("what", "msg");
                intent.putExtra("success", "1");
                intent.putExtra("msg_txt", service.messageText);
                LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
            }
        } catch (IOException | JSONException e) {
            Log.d("XCIPTV_TAG", "UserInfoUpdateTask - " + e);
        }
    }

    /** The body (UTF-8) of {portal}/{page}?username=&password= for the stored portal (ORT_PROFILE). */
    public static String load(Context context, String page) throws IOException {
        PortalDatabase portals = new PortalDatabase(context);
        // The portal is looked up by the ORT_PROFILE name, "Default (XC)" when none is set.
        PortalLogin login = portals.getLogin(SettingsLocator.getSettings().getString("ORT_PROFILE", "Default (XC)"));
        // Closed before the network fetch, which needs only the login row.
        portals.close();
        // No stored portal and an error answer both surface as IOException, which run catches and
        // logs.
        if (login == null) {
            throw new IOException("no portal stored");
        }
        String body = new WebClient().fetch(XCUpdateContents.apiUrl(login, page));
        if (body == null) {
            throw new IOException("portal answered with an error");
        }
        return body;
    }
}
