// Stand-in for ExoPlayer (shrunk names; b.e.b.a.o2.f_2 = the extractors factory). It does no decoding.
package b.e.b.a.o2;

/** The extractors factory: it remembers the TS mode and flags last set; it extracts nothing. */
public final class f_2 {
    private int tsMode;
    private int tsFlags;

    /** Sets the TS extractor mode. */
    public f_2 d(int mode) {
        tsMode = mode;
        return this;
    }

    /** Sets the TS extractor flags (replacing the earlier ones). */
    public f_2 e(int flags) {
        tsFlags = flags;
        return this;
    }
}
