package com.synolix.tvmaster.util;

import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Static helpers shared by the screens and services.
 */
public class Methods {
    /** Format of the stored check times (last_login_check, last_msg_display, tvvodseries_dl_time). */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

    /** The app's own preferences file, {@link Config#BUNDLE_ID}. */
    public static SharedPreferences sharedPreferences;
}
