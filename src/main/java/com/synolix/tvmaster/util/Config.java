package com.synolix.tvmaster.util;

import java.util.List;

import org.json.JSONArray;

/**
 * App-wide constants and the in-memory EPG and channel caches.
 */
public class Config {
    /** Name of the app's own preferences file (the lower-case keys). */
    public static final String BUNDLE_ID = "com.synolix.tvmaster";

    /** The app's name as shown in messages. */
    public static final String appName = "TV Master";

    /** User agent for the app's own stream requests (recordings). */
    public static final String USER_AGENT = "TVMaster/1.0";

    /** Licence key sent to the licence check; none is issued to this build. */
    public static final String licenseKey = "";

    /** The downloaded EPG document; null until the EPG loader has fetched it. */
    public static String epgData;

    /** The parsed EPG programmes; null until the EPG loader has parsed them. */
    public static List<EpgProgram> epgPrograms;

    /** The live channels of the current list, as JSON rows. */
    public static JSONArray channelsArray;

    /**
     * One EPG programme. Times are as the EPG gives them ({@code yyyyMMddHHmmss}, optionally
     * followed by a {@code ±hhmm} offset).
     */
    public static class EpgProgram {
        public String channelId;
        /**
         * Raw EPG text; Methods.normalizeTime turns either form into local yyyyMMddHHmmss, e.g.
         * "20240105200000 +0100" is moved to the device zone.
         */
        public String start;
        public String end;
        public String title;
        public String description;
    }
}
