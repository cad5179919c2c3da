package com.synolix.tvmaster;

import android.app.Activity;

/**
 * The home screen.
 */
public class CategoriesActivity extends Activity {
    public static boolean refreshOnResume;
}
