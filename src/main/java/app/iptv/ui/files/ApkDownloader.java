/*
 * Downloads an APK from a URL into a fixed file, update.apk, in the app's internal files
 * directory, then hands that file to the system package installer. download copies the stream on a
 * new background thread. Only if the whole copy ends without an IOException does it post install
 * to the main looper, so a failed download is logged and never reaches the installer.
 */
package app.iptv.ui.files;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an app update (APK) into the app's files and hands it to the package installer.
 */
public class ApkDownloader {
    public final Context context;

    public ApkDownloader(Context context) {
        this.context = context;
    }

    /** Starts the download on a worker thread; a null URL does nothing. */
    public void download(final String url) {
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = new File(context.getFilesDir(), "update.apk");
                // try-with-resources closes both streams before the install is posted, so the
                // installer gets a fully written and flushed file.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    Log.e("XCIPTV_TAG", "ApkDownloader - download failed - " + url, e);
                    return;
                }
                // The handler on the main looper runs install on the UI thread, not on the worker
                // that did the copy.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        install(apk);
                    }
                });
            }
        }).start();
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority, package name plus ".files", must match the FileProvider declared for the
        // app. getUriForFile throws IllegalArgumentException when the file lies outside that
        // provider's configured paths.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".files", apk),
                "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK is needed because
        // context need not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
