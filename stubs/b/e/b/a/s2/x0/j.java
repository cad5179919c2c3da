// Stand-in for ExoPlayer (shrunk names; b.e.b.a.s2.x0.j = the DASH chunk source). It does no decoding.
package b.e.b.a.s2.x0;

import b.e.b.a.w2.l;

/** The DASH chunk source; only its factory is used. */
public final class j {
    private j() {
    }

    /** The chunk source factory: it remembers its data source factory. */
    public static final class a_2 {
        private final l.a_2 dataSourceFactory;

        public a_2(l.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
