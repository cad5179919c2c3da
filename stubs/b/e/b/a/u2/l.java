// Stand-in for ExoPlayer (shrunk names; b.e.b.a.u2.l = the selected tracks). It does no decoding.
package b.e.b.a.u2;

/** The selected tracks: only a listener parameter type here. */
public final class l {
}
