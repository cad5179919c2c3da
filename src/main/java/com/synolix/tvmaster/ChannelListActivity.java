package com.synolix.tvmaster;

import android.app.Activity;

/**
 * The live channel list. For now only what the player reads.
 */
public class ChannelListActivity extends Activity {
    /** How the channel lists are ordered ("default" keeps the portal's numbers). */
    public static String viewMode = "default";
}
