// Stand-in for ExoPlayer (shrunk names; b.e.b.a.s2.f0 = a media source). It does no decoding.
package b.e.b.a.s2;

import android.net.Uri;

/** A media source: it remembers the stream it stands for and loads nothing. */
public abstract class f0 {
    private final Uri uri;

    protected f0(Uri uri) {
        this.uri = uri;
    }

    /** The stream's Uri; a readable name for tests, the app never asks. */
    public final Uri getUri() {
        return uri;
    }
}
