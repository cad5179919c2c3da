package com.synolix.tvmaster.util;

/**
 * App-wide constants.
 */
public class Config {
    /** Name of the app's own preferences file (the lower-case keys). */
    public static final String BUNDLE_ID = "com.synolix.tvmaster";
}
