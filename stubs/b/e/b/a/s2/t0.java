// Stand-in for ExoPlayer (shrunk names; b.e.b.a.s2.t0 = the track groups of a renderer). It does no decoding.
package b.e.b.a.s2;

/** Track groups. Nothing is decoded, so the stand-in makes none. */
public final class t0 {
    /** The number of groups. */
    public int e;
}
