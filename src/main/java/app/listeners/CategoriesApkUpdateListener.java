/*
 * Click handler for a dialog button on the categories screen that starts an APK download from a
 * stored URL and then closes the dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.synolix.tvmaster.CategoriesActivity;
import app.iptv.ui.files.ApkDownloader;

public class CategoriesApkUpdateListener implements View.OnClickListener {
    public final CategoriesActivity activity;
    public final AlertDialog dialog;

    public CategoriesApkUpdateListener(CategoriesActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Reads the "apkurl" preference with a null default; a missing entry is logged and handed
        // to the downloader as null.
        String apkUrl = activity.prefs.getString("apkurl", null);
        Log.d("XCIPTV_TAG", "CategoriesActivity - APK URL - " + apkUrl);
        new ApkDownloader(activity.context).download(apkUrl);
        // The dialog is closed right after download() returns.
        dialog.dismiss();
    }
}
