// Stand-in for ExoPlayer (shrunk names; b.e.b.a.u2.d_2 = adaptive track selection). It does no decoding.
package b.e.b.a.u2;

/** Adaptive track selection; only its factory is used. */
public final class d_2 {
    private d_2() {
    }

    /** The factory the track selector is given. */
    public static final class b_2 {
    }
}
