/*
 * Dialog button that starts an app update download. It reads the address stored under "apkurl" in
 * the activity's preferences, logs it, and hands it to ApkDownloader.
 */
package app.listeners;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import app.iptv.ui.files.ApkDownloader;

import com.synolix.tvmaster.ORPlayerMainActivity;

public class ORPlayerApkUpdateClickListener implements View.OnClickListener {
    public final ORPlayerMainActivity activity;
    public final AlertDialog dialog;

    public ORPlayerApkUpdateClickListener(ORPlayerMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String apkurl = activity.prefs.getString("apkurl", null);
        Log.d("XCIPTV_TAG", "CategoriesActivity - APK URL - " + apkurl);
        new ApkDownloader(activity.context).download(apkurl);
        // The dismiss comes after download() has returned, so the dialog closes only once the
        // download has been handed off.
        dialog.dismiss();
    }
}
