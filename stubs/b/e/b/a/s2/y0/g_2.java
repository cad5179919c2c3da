// Stand-in for ExoPlayer (shrunk names; b.e.b.a.s2.y0.g_2 = the HLS extractor factory). It does no decoding.
package b.e.b.a.s2.y0;

/** The HLS extractor factory: it remembers its flags; it extracts nothing. */
public final class g_2 {
    private final int flags;
    private final boolean exposeCea608;

    public g_2(int flags, boolean exposeCea608) {
        this.flags = flags;
        this.exposeCea608 = exposeCea608;
    }
}
