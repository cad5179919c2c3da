// Stand-in for ExoPlayer (shrunk names; b.e.b.a.u2.j = the mapping track selector, j.a_2 its mapped track info). It does no decoding.
package b.e.b.a.u2;

import b.e.b.a.s2.t0;

/** The mapping track selector; only its mapped track info is used. */
public final class j {
    private j() {
    }

    /** Which renderers there are and which track groups each one got (the stand-in player maps an HLS playlist's). */
    public static final class a_2 {
        /** The number of renderers. */
        public int a;
        /** The track type of each renderer (1 audio, 2 video, 3 text). */
        public int[] b_4;
        /** The track groups of each renderer. */
        public t0[] c;

        /**
         * How well the renderers of a track type support their tracks: 0 when none of them has a track, else 3
         * (playable; the stand-in knows no decoder limits).
         */
        public int c(int trackType) {
            for (int i = 0; i < a; i++) {
                if (b_4[i] == trackType && c[i].e > 0) {
                    return 3;
                }
            }
            return 0;
        }
    }
}
