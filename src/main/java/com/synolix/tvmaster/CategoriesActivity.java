package com.synolix.tvmaster;

import android.app.Activity;

/**
 * The home screen. For now only what the player reads.
 */
public class CategoriesActivity extends Activity {
    /** Set when the home screen must reload its lists on its next resume. */
    public static boolean refreshOnResume;
}
