// Stand-in for ExoPlayer (shrunk names; b.e.b.a.x2.k0 = utilities). It does no decoding.
package b.e.b.a.x2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/** Utilities. */
public final class k0 {
    private k0() {
    }

    /** A user agent: "name/appVersion (Linux; Android release)". */
    public static String D(Context context, String applicationName) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the version stays unknown
        }
        // No library version follows the parenthesis, unlike ExoPlayer's getUserAgent.
        return applicationName + "/" + (version == null ? "?" : version) + " (Linux; Android " + Build.VERSION.RELEASE
                + ")";
    }

    /**
     * The content type told by a file name or path: 0 DASH (.mpd), 1 SmoothStreaming (.ism, .isml, or a "Manifest"
     * file), 2 HLS (.m3u8), 4 anything else (also null).
     */
    public static int F(String path) {
        if (path == null) {
            return 4;
        }
        String name = path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".mpd")) {
            return 0;
        }
        if (name.endsWith(".m3u8")) {
            return 2;
        }
        if (name.endsWith(".ism") || name.endsWith(".isml") || name.equals("manifest") || name.endsWith("/manifest")) {
            return 1;
        }
        return 4;
    }
}
