package com.synolix.tvmaster.util;

import android.app.AppOpsManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;

import app.core.SettingsLocator;
import app.settings.SettingsStore;

import com.synolix.tvmaster.encryption.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the screens and services.
 */
public class Methods {
    /** Format of the stored check times (last_login_check, last_msg_display, tvvodseries_dl_time). */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

    /** The app's own preferences file, {@link Config#BUNDLE_ID}. */
    public static SharedPreferences sharedPreferences;

    /** EPG and timestamp form: {@code yyyyMMddHHmmss}. */
    private static final String STAMP = "yyyyMMddHHmmss";
    /** Recording and reminder form: {@code MMM dd, yyyy HH:mm}. */
    private static final String DATE_TIME = "MMM dd, yyyy HH:mm";
    /** An XMLTV time with its offset, e.g. {@code 20240105200000 +0100}. */
    private static final Pattern ZONED_STAMP = Pattern.compile("\\d{14}\\s*[+-]\\d{4}");

    /** Now as {@code MMM dd, yyyy HH:mm} (recordings and reminders), e.g. "Jan 05, 2024 20:00". */
    public static String getCurrentDateTime() {
        // A new format per call, since SimpleDateFormat is not thread-safe. The default locale
        // names the month, so this text parses back only under the same device language.
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }

    /** Now as {@code yyyyMMddHHmmss}, e.g. "20240105200000". */
    public static String currentStamp() {
        return new SimpleDateFormat(STAMP).format(new Date());
    }

