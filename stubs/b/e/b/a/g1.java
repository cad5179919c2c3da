// Stand-in for ExoPlayer (shrunk names; b.e.b.a.g1 = a media item, g1.c_2 its builder). It does no decoding.
package b.e.b.a;

import android.net.Uri;

/** A media item: what to play. */
public final class g1 {
    /** How to play it: set when the builder was given a Uri, else null. */
    public final c c;

    private g1(c playback) {
        this.c = playback;
    }

    /** The builder. */
    public static final class c_2 {
        /** The Uri of the stream. */
        public Uri b_4;

        /** build. */
        public g1 a() {
            return new g1(b_4 == null ? null : new c(b_4));
        }
    }

    /** How to play an item. */
    public static final class c {
        /** The Uri of the stream. */
        public final Uri a;
        /** The item's tag: none, since the code sets none. */
        public final Object h = null;

        private c(Uri uri) {
            this.a = uri;
        }
    }
}
