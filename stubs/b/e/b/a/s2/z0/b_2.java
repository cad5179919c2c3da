// Stand-in for ExoPlayer (shrunk names; b.e.b.a.s2.z0.b_2 = the SmoothStreaming chunk source). It does no decoding.
package b.e.b.a.s2.z0;

import b.e.b.a.w2.l;

/** The SmoothStreaming chunk source; only its factory is used. */
public final class b_2 {
    private b_2() {
    }

    /** The chunk source factory: it remembers its data source factory. */
    public static final class a_2 {
        private final l.a_2 dataSourceFactory;

        public a_2(l.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }
    }
}