    /** The current month, 1 to 12. */
    public static int currentMonth() {
        // Calendar months count from 0.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * An EPG time as local {@code yyyyMMddHHmmss}: an XMLTV time with an offset
     * ({@code 20240105200000 +0100}) is moved to the local zone; any other text keeps its first 14
     * digits ({@code 2024/01/05 20:00:00} gives "20240105200000"), padded with zeros.
     */
    public static String normalizeTime(String time) {
        if (time == null) {
            return "";
        }
        String trimmed = time.trim();
        // Only 14 digits then a signed 4-digit offset, with optional spaces between, take the zone
        // route.
        if (ZONED_STAMP.matcher(trimmed).matches()) {
            try {
                // Spaces are removed so Z reads the offset right after the seconds:
                // "20240105200000 +0100" is 19:00 UTC, printed as "20240105200000" in a UTC+1
                // zone.
                Date date = new SimpleDateFormat(STAMP + "Z").parse(trimmed.replaceAll("\\s", ""));
                return new SimpleDateFormat(STAMP).format(date);
            } catch (ParseException e) {
                // falls through to the digits
            }
        }
        // An offset on a shorter time is not applied but kept as digits: "2024010520 +0100" gives
        // "20240105200100". Empty text gives fourteen zeros.
        StringBuilder digits = new StringBuilder(trimmed.replaceAll("\\D", ""));
        if (digits.length() > 14) {
            digits.setLength(14);
        }
        while (digits.length() < 14) {
            digits.append('0');
        }
        return digits.toString();
    }

    /** A {@code yyyyMMddHHmmss} time on the 12-hour clock ({@code h:mm a}, e.g. "8:00 PM"); other text as given. */
    public static String formatTime(String time) {
        return convertTime(null, time, STAMP, "h:mm a");
    }

    /** The time read with pattern {@code from} and written with pattern {@code to}; text that does not parse as given. */
    public static String convertTime(Context context, String time, String from, String to) {
        if (time == null) {
            return "";
        }
        Date date = parse(time, new SimpleDateFormat(from));
        // Unparsable text comes back unchanged, still in the source form.
        return date == null ? time : new SimpleDateFormat(to).format(date);
    }

    /**
     * Compares two times given as {@code yyyyMMddHHmmss} or {@code MMM dd, yyyy HH:mm} (the two
     * may differ): "larger" when the first is later, "smaller" when earlier, "equal", or "" when
     * either does not parse.
     */
    public static String compareDates(String first, String second) {
        // Each side tries yyyyMMddHHmmss first, then MMM dd, yyyy HH:mm.
        return compare(parseAny(first), parseAny(second));
    }

    /** As {@link #compareDates(String, String)}, with both times read by {@code format}. */
    public static String compareDates(String first, String second, SimpleDateFormat format) {
        return compare(parse(first, format), parse(second, format));
    }

    /** Whole hours from {@code earlier} to {@code later}; a null {@code earlier} counts as long ago. */
    public static long hoursBetween(Date earlier, Date later) {
        if (earlier == null) {
            // MAX_VALUE makes any "at least N hours since" check pass when no earlier time was
            // stored; later must not be null.
            return Long.MAX_VALUE;
        }
        // Truncates toward zero: 119 minutes give 1, and a later time before the earlier one gives
        // a negative count.
        return (later.getTime() - earlier.getTime()) / 3_600_000L;
    }

    /** Whole minutes from {@code earlier} to {@code later}. */
    public static long timeDifference(Date earlier, Date later) {
        // Both dates must be non-null; 90 seconds give 1.
        return (later.getTime() - earlier.getTime()) / 60_000L;
    }

    /** A play time in seconds as {@code H:mm:ss} from one hour on, else {@code mm:ss}. */
    public static String formatDuration(int seconds) {
        // Negative input shows as zero.
        int s = Math.max(seconds, 0);
        if (s >= 3600) {
            // 3725 seconds give "1:02:05".
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** A count-down in seconds as {@code mm:ss}. */
    public static String formatCountdown(int seconds) {
        int s = Math.max(seconds, 0);
        // No hours field: 3725 seconds give "62:05".
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * The list saved under {@code key} in the app's preferences (the recent-search channel rows,
     * "tv_arraylist_search"): a JSON array of objects read back as rows; empty when none is saved.
     */
    public static ArrayList<HashMap<String, String>> loadArrayList(String key, Context context) {
        // Falls back to opening the same file when OTRApp has not set the shared one yet.
        SharedPreferences prefs = sharedPreferences != null ? sharedPreferences
                : context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> row = new HashMap<>();
                for (Iterator<String> names = object.keys(); names.hasNext(); ) {
                    String name = names.next();
                    // Non-string values come back as text, nested objects as their JSON.
                    row.put(name, object.getString(name));
                }
                rows.add(row);
            }
        } catch (JSONException e) {
            // One bad entry drops the whole list rather than returning part of it.
            rows.clear();
        }
        return rows;
    }

    /** Whether a network connection is up. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the device runs in television mode (UI mode, or the leanback feature). */
    public static boolean isTelevision(Context context) {
        UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return (uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /** Whether the device is a set-top box: it has no touch screen. */
    public static boolean isTvBox() {
        Context context = OTRApp.appContext;
        // False before OTRApp.onCreate has set the context.
        return context != null && !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    /** Whether the player keeps the default list layout: everywhere but on a television. */
    public static boolean useDefaultLayout(Context context) {
        return !isTelevision(context);
    }

    /** Whether this Android version has picture-in-picture (8.0 on). */
    public static boolean isPipSupported() {
        // API 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Whether the device offers picture-in-picture and the user allows it for this app. */
    @SuppressWarnings("deprecation")
    public static boolean isPipAllowed(Context context) {
        if (!isPipSupported()
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            return false;
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; any other mode, MODE_DEFAULT included, gives false.
        return ops != null && ops.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * A stream of the stored portal, {@code <server>/<kind>/<user>/<pass>/<id>.<extension>}, from the
     * encrypted ORT_PROFILE_* settings (kind "live", "movie" or "series").
     */
    public static String streamUrl(String kind, String id, String extension) {
        SettingsStore settings = SettingsLocator.getSettings();
        // URLEncoder gives form encoding, so a space in a user name or password becomes "+" in the
        // path; server and id are used as they are.
        return Encrypt.decrypt(settings.getString("ORT_PROFILE_SERVER", "")) + "/" + kind + "/"
                + encodeValue(Encrypt.decrypt(settings.getString("ORT_PROFILE_USERNAME", ""))) + "/"
                + encodeValue(Encrypt.decrypt(settings.getString("ORT_PROFILE_PASSWORD", ""))) + "/" + id + "." + extension;
    }

    /** The value URL-encoded as UTF-8; null gives "". */
    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Java always supports UTF-8, so the catch is not reached in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** A new random session id. */
    public static String newSessionId() {
        return UUID.randomUUID().toString();
    }

    /** Resource name of the app's icon; "" when the app is not started or has no icon. */
    public static String getLogoIcon() {
        Context context = OTRApp.appContext;
        // Resource id 0 names no resource; looking it up would throw.
        if (context == null || context.getApplicationInfo().icon == 0) {
            return "";
        }
        return context.getResources().getResourceEntryName(context.getApplicationInfo().icon);
    }

    /**
     * Whether the installed app is signed by the certificate that {@code key} names: the key is the
     * SHA-256 of the signing certificate as hex (case ignored). An empty key, or any failure to
     * read the certificate, gives false.
     */
    @SuppressWarnings("deprecation")
    public static boolean verifyApp(Context context, String key) {
        if (context == null || key == null || key.isEmpty()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signers;
            // From API 28 the certificates come from SigningInfo; earlier versions only have the
            // deprecated signatures field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo info = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                // Only the certificates of the current APK, not past ones in a rotated lineage.
                signers = info == null ? null : info.getApkContentsSigners();
            } else {
                signers = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (signers == null) {
                return false;
            }
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            for (Signature signer : signers) {
                StringBuilder hex = new StringBuilder();
                // digest() resets the MessageDigest, so one instance hashes each certificate on
                // its own; 32 bytes give 64 hex characters.
                for (byte b : sha256.digest(signer.toByteArray())) {
                    hex.append(String.format(Locale.US, "%02x", b));
                }
                // One matching signer is enough.
                if (hex.toString().equalsIgnoreCase(key)) {
                    return true;
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | RuntimeException e) {
            return false;
        }
    }

    private static String compare(Date first, Date second) {
        if (first == null || second == null) {
            return "";
        }
        int order = first.compareTo(second);
        return order > 0 ? "larger" : order < 0 ? "smaller" : "equal";
    }

    private static Date parseAny(String time) {
        Date date = parse(time, new SimpleDateFormat(STAMP));
        return date != null ? date : parse(time, new SimpleDateFormat(DATE_TIME));
    }

    /** The text (trimmed) read strictly by the format, or null. */
    private static Date parse(String time, SimpleDateFormat format) {
        if (time == null) {
            return null;
        }
        // Strict reading: "20241305000000" (month 13) gives null instead of rolling into the next
        // year.
        format.setLenient(false);
        // The ParsePosition form returns null on failure instead of throwing; text after a full
        // match is ignored, so "20240105200000xyz" still parses.
        return format.parse(time.trim(), new ParsePosition(0));
    }
}
