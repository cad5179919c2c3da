package com.synolix.tvmaster;

import android.app.Activity;

import org.json.JSONArray;

/**
 * The episodes of one series. For now only what the player reads: the episode list and the
 * positions shared with it.
 */
public class SeriesActivity extends Activity {
    /** The episodes of the series (id, title, season, episode_num, container_extension, direct_source). */
    public static JSONArray episodesJson;
    /** Index in episodesJson of the episode that plays. */
    public static int episodeIndex;
    /** The episode position the player was started with (its "position" extra). */
    public static int episodePosition;
    /** Stream id of the episode that plays; its resume position is stored under it. */
    public static String episodeStreamId;
}
